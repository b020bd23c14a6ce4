/*
 * Contract for a source of recent cards: a count, plus a view, title, icon and header colour for
 * each position, and removal by position.
 */
package com.lanrilix.dxplatform.recents;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface RecentsAdapter {

    public int getCount();

    public View getView(int position);

    public String getTitle(int position);

    public Drawable getIcon(int position);

    public int getHeaderColor(int position);

    public void removeView(int position);

}

/*
 * Declares an empty abstract base class over AppWidgetProvider for the app's widget providers.
 */
package com.lanrilix.dxplatform.appwidget;

import android.appwidget.AppWidgetProvider;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider
{
}

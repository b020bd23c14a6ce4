/*
 * Plain View that passes each onDraw canvas to a listener set through setDrawListener.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class DXDraw extends View {

    private DXDrawListener drawListener;

	public interface DXDrawListener{
		void draw(Canvas canvas);
	}

    public DXDraw(Context context) {
        super(context);
        drawListener=null;
    }
	
	public void setDrawListener(DXDrawListener listener){
        drawListener=listener;
	}

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The listener must be set before the first draw.
        drawListener.draw(canvas);
    }
}

/*
 * Slides its own content like a drawer, sideways by a width or downward by a height taken from the
 * screen size, animated with a Scroller. scrollH and scrollV start an animation and invalidate.
 * computeScroll then runs on each redraw and copies the Scroller's position into scrollTo until
 * the animation ends. Open offsets are negative.
 */
package com.lanrilix.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lanrilix.gdata.GlobalDeviceData;

public class ScrollerLayout extends RelativeLayout {
	private Scroller scroller;
	private int scrollSizeWidth;
	private int scrollSizeHeight;
	private Button m_btnNull = null;
	private ImageView m_menuShadow = null;
	private boolean m_bMenuExpand = false;
	private float density;
	private Context context;
	
	public ScrollerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public ScrollerLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * The cast below needs the context to be an Activity; any other Context throws
	 * ClassCastException.
	 */
	private void init() {
		scroller = new Scroller(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
	    int width = display.getWidth();  // deprecated
	    int height = display.getHeight();  // deprecated
	    
		DisplayMetrics metrics = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        density = metrics.density;  
	    
	    scrollSizeWidth = width - GlobalDeviceData.getScaled2(58);
	    // Unlike the width, the getScaled2(50) offset is multiplied by density, and the result is
	    // truncated to int.
	    scrollSizeHeight = (int) (height - GlobalDeviceData.getScaled2(50)*density);
	}

	public void setNullButton(Button btn) {
		this.m_btnNull = btn;
	}

	public void setMenuShadow(ImageView shadow) {
		this.m_menuShadow = shadow;
	}

	/**
	 * Acts as a toggle. From x = -300 it animates by dx 300 back to 0 and returns false. Otherwise
	 * it moves left by scrollSizeWidth over 100 ms and returns true.
	 */
	public boolean scrollH() {
		m_bMenuExpand = false;
		if ( scroller.getCurrX() < 0 ) {
			//닫아두기
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),scroller.getCurrX()*-1, 0, 100);
			m_bMenuExpand = false;
		} else {
			//열어두기
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),-scrollSizeWidth, 0, 100);
			m_bMenuExpand = true;
		}

		invalidate();
		return m_bMenuExpand;
    }
	
	public boolean scrollV(boolean isUp) {
		boolean m_bMenuExpand = false;
		// Up returns y to 0 over 300 ms. Down moves by -scrollSizeHeight from the Scroller's
		// current y.
		if ( isUp == true ) {
			//닫아두기
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),0, scroller.getCurrY()*-1, 300);
			m_bMenuExpand = false;
		} else {
			//열어두기
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),0, -scrollSizeHeight, 300);
			m_bMenuExpand = true;
		}
		
		invalidate();
		return m_bMenuExpand;
    }
	
    public void computeScroll() {
        // Once the animation ends this returns false, which stops the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
	
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	GlobalDeviceData.getScaled2(-8);
    	
    	super.onScrollChanged(l, t, oldl, oldt);
    }
}

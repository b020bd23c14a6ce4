/*
 * TextView that shrinks its pixel text size until the text fits the width left after padding and
 * the left and right compound drawables. A refit runs on text change, width change, measure, and
 * when the maximum changes. Each refit starts from the maximum, which is the initial text size,
 * and steps down 1 px to a floor of 6 px by default. An optional RefitCallback receives the text
 * width at the final size.
 */
package com.lanrilix.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {
    float minTextSize, maxTextSize;
	public RefitCallback m_refitCallback;

    public FontFitTextView(Context context) {
        super(context);
        init();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
    	maxTextSize = getTextSize();
    	minTextSize = 6;
    }
    
    private void refitText(String text, int textWidth) { 
        // A zero width, as getWidth returns before layout, skips the refit entirely.
        if (textWidth > 0) { 
            int availableWidth = 0; 
            
            Drawable[] drawables = getCompoundDrawables(); 
            int iconLeftRightWidth = 0; 
            if (drawables != null) { 
                // getCompoundDrawables returns left, top, right, bottom, so indices 0 and 2 are
                // the horizontal icons.
                if(drawables[0] != null) iconLeftRightWidth += drawables[0].getBounds().width(); 
                if(drawables[2] != null) iconLeftRightWidth += drawables[2].getBounds().width(); 
            };
            
            availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight() - iconLeftRightWidth; 

            // start with the maximum size
            float trySize = maxTextSize; 
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize); 
            // Example: with max 30 and min 6, if the text first fits at 24 px, sizes 29 down to 24
            // are tried. If the size falls to the floor, it is clamped and the loop breaks without
            // applying it.
            while ((trySize > minTextSize) && (getPaint().measureText(text) > availableWidth)) { 
            	trySize -= 1.0f; 
            	if (trySize <= minTextSize) { 
            		trySize = minTextSize; 
            		break; 
            	} 
                setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize); 
            } 
            // Applies the final size in both exit cases, including the clamped floor the loop
            // skipped.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize); 
            
            if ( m_refitCallback != null ) m_refitCallback.WidthChanged(getPaint().measureText(text));
        }
    } 

    @Override 
    protected void onTextChanged(final CharSequence text, final int start,
        final int before, final int after) {
        // Before layout, getWidth is 0 and nothing happens; onMeasure performs the fit later.
        refitText(text.toString(), this.getWidth()); 
    } 

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Height-only changes keep the current size.
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the spec's size, not the measured width; a spec size of 0 skips fitting.
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.refitText(this.getText().toString(), parentWidth);
	}
    
	public float getMinTextSize() {
	    		return minTextSize;
	}
    	
	/**
	 * Takes effect only at the next refit.
	 */
	public void setMinTextSize(int minTextSize) {
	    		this.minTextSize = minTextSize;
	}
    	
	public float getMaxTextSize() {
	    		return maxTextSize;
	}
    	
	public void setTextMaxSize(float textSize) {
    		// An exact-equality check avoids a redundant refit.
    		if ( maxTextSize == textSize ) return;
        	
	    	maxTextSize = textSize;
	    	refitText(this.getText().toString(), this.getWidth());
	}
    
    public interface RefitCallback {
		public void WidthChanged(float newWidth);
    }
}

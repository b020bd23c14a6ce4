/*
 * A text view that also draws a black anti-aliased horizontal line across its vertical middle, at
 * the stroke width chosen through setLineThick. The line is drawn before the text, so the text
 * paints over it.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChartLineThickView extends TextView {
    private int m_nThick = 1;
    private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartLineThickView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        m_paint.setColor(Color.BLACK);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(m_nThick);
    }
    
    public void setLineThick(int nThick){
		if( nThick > 0 ){
			if( nThick == 1 ){
				m_nThick = 1;
			}else {
				// An input of 1 stays 1, and larger inputs map to (n-1)*2, so 2 gives 2 and 3
				// gives 4. Zero or negative input leaves the width unchanged.
				m_nThick = (nThick - 1)*2;
			} 
		}
	}
    public int getLineThick(){
    	return m_nThick;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	int nHeight = getHeight()/2;
    	int nWidth = getWidth();
    	m_paint.setStrokeWidth(m_nThick);
		canvas.drawLine(0, nHeight, nWidth, nHeight, m_paint);
		super.onDraw(canvas);
    }
}

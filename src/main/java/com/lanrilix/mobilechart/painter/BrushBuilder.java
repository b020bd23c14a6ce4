/*
 * Builds anti-aliased Android paints for chart drawing: stroke brushes with a stepped width, and
 * candle brushes that are either filled or a thin outline.
 */
package com.lanrilix.mobilechart.painter;

import android.graphics.Paint;
import android.graphics.Paint.Style;

public class BrushBuilder {

    /**
     * 线条画刷 
     *
     */
    public static Paint GetLineBrush(int lineWidth, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(GetLineDrawWidth(lineWidth));
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * 蜡烛图画刷 
     *
     */
    public static Paint GetCandleBrush(int candleColor, boolean IsFill) {
        if (!IsFill) {
            // An unfilled candle is a line brush of width 1, which maps to a one-pixel stroke.
            return GetLineBrush(1, candleColor);
        }
        Paint cPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cPaint.setStyle(Style.FILL);
        cPaint.setColor(candleColor);
        cPaint.setAntiAlias(true);
        return cPaint;
    }

    /**
     * 获得线条画刷的真实宽度 
     *
     */
    public static int GetLineDrawWidth(int lineWidth) {
        if (lineWidth > 1) {
            // Widths above 1 become twice (width - 1), so 2 gives 2, 3 gives 4 and 5 gives 8; 1,
            // zero and negatives all give 1.
            return ((lineWidth - 1) << 1);
        } else {
            return 1;
        }
    }
}

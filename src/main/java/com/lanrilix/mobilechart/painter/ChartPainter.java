/*
 * Static helpers that put a list of precomputed screen points or rectangles into one Path and draw
 * it on a Canvas in a single call. Paints come from BrushBuilder, except the horizontal-line
 * helper, which builds its own stroke scaled by ChartExportAdapter's device density. Wrapper
 * methods only choose a paint and hand the list to DrawPath or DrawTrendPath.
 */
package com.lanrilix.mobilechart.painter;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.lanrilix.mobilechart.ChartExportAdapter;

import java.util.ArrayList;

public class ChartPainter {

    /**
     * 画矩形组 
     *
     */
    public static void DrawRectList(Canvas sender, ArrayList<RectF> rectList,
                                    int candleColor, boolean IsFill) {
        Paint cPaint = BrushBuilder.GetCandleBrush(candleColor, IsFill);
        // All rectangles share one Path, so the whole group is drawn with one paint; an empty list
        // draws nothing.
        Path path = new Path();
        for (int i = 0; i < rectList.size(); i++) {
            RectF rect = rectList.get(i);
            path.addRect(rect, Path.Direction.CW);
        }
        path.close();
        sender.drawPath(path, cPaint);
    }

    /**
     * 画线条组 
     *
     */
    public static void DrawLineList(Canvas sender, ArrayList<RectF> lineList,
                                    int lineWidth, int lineColor) {
        Paint lPaint = BrushBuilder.GetLineBrush(lineWidth, lineColor);
        Path path = new Path();
        for (int i = 0; i < lineList.size(); i++) {
            RectF line = lineList.get(i);
            // Each RectF is read as a segment from (left, top) to (right, bottom), not as a box.
            path.moveTo(line.left, line.top);
            path.lineTo(line.right, line.bottom);
        }
        sender.drawPath(path, lPaint);
    }

    /**
     * 画线条
     *
     */
    public static void DrawLinePath(int lineWidth, int lineColor, Canvas sender, ArrayList<Point> calcuDataList) {
        Paint cPaint = BrushBuilder.GetLineBrush(lineWidth, lineColor);
        DrawPath(sender, calcuDataList, cPaint);
    }

    /**
     * 画一串的点
     *
     */
    public static void DrawPath(Canvas sender, ArrayList<Point> ptList, Paint cPaint) {
        Path path = new Path();
        for (int i = 0; i < ptList.size(); i++) {
            Point pt = ptList.get(i);
            // The first point starts the polyline and each later point extends it; an empty list
            // gives an empty path.
            if (i == 0) {
                path.moveTo(pt.x, pt.y);
            } else {
                path.lineTo(pt.x, pt.y);
            }
        }
        sender.drawPath(path, cPaint);
    }

    /**
     * 画一串的点
     *
     */
    public static void DrawPoints(int lineWidth, int lineColor, Canvas sender, ArrayList<Point> calcuDataList) {
        Path path = new Path();
        path.setFillType(Path.FillType.WINDING);
        Paint cPaint = BrushBuilder.GetLineBrush(lineWidth, lineColor);
        // The line brush is switched to FILL so the circles are solid dots; lineWidth only sets
        // their radius as lineWidth + 1, so width 2 gives radius 3.
        cPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < calcuDataList.size(); i++) {
            Point pt = calcuDataList.get(i);
            path.addCircle(pt.x, pt.y, lineWidth + 1, Path.Direction.CW);
        }
        sender.drawPath(path, cPaint);
    }

    /**
     * 画趋势线
     *
     */
    public static void DrawTrendLinePath(int lineWidth, int lineColor, Canvas sender,
                                         ArrayList<Point> calcuDataList) {
        Paint cPaint = BrushBuilder.GetLineBrush(lineWidth, lineColor);
        DrawTrendPath(sender, calcuDataList, cPaint);
    }

    /**
     * 画趋势线
     *
     */
    public static void DrawTrendPath(Canvas sender, ArrayList<Point> ptList, Paint cPaint) {
        Path path = new Path();
        // Points are taken in pairs, each pair an unconnected segment; the list needs an even
        // count, since an odd one makes get(i + 1) throw IndexOutOfBoundsException.
        for (int i = 0; i < ptList.size(); i += 2) {
            Point pt = ptList.get(i);
            path.moveTo(pt.x, pt.y);
            pt = ptList.get(i + 1);
            path.lineTo(pt.x, pt.y);
        }
        path.close();
        sender.drawPath(path, cPaint);
    }

    /**
     * 画极值点
     *
     */
    public static void DrawSwingPoints(int candleType, int pixelCount, float pixelSize, int lineColor, Canvas sender,
                                       ArrayList<Point> calcuDataList) {
        // candleType 0 gives filled dots; any other value gives outline circles whose stroke width
        // is pixelCount, while pixelSize is always the radius.
        Paint cPaint = BrushBuilder.GetCandleBrush(lineColor, candleType == 0);
        cPaint.setStrokeWidth(pixelCount);
        Path path = new Path();
        for (int i = 0; i < calcuDataList.size(); i++) {
            Point pt = calcuDataList.get(i);
            path.addCircle(pt.x, pt.y, pixelSize, Path.Direction.CW);
        }
        sender.drawPath(path, cPaint);
    }

    /**
     * 画水平线
     *
     */
    public static void DrawHorLinePath(int lineStyle, int penSize, int lineColor,
                                       Canvas sender, ArrayList<Point> calcuDataList) {
        float strokeWidth = penSize;

        // Pens above 1 are scaled by density, so penSize 2 at density 1.5 strokes 3 pixels;
        // smaller pens keep their raw value.
        if (penSize > 1)
            strokeWidth = penSize * ChartExportAdapter.GetDeviceDensity();

        Paint xyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xyLinePaint.setStyle(Paint.Style.STROKE);
        xyLinePaint.setStrokeWidth(strokeWidth);
        xyLinePaint.setColor(lineColor);
        xyLinePaint.setAntiAlias(true);
        // Style 0 draws at alpha 125 of 255, about half opaque; style 1 dashes 2 on and 2 off with
        // phase 1; any other value draws a solid line.
        switch (lineStyle) {
            case 0:
                xyLinePaint.setAlpha(125);
                break;
            case 1:
                xyLinePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 1));
                break;
        }
        DrawPath(sender, calcuDataList, xyLinePaint);
    }
}

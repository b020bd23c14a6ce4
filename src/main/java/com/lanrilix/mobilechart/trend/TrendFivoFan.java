/*
 * Draws a user-placed line between two touch points. For each nonzero rate in its settings it also
 * draws a dashed line from the leftmost point, aimed at a point derived from the right end and
 * extended to the area's right edge. Touch testing checks the endpoints first and then the line
 * body.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.mobilechart.painter.BrushBuilder;

public class TrendFivoFan extends TrendBaseLine{
    float[] m_strExtPoint;
    float[] m_endExtPoint;

    public TrendFivoFan(){
        super();
        m_strExtPoint = new float[2];
        m_endExtPoint = new float[2];
    }

    @Override
    public TOUCH_AREA CheckTouch(RectF area) {
        // The endpoints are tested before the body, so a touch near an end grabs that handle
        // instead of the whole line.
        if(area.contains(m_line.strX, m_line.strY)) {
            return TOUCH_AREA.START;
        }
        if(area.contains(m_line.endX, m_line.endY)) {
            return TOUCH_AREA.END;
        }
        float strX, strY, endX, endY;
        strX = m_line.strX;
        strY = m_line.strY;
        // With left or right extension on, the body test uses m_strExtPoint and m_endExtPoint in
        // place of the raw endpoints.
        if(m_setting.extLeft){
            strX = m_strExtPoint[0];
            strY = m_strExtPoint[1];
        }
        endX = m_line.endX;
        endY = m_line.endY;
        if(m_setting.extRight){
            endX = m_endExtPoint[0];
            endY = m_endExtPoint[1];
        }
        if(Line2d.Intersect(area, strX, strY, endX, endY)) return TOUCH_AREA.BODY;
        return TOUCH_AREA.NONE;
    }

    @Override
    public void Draw(Canvas canvas, RectF area) {
        DrawTool dt = DrawTool.GetInstance();
        Paint brush = dt.GetBrush();
        int color = dt.GetColor(m_setting.lineColor);
        brush.setColor(color);
        brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));
        canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, brush);

        float leftX, leftY, rightX, rightY;
        // The endpoints are ordered by x, so the dashed lines start from the left point whichever
        // way the line was drawn.
        if(m_line.strX <= m_line.endX) {
            leftX = m_line.strX;
            leftY = m_line.strY;
            rightX = m_line.endX;
            rightY = m_line.endY;
        }else {
            leftX = m_line.endX;
            leftY = m_line.endY;
            rightX = m_line.strX;
            rightY = m_line.strY;
        }

        // After the sign flip, lineLen always equals leftY - rightY. Each dashed line aims at
        // (rightX, rightY + lineLen*rate); for example, leftY 100, rightY 200 and rate 0.5 give a
        // y of 150.
        double lineLen = Math.abs(leftY - rightY);
        if(leftY <= rightY) lineLen = -lineLen;

        brush.setPathEffect(DrawTool.GetInstance().GetDashEffect());
        if(m_setting.rate1 != 0.0) {
            // IntersectExtends receives the area's right edge as a vertical segment, plus the left
            // point and the target. The dashed line is drawn to the point written into
            // m_strExtPoint only when it reports a hit. All rates share m_strExtPoint, so it keeps
            // the last point found.
            if(Line2d.IntersectExtends(area.right, area.top, area.right, area.bottom, leftX, leftY, rightX, (float) (rightY + lineLen * m_setting.rate1), m_strExtPoint)){
                canvas.drawLine(leftX, leftY, m_strExtPoint[0], m_strExtPoint[1], brush);
            }
        }
        if(m_setting.rate2 != 0.0) {
            if(Line2d.IntersectExtends(area.right, area.top, area.right, area.bottom, leftX, leftY, rightX, (float) (rightY + lineLen * m_setting.rate2), m_strExtPoint)){
                canvas.drawLine(leftX, leftY, m_strExtPoint[0], m_strExtPoint[1], brush);
            }
        }
        if(m_setting.rate3 != 0.0) {
            if(Line2d.IntersectExtends(area.right, area.top, area.right, area.bottom, leftX, leftY, rightX, (float) (rightY + lineLen * m_setting.rate3), m_strExtPoint)){
                canvas.drawLine(leftX, leftY, m_strExtPoint[0], m_strExtPoint[1], brush);
            }
        }

        // Clearing the dash effect makes the shared brush draw solid lines again for the edit
        // controls and any later user.
        brush.setPathEffect(null);
        DrawEditControl(canvas, area);
    }
}

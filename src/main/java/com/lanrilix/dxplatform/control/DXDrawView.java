/*
 * Provides a Lua-scriptable drawing surface: newDrawView builds the control from a script's spec
 * table and hands it back to Lua, and BuildControlObject attaches a DXDraw view whose draw pass
 * calls back into this class. When a script registers event 105, each draw pass stores the Android
 * canvas in m_canvas and fires that event, so the script's handler runs while the canvas is
 * current. Inside that handler, script drawing calls arrive through OnScriptCall, which pops the
 * arguments off the Lua stack, converts DP values to pixels and paints on the stored canvas.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class DXDrawView extends DXBase implements DXDraw.DXDrawListener{
    /**
     * Canvas of the most recent draw pass; every drawing helper paints on it, so drawing is meant
     * to happen inside the event 105 handler fired by draw.
     */
    private Canvas      m_canvas;
    private Paint       m_paint;

    private DXPaint     m_dxpaint;
    /**
     * Set once event 105 is registered; draw only dispatches when this is true, which also keeps
     * it from using an event manager that was never created.
     */
    private boolean     m_bDrawCallBackReg	=	false;
    public DXDrawView(DXLayout parent) {
        super(parent);
    }

    @Override
    protected void BuildControlObject()
    {
        // The view is created only once, with the parent layout's context; registering this object
        // as the listener is what routes the view's draw passes into draw below.
        if (m_View == null) {
            m_View = new DXDraw(m_parentLayout.GetObject().getContext());
            ((DXDraw)m_View).setDrawListener(this);
            ((DXDraw)m_View).setClickable(true);
        }
    }


    // DrawView 객체 생성하는 정적 함수
    public static int newDrawView(LuaState L)
    {
        // The control definition table is expected on top of the Lua stack.
        DXSpecTable specTable = DXBase.ParseControlDefineTable(L, -1);
        if (specTable == null) {
            LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new DrawView");
            // Returning 0 tells Lua that nothing was pushed, so the script receives no control.
            return 0;
        }

        DXLayout        pParentLayout = specTable.pid;
        DXDrawView pInst	    =		new DXDrawView(pParentLayout);
        pInst.InitWithSpecTable(specTable, L);

        // Returning 1 matches the single control object pushed here.
        L.PushJavaObjectAndRuntimeMethods(pInst, 25);

        return 1;
    }

    @Override
    public int AddEventCallback(int nEventId, int nRegKey)
    {
        // The event manager is created lazily, on the first callback registration.
        if (m_eventManager == null)
            m_eventManager = new DXEventManager(L);

        // Only the draw event is handled here; registering it also switches on dispatch in draw.
        if (nEventId == 105) {
            m_bDrawCallBackReg = true;
            m_eventManager.RegistEventCallback(nEventId, nRegKey);
            return 0;
        }
        // DrawView 컨트롤이 처리할 이벤트가 아니다. 상위 객체로 넘겨줌
        return super.AddEventCallback(nEventId, nRegKey);
    }

    @Override
    public int OnScriptCall(int nObjectId, int nFuncId)
    {
        // Arguments are read from the top of the stack down, so the last script argument is read
        // first and each pop exposes the one before it; on a LuaException the drawing is skipped
        // and the trace printed. Every path returns 0.
        switch (nFuncId) {
            case 235: {
                // drawPoint(DXPaint, DXPoint)
                try {
                    // The paint is the top value, and the point table sits beneath it.
                    DXPaint	paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    Point pt = new Point();
                    L.getField(-1, "x");
                    pt.x = DXDevice.DPToPixel(L.toInteger(-1));
                    L.pop(1);
                    L.getField(-1, "y");
                    pt.y = DXDevice.DPToPixel(L.toInteger(-1));
                    L.pop(1);
                    drawPoint(pt, paint);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 236: {
                // drawLine(DXPaint, DXPoint startPt, DXPoint endPt)
                try {
                    // Stack order is start point, end point, paint, so after popping the paint the
                    // end point is read before the start point.
                    DXPaint paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    Point endPt = L.getPoint(-1);
                    endPt.x = DXDevice.DPToPixel(endPt.x);
                    endPt.y = DXDevice.DPToPixel(endPt.y);
                    L.pop(1);

                    Point startPt = L.getPoint(-1);
                    startPt.x = DXDevice.DPToPixel(startPt.x);
                    startPt.y = DXDevice.DPToPixel(startPt.y);
                    L.pop(1);

                    drawLine(startPt, endPt, paint);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 237: {
                // drawCircle(DXPaint, cx, cy, radius)
                try {
                    DXPaint		paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    // Radius, cy and cx are popped in reverse of the script's argument order, each
                    // converted from DP to pixels.
                    float   radius = DXDevice.DPToPixel(L.toNumber(-1));
                    L.pop(1);

                    float   cy = DXDevice.DPToPixel(L.toNumber(-1));
                    L.pop(1);

                    float   cx = DXDevice.DPToPixel(L.toNumber(-1));

                    drawCircle(cx, cy, radius, paint);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 238: {
                // drawText(DXPaint, DXPoint pt, String)
                try {
                    DXPaint paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    Point pt = L.getPoint(-1);
                    pt.x = DXDevice.DPToPixel(pt.x);
                    pt.y = DXDevice.DPToPixel(pt.y);
                    L.pop(1);

                    String text = L.toString(-1);

                    drawText(text, pt, paint);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 239: {
                // drawRect(DXPaint, DXRect)
                try {
                    DXPaint	paint = (DXPaint)L.getObjectFromUserdata(-1);
                    DXRect rect = new DXRect();
                    // The paint stays on the stack here, so the rectangle table is read one slot
                    // below it at -2.
                    rect.GetRectByLuaTable(L, -2);

                    drawRect(rect.GetRect(), paint);

                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 240: {
                // drawColor(DXColor)
                DXColor color = new DXColor();
                // The color table is read in place at the top of the stack and is not popped.
                color.m_red = DXLuaEngine.GetIntField(L, -1, "red");
                color.m_green = DXLuaEngine.GetIntField(L, -1, "green");
                color.m_blue = DXLuaEngine.GetIntField(L, -1, "blue");
                drawColor(color.getColor());
            }
            break;

            case 241: {
                // drawRoundRect(DXPaint, DXRect, 모서리 반지름)
                try {
                    DXPaint		paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    // The value just under the paint is taken as the x radius and the one beneath
                    // that as the y radius, both in DP.
                    float	xRadius = DXDevice.DPToPixel(L.toNumber(-1));
                    L.pop(1);

                    float yRadius = DXDevice.DPToPixel(L.toNumber(-1));
                    L.pop(1);

                    DXRect rect = new DXRect();
                    rect.GetRectByLuaTable(L, -1);

                    drawRoundRect(rect.GetRectF(), xRadius, yRadius, paint);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 242: {
                // drawOval(DXPaint, DXRect)
                try {
                    DXPaint		paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    DXRect rect = new DXRect();
                    rect.GetRectByLuaTable(L, -1);

                    drawOval(rect.GetRectF(), paint);
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 243: {
                try {
                    // drawLines(DXPaint, PointArray)
                    DXPaint	paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    // Connects consecutive points: for points A, B, C, the i=1 step draws A to B
                    // and the i=2 step moves start to B and draws B to C, so three points give two
                    // segments; with zero or one point no line is drawn.
                    ArrayList<Point> pts = DXPoint.GetPointArrayByLuaTable(L, -1);
                    int nCount = pts.size();

                    Point start = null; // 시작점
                    Point end = null; // 끝점
                    for (int i=0; i<nCount; ++i)
                    {
                        if (i==0) { // 첫번째는 시작점
                            start = pts.get(i);
                        } else if (i==1) {
                            end = pts.get(i); // 두번째도 끝점
                        } else {
                            start = end; // 시작점은 이전의 끝점
                            end = pts.get(i); // 끝점은 포인트 배열의 현재 값
                        }

                        if (i > 0)
                            drawLine(start, end, paint);
                    }
                } catch (LuaException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 338: {
                try {
                    // drawArc(DXPaint, DXRect, sweepAngle, startAngle)
                    DXPaint	paint = (DXPaint)L.getObjectFromUserdata(-1);
                    L.pop(1);

                    // Stack order below the paint is rectangle, start angle, sweep angle; both
                    // angles are truncated to whole degrees and are not DP-converted.
                    int sweepAngle = (int)L.toNumber(-1);
                    L.pop(1);

                    int	startAngle = (int)L.toNumber(-1);
                    L.pop(1);

                    DXRect rect = new DXRect();
                    rect.GetRectByLuaTable(L, -1);

                    // Passing true for useCenter makes the arc a pie wedge that includes the
                    // center.
                    m_canvas.drawArc(rect.GetRectF(), startAngle, sweepAngle, true, paint.getPaint());
                } catch (LuaException e) {
                    LogLanrilix.e("Exception");
                }
            }
            break;

            // Function ids not handled by this control go to DXBase.
            default:
                // 부모 클래스로 요청을 넘겨준다.
                super.OnScriptCall(nObjectId, nFuncId);
        }

        return 0;
    }


    // 커스텀 그리기 콜백 핸들러를 줄때가지 그리지 않는다.
    @Override
    public void draw(Canvas canvas)
    {
        // The canvas is stored before the event is sent, so the script's drawing calls during the
        // handler paint on this pass's canvas.
        m_canvas	=	canvas;
        if (m_bDrawCallBackReg) {
            m_eventManager.SendEvent(105, this);
        }
    }

    /**
     *
     * @param pt 그릴 좌표
     *
     * @param paint DXPaint 객체
     *
     */
    public void drawPoint(Point pt, DXPaint paint) {
        // The stroke width is forced to 10 for the point and then put back, so the shared DXPaint
        // keeps the script's own width for later calls.
        float originWidth=paint.getPaint().getStrokeWidth();
        paint.getPaint().setStrokeWidth(10);
        m_canvas.drawPoint(pt.x,pt.y,paint.getPaint());
        paint.getPaint().setStrokeWidth(originWidth);
    }

    /**
     *
     * @param sPt 시작좌표 DXPoint 테이블
     * @param ePt 끝좌표 DXPoint 테이블
     * @param paint DXPaint 객체
     */
    public void drawLine(Point sPt, Point ePt, DXPaint paint) {
        // Coordinates are expected to be in pixels already; OnScriptCall converts them from DP
        // before calling.
        m_canvas.drawLine(sPt.x,sPt.y,ePt.x, ePt.y, paint.getPaint());
    }

    public void drawCircle(float cx, float cy, float radius, DXPaint paint) {
        m_canvas.drawCircle(cx, cy, radius, paint.getPaint());
    }

    public void drawText(String pText, Point pt, DXPaint paint) {
        // The paint's text size is kept in DP and scaled to pixels only for this call, then
        // restored; each call therefore scales from the original value and repeated calls never
        // compound the scaling.
        float originTextSize = paint.getPaint().getTextSize();
        paint.getPaint().setTextSize(GlobalDeviceData.getInstance().getPxFromDPI(originTextSize));
        m_canvas.drawText(pText, pt.x , pt.y, paint.getPaint());
        paint.getPaint().setTextSize(originTextSize);
    }

    public void drawRect(Rect rc, DXPaint paint) {
        // This helper draws nothing until a draw pass has supplied a canvas.
        if (m_canvas != null) {
            m_canvas.drawRect(rc, paint.getPaint());
        }
    }


    /**
     * The color is a packed ARGB int, as built by DXColor.getColor in OnScriptCall.
     */
    public void drawColor(int color) {
        m_canvas.drawColor(color);
    }

    /**
     * drawPaint fills the whole canvas (within its clip) with the paint's settings.
     */
    public void drawPaint(DXPaint pt) {
        m_canvas.drawPaint(pt.getPaint());
    }

    public void drawRoundRect(RectF rect, float rx, float ry, DXPaint paint){
        m_canvas.drawRoundRect(rect, rx, ry, paint.getPaint());
    }

    public void drawOval(RectF oval, DXPaint paint){
        m_canvas.drawOval(oval, paint.getPaint());
    }

    /**
     * The array holds x,y pairs with four floats per separate segment, so consecutive segments are
     * not joined; with 8 values, two independent lines are drawn.
     */
    public void drawLines(float[] pts, DXPaint paint)
    {
        m_canvas.drawLines(pts, paint.getPaint());
    }
}

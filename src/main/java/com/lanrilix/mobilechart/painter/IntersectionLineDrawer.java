/*
 * Fills the band between two index-aligned polylines, split into regions by which side the second
 * line lies on. CalculatePoints or CalculatePointsEx merges both lists into instance lists with
 * each segment crossing inserted, then builds closed polygons into the instance paths. DrawPaths
 * or DrawPathsEx must run afterward to paint them with lazily created brushes. Each calculate call
 * overwrites the lists and paths, so an instance holds one result at a time.
 */
package com.lanrilix.mobilechart.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * 交叉线处理器
 *
 */

public class IntersectionLineDrawer {
    /**
     * Merged copies of the two lines: original points plus each found crossing, added to both
     * lists at the same index so they stay equal in length and aligned.
     */
    ArrayList<Point> calcuUpDataList = new ArrayList<Point>();
    ArrayList<Point> calcuDownDataList = new ArrayList<Point>();

    /**
     * Regions where the second line's y is at least the first's (up) or at most it (down).
     */
    Path interUpPath = new Path();
    Path interDownPath = new Path();

    /**
     * Regions CalculatePointsEx builds before splitIndex; only DrawPathsEx draws them.
     */
    Path interPUpPath = new Path();
    Path interPDownPath = new Path();

    /**
     * Brushes are created on first draw and reused; both DrawPaths overloads share upBrush, so
     * whichever runs first creates it.
     */
    Paint pBrush;
    Paint cBrush;

    Paint upBrush;

    Paint downBrush;

    /**
     * 缓存路径点集
     *
     */
    protected void PushPathPoints(Path path, int startIndex, int endIndex, ArrayList<Point> calcuList1,
                                  ArrayList<Point> calcuList2) {

        // Otherwise startIndex through endIndex must be valid indexes in both lists.
        if (calcuList1.size() == 0 || calcuList2.size() == 0)
            return;
        Point firstPoint = calcuList1.get(startIndex);
        // The polygon runs forward along list1 and back along list2 over the same range, then
        // closes, so indexes 2..4 trace 2, 3, 4 on list1 and 4, 3, 2 on list2.
        path.moveTo(firstPoint.x, firstPoint.y);

        // 先加第一条线的点
        for (int i = startIndex + 1; i <= endIndex; i++) {
            Point endPoint = calcuList1.get(i);
            path.lineTo(endPoint.x, endPoint.y);
        }

        // 往回加第二条线的点
        for (int i = endIndex; i >= startIndex; i--) {
            Point endPoint = calcuList2.get(i);
            path.lineTo(endPoint.x, endPoint.y);
        }
        path.lineTo(firstPoint.x, firstPoint.y);
    }

    /**
     * 两点是否反转
     *
     */
    protected boolean IsPointInverted(boolean IsUp, Point point1, Point point2) {
        // Screen y grows downward; with IsUp, point2 above point1 (smaller y) is inverted,
        // otherwise point2 below. Equal y never counts, so an inserted crossing, present in both
        // lists, never flips the side.
        if (IsUp) {
            if (point2.y < point1.y)
                return true;
        } else {
            if (point2.y > point1.y)
                return true;
        }
        return false;
    }

    /**
     * 根据两线的起始和终结点，计算交叉点
     *
     */
    protected Point GetLineInterPoint(Point onePoint, Point oneEndPoint, Point twoPoint, Point twoEndPoint) {
        Point calcuPointt = new Point();
        // Solves both segments parametrically, t along the first and u along the second; a zero
        // denominator means parallel or collinear lines, which have no single crossing.
        float denominatort = (twoEndPoint.y - twoPoint.y) * (oneEndPoint.x - onePoint.x)
                - (twoEndPoint.x - twoPoint.x) * (oneEndPoint.y - onePoint.y);
        if (denominatort == 0) {
            return null;
        } else {
            float t = 0;
            float u = 0;
            float numeratort = (twoEndPoint.x - twoPoint.x) * (onePoint.y - twoPoint.y)
                    - (twoEndPoint.y - twoPoint.y) * (onePoint.x - twoPoint.x);
            t = numeratort / denominatort;
            u = ((oneEndPoint.x - onePoint.x) * (onePoint.y - twoPoint.y)
                    - (oneEndPoint.y - onePoint.y) * (onePoint.x - twoPoint.x)) / denominatort;

            // Crossings beyond either segment are dropped, as is t = u = 0, where both segments
            // start at the same point.
            if ((t < 0) || (t > 1) || (u < 0) || (u > 1))
                return null;

            if (u == 0 && t == 0)
                return null;

            // Example: (0,0)-(10,10) against (0,10)-(10,0) gives denominator -200, t = u = 0.5 and
            // point (5,5); the int cast truncates.
            calcuPointt.x = (int) (onePoint.x + t * (oneEndPoint.x - onePoint.x));
            calcuPointt.y = (int) (onePoint.y + t * (oneEndPoint.y - onePoint.y));
        }
        return calcuPointt;
    }

    /**
     * 计算
     *
     */
    public void CalculatePoints(ArrayList<Point> rawDataList, ArrayList<Point> calcuDataList) {
        // The Ex-only paths are cleared too, so a later DrawPathsEx finds them empty.
        calcuUpDataList.clear();
        calcuDownDataList.clear();
        interUpPath.reset();
        interDownPath.reset();

        interPUpPath.reset();
        interPDownPath.reset();

        // IsUp tracks which side the second line is on; when a point lands on the other side, the
        // crossing of segments i-1..i goes in before it. At i = 0 only the state changes, as there
        // is no previous segment. calcuDataList must be at least as long as rawDataList.
        boolean IsUp = true;
        for (int i = 0; i < rawDataList.size(); i++) {
            // 计算是否反转
            if (IsPointInverted(IsUp, rawDataList.get(i), calcuDataList.get(i))) {
                IsUp = !IsUp;
                // 有反转就算交叉点
                if (i != 0) {
                    Point interP = GetLineInterPoint(rawDataList.get(i - 1), rawDataList.get(i),
                            calcuDataList.get(i - 1), calcuDataList.get(i));
                    if (interP != null) {
                        calcuUpDataList.add(interP);
                        calcuDownDataList.add(interP);
                    }
                }
            }
            // 再加原始点
            calcuUpDataList.add(rawDataList.get(i));
            calcuDownDataList.add(calcuDataList.get(i));
        }

        int preIndex = 0;
        boolean IsUpPath = true;
        if (calcuUpDataList.size() > 0 && calcuDownDataList.size() > 0) {
            Point start = calcuUpDataList.get(0);
            Point end = calcuDownDataList.get(0);
            // The start side is up unless the first second-line point has the smaller y.
            IsUpPath = (!(IsPointInverted(true, start, end)));
        }

        // At each side change, the span since the last change, ending at index i - 1 (normally the
        // inserted crossing), is closed into the path of the side just left; the span after the
        // last change is pushed after the loop.
        for (int i = 1; i < calcuUpDataList.size(); i++) {
            if (IsPointInverted(IsUpPath, calcuUpDataList.get(i), calcuDownDataList.get(i))) {
                IsUpPath = !IsUpPath;
                if (IsUpPath) {
                    PushPathPoints(interDownPath, preIndex, i - 1, calcuDownDataList, calcuUpDataList);
                } else {
                    PushPathPoints(interUpPath, preIndex, i - 1, calcuUpDataList, calcuDownDataList);
                }

                // The next region starts at the crossing, so adjacent regions share that vertex.
                preIndex = i - 1;
            }
        }
        // 最后加上最后一个点，就能形成一个闭环Path
        if (IsUpPath)
            PushPathPoints(interUpPath, preIndex, calcuUpDataList.size() - 1, calcuUpDataList, calcuDownDataList);
        else
            PushPathPoints(interDownPath, preIndex, calcuUpDataList.size() - 1, calcuDownDataList, calcuUpDataList);
    }

    /**
     * 画
     *
     */
    public void DrawPaths(Canvas canvas, int upColor, int downColor) {
        // Paints up regions in upColor, then down regions in downColor.
        if (upBrush == null) {
            upBrush = new Paint();
            upBrush.setStyle(Style.FILL_AND_STROKE);
            upBrush.setAntiAlias(true);
        }
        upBrush.setColor(upColor);
        canvas.drawPath(interUpPath, upBrush);

        if (downBrush == null) {
            downBrush = new Paint();
            downBrush.setStyle(Style.FILL_AND_STROKE);
            downBrush.setAntiAlias(true);
        }
        downBrush.setColor(downColor);
        canvas.drawPath(interDownPath, downBrush);
    }


    /**
     * 画
     *
     */
    public void DrawPaths(Canvas canvas, int cColor) {
        if (upBrush == null) {
            upBrush = new Paint();
            upBrush.setStyle(Style.FILL_AND_STROKE);
            upBrush.setAntiAlias(true);
            upBrush.setAlpha(115);
        }
        upBrush.setColor(cColor);
        canvas.drawPath(interUpPath, upBrush);
    }


    /**
     * 计算
     *
     */
    public void CalculatePointsEx(ArrayList<Point> rawDataList, ArrayList<Point> calcuDataList, int splitIndex) {
        // Same merging and side tracking as CalculatePoints, but regions split at splitIndex,
        // which indexes the merged lists and so counts inserted crossings.
        calcuUpDataList.clear();
        calcuDownDataList.clear();
        interUpPath.reset();
        interDownPath.reset();

        interPUpPath.reset();
        interPDownPath.reset();

        boolean IsUp = true;
        for (int i = 0; i < rawDataList.size(); i++) {
            // 计算是否反转
            if (IsPointInverted(IsUp, rawDataList.get(i), calcuDataList.get(i))) {
                IsUp = !IsUp;
                // 有反转就算交叉点
                if (i != 0) {
                    Point interP = GetLineInterPoint(rawDataList.get(i - 1), rawDataList.get(i),
                            calcuDataList.get(i - 1), calcuDataList.get(i));
                    if (interP != null) {
                        calcuUpDataList.add(interP);
                        calcuDownDataList.add(interP);
                    }
                }
            }
            // 再加原始点
            calcuUpDataList.add(rawDataList.get(i));
            calcuDownDataList.add(calcuDataList.get(i));
        }

        int preIndex = 0;
        boolean IsUpPath = true;
        if (calcuUpDataList.size() > 0 && calcuDownDataList.size() > 0) {
            Point start = calcuUpDataList.get(0);
            Point end = calcuDownDataList.get(0);
            IsUpPath = (!(IsPointInverted(true, start, end)));
        }

        // Once i reaches splitIndex, later regions go to the main paths and earlier ones to the P
        // paths; a splitIndex below 1 or past the end never matches, leaving everything in the P
        // paths.
        boolean showRegin = false;
        for (int i = 1; i < calcuUpDataList.size(); i++) {
            if (i == splitIndex) {
                showRegin = true;
            }
            if (IsPointInverted(IsUpPath, calcuUpDataList.get(i), calcuDownDataList.get(i))) {
                IsUpPath = !IsUpPath;
                if (IsUpPath) {
                    if (showRegin) {
                        PushPathPoints(interDownPath, preIndex, i - 1, calcuDownDataList, calcuUpDataList);
                    } else {
                        PushPathPoints(interPDownPath, preIndex, i - 1, calcuDownDataList, calcuUpDataList);
                    }
                } else {
                    if (showRegin) {
                        PushPathPoints(interUpPath, preIndex, i - 1, calcuUpDataList, calcuDownDataList);
                    } else {
                        PushPathPoints(interPUpPath, preIndex, i - 1, calcuUpDataList, calcuDownDataList);
                    }
                }

                preIndex = i - 1;
            } else {
                // Without a side change, the step from i - 1 to i is added as its own quad, so the
                // band fills segment by segment and the split can fall between any two merged
                // points; no push follows the loop.
                if (IsUpPath) {
                    if (showRegin) {
                        PushPathPoints(interUpPath, i - 1, i, calcuUpDataList, calcuDownDataList);
                    } else {
                        PushPathPoints(interPUpPath, i - 1, i, calcuUpDataList, calcuDownDataList);
                    }
                } else {
                    if (showRegin) {
                        PushPathPoints(interDownPath, i - 1, i, calcuDownDataList, calcuUpDataList);
                    } else {
                        PushPathPoints(interPDownPath, i - 1, i, calcuDownDataList, calcuUpDataList);
                    }
                }
            }
        }
    }

    /**
     * 画
     *
     */
    public void DrawPathsEx(Canvas canvas, int pColor, int cColor) {
        // Pre-split regions are painted in pColor first and the rest in cColor, so cColor covers
        // any overlap.
        if (pBrush == null) {
            pBrush = new Paint();
            pBrush.setStyle(Style.FILL_AND_STROKE);
            pBrush.setAntiAlias(true);
        }
        pBrush.setColor(pColor);
        canvas.drawPath(interPUpPath, pBrush);
        canvas.drawPath(interPDownPath, pBrush);


        if (cBrush == null) {
            cBrush = new Paint();
            cBrush.setStyle(Style.FILL_AND_STROKE);
            cBrush.setAntiAlias(true);
        }
        cBrush.setColor(cColor);

        canvas.drawPath(interUpPath, cBrush);
        canvas.drawPath(interDownPath, cBrush);
    }
}

package com.lanrilix.mobilechart.trend;

import android.graphics.RectF;

//추세선 계산용 직선
public class Line2d {
	public float strX;
	public float strY;
	public float endX;
	public float endY;

	public static float Length(Line2d line) {
		return (float)Math.hypot(line.endX - line.strX, line.endY - line.strY);
	}

	//선분 (x1,y1)-(x2,y2)가 사각형과 겹치는지 검사한다 (Liang-Barsky)
	public static boolean Intersect(RectF rect, float x1, float y1, float x2, float y2) {
		double dx = (double)x2 - x1;
		double dy = (double)y2 - y1;
		double[] p = { -dx, dx, -dy, dy };
		double[] q = { x1 - rect.left, rect.right - x1, y1 - rect.top, rect.bottom - y1 };
		double t0 = 0.0;
		double t1 = 1.0;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0)
					return false;
			} else {
				double t = q[i] / p[i];
				if (p[i] < 0) {
					if (t > t1)
						return false;
					if (t > t0)
						t0 = t;
				} else {
					if (t < t0)
						return false;
					if (t < t1)
						t1 = t;
				}
			}
		}
		return true;
	}

	//경계선 (ex1,ey1)-(ex2,ey2)와 선 (lx1,ly1)-(lx2,ly2)를 연장한 직선의 교점을 out에 넣는다. 평행하면 false
	public static boolean IntersectExtends(float ex1, float ey1, float ex2, float ey2,
			float lx1, float ly1, float lx2, float ly2, float[] out) {
		double ax = (double)ex2 - ex1;
		double ay = (double)ey2 - ey1;
		double bx = (double)lx2 - lx1;
		double by = (double)ly2 - ly1;
		double denom = ax * by - ay * bx;
		if (denom == 0)
			return false;
		//경계선 위의 매개변수
		double t = (((double)lx1 - ex1) * by - ((double)ly1 - ey1) * bx) / denom;
		out[0] = (float)(ex1 + t * ax);
		out[1] = (float)(ey1 + t * ay);
		return true;
	}

	public static boolean IntersectExtends(float ex1, float ey1, float ex2, float ey2, Line2d line, float[] out) {
		return IntersectExtends(ex1, ey1, ex2, ey2, line.strX, line.strY, line.endX, line.endY, out);
	}
}

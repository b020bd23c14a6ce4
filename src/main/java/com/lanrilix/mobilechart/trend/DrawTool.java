package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.common.ChartColors;
import com.lanrilix.mobilechart.common.ChartViewInfo;
import com.lanrilix.mobilechart.setting.ChartColorPickerDlg;

//추세선 그리기 공용 도구 (브러시, 색상, 선택 표시, 글자)
public class DrawTool {
	protected static DrawTool m_instance = null;

	public static DrawTool GetInstance() {
		if (m_instance == null) {
			m_instance = new DrawTool();
		}
		return m_instance;
	}

	protected Paint m_brush;
	protected Paint m_alphaBrush;
	protected Paint m_textBrush;
	protected Paint m_selectBrush;
	protected RectF m_selectRect = new RectF();

	protected DrawTool() {
		m_brush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_alphaBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_textBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_selectBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_selectBrush.setStrokeWidth(GlobalDeviceData.getScaled2(1));
	}

	public Paint GetBrush() {
		return m_brush;
	}

	public Paint GetAlphaBrush() {
		return m_alphaBrush;
	}

	//색상 선택 목록의 index -> 색상
	public int GetColor(int colorIndex) {
		return ChartColorPickerDlg.GetChartColors().get(colorIndex);
	}

	//투명도(%) -> alpha (0~255)
	public int GetAlpha(int transparency) {
		int tr = Math.max(0, Math.min(100, transparency));
		return (100 - tr) * 255 / 100;
	}

	public PathEffect GetDashEffect() {
		return ChartViewInfo.GetDashEffectObject();
	}

	public float GetSelectedRectHalf() {
		return GlobalDeviceData.getScaled2(4);
	}

	//추세선 끝점의 선택 표시. 선택된 점은 채워서 그린다
	public void DrawSelectedRect(Canvas canvas, float x, float y, boolean selected) {
		float half = GetSelectedRectHalf();
		m_selectRect.set(x - half, y - half, x + half, y + half);
		m_selectBrush.setColor(ChartColors.CHART_TREND_COLOR);
		m_selectBrush.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawRect(m_selectRect, m_selectBrush);
	}

	//두 점으로 좌상단->우하단 방향의 사각형을 만든다
	public void SetForwardRect(RectF rect, float x1, float y1, float x2, float y2) {
		rect.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
	}

	public void DrawCenterText(Canvas canvas, String text, int size, int color, float x, float y) {
		DrawText(canvas, text, size, color, x, y, Paint.Align.CENTER);
	}

	public void DrawText(Canvas canvas, String text, int size, int color, float x, float y, Paint.Align align) {
		m_textBrush.setTextSize(GlobalDeviceData.getScaled2(size));
		m_textBrush.setColor(color);
		m_textBrush.setTextAlign(align);
		canvas.drawText(text, x, y, m_textBrush);
	}

	//시작가 대비 상승/하락/보합 색상
	public int GetPriceTextColor(double startPrice, double endPrice) {
		if (endPrice > startPrice)
			return ChartColors.UP_COLOR;
		else if (endPrice < startPrice)
			return ChartColors.DOWN_COLOR;
		return ChartColors.BOHAB_COLOR;
	}
}

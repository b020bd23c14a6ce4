/*
 * Draws a guide line over the chart: a horizontal line at a price y, plus, in cross-line mode, a
 * vertical line with a yellow price box on the right and a date box at the bottom. SetLineType
 * picks the mode and colour, setIndexToPosX sets x and decides visibility, and SetLineViewData
 * sets y and the texts. onDraw paints from whichever values were set last.
 */
package com.lanrilix.mobilechart.multi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.area.Bounds;
import com.lanrilix.mobilechart.common.ChartColors;
import com.lanrilix.mobilechart.series.GridLabelSeries;

public class LineView extends View
{
	private Paint m_linePaint;
	protected Bounds _bounds; //チャートポジション
	private float _posX; //インデックス　位置
	private float _posY; //価格　位置
	private Paint m_textPaint;
	private Paint m_priceRectPaint;
	private int m_nWidth;
	/**
	 * Becomes false only in cross-line mode when x is past the drawing area; onDraw then skips
	 * everything, including the horizontal line.
	 */
	private boolean m_bDraw;
	private int m_priceRectWidth;
	private int m_textSize;
	private float m_density;
	private int   m_nLabelWidth;
	private String m_sValue;//価格
	private String m_sDate = "1982.05.56";//時間
	private boolean m_bCrossLine;//種別　
	private Rect m_priceRect;
	private Rect m_dateRect;

	public LineView(Context context)
	{
		super(context);

		m_linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_linePaint.setStrokeWidth(1);
		m_linePaint.setColor(Color.MAGENTA);

		m_priceRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_priceRectPaint.setColor(Color.YELLOW);
		m_priceRectPaint.setStrokeWidth(0);
		m_priceRectPaint.setStyle(Paint.Style.FILL);
		
		m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_textPaint.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
		m_textPaint.setColor(Color.BLACK);
		
		m_nWidth	 = 0;
		m_bDraw		 = true;

		m_density	 = ChartExportAdapter.GetDeviceDensity();
		// The label column width minus 9 px, subtracted from the view width to find where lines
		// end and the price box begins.
		m_nLabelWidth= (int)(GridLabelSeries.AXIS_LABELY_WIDTH * m_density) -9;
		m_priceRectWidth = (int)(GridLabelSeries.AXIS_LABELY_WIDTH * m_density);
		m_textSize		 = (int)(11 * m_density);

		m_priceRect  = new Rect(0,0,0,0);
		m_dateRect   = new Rect(0,0,0,0);
	}
	//チャート位置
	public void setBounds(Bounds bounds) { _bounds = bounds; }
	public Bounds getBounds() { return _bounds; }

	//インデックス位置
	public void setIndexToPosX(float x)
	{
		_posX = x;

		// Cached on the first call, so later changes to the view's width do not update it.
		if(m_nWidth == 0)
		{
			m_nWidth = getWidth() - m_nLabelWidth;
		}
		
		if (m_bCrossLine)
		{
			// Hides the cross once x enters the label column. For example, with a 400 px view and
			// a 91 px label width, m_nWidth is 309, so x = 320 is not drawn.
			if (x < m_nWidth)
			{
				m_bDraw = true;
			}
			else
			{
				m_bDraw = false;
			}
		}
		else
		{
			m_bDraw = true;
		}
	}

	//　　位置と表示データ
	public void SetLineViewData(float y, String sValue, String sDate)
	{
		_posY = y;
		m_sValue = sValue;
		m_sDate  = sDate;
	}

	//　　種別
	public void SetLineType(boolean bCrossLine)
	{
		m_bCrossLine = bCrossLine;

		if (m_bCrossLine)
		{
			m_linePaint.setStrokeWidth(1);
			m_linePaint.setColor(Color.MAGENTA);
		}
		else
		{
			m_linePaint.setStrokeWidth(1);
			m_linePaint.setColor(ChartColors.AXISY_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!m_bDraw)
		{
			return;
		}

		//水平ライン
		canvas.drawLine(0, _posY, m_nWidth, _posY, m_linePaint);

		if (m_bCrossLine)
		{
			//垂線ライン
			canvas.drawLine(_posX, 0, _posX, getHeight(), m_linePaint);

			// 右テキスト  価格
			m_priceRect.left   = m_nWidth;
			m_priceRect.right  = m_priceRect.left + m_priceRectWidth;
			// With a text size of 33 (density 3), the box runs from y - 18 to y + 33 and surrounds
			// the price drawn at baseline y + 16.
			m_priceRect.top    = (int)_posY - (m_textSize / 2) - 2;
			m_priceRect.bottom = (int)_posY + m_textSize;
			canvas.drawRect(m_priceRect, m_priceRectPaint);

			//長い値は縮小
			if (m_sValue.length() < 9)
				m_textPaint.setTextSize(11 * m_density);
			else
				m_textPaint.setTextSize(10 * m_density);

			canvas.drawText(m_sValue, m_priceRect.left, _posY + (m_textSize / 2) , m_textPaint);

			//ボトム日時テキスト
			int textWidth = (int)m_textPaint.measureText(m_sDate);
			
			m_dateRect.left		= (int)(_posX - (textWidth / 2));
			m_dateRect.right	= (int)(_posX + (textWidth / 2));
			m_dateRect.top		= getHeight() - m_textSize;
			m_dateRect.bottom	= getHeight();

			canvas.drawRect(m_dateRect, m_priceRectPaint);

			// The date baseline sits 4 px above the view's bottom edge, inside the box.
			canvas.drawText(m_sDate, m_dateRect.left, (m_dateRect.bottom - 4), m_textPaint);
		}
	}
}

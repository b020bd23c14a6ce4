/*
 * Draws one institution-volume series whose values live in the first LineData's m_dataArray. It
 * draws them either as up/down bars around zero or through the base Series line drawing.
 * ImportSettingData reads the method kind from the first combo node. It turns every line node
 * except index 1 into a LineData, keeps node 1 only as the colour for negative bars, and then
 * builds the single legend entry. CalculateData computes no values itself: it only drops the array
 * on reset and returns when the chart has no data. drawSeries takes the bar path when the method
 * kind is 2 and otherwise defers to Series.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.painter.BrushBuilder;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.List;

//------------------------------------------------------------------------
// 증권사
//------------------------------------------------------------------------

public class BrokerBuySeries extends Series
{
	public BrokerBuySeries(Context refContext)
	{
		super(refContext);
		
		m_bZerobase = false;
		m_bDrawVolume = false;
	}

	//----------------------------------------------------------------
	// 상속받은 클래스에서 사용자 세팅 데이터 가져오기
	//----------------------------------------------------------------
	public void ImportSettingData(ChartIndicator configIndicatorRef)
	{
		if(configIndicatorRef == null)
		{
			return;
		}
		
		ArrayList<ChartIndicatorComboNode> refComboNodeList = configIndicatorRef.GetComboNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> refLineList = configIndicatorRef.GetLinePropertyNodeList();

		// Only the first combo node is read, and its value must be a decimal integer string,
		// otherwise Integer.parseInt throws NumberFormatException.
		if(refComboNodeList != null && refComboNodeList.size() > 0)
		{
			String strVal = refComboNodeList.get(0).GetSelectedComboValue();
			int methodKind = Integer.parseInt(strVal);
			m_indicatorConfig.m_methodKind = methodKind;
		}
		
		if(refLineList != null)
		{
			for(int i=0; i<refLineList.size(); i++)
			{
				ChartIndicatorLinePropertyNode refLineNode = refLineList.get(i);
				
				if(i == 1) // 감소
				{
					m_downColor = refLineNode.GetLineColor();
				}
				else
				{
					LineData ld = new LineData();
					ld.m_bLineShow = refLineNode.GetLineFlag();
					ld.m_nLineColor = refLineNode.GetLineColor();
					ld.m_nLineWidth = refLineNode.GetLineWidth();
					m_lineDataList.add(ld);					
				}
			}
		}
		
		//------------------------------------------------------
		// info string 만들어 놓기
		//------------------------------------------------------
		m_lineInfoList.clear();
		// m_refChartDataManager must already be set here; m_bMoney picks the suffix, so the legend
		// name becomes Institution_Value or Institution_Volume.
		String strVolValue = (m_refChartDataManager.m_bMoney == true) ? "_Value" : "_Volume";
		// Needs at least one LineData; if the line list was null or held only node 1, get(0)
		// throws IndexOutOfBoundsException.
		if(m_lineDataList.get(0).m_bLineShow == true)
		{
			SeriesLineInfo lineInfo = new SeriesLineInfo();
			// In bar mode the legend uses a fixed ARGB colour instead of the first line's colour.
			int color = (m_indicatorConfig.m_methodKind == 2)?0xFF00AA4B:m_lineDataList.get(0).m_nLineColor;
			lineInfo.lineColor = color;
			lineInfo.lineName = "Institution" + strVolValue;
			lineInfo.lineVal = "";
			lineInfo.BuildInfoStringRect(m_textPaint);
			m_lineInfoList.add(lineInfo);			
		}
	}
	
	//----------------------------------------------------------------
	// 계산 데이터 구하기
	// reset : 세팅값이 변경되어서 새로 추가한 경우 (데이터 교체나 delta치 업데이트시는 false)
	//----------------------------------------------------------------	
	public void CalculateData(boolean resetDataFlag)
	{
		if(resetDataFlag == true)
		{
			LogLanrilix.d("chart", "BrokerSeries... 데이터변경됨");
			// With the array null, drawSeries returns early until a new array is assigned.
			m_lineDataList.get(0).m_dataArray = null;
		}

		if(m_refChartDataManager.GetChartDataSize() <= 0)
		{
			return;
		}
		
		// 증권사 수량은 chartdataarray에 값이 포함되어있음
		if(m_lineDataList.get(0).m_dataArray != null)
		{
			int newDataSize = m_lineDataList.get(0).m_dataArray.length;
		}
	}	
	
    //-----------------------------------------------------------------------------
	// Series 그리기 : series별로 다른 line 모양을 보여야 할때 사용
	//-----------------------------------------------------------------------------
	protected void drawSeries(final Canvas canvasRef, int start, int end, double itemWidth, double gap)
	{
		// data가 없는 경우가 있음.... 이때는 그리기 하지 말아야 함...
		if(m_lineDataList == null || m_lineDataList.size() == 0 || m_lineDataList.get(0).m_dataArray == null || m_lineDataList.get(0).m_dataArray.length == 0)
		{
			return;
		}
		
		// methodKind가 2인 경우 rect 목록으로 그려줌
		if(m_indicatorConfig.m_methodKind == 2)
		{
			ArrayList<RectF> rList = new ArrayList<RectF>();
			ArrayList<RectF> rBottomList = new ArrayList<RectF>();

			int dataLength = m_lineDataList.get(0).m_dataArray.length;
			for(int i=start; i<=end; i++)
			{
				// end may run past the array length, so indices at or beyond dataLength are
				// skipped rather than read.
				if(i < dataLength)
				{
					double val = m_lineDataList.get(0).m_dataArray[i];
					// DBL_MAX marks a bar with no value, and such a bar gets no rectangle.
					if(val != DSChartIndicator.DBL_MAX)
					{
						// Example: _posX 10, itemWidth 8, gap 2 and i-start 3 give left 40 and
						// right 48, spanning from the value's y down or up to the zero y.
						float left = (float)(_posX + ((itemWidth + gap) * (i-start)));
						RectF r = new RectF(left, (float)priceToPosY(val), (float)itemWidth + left, (float)priceToPosY(0));
						// Zero counts as rising, so it lands in the up list as a rectangle of zero
						// height.
						if(val >= 0)
						{
							rList.add(r);
						}
						else
						{
							rBottomList.add(r);
						}						
					}
				}
			}

			// 상승시 그리기
			ChartPainter.DrawRectList(canvasRef, rList, m_lineDataList.get(0).m_nLineColor, true);
			// 하락시 그리기
			ChartPainter.DrawRectList(canvasRef, rBottomList, m_downColor, true);
			
			// 기준선 (보여야 하는 데이터가 아니고 기준선 (zero base) 그려야 함...			
			Paint p = BrushBuilder.GetLineBrush(1, m_standLineColor);
			// The zero line runs from _posX to the right edge of the last visible slot: with the
			// numbers above and end-start 3, stopX is 10+8+30=48. The y values are truncated to
			// whole pixels.
			float startX = (float)_posX;
			float startY = (int)priceToPosY(0);
			float stopX = (int)(_posX + itemWidth + (itemWidth + gap) * (end - start));
			float stopY = (int)priceToPosY(0);
			canvasRef.drawLine(startX, startY, stopX, stopY, p);
		}
		else
		{
			// Any method kind other than 2 uses the base Series drawing.
			super.drawSeries(canvasRef, start, end, itemWidth, gap);
		}
	}
}

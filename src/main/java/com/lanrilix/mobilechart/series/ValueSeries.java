/*
 * Draws bars for the chart's VALUE data, colouring each bar up or down by a selectable comparison
 * rule, and computes moving-average lines over the same values. ImportSettingData must run first:
 * it fills in the MA terms, the compare method, the colours and the line entries that
 * CalculateData and DrawVolume look up by position. Entry 0 of m_lineDataList carries the VALUE
 * array itself, and entry k+1 carries the MA line for m_dataList entry k. CalculateData either
 * rebuilds each MA line in full or, when the data length is unchanged, refreshes only its last
 * point; DrawVolume sizes the bars from entry 0.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class ValueSeries extends Series
{
	protected ArrayList<ValueMAData> m_dataList;
	protected double[] m_indBuffer; // MA renew용 버퍼
	protected int m_compareMethod; // 0 or 1 : 전일대비 // 2 : 시가대비 // 3 : 종가대비 // 4 : 고가대비

	/**
	 * Fill colours for rising and falling bars; ImportSettingData replaces them with the colours
	 * of line property nodes 0 and 1.
	 */
	protected int m_upColor;
	protected int m_downColor;
	
	public ValueSeries(Context context) 
	{
		super(context);
		
		m_compareMethod = 1;
		
		m_upColor = 0xff3bce21;
		m_downColor = 0xffe82718;
		
		// The axis starts at zero and bars are drawn as volume-style blocks rather than as a line.
		m_bZerobase = true;
		m_bDrawVolume = true;
	}
	
	@Override
	public void ImportSettingData(ChartIndicator indData)
	{
		//초기화
		int i;
		
		// Rebuilt on every import, so MA terms from an earlier setting never survive, even when
		// indData is null.
		m_dataList = new ArrayList<ValueMAData>();
		
		if (indData == null)
			return;
		
		ArrayList<ChartIndicatorNode> indexNodeList = indData.GetIndexNodeList();
		ArrayList<ChartIndicatorComboNode> comboNodeList = indData.GetComboNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> dataList = indData.GetLinePropertyNodeList();
		
		// init index node
		if (indexNodeList != null)
		{
			for (i = 0; i < indexNodeList.size(); i++)
			{
				ValueMAData tempData = new ValueMAData();
				tempData.m_nTerm = (int) indexNodeList.get(i).GetCurrentVal();
				m_dataList.add(tempData);
			}
			
			// Only the first combo is read, and its text must be an integer; anything else makes
			// parseInt throw NumberFormatException.
			if (comboNodeList != null && comboNodeList.size() > 0)
				m_compareMethod = Integer.parseInt(comboNodeList.get(0).GetSelectedComboValue());
		}
		// init line node
		if (dataList != null)
		{
			for (i = 0; i < dataList.size(); i++)
			{
				ChartIndicatorLinePropertyNode data = dataList.get(i);
				
				if (i == 1)
				{
					m_downColor = data.GetLineColor();
				}
				else
				{
					LineData tempData = new LineData();
					tempData.m_bLineShow = data.GetLineFlag();
					tempData.m_nLineColor = data.GetLineColor();
					tempData.m_nLineWidth = data.GetLineWidth();
					
					if (i == 0)
						m_upColor = tempData.m_nLineColor;
					
					m_lineDataList.add(tempData);
				}
			}
		}
		// build lineInfoList
		m_lineInfoList.clear();
		if (m_lineDataList.get(0).m_bLineShow == true)
		{
			SeriesLineInfo lineInfo = new SeriesLineInfo();
			lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
			lineInfo.lineName = "Value";
			lineInfo.lineVal = "";
			lineInfo.BuildInfoStringRect(m_textPaint);
			m_lineInfoList.add(lineInfo);
		}
		for (i = 0; i < m_dataList.size(); i++)
		{
			ValueMAData valueMAData = m_dataList.get(i);
			LineData dataNode = m_lineDataList.get(i + 1);
			if (valueMAData.m_nTerm > 0 && dataNode.m_bLineShow == true)
			{
				SeriesLineInfo lineInfo = new SeriesLineInfo();
				lineInfo.lineColor = dataNode.m_nLineColor;
				lineInfo.lineName = String.valueOf(valueMAData.m_nTerm) + "MA";
				lineInfo.lineVal = String.valueOf(valueMAData.m_nTerm);
				lineInfo.BuildInfoStringRect(m_textPaint);
				m_lineInfoList.add(lineInfo);
			}
		}
	}
	
	@Override
	public void CalculateData(boolean bRenew)
	{
		// 초기화
		int size, i;
		
		// renew
		if (bRenew == true)
		{
			// init each indexData BUFFER mem
			if (m_dataList != null)
			{
				// Dropping the buffers and arrays makes every MA below take the full-rebuild
				// branch.
				for (i = 0; i < m_dataList.size(); i++)
				{
					ValueMAData data = m_dataList.get(i);
					data.m_buffer = null;
					data.m_dataBuffer = null;
				}
			}
			
			// init each indexData ARRAY mem
			m_lineDataList.get(1).m_dataArray = null;
			m_lineDataList.get(2).m_dataArray = null;
			m_lineDataList.get(3).m_dataArray = null;
		}
		
		size = m_refChartDataManager.GetChartDataSize();
		if (size <= 0)
			return;
		
		// set dataArray
		m_lineDataList.get(0).m_dataArray = m_refChartDataManager.GetChartArray(ChartDataType.VALUE);
		
		if (m_lineDataList.get(0).m_dataArray == null)
			return;
		
		ValueMAData valueMAData;
		LineData dataNode;
		
		for (i = 0; i < m_dataList.size(); i++)
		{
			valueMAData = m_dataList.get(i);
			dataNode = m_lineDataList.get(i + 1);
			
			// An MA is computed only when its term is positive and there are more bars than the
			// term; otherwise its line keeps whatever array it already had.
			if (size > valueMAData.m_nTerm && valueMAData.m_nTerm > 0)
			{
				// check old data exist
				if (dataNode.m_dataArray != null && size == dataNode.m_dataArray.length)
				{
					// inbuffer mem alloc
					if (valueMAData.m_dataBuffer == null)
						valueMAData.m_dataBuffer = new double[valueMAData.m_nTerm + 1];
					// A single output slot shared by all MAs; each result is copied out right
					// after its getMA call.
					if (m_indBuffer == null)
						m_indBuffer = new double[1];
					if (valueMAData.m_buffer == null)
						valueMAData.m_buffer = new double[3];
					
					// Copies only the last term+1 values into the window; for example, size 100
					// and term 5 give startIndex 94 and copyCount 6, so bars 94 to 99.
					int startIndex = size - valueMAData.m_nTerm - 1;
					int copyCount = valueMAData.m_nTerm + 1;
					m_refChartDataManager.GetChartArray(ChartDataType.VALUE, startIndex, copyCount, valueMAData.m_dataBuffer);
					// Computes one point (start size-1, count 1) from the window and the state in
					// m_buffer kept from the earlier full pass, then writes it into the last slot
					// only.
					DSChartIndicator.getMA(valueMAData.m_maKind, valueMAData.m_dataBuffer, m_indBuffer, valueMAData.m_buffer, valueMAData.m_nTerm, size, size - 1, 1);
					dataNode.m_dataArray[size - 1] = m_indBuffer[0];
				}
				else
				{
					// The length differs (for example, a new bar was appended) or no array exists
					// yet, so the whole line and its running state are rebuilt from bar 0.
					dataNode.m_dataArray = new double[size];
					valueMAData.m_buffer = new double[3];
					DSChartIndicator.getMA(valueMAData.m_maKind, m_lineDataList.get(0).m_dataArray, dataNode.m_dataArray, valueMAData.m_buffer, valueMAData.m_nTerm, size, 0, 0);
				}
			}
			else
			{
				continue;
			}
		}
	}

	@Override
	protected void DrawVolume(Canvas canvas, int dataStart, int dataEnd, double blockSize, double blockGap)
	{
		// A zero maximum means there is no vertical scale, so nothing is drawn.
		if(0 == _maxValue)
		{
			return;
		}
		
		int dataArrayLength = m_lineDataList.get(0).m_dataArray.length;
		if(dataStart >= dataArrayLength)
		{
			return;
		}
	
		ArrayList<RectF> upRectList = new ArrayList<RectF>();
		ArrayList<RectF> downRectList = new ArrayList<RectF>();
		
		// The starting reference is the bar just left of the visible range, or 0 when the range
		// starts at bar 0; cases 2 and 3 replace it with that bar's close.
		double preValue = 0;
		if (dataStart > 0)
			preValue = m_lineDataList.get(0).m_dataArray[dataStart - 1];

		// The bottom of the total area is the zero line, so every bar grows upward from there.
		double zeroPosition = m_totalBounds.getHeight();
		
		switch (m_compareMethod)
		{
		case 2: // 시가대비
			{
				ArrayList<Double> openList = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0); 
				ArrayList<Double> closeList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
				double openCompValue, closeValue;
				if(dataStart > 0)
				{
					preValue = closeList.get(dataStart - 1).doubleValue();
				}
				for(int i = dataStart; i <= dataEnd; i++)
				{
					if(i < dataArrayLength)
					{
						double value = m_lineDataList.get(0).m_dataArray[i];
						if (value < 0)
							value = 0;
						
						// Each bar moves right by blockSize+blockGap; for example, blockSize 6,
						// gap 2 and the fourth visible bar (i-dataStart = 3) give x = _posX + 24.
						float pos = (float)(_posX + (blockSize + blockGap) * (i - dataStart));
						double top = priceToPosY(value);
						// A positive value that maps to less than one pixel of height is forced to
						// one pixel, so it still shows.
						if((int)(zeroPosition - top) < 1 && value > 0)
						{
							top = zeroPosition - 1;
						}
							
						RectF volRect = new RectF(pos, (float)top, pos + (float)blockSize, (float)zeroPosition);
						
						// Open vs close of the same bar decides the colour; when they are equal,
						// the bar is falling only if the previous close was higher.
						openCompValue = openList.get(i).doubleValue();
						closeValue = closeList.get(i).doubleValue();
						if(openCompValue < closeValue)
						{
							upRectList.add(volRect);
						}
						else if(openCompValue > closeValue)
						{
							downRectList.add(volRect);
						}
						else
						{
							if(preValue > closeValue)
							{
								downRectList.add(volRect);
							}
							else
							{
								upRectList.add(volRect);
							}
						}
						preValue = closeValue;
					} // end of if(i < dataArrayLength)
				} // end of for(int i = dataStart; i <= dataEnd; i++)
			}// end of case 2: 시가대비
			break;
		case 3: // 종가대비
			{
				double compareValue;
				ArrayList<Double> closeList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
				if(dataStart > 0)
				{
					preValue = closeList.get(dataStart - 1).doubleValue();
				}
				
				for(int i = dataStart; i <= dataEnd; i++)
				{
					if(i < dataArrayLength)
					{
						double value = m_lineDataList.get(0).m_dataArray[i];
						if (value < 0)
							value = 0;
						
						float pos = (float)(_posX + (blockSize + blockGap) * (i - dataStart));
						double top = priceToPosY(value);
						if((int)(zeroPosition - top) < 1 && value > 0)
						{
							top = zeroPosition - 1;
						}
							
						RectF volRect = new RectF(pos, (float)top, pos + (float)blockSize, (float)zeroPosition);
						compareValue = closeList.get(i).doubleValue();
						// Rising when this close is at least the previous close; an equal close
						// counts as rising.
						if(compareValue >= preValue)
						{
							upRectList.add(volRect);
						}
						else
						{
							downRectList.add(volRect);
						}
						preValue = closeList.get(i).doubleValue();
					}// end of if(i < dataArrayLength)
				}// end of for(int i = dataStart; i <= dataEnd; i++)
					
			}// end of case 3: 종가대비
			break;
		case 4: // 고가대비
			{
				ArrayList<Double> highList = m_refChartDataManager.GetDataList(ChartDataType.HIGH, 0);
				ArrayList<Double> closeList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
				// Starts at 0 when the range begins at bar 0, so the first bar is rising unless
				// its close is negative.
				double prevHigh = 0;
				if(dataStart > 0)
				{
					prevHigh = highList.get(dataStart - 1).doubleValue();
				}
				for(int i = dataStart; i <= dataEnd; i++)
				{
					if(i < dataArrayLength)
					{
						double value = m_lineDataList.get(0).m_dataArray[i];
						if (value < 0)
							value = 0;
						
						float pos = (float)(_posX + (blockSize + blockGap) * (i - dataStart));
						double top = priceToPosY(value);
						if((int)(zeroPosition - top) < 1 && value > 0)
						{
							top = zeroPosition - 1;
						}
							
						RectF volRect = new RectF(pos, (float)top, pos + (float)blockSize, (float)zeroPosition);
						double closeValue = closeList.get(i).doubleValue();
						// Compares this bar's close with the previous bar's high, not its own
						// high.
						if(closeValue >= prevHigh)
						{
							upRectList.add(volRect);
						}
						else
						{
							downRectList.add(volRect);
						}
						prevHigh = highList.get(i).doubleValue();
					}// end of if(i < dataArrayLength)
				}//end of for(i = dataStart; i <= dataEnd; i++)
			}// end of case 4: 고가대비
			break;
		default: // case 0, 1 : 전일대비
			{
				for(int i = dataStart; i <= dataEnd; i++)
				{
					if(i < dataArrayLength)
					{
						double value = m_lineDataList.get(0).m_dataArray[i];
						if (value < 0)
							value = 0;
						
						float pos = (float)(_posX + (blockSize + blockGap) * (i - dataStart));
						double top = priceToPosY(value);
						if((int)(zeroPosition - top) < 1 && value > 0)
						{
							top = zeroPosition - 1;
						}
							
						RectF volRect = new RectF(pos, (float)top, pos + (float)blockSize, (float)zeroPosition);
						// Compares the clamped VALUE with the previous bar's clamped VALUE; a tie
						// counts as rising.
						if(value >= preValue)
						{
							upRectList.add(volRect);
						}
						else
						{
							downRectList.add(volRect);
						}
						preValue = value;
					} // end of if(i < dataArrayLength)
				}// end of for(int i = dataStart; i <= dataEnd; i++)
			}// end of case 0, 1
			break;
		}//end of switch(m_compareMethod)
		
		// Falling bars are painted after rising bars.
		ChartPainter.DrawRectList(canvas, upRectList, m_upColor, true);
		ChartPainter.DrawRectList(canvas, downRectList, m_downColor, true);
	}// end of DrawVolume(Canvas, int, int, double, double)
	
	@Override
	public void CalculateMinMax()
	{
		// Negative minima are raised to 0, matching the clamping of negative values when bars are
		// drawn.
		super.CalculateMinMax();
		if(_minValue < 0)
		{
			_minValue = 0;
		}
	}
	
	/**
	 * Only m_nTerm is set from the settings; the colour, width and visibility here are defaults,
	 * and colours actually come from the matching LineData.
	 */
	public class ValueMAData
	{
		public int m_nTerm;
		public int m_nLineColor;
		public int m_nLineWidth;
		public boolean m_bLineShow;
		public char m_maKind;
		
		/**
		 * m_buffer holds getMA's running state across calls; m_dataBuffer holds the last term+1
		 * VALUE points for the one-point update.
		 */
		public double[] m_buffer;
		public double[] m_dataBuffer;
		
		public ValueMAData()
		{
			m_nLineColor = 0xffff0000;
			m_nLineWidth = 1;
			m_bLineShow = true;
			m_maKind = 'S';
		}
	}
}

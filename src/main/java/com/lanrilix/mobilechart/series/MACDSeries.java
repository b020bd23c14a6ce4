/*
 * Computes the MACD indicator as three parallel arrays held in the first three line entries: the
 * MACD line, its exponential signal average, and the oscillator. ImportSettingData must run first,
 * since it reads the short, long and signal terms, the price type and the per-line colours, and
 * builds the legend entries. CalculateData then either recomputes every bar through
 * DSChartIndicator when the bar count changes or the arrays were reset, or refreshes only the last
 * bar, reusing the work buffers that the full pass allocated.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class MACDSeries extends Series
{
	/**
	 * Work buffer passed to both the full and the last-bar MACD calls, so it is shared between
	 * them; allocated with length 10 on the first full pass.
	 */
	protected double [] m_buffer; //CMACD
	/**
	 * Holds the single price value of the last bar for the last-bar update.
	 */
	protected double [] m_dataBuffer; //CMACD
	
	/**
	 * Window of the last nSignal+1 MACD values fed to the last-bar signal average; sized from
	 * nSignal when first needed.
	 */
	protected double [] m_indDataBuffer; 
	
	/**
	 * Work buffer for the exponential signal average, shared between the full and last-bar calls
	 * like m_buffer.
	 */
	protected double [] m_signalBuffer; //CMA
	
	/**
	 * One-element outputs of the last-bar MACD and signal calls.
	 */
	protected double [] m_tempIndBuffer; 
	protected double [] m_tempSignalBuffer; 
	
	public MACDSeries(Context context)
	{
		super(context);
		
		m_bDrawOscillator = true;
	}
	
	
	@Override
	public void ImportSettingData(ChartIndicator baseData)
	{
		if(baseData== null)
			return;
		
		ArrayList<ChartIndicatorNode> arrIndex = baseData.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> arrLineProperty = baseData.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> arrCombo = baseData.GetComboNodeList();
		
		int node_size = 0, combo_val = 0;
		
		if(arrIndex != null)
		{
			String node_name = null;
			double node_val = 0;
			
			ChartIndicatorNode indexNode = null;
			node_size = arrIndex.size();
			for(int i = 0; i < node_size; i++)
			{
				indexNode = arrIndex.get(i);
				
				node_name = indexNode.GetName();
				node_val = indexNode.GetCurrentVal();
				
				// Names other than the three terms are ignored, and values are truncated to int,
				// e.g. 12.7 becomes 12.
				if(node_name != null)
				{
					if(node_name.equals("nShortTerm") == true)
					{
						m_indicatorConfig.m_nTerm1 = (int)node_val;
					}
					else if(node_name.equals("nLongTerm") == true)
					{
						m_indicatorConfig.m_nTerm2 = (int)node_val;
					}
					else if(node_name.equals("nSignalTime") == true)
					{
						m_indicatorConfig.m_nSignal = (int)node_val;
					}
				}
			}
			
			// Combo nodes are read only when the index list exists; each parses its selected value
			// as an integer, throwing NumberFormatException if it is not numeric, and the last one
			// decides the price type.
			if(arrCombo != null)
			{
				ChartIndicatorComboNode comboNode = null;
				String node_val_str = null;
				
				node_size = arrCombo.size();
				for(int i = 0; i < node_size; i++)
				{
					comboNode = arrCombo.get(i);
					node_val_str = comboNode.GetSelectedComboValue();
					combo_val = Integer.parseInt(node_val_str); 
					m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(combo_val);
				}
			}
		}
		
		//Line Property
		if(arrLineProperty != null)
		{
			ChartIndicatorLinePropertyNode lineNode = null;
			node_size = arrLineProperty.size();
			
			for(int i = 0; i < node_size; i++)
			{
				lineNode = arrLineProperty.get(i);
				
				// One LineData is appended per property node in list order; the code below expects
				// index 0 for MACD, 1 for signal, 2 for oscillator and an optional 3 for the down
				// colour, so fewer than three nodes make get throw.
				LineData lineData = new LineData();
				
				lineData.m_bLineShow = lineNode.GetLineFlag();
				lineData.m_nLineColor = lineNode.GetLineColor();
				lineData.m_nLineWidth = lineNode.GetLineWidth();
				
				m_lineDataList.add(lineData);
			}
		}
		
		m_lineInfoList.clear();
		
		SeriesLineInfo lineInfo = new SeriesLineInfo();
		lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
		// Legend name joins the two terms, e.g. terms 12 and 26 give MACD_12,26.
		lineInfo.lineName = "MACD"+"_"+String.valueOf(m_indicatorConfig.m_nTerm1)+","+String.valueOf(m_indicatorConfig.m_nTerm2);
		lineInfo.lineVal =  String.valueOf(m_indicatorConfig.m_nTerm1)+","+String.valueOf(m_indicatorConfig.m_nTerm2);
		lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);	

		lineInfo = new SeriesLineInfo();
		lineInfo.lineColor = m_lineDataList.get(1).m_nLineColor;
		lineInfo.lineName = "Signal"+"_"+String.valueOf(m_indicatorConfig.m_nSignal);
		lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
		lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);	
		
		lineInfo = new SeriesLineInfo();	
		lineInfo.lineColor = m_lineDataList.get(2).m_nLineColor;
		lineInfo.lineName = "Oscillator";
		lineInfo.lineVal = String.valueOf(m_lineDataList.get(2).m_nLineWidth);
		lineInfo.BuildInfoStringRect(m_textPaint);
		
		m_lineInfoList.add(lineInfo);	
		
		// A fourth line entry supplies m_downColor and a nameless legend entry.
		if(m_lineDataList.size() > 3)
		{
			m_downColor = m_lineDataList.get(3).m_nLineColor;
			
			lineInfo = new SeriesLineInfo();	
			lineInfo.lineColor = m_downColor;
			lineInfo.lineName = "";
			lineInfo.lineVal = String.valueOf(m_lineDataList.get(3).m_nLineWidth);
			lineInfo.BuildInfoStringRect(m_textPaint);
			
			m_lineInfoList.add(lineInfo);	
		}
		
		// Adds a reference level at 0 to the standard line list.
		m_standLineList.add(0);	
		
	}		
	
	@Override
	public void CalculateData(boolean bDataReset)
	{
		if(bDataReset == true)
		{
			// Dropping the arrays forces the full recomputation below.
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;
			m_lineDataList.get(2).m_dataArray = null;
			
		}
		
		int nChartDataSize = m_refChartDataManager.GetChartDataSize();
		
		if(nChartDataSize <= 0)
			return;
		
		// Needs more bars than the longer term, e.g. terms 12 and 26 need at least 27 bars; the
		// signal term is not checked here.
		if(nChartDataSize <= Math.max(m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2))
			return;
		
		if(m_indicatorConfig.m_nTerm1 <= 0 || m_indicatorConfig.m_nTerm2 <= 0)
			return;		
		
		// A changed bar count or a reset recomputes all bars; otherwise only the last bar is
		// updated in place.
		if(m_lineDataList.get(0).m_dataArray == null || nChartDataSize != m_lineDataList.get(0).m_dataArray.length)
		{
			m_lineDataList.get(0).m_dataArray = new double[nChartDataSize];
			m_lineDataList.get(1).m_dataArray = new double[nChartDataSize];
			m_lineDataList.get(2).m_dataArray = new double[nChartDataSize];
			
			//Temp Buffer Initialize
			if(m_buffer == null)
			{
				m_buffer = new double[10]; 
				m_signalBuffer = new double[10]; 
			}
			//Calculate Data query
			DSChartIndicator.getMACD(m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType), 
					m_lineDataList.get(0).m_dataArray, m_buffer, 
					m_indicatorConfig.m_nTerm1,
					m_indicatorConfig.m_nTerm2,
					nChartDataSize, 
					0, 0);	
			
			// The signal line is the exponential average ('E') of the MACD line over nSignal bars.
			DSChartIndicator.getMA('E', 
					m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_signalBuffer, 
					m_indicatorConfig.m_nSignal, 
					nChartDataSize,  
					0, 0); 
			
			DSChartIndicator.getOSCILLATOR(m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_lineDataList.get(2).m_dataArray, nChartDataSize, 0);			
		}
		else
		{
			// Within this class this branch is reached only after a full pass has set the arrays,
			// so m_buffer and m_signalBuffer are already allocated.
			if(m_dataBuffer == null)
				m_dataBuffer  = new double[1]; 
			
			if(m_indDataBuffer == null)
				m_indDataBuffer  = new double[m_indicatorConfig.m_nSignal + 1]; 
			if(m_tempIndBuffer == null)
			{
				m_tempIndBuffer  = new double[1]; 
				m_tempSignalBuffer  = new double[1]; 
			}
			
			int data_idx = nChartDataSize - 1;
			// Copies the chosen price of the last bar into m_dataBuffer.
			m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType, data_idx, 1, m_dataBuffer);
			
			//CMACD
			DSChartIndicator.getMACD(m_dataBuffer, 
					m_tempIndBuffer, m_buffer, 
					m_indicatorConfig.m_nTerm1,
					m_indicatorConfig.m_nTerm2, 
					nChartDataSize, 
					nChartDataSize - 1, 
					1);
			
			m_lineDataList.get(0).m_dataArray[nChartDataSize - 1] = m_tempIndBuffer[0];
			
			int size_idx = 0;
			// Fills the window with the last nSignal+1 MACD values, padding positions before the
			// first bar with DBL_MAX; e.g. nSignal 9 and 20 bars copy bars 10 to 19, while 5 bars
			// give five pads and then bars 0 to 4.
			data_idx = (nChartDataSize - 1) - m_indicatorConfig.m_nSignal;				
			for(size_idx = 0; data_idx < nChartDataSize; size_idx++, data_idx++)
			{
				if(data_idx < 0)
					m_indDataBuffer[size_idx]  = DSChartIndicator.DBL_MAX;
				else
					m_indDataBuffer[size_idx]  = m_lineDataList.get(0).m_dataArray[data_idx];
			}
			
			//CMA
			DSChartIndicator.getMA('E', 
					m_indDataBuffer, m_tempSignalBuffer, m_signalBuffer,
					m_indicatorConfig.m_nSignal, 
					nChartDataSize,
					nChartDataSize - 1, 
					1);
			
			m_lineDataList.get(1).m_dataArray[nChartDataSize - 1] = m_tempSignalBuffer[0];
			
			// The last bar's oscillator is computed directly as MACD minus signal rather than
			// through getOSCILLATOR.
			m_lineDataList.get(2).m_dataArray[nChartDataSize-1] = m_tempIndBuffer[0] - m_tempSignalBuffer[0];
		}	
		
	}	
}

/*
 * Computes three Bollinger band lines, labelled upper, middle and lower, from chart prices using a
 * period, a fractional multiplier, an MA method and a price source read from an indicator setting.
 * ImportSettingData must run first, since it appends the line entries that CalculateData indexes
 * as 0, 1 and 2. CalculateData recomputes all three lines over the whole series when their arrays
 * are absent or the bar count has changed. Otherwise it refreshes only the last bar from a window
 * of nTerm1+1 recent prices, reusing the working buffer from the full pass.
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

public class BollingerBandSeries extends Series {

	protected double m_buffer[];
	/**
	 * Fixed five-element scratch array, allocated with the object and passed to every
	 * getBOLLINGERBAND call.
	 */
	protected double m_buffer2[] = new double[5];
	
	/**
	 * Single-bar path: a recent price window (nTerm1+1 values) and one-element outputs for the
	 * three lines.
	 */
	protected double m_dataBuffer[];
	protected double m_tempIndBuffer1[];
	protected double m_tempIndBuffer2[];
	protected double m_tempIndBuffer3[];
	
	public BollingerBandSeries(Context context){
		super(context);
	}
	
	@Override
	public void ImportSettingData(ChartIndicator indiSetting){
		if(indiSetting == null)
			return;
		
		ArrayList<ChartIndicatorNode> argList = indiSetting.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> lineProList = indiSetting.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> comboNodeList = indiSetting.GetComboNodeList();
		
		
		if(argList != null){
		
			for(int i=0; i<argList.size(); i++){
				ChartIndicatorNode node = argList.get(i);
				
				
				String nodeName = node.GetName();
				
				double val = node.GetCurrentVal();
				
				if(nodeName == null)
					continue;
				
				if(nodeName.equals("nTimePeriod")){
					m_indicatorConfig.m_nTerm1 = (int)val;
				} else if(nodeName.equals("dMult")){
					// The multiplier stays fractional here and shows up that way in the legend,
					// for example "20,2.0".
					m_indicatorConfig.m_dTerm2 = val;
				}

			}
			
			// Line styles and combo choices are read only when the argument list is non-null, and
			// the legend code below needs at least three line entries.
			if(lineProList != null){
				for(int i=0; i<lineProList.size(); i++){
					
					ChartIndicatorLinePropertyNode lineproNode = (ChartIndicatorLinePropertyNode)lineProList.get(i);
					
					Series.LineData lineData = new Series.LineData();
					
					lineData.m_bLineShow = lineproNode.GetLineFlag();
					
					
					lineData.m_nLineColor = lineproNode.GetLineColor();
					
					lineData.m_nLineWidth = lineproNode.GetLineWidth();

					m_lineDataList.add(lineData);
				}
			}
			
			if(comboNodeList != null){
				
				for(int i=0; i<comboNodeList.size(); i++){
					ChartIndicatorComboNode comboNode = (ChartIndicatorComboNode)comboNodeList.get(i);
					
					String str = comboNode.GetSelectedComboValue();
					
					int val = Integer.parseInt(str);

					// A combo labelled "Calculation" selects the MA method, and any other label
					// sets the price source; the value must parse as an integer.
					if (comboNode.GetLabel().equals("Calculation")) {
						m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(val);
					}
					else{
						m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(val);
					}
				}
			}
		}
		
		if(m_lineInfoList == null){
			m_lineInfoList = new ArrayList<SeriesLineInfo>();
		}
		
		m_lineInfoList.clear();
		SeriesLineInfo info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(0).m_nLineColor;
		info.lineName = "B.B U_" + String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_dTerm2) + " U";
		info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_dTerm2);
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);
		
		info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(1).m_nLineColor;
		info.lineName = "B.B M";
		info.lineVal = "";
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);

		info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(2).m_nLineColor;
		info.lineName = "B.B L";
		info.lineVal = "";
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);

	}
	
	@Override
	public void CalculateData(boolean bSliderChg){
		
		// Dropping the arrays forces a full pass, and m_dataBuffer is dropped too so that it is
		// rebuilt at nTerm1+1 for the current period.
		if(bSliderChg){
			for(int i=0; i<m_lineDataList.size(); i++){
				m_lineDataList.get(i).m_dataArray = null;
			}

			m_dataBuffer = null;
		}
		
		int datasize = m_refChartDataManager.GetChartDataSize();
		
		if(datasize <= 0)
			return;

		// At least nTerm1+1 bars and a positive period are required; otherwise the lines keep
		// their previous contents.
		if( datasize <= m_indicatorConfig.m_nTerm1 || m_indicatorConfig.m_nTerm1<=0)
			return;
		
		
		if(m_lineDataList.get(0).m_dataArray == null || (datasize != m_lineDataList.get(0).m_dataArray.length)){
			m_lineDataList.get(0).m_dataArray = new double[datasize];
			m_lineDataList.get(1).m_dataArray = new double[datasize];
			m_lineDataList.get(2).m_dataArray = new double[datasize];
			
			int maxsize = m_indicatorConfig.m_nTerm1+10;
			m_buffer = new double[maxsize];
			double tempArr[] = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);
			DSChartIndicator.getBOLLINGERBAND(m_indicatorConfig.m_maKind,
					tempArr,
					m_lineDataList.get(0).m_dataArray,
					m_lineDataList.get(2).m_dataArray,
					m_lineDataList.get(1).m_dataArray,
					m_buffer,
					m_buffer2,
					m_indicatorConfig.m_nTerm1,
					m_indicatorConfig.m_dTerm2,
					datasize,
					0,
					0);

		}else{
			
			if(m_dataBuffer == null)
				m_dataBuffer = new double[m_indicatorConfig.m_nTerm1+1];
			
			if(m_tempIndBuffer1 == null){
				m_tempIndBuffer1 = new double[1];
				m_tempIndBuffer2 = new double[1];
				m_tempIndBuffer3 = new double[1];
			}

			

			// With 100 bars and nTerm1 20 the window starts at 79 and holds 21 prices (indices 79
			// to 99); the result goes to index 99. m_buffer comes from the earlier full pass.
			int lastIndex = datasize - m_indicatorConfig.m_nTerm1 - 1;

			m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType,
					lastIndex,
					m_indicatorConfig.m_nTerm1+1,
					m_dataBuffer);
			
			DSChartIndicator.getBOLLINGERBAND(m_indicatorConfig.m_maKind,
					m_dataBuffer,
					m_tempIndBuffer1,
					m_tempIndBuffer2,
					m_tempIndBuffer3,
					m_buffer,
					m_buffer2,
					m_indicatorConfig.m_nTerm1,
					m_indicatorConfig.m_dTerm2,
					datasize,
					datasize-1,
					1);

			m_lineDataList.get(0).m_dataArray[datasize-1] = m_tempIndBuffer1[0];
			m_lineDataList.get(2).m_dataArray[datasize-1] = m_tempIndBuffer2[0];
			m_lineDataList.get(1).m_dataArray[datasize-1] = m_tempIndBuffer3[0];
		}
	}
}

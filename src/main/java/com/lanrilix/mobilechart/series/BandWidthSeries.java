/*
 * Computes a band-width indicator line and a moving-average signal line over it for one chart
 * series. ImportSettingData copies the period, multiplier, signal period, average kind and line
 * styles into the inherited config and line lists, and builds the two legend entries.
 * CalculateData then fills the two line arrays, either in full or, when their length still matches
 * the data size, only at the last bar. CalculateData indexes line entries 0 and 1, so
 * ImportSettingData has to have added at least two line property nodes first.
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

public class BandWidthSeries extends Series {

	/**
	 * Work buffers for the full pass; the single-bar pass reuses them without allocating, so a
	 * full pass must come first.
	 */
	protected double m_buffer1[];
	protected double m_buffer2[];
	protected double m_signalBuffer[];
	
	/**
	 * Holds the calSize+1 most recent prices for the single-bar pass.
	 */
	protected double m_dataBuffer[];
	/**
	 * Holds the nSignal+1 latest band-width values that feed the single-bar signal average.
	 */
	protected double m_dataBufferInd[];
	protected double m_tempIndBuffer[];
	protected double m_tempSignalBuffer[];
	
	
	public BandWidthSeries(Context context){
		super(context);
	}
	
	@Override
	public void ImportSettingData(ChartIndicator indiSetting){
		if(indiSetting == null)
			return;
		
		// Node names not listed below are ignored, and a null name is skipped.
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
					m_indicatorConfig.m_dTerm2 = val;
				}else if(nodeName.equals("nSignalTime")){
					m_indicatorConfig.m_nSignal = (int)val;
				}

			}
			
			if(comboNodeList != null){
			
				// Each combo node overwrites m_maKind, so the last one decides; this loop runs
				// only when argList is non-null.
				for(int i=0; i<comboNodeList.size(); i++){
					ChartIndicatorComboNode comboNode = comboNodeList.get(i);
					
					String str = comboNode.GetSelectedComboValue();
					
					int val = Integer.parseInt(str);

					m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(val);
				}
			}
		}
		
		if(lineProList != null){
			// Line data is appended, and the legend below reads the first two entries, so entry 0
			// is the band-width line and entry 1 is the signal line.
			for(int i=0; i<lineProList.size(); i++){
				
				ChartIndicatorLinePropertyNode lineproNode = (ChartIndicatorLinePropertyNode)lineProList.get(i);
				
				Series.LineData lineData = new Series.LineData();
				
				lineData.m_bLineShow = lineproNode.GetLineFlag();
				
				
				lineData.m_nLineColor = lineproNode.GetLineColor();
				
				lineData.m_nLineWidth = lineproNode.GetLineWidth();

				m_lineDataList.add(lineData);
			}
		}
		
		m_lineInfoList.clear();
		SeriesLineInfo info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(0).m_nLineColor;
		// With period 20 and multiplier 2.0 this gives "Band Width_20,2.0".
		info.lineName = "Band Width_" + String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_dTerm2);
		info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_dTerm2);
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);
		
		info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(1).m_nLineColor;
		info.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
		info.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);
		
		m_standLineList.add(0);		
	}
	
	@Override
	public void CalculateData(boolean bSliderChg){
		// Nulling both arrays sends the next step into the full recomputation branch.
		if(bSliderChg){
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;		
		}
		
		int datasize = m_refChartDataManager.GetChartDataSize();
		
		if(datasize <= 0)
			return;
		
		// The multiplier takes part in the size check, truncated to an int: period 20 and
		// multiplier 2.0 give calSize 20.
		int calSize = (int) Math.max(m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_dTerm2);

		if( datasize <= calSize || m_indicatorConfig.m_nTerm1<=0 || m_indicatorConfig.m_dTerm2<=0)
			return;
		
		
		// A missing array or a changed data size triggers a full pass over all bars; otherwise
		// only the last bar is redone.
		if(m_lineDataList.get(0).m_dataArray == null || (datasize != m_lineDataList.get(0).m_dataArray.length)){
			m_lineDataList.get(0).m_dataArray = new double[datasize];
			m_lineDataList.get(1).m_dataArray = new double[datasize];
					
			int maxsize = m_indicatorConfig.m_nTerm1+10;
			m_buffer1 = new double[maxsize];
			m_buffer2 = new double[5];

			int maxsize1 = m_indicatorConfig.m_nSignal+10;
			m_signalBuffer = new double[maxsize1];
			
			
			double tempArr[] = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);
			
			DSChartIndicator.getBANDWIDTH(m_indicatorConfig.m_maKind,
					tempArr,
					m_lineDataList.get(0).m_dataArray,
					m_buffer1,
					m_buffer2,
					m_indicatorConfig.m_nTerm1,
					m_indicatorConfig.m_dTerm2,
					datasize,
					0,
					0);
			
			
			// The signal is averaged over the band-width array just filled, so this call must
			// follow getBANDWIDTH.
			DSChartIndicator.getMA(m_indicatorConfig.m_maKind,
					m_lineDataList.get(0).m_dataArray,
					m_lineDataList.get(1).m_dataArray,
					m_signalBuffer,
					m_indicatorConfig.m_nSignal,
					datasize,
					0,
					0);

		}else{		
			if(m_dataBuffer == null)
				m_dataBuffer = new double[calSize+1];

			if(m_dataBufferInd == null)
				m_dataBufferInd = new double[m_indicatorConfig.m_nSignal+1];
			
			
			
			
			if(m_tempIndBuffer == null){
				m_tempIndBuffer = new double[1];
				m_tempSignalBuffer = new double[1];
			}

			

			// With datasize 100 and calSize 20, lastIndex is 79 and the 21 prices at indices 79 to
			// 99 are copied.
			int lastIndex = datasize - calSize - 1;

			m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType,
					lastIndex,
					calSize+1,
					m_dataBuffer);
			
			// datasize now holds the last bar index, 99 in that example, which is passed as the
			// start with a count of one.
			datasize -= 1;
			DSChartIndicator.getBANDWIDTH(m_indicatorConfig.m_maKind,
					m_dataBuffer,
					m_tempIndBuffer,
					m_buffer1,
					m_buffer2,
					m_indicatorConfig.m_nTerm1,
					m_indicatorConfig.m_dTerm2,
					datasize+1,
					datasize,
					1);

			m_lineDataList.get(0).m_dataArray[datasize] = m_tempIndBuffer[0];

			
			int idx = 0;
			// The window covers nSignal+1 bars ending at the last one; with nSignal 9 and last
			// index 99 it reads indices 90 to 99, and indices below zero are filled with
			// DSChartIndicator.DBL_MAX.
			for(int i=datasize-m_indicatorConfig.m_nSignal; i<datasize+1; i++)
			{
				if(i < 0)
					m_dataBufferInd[idx++] = DSChartIndicator.DBL_MAX;
				else
					m_dataBufferInd[idx++] = m_lineDataList.get(0).m_dataArray[i];
			}
			
			DSChartIndicator.getMA(m_indicatorConfig.m_maKind,
					m_dataBufferInd,
					m_tempSignalBuffer,
					m_signalBuffer,
					m_indicatorConfig.m_nSignal,
					datasize+1,
					datasize,
					1);
			
			// Only the last element of each line changes in this branch.
			m_lineDataList.get(1).m_dataArray[datasize] = m_tempSignalBuffer[0];			
		}
	}	
}

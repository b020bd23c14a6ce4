/*
 * Builds a volume-at-price profile: the visible close-price range is split into m_candleNum
 * horizontal bands, each candle's volume is added to the band holding its close, and each band is
 * drawn as a bar whose length is relative to the largest band and labelled with its share of total
 * volume. CalculateMinMax sets the vertical scale from the visible closes and then calls
 * BuildBaseData, which rebuilds m_seriesDataList. drawSeries only reads that list, so it must run
 * after a CalculateMinMax that reached BuildBaseData.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.util.ArrayList;

public class VolumAtPriceSeries extends Series{

	/**
	 * Bands ordered from the highest price (index 0) to the lowest, rebuilt on every BuildBaseData
	 * call.
	 */
	ArrayList<VolumAtPriceData> m_seriesDataList = null;	
	
	int m_candleNum = 10;
	/**
	 * Lower bound of the bottom band, kept so a close exactly at the range minimum still lands in
	 * that band.
	 */
	double m_lastMinValue = 0;
	
	public VolumAtPriceSeries(Context context) {
		super(context);
		m_seriesDataList = new ArrayList<VolumAtPriceData>();
	}
	
	@Override
	protected void drawSeries(Canvas canvas, int posX, int posY, double areaWidth,
			double areaHeight) {
		
		if(m_seriesDataList.size() == 0)
			return;
		
		int dataNum = m_seriesDataList.size();
		
		double maxPos = (dataNum > 0) ? priceToPosY(m_seriesDataList.get(0).maxPrice) : 0;
		// The bars fill the height between the top of band 0 and the bottom of the last band,
		// divided equally into m_candleNum rows.
		double minPos = (dataNum > 0) ? (int)priceToPosY(m_seriesDataList.get(dataNum -1 ).minPrice) : 0;
		double priceHeight = maxPos - minPos;
		
		double unitHeight = priceHeight / m_candleNum;
		
		for(int i =0; i<m_candleNum; i++){
			VolumAtPriceData barData = m_seriesDataList.get(i);
			// Bands with no volume draw neither a bar nor a label.
			if(barData.volumVal == 0)
				continue;
			
			double left = _posX;
			double top = priceToPosY(barData.maxPrice);
			// Bar length was precomputed in BuildBaseData, so the largest band spans the full
			// bounds width.
			double right = _posX + barData.volumPixelLength;
			double bottom = top - unitHeight;
			Path rectPath = new Path();
			RectF rectF = new RectF((float)left, (float)top, (float)right,(float) bottom);
			rectPath.addRect(rectF, Path.Direction.CW);
			
			// The gray outline is drawn first, then the same path is filled; the band holding the
			// last candle's close gets its own fill colour.
			Paint paint = new Paint();
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);	
			canvas.drawPath(rectPath, paint);
			
			paint = new Paint();
			if(barData.isLastPriceVol)
				paint.setColor(0xFFEDD0E1);
			else 
				paint.setColor(0xFFDAE2EF);
			canvas.drawPath(rectPath, paint);
			
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.GRAY);
			
			// Label height follows the bar height but is capped at 10 before density scaling.
			int textSize = (int)Math.floor(rectF.height());
			if(textSize > 10)
				textSize = 10;
			textSize *= m_density;
			
			textPaint.setTextSize(textSize);
			
			String percentStr = String.format("%.2f", barData.volumPercent * 100) +"%";
			int textWidth = GetPercentTextWidth(percentStr, textPaint);
			float x = (float)(right - textWidth);
			float y = (float)(top + textSize);
			// When the label is wider than the bar it cannot sit right-aligned inside it, so it
			// starts at the bar's right end instead.
			if(x < left)
			{	
				x = (float)right;
				textPaint.setColor(Color.GRAY);
			}
			
			canvas.drawText(percentStr, x , y, textPaint);
			
		}
	}
	
	protected int GetPercentTextWidth(String text, Paint paint)
	{
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}
	
	@Override
	public void CalculateMinMax(){
		_maxValue = 0;
		_minValue = DSChartIndicator.DBL_MAX;
		
		int endDataIndex = m_refChartAreaAdapter.GetEndDataIndex();
		int startDataIndex = endDataIndex -  m_refChartAreaAdapter.GetVisibleDataRange() + 1;
		
		if(startDataIndex < 0)
			startDataIndex = 0;
		
		ArrayList<Double> destDataList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		
		int dataSize = destDataList.size();
		if(startDataIndex >= dataSize || endDataIndex >= dataSize)
		{
			int nPreviewCount = m_refChartDataManager.GetPreviewCount();
			
			if(nPreviewCount > 0)
			{
				// With preview data, the end index may pass the data, so it is clamped to the last
				// entry; a start beyond the data still leaves nothing to scan.
				if(startDataIndex >= dataSize)
					return;
	
				endDataIndex = dataSize - 1;
			}
			else
				return;
		}
		 
		double dValue = 0.0;
		for(int i=startDataIndex ; i <= endDataIndex; i++){
			dValue = destDataList.get(i); 
			if(dValue == DSChartIndicator.DBL_MAX)
				continue;
			
			if(i == startDataIndex)
			{
				_maxValue = dValue;
				_minValue = dValue;
			}

			if(dValue > _maxValue)
				_maxValue = dValue;
			
			if(_minValue > dValue)
				_minValue = dValue;
		}
		
		double dRange = _maxValue - _minValue;
		
		if(dRange > 0.)
		{
			// Pads the range by 7% on each side: closes from 100 to 110 give a 0.7 gap and a scale
			// of 99.3 to 110.7.
			double dRgap = (dRange * 7.) / 100.;
			
			_maxValue = _maxValue + dRgap;
			_minValue = _minValue - dRgap;
		}
		
		BuildBaseData();
	}
	
	protected void BuildBaseData()
	{
		int endDataIndex = m_refChartAreaAdapter.GetEndDataIndex();
		int startDataIndex = endDataIndex -  m_refChartAreaAdapter.GetVisibleDataRange() + 1;
		
		if(startDataIndex < 0)
			startDataIndex = 0;
		
		int dataSize = m_refChartDataManager.GetChartDataSize();
		if(endDataIndex >= dataSize)
			endDataIndex = dataSize - 1;
		
		ArrayList<Double> closeData = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		ArrayList<Double> volumeData = m_refChartDataManager.GetDataList(ChartDataType.VOLUME, 0);		
		
		double maxClose = 0;
		double minClose = 0;
		
		if(dataSize > 0 && startDataIndex < dataSize)
		{
			maxClose = closeData.get(startDataIndex); 
			minClose = closeData.get(startDataIndex);
		}
		
		for(int i=startDataIndex; i<=endDataIndex; i++)
		{
			double price = closeData.get(i);
			
			if(price == DSChartIndicator.DBL_MAX)
				continue;
			
			// A DBL_MAX seed from the start index is replaced by the first real price.
			if(price > maxClose || maxClose == DSChartIndicator.DBL_MAX)
				maxClose = price;
			
			if(price < minClose)
				minClose = price;
		}

		// split the close price range into m_candleNum bands
		double unitPrice  = (maxClose - minClose) / m_candleNum;	
		
		m_seriesDataList.clear();
		VolumAtPriceData seriesVal = null;
		for(int i = 0; i< m_candleNum; i++){
			
			seriesVal = new VolumAtPriceData();
			seriesVal.maxPrice = maxClose - (i * unitPrice);
			seriesVal.minPrice = maxClose - ((i + 1) * unitPrice);
			m_seriesDataList.add(seriesVal);
		}
		
		if(seriesVal != null)
			m_lastMinValue = seriesVal.minPrice;
		
		// accumulate the volume of each candle into its price band
		for(int i=startDataIndex; i<=endDataIndex; i++)
		{
			double price = closeData.get(i);
			double volume = volumeData.get(i);
			
			// Only the final visible candle is flagged, so the last-price highlight ends up on the
			// band containing the latest close.
			if(i == endDataIndex)
				AddCurrentVolume(price, volume, true);
			else
				AddCurrentVolume(price, volume, false);
		}
		
		double maxVolum = 0;
		double totalVolume = 0;
		for(int i =0; i<m_candleNum; i++){
			
			VolumAtPriceData seriesData = m_seriesDataList.get(i);
			
			if(maxVolum <  seriesData.volumVal)
				maxVolum = seriesData.volumVal;
			
			totalVolume += seriesData.volumVal;
		}
		
		// Without bounds, volumes are summed but bar lengths and percentages stay at zero.
		if(m_totalBounds == null)
			return;
		
		double pixelCale = m_totalBounds.getWidth() / maxVolum;
		for(int i =0; i<m_candleNum; i++){
			VolumAtPriceData seriesData = m_seriesDataList.get(i);
			seriesData.volumPixelLength = seriesData.volumVal * pixelCale;
			
			if(totalVolume != 0)
				seriesData.volumPercent = seriesData.volumVal / totalVolume;
		}
	}
	
	private void AddCurrentVolume(double currentPrice, double volume, boolean isLastPriceVol){
		
		// Volume is truncated to an int before it is added to a band.
		int iVolume = (int)volume;
		for(int i=0;i < m_candleNum; i++){
			VolumAtPriceData seriesData = m_seriesDataList.get(i);
			
			// Bands are half-open (min, max]; the extra test lets a price equal to the lowest
			// band's minimum match, as nothing below would take it.
			if((currentPrice <= seriesData.maxPrice && currentPrice > seriesData.minPrice) ||
				(currentPrice == seriesData.minPrice && seriesData.minPrice == m_lastMinValue)){
				seriesData.volumVal += iVolume;
				seriesData.isLastPriceVol = isLastPriceVol;
				break;
			}
		}
	}
	
	@Override
	public void CalculateData(boolean is_reload) {
		// not use
	}

	@Override
	public void ImportSettingData(ChartIndicator indicatorData) {
		// not use
	}

	class VolumAtPriceData{
		public double minPrice;
		public double maxPrice;
		public double volumVal;
		public double volumPixelLength;
		public double volumPercent;
		public int rectWidth;
		public boolean isLastPriceVol = false;
	}
}

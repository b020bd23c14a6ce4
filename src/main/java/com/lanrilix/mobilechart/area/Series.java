package com.lanrilix.mobilechart.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.lanrilix.chart.Chart;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.common.ChartIndicatorConfig;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.painter.BrushBuilder;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.series.SeriesLineInfo;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.util.ArrayList;

/**
 * Base view for one indicator series: subclasses fill m_lineDataList through CalculateData and
 * ImportSettingData, CalculateMinMax scans the visible window for the value range, and onDraw maps
 * each visible index to x through _posX and the tick size and each value to y through priceToPosY.
 * InitSeries must run before drawing or CalculateMinMax, because both dereference the data manager
 * and the area adapter it sets.
 */
public abstract class Series extends View {
	
	/**
	 * Running range of the visible data; Long.MIN_VALUE as a double and DSChartIndicator.DBL_MAX
	 * act as the "not yet set" markers for max and min.
	 */
	protected double _maxValue, _minValue;
	public void setTotalBounds(Bounds bounds) {
		m_totalBounds = bounds;
	}
	
	/**
	 * One drawable line: its colour, width, visibility flag and one value per data index, where
	 * DBL_MAX marks an index with no value.
	 */
	public class LineData {
		public int m_nLineColor = 0;
		public double[] m_dataArray = null;
		public boolean m_bLineShow = false;
		public int m_nLineWidth = 0;
	}
	
	public double getMaxValue() {
		return _maxValue; 
	}
	
	public double getMinValue() {
		return _minValue; 
	}
	
	public void setMaxValue(double maxValue) {
		_maxValue = maxValue; 
	}
	
	public void setMinValue(double minValue) {
		_minValue = minValue; 
	}

	public abstract void CalculateData(boolean bResetData);
	
 
	public abstract void ImportSettingData(ChartIndicator indicatorSetting);
	
	/**
	 * Integer price levels at which horizontal reference lines are drawn across the visible span
	 * after all series lines.
	 */
	protected ArrayList<Integer> m_standLineList = new ArrayList<Integer>();
	protected Bounds m_totalBounds;
	protected int m_standLineColor = Color.BLACK;
	protected int m_downColor = Color.rgb(0, 138, 255);
	/**
	 * Line order matters to drawSeries: index 0 is the volume bar line when m_bDrawVolume is set,
	 * and indexes 2 and 3 are the up and down oscillator lines when m_bDrawOscillator is set.
	 */
	protected ArrayList<LineData> m_lineDataList = new ArrayList<Series.LineData>();
	protected ArrayList<SeriesLineInfo> m_lineInfoList = new ArrayList<SeriesLineInfo>();
	protected ChartIndicatorConfig m_indicatorConfig = new ChartIndicatorConfig();
	
	protected Paint m_textPaint;
	
	protected boolean m_bDrawVolume;
	protected boolean m_bDrawOscillator;
	
	// member
	protected ChartDataManager m_refChartDataManager;
	/**
	 * Left x offset added to every x coordinate this series computes.
	 */
	protected int _posX = 0;
	protected ChartArea m_parentChartArea = null;
	protected String m_sIndID;  
	protected int m_nDeciamlPoint;
	
	public static final String _SEP = "_";
	
	protected float m_density ;
	
	
	public Series(Context context)
	{
		super(context);
		// Label text paint is set to 10dp converted to pixels for the device.
		m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_textPaint.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
		m_textPaint.setTextSize(ChartExportAdapter.ConvertDPToPX(10));
		m_refChartAreaAdapter = null;
		m_bIsPrice = false;
		m_bZerobase = false;
		
		m_bDrawVolume  = false;
		m_bDrawOscillator = false;
		
		m_density = ChartExportAdapter.GetDeviceDensity();
	}
	
	boolean m_bIsPrice ;
	public void SetIsPrice(boolean isPrice)
	{
		this.m_bIsPrice = isPrice;
	}
	public boolean GetIsPrice()
	{
		return this.m_bIsPrice;
	}
	/**
	 * SetChartArea runs first and SetChartDataManager second; the latter also caches the area
	 * adapter that supplies the visible window.
	 */
	public void InitSeries(ChartArea parentArea)
	{
		SetChartArea(parentArea);
		SetChartDataManager(parentArea.GetDataManager());
	}
	public int GetDecimalPoint()
	{
		return this.m_nDeciamlPoint;
	}
	public void SetIndID(String indID , int decimalPoint)
	{
		m_sIndID = indID;
		this.m_nDeciamlPoint = decimalPoint;
	}
	public String GetIndID()
	{
		return m_sIndID;
	}
	
	public void update()  {
		invalidate();
		
	}
	
	protected boolean m_bZerobase;
	protected ChartAreaAdapter m_refChartAreaAdapter ;
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn until setTotalBounds has supplied bounds.
		if (m_totalBounds == null) return;
		
		// AXIS_LABELY_WIDTH is a static field, so every draw resets the y-axis label width for all
		// series: 0 for the current-area template, otherwise 40 or 0 depending on the show-Y-index
		// setting.
		if(m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_CURRENT_AREA)
			GridLabelSeries.AXIS_LABELY_WIDTH = 0;
		else 
			GridLabelSeries.AXIS_LABELY_WIDTH = m_refChartDataManager.m_refChartSettingData.m_etcData.m_bShowYIndex ? 40 : 0;
		
		
		double scaleXtickSize = m_parentChartArea.getItemWidth() * m_parentChartArea.GetScaleX();
		double scaleXtickGap  = m_parentChartArea.getItemGap() *  m_parentChartArea.GetScaleX();    
		
		
		// Visible window ends at the adapter's end index and spans the visible range; for example
		// end 99 and range 30 give start 70, and a negative start is clamped to 0.
		int calc_visible_start_pos =  m_refChartAreaAdapter.GetEndDataIndex() - m_refChartAreaAdapter.GetVisibleDataRange() + 1 ; 
	
		if( calc_visible_start_pos < 0) 
			calc_visible_start_pos = 0;
		
		int calc_visible_end_pos = m_refChartAreaAdapter.GetEndDataIndex();
				
		// Drawing waits until the data manager reports its update finished, and is skipped when
		// the window starts past the last data item.
		if(m_refChartDataManager.m_dataUpdateFinished)
		{
			if (calc_visible_start_pos >= m_refChartDataManager.GetChartDataSize()) return;
			drawSeries(canvas, calc_visible_start_pos, calc_visible_end_pos, scaleXtickSize, scaleXtickGap);
		}
	}
	
	/**
	 * Recomputes _maxValue and _minValue from every shown line over the visible window, then
	 * widens the range by a margin unless a price log scale is in use.
	 */
	public void CalculateMinMax()
	{
		// chart area的num_Data_in_area에 대한 max, min
		 
		_maxValue = (double)-0x8000000000000000L;
		// With zero base the minimum starts at 0, so only negative values can lower it.
		_minValue = m_bZerobase ? (double)0 : DSChartIndicator.DBL_MAX;
		if ( m_refChartDataManager == null) return;
		int calc_visible_end_pos = m_refChartAreaAdapter.GetEndDataIndex();
		int calc_visible_start_pos =  calc_visible_end_pos - m_refChartAreaAdapter.GetVisibleDataRange() + 1 ; 
	
		if( calc_visible_start_pos < 0) 
			calc_visible_start_pos = 0;
		 
		
		// m_lineDataList 각각의 line별 data 에서 max, min 값 얻어 오기
		for (int index=0; index<m_lineDataList.size(); index++)
		{
			LineData lineData = m_lineDataList.get(index);
			if (lineData.m_bLineShow==true) 
			{
				SetMinMax(lineData.m_dataArray, calc_visible_start_pos, calc_visible_end_pos);	
			}  
			
			// trading cost는 다른 지표와 같이 그리지 않고 독립적으로 논다.
			if(m_sIndID.equals("volume") || m_sIndID.equals("tradingcost"))
				break;
		} 
		 
		// price_max and price_min keep the raw range before the margin is added.
		double price_max = _maxValue ;
		double price_min = _minValue ;
		
		boolean isPriceLogScale = false ;
		
		if(m_refChartAreaAdapter.m_refEtcData.m_bUsePriceLog && m_parentChartArea.m_hasCandleSeries )
			isPriceLogScale =  true;
		 
	    if(isPriceLogScale == false)
	    {
        	// Margin is 7% of the range on each side; for example max 110 and min 90 give a gap of
        	// 20, margin 1.4, and a final range of 88.6 to 111.4. In zero-base mode only the top
        	// grows, and when no value was found both markers stay untouched.
        	if (_maxValue!=(double)-0x8000000000000000L && _minValue!=DSChartIndicator.DBL_MAX)
        	{
        		double gap = _maxValue - _minValue;
        		double gap_margin = gap * 7.0 / 100;// Margin 준다
        		_maxValue += gap_margin;
        		
        		if(m_bZerobase==false) _minValue -= gap_margin;
        	}
	    }
	}
	
	/**
	 * Widens the current range with the values of one array between the window indexes, clipping
	 * the end to the array length and skipping DBL_MAX entries; a null array changes nothing.
	 */
	public void SetMinMax(double[] valuePtr, int calc_visible_start_pos, int calc_visible_end_pos)
    {
		if(valuePtr==null)  return;
		int nValLen=valuePtr.length;
		for (int i=calc_visible_start_pos; i<=calc_visible_end_pos && i<nValLen; i++) 
		{
			if(valuePtr[i] != DSChartIndicator.DBL_MAX)
			{
				if (valuePtr[i] > _maxValue || (double)0x8000000000000000L == _maxValue)
				{
					_maxValue = valuePtr[i];
				}
				if (valuePtr[i] < _minValue || DSChartIndicator.DBL_MAX == _minValue)
				{
					_minValue = valuePtr[i];
					
				}
			} 
		}
    }
	
	/**
	 * Draws each shown, non-empty line through one of three paths: filled volume bars, up/down
	 * oscillator bars, or a connected line path, followed by the reference lines.
	 */
	protected void drawSeries(Canvas canvas, int calc_visible_start_pos, int calc_visible_end_pos, double tickSize, double tickGap) {
		for (int i=0; i<m_lineDataList.size(); i++)
		{
			LineData a_lineData = m_lineDataList.get(i);
			if (a_lineData==null) continue;
			if (a_lineData.m_bLineShow==false) continue;
			
			if (a_lineData.m_dataArray==null || a_lineData.m_dataArray.length==0) continue;
			
			if(m_bDrawVolume && i == 0)
			{
				DrawVolume(canvas, calc_visible_start_pos, calc_visible_end_pos, tickSize, tickGap );
			}
			else if( m_bDrawOscillator && i == 2)
			{
				// 1. dataPointList 획득
				ArrayList<RectF> redDataList = new ArrayList<RectF>();
				ArrayList<RectF> blueDataList = new ArrayList<RectF>();
				
				double[] upData = a_lineData.m_dataArray;
				
				int  upLineWidth = 1;
				int  upLineColor = 0;
				int  downLineWidth= 1;
				int  downLineColor = this.m_downColor;	
				
				// These flags are true when the width is 5 or less, meaning the bars are drawn as
				// lines of that width; wider settings switch to filled tick-wide rectangles.
				boolean bUpUseRect = true;
				boolean bDownUseRect = true;
				
				LineData lineData = m_lineDataList.get(2);
					
				if(lineData.m_nLineWidth != 0)
					upLineWidth = lineData.m_nLineWidth ;
					
				upLineColor = lineData.m_nLineColor;
					
					
				if(upLineWidth > 5) 
					bUpUseRect = false;
				else
				{
					bUpUseRect = true;    
				}
					
				if(m_lineDataList.size()>3)
				{
					lineData = m_lineDataList.get(3);
						
					if(lineData.m_nLineWidth != 0)
						downLineWidth = lineData.m_nLineWidth ;
						
					downLineColor = lineData.m_nLineColor;
						
						
					if(downLineWidth > 5) 
						bDownUseRect = false;
					else
					{
						bDownUseRect = true;  
					}
				}
				
				// Positive and zero values go to redDataList and negative values to blueDataList,
				// each drawn in its own colour and style.
				GetVerticalDataDrawPointList(upData, redDataList, blueDataList, calc_visible_start_pos, calc_visible_end_pos, tickSize, tickGap , bUpUseRect, bDownUseRect );
				
				// a.upcolor 
				if(bUpUseRect)
					ChartPainter.DrawLineList(canvas, redDataList, upLineWidth, upLineColor );
				else
					ChartPainter.DrawRectList(canvas, redDataList, upLineColor, true );
			
				// b.down color
				if(bDownUseRect)
					ChartPainter.DrawLineList(canvas, blueDataList, downLineWidth, downLineColor );
				else
					ChartPainter.DrawRectList(canvas, blueDataList, downLineColor , true );
				
			}
			else{
				
				// Path DrawLine 이용.
				ArrayList<Point> dataPointList = new ArrayList<Point>();
				GetDataDrawPointList(a_lineData.m_dataArray, dataPointList, calc_visible_start_pos, calc_visible_end_pos, tickSize, tickGap);
				ChartPainter.DrawLinePath(a_lineData.m_nLineWidth, a_lineData.m_nLineColor, canvas, dataPointList);
			}
		}
		 
		// 기준선 그리기
		if (m_standLineList.size()>0)
		{
			Paint linePaint = BrushBuilder.GetLineBrush(1, m_standLineColor);
			
			float sPosX = _posX ;
			 
			// Reference lines run from _posX to the right edge of the last visible tick; for
			// example tick 8, gap 2 and window 70 to 99 give 0 + 8 + 10 × 29 = 298.
			float ePosX = (int)(_posX + tickSize + (double)(tickSize + tickGap)*(calc_visible_end_pos- calc_visible_start_pos));
			int count = m_standLineList.size();
			for (int i=0; i<count; i++)
			{
				float posY = (int)priceToPosY(m_standLineList.get(i));
				canvas.drawLine((float)sPosX, (float)posY, (float)ePosX, (float)posY, linePaint);
			}
		}

	}
 
	/**
	 * Appends one point per valid visible value, centred in its tick: x = _posX + tick/2 +
	 * (tick+gap) × offset, so with tick 8 and gap 2 offset 3 lands at 34. DBL_MAX and DBL_MIN
	 * entries get no point.
	 */
	protected void GetDataDrawPointList(double[] dataArr, ArrayList<Point> dataPointList, int calc_visible_start_pos, int calc_visible_end_pos, double tickSize, double tickGap) 
	{	    
		int arrayCount = dataArr.length;
	    for (int j=calc_visible_start_pos; j<=calc_visible_end_pos && j<arrayCount; j++) 
	    {
	    	if(dataArr[j] != DSChartIndicator.DBL_MAX && dataArr[j] != DSChartIndicator.DBL_MIN)
	    	{
				Point dataPt = new Point();
				dataPt.x = (int)(_posX + (tickSize/2.0) + ((double)(tickSize+tickGap)*(j-calc_visible_start_pos)));
				dataPt.y = (int)priceToPosY(dataArr[j]);
				dataPointList.add(dataPt) ;
	    	}
		}
	}

	protected void DrawVolume(Canvas canvas,
			int calc_visible_start_pos, int calc_visible_end_pos, double tickSize, double tickGap 
			){
		// Returns without drawing when the range maximum is exactly zero.
		if(0.0 == _maxValue) {
			return;
		}
		
		int dataLen = m_lineDataList.get(0).m_dataArray.length;
		if (calc_visible_start_pos >= dataLen) {
			return;
		}

            ArrayList<RectF> dataPointRectList = new ArrayList<RectF>();
            
            float left;
            float top;
            float right; 
            float bottom;
            
			
            double bottomDouble =  m_totalBounds.getHeight();

			
            for (int j=calc_visible_start_pos; j<=calc_visible_end_pos; j++) 
            {
				if (j<dataLen) {
	            	double volumeValue = m_lineDataList.get(0).m_dataArray[j];
	            	
	            	left = (float) (_posX +  (j-calc_visible_start_pos)* (tickSize+tickGap));
	            	double posYDouble = priceToPosY(volumeValue) ;
	            	
	            	// 값이 있는 경우 최소 1px 높이는 그린다
	            	if( (int)(bottomDouble - posYDouble) < 1 && volumeValue > 0)
	            	{
	            		posYDouble =  bottomDouble - 1;
	            	}
	            	 
	            	top =  (float)posYDouble ;
	            	right = (float)left + (float)tickSize;
	            	bottom = (float)bottomDouble;
	            	
	            	dataPointRectList.add( new RectF(left, top , right, bottom));
				}
            }
            ChartPainter.DrawRectList(canvas, dataPointRectList, m_lineDataList.get(0).m_nLineColor, true);

	}
	
	/**
	 * Builds a bar from each valid value down to the zero line, sorted into the up list or the
	 * down list by sign. In line mode the bar is a zero-width rectangle at the tick centre; in
	 * rectangle mode it spans the full tick width from the tick's left edge.
	 */
	protected void GetVerticalDataDrawPointList(double[] dataArr,
			ArrayList<RectF> upDrawDataPointList, ArrayList<RectF> downDrawDataPointList, int calc_visible_start_pos,
			int calc_visible_end_pos, double tickSize, double tickGap
			, boolean bUseUpRect , boolean bUseDownRect) 
	{
	
		if(dataArr==null) 
		{
			return ;
		}
		
		int dataLen = dataArr.length;
		
        for (int j=calc_visible_start_pos; j<=calc_visible_end_pos && j<dataLen; j++) 
        {
        	if(dataArr[j] != DSChartIndicator.DBL_MAX && dataArr[j] != DSChartIndicator.DBL_MIN)
        	{
				RectF dataPt = new RectF();
				
				if ( dataArr[j] >= 0)
				{
					if(bUseUpRect == true)
					{
						dataPt.left = (int)(_posX + ((tickSize/2.0) ) + ((double)(tickSize+tickGap)*(j-calc_visible_start_pos)));
						dataPt.right = dataPt.left ;
					}
					else
					{
						dataPt.left = _posX + (int)((double)(tickSize+tickGap)*(j-calc_visible_start_pos));
						dataPt.right = dataPt.left + (int)tickSize ;
					}
					
				}
				else
				{
					if(bUseDownRect == true)
					{
						dataPt.left = (int)(_posX + ((tickSize/2.0) ) + ((double)(tickSize+tickGap)*(j-calc_visible_start_pos)));
						dataPt.right = dataPt.left ;
					}
					else
					{
						dataPt.left = _posX + (int)((double)(tickSize+tickGap)*(j-calc_visible_start_pos));
						dataPt.right = dataPt.left + (int)tickSize ;
					}
					
				}

				// For negative values the top lies below the zero-line bottom on screen, since
				// larger values map to smaller y.
				dataPt.top = (int)priceToPosY(dataArr[j]);
				dataPt.bottom = (int)priceToPosY(0);
				
					
	            if ( dataArr[j] >= 0)
	            	upDrawDataPointList.add(dataPt);
	            else
	            	downDrawDataPointList.add(dataPt);
			}
		}

	
	}

	protected void SetChartDataManager(ChartDataManager chartDataManager) {
		m_refChartDataManager = chartDataManager;
		// Also caches the manager's area adapter; the manager must not be null here.
		m_refChartAreaAdapter = m_refChartDataManager.GetChartAreaAdapter();
	}
	
	public int getPosX() {
		return _posX;
	}
	public void setPosX(int posX) {
		if (_posX!=posX) 
			_posX = posX;
	}
	
	// 가격값에 따른 y 위치 구하기
	protected double priceToPosY(double price) 
	{
		double posY = 0;
		double totalBoundsHeight = m_parentChartArea.GetDataAreaBounds().getHeight();

		if(m_refChartAreaAdapter.m_refEtcData.m_bUsePriceLog && m_parentChartArea.m_hasCandleSeries )
		{
			if(price <=0)
				price =1;
			else 
				price = Math.log( price );
			
			posY =  (totalBoundsHeight * (m_parentChartArea.m_logMax - price)) / m_parentChartArea.m_logRange;
		}
		else
			posY =  (totalBoundsHeight * (m_parentChartArea.m_maxDataVal - price)) / m_parentChartArea.m_minMaxRange;
	
		return posY;
	}
	
	/**
	 * Keeps a label of the given size inside the data area. With height 100 and size 10: -5
	 * becomes 0, 95 becomes 90, and 5 becomes 10.
	 */
	protected float CheckPosY(float posY, float size)
	{
		float checkPosY = posY;
		if(posY < 0)
		{
			checkPosY = 0;
		}
		else if ( (posY + size) > m_parentChartArea.GetDataAreaBounds().getHeight() )
		{
			checkPosY  = m_parentChartArea.GetDataAreaBounds().getHeight() - size;
		}
		else if  ( (posY - size) < 0 )
		{
			checkPosY = size;
		}
		return checkPosY;
	}
	
	
	public ArrayList<SeriesLineInfo> GetSeriesLineInfoList()
	{
		return m_lineInfoList;
	}
	
	public Paint GetTextPaint()
	{
		return m_textPaint;
	}
	
	//idx : data index 
	public double GetDataFromIndex(int idx, int lineIndex, boolean bIsFirstLoadUpdate)
	{
		 
		if(m_lineDataList .size() <= lineIndex )
		{
			return DSChartIndicator.DBL_MAX;
		}
		
		else
		{
			if(m_lineDataList .get(lineIndex).m_dataArray != null )
			{
				
				int dataArrSize = m_lineDataList .get(lineIndex).m_dataArray.length;
				if(bIsFirstLoadUpdate == true)
				{
					// 뒤에서부터 유효한 마지막 값을 찾는다
					for(int i = (dataArrSize -1 ); i > -1; i--)
					{  
						double getValue = m_lineDataList .get(lineIndex).m_dataArray[i];
						if(getValue !=  DSChartIndicator.DBL_MAX )
							return getValue;
					}
				}
				else if(dataArrSize >  idx)
				{
					return m_lineDataList .get(lineIndex).m_dataArray[idx];
				}
			}
		}
		 
		return DSChartIndicator.DBL_MAX;
	}
	
	public int GetLineColor(int lineIndex)
	{
		if(m_lineDataList .size() > lineIndex )
			return m_lineDataList .get(lineIndex).m_nLineColor;
		
		return m_lineDataList .get(0).m_nLineColor;
	}
	
 
	public void SetChartArea(ChartArea area)
	{
		m_parentChartArea = area;
	}
	
	public boolean IsPriceMA()
	{
		return false;
	}
	
	/**
	 * Formats the value as a float with two decimal places using the default locale of
	 * String.format.
	 */
	protected String addComma(double dData , int digit)
	{

		String returnString = new String (String.format("%.2f", (float)dData));
		
				 
		return returnString;  
	}

}

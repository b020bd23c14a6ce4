/*
 * Computes and draws an automatic trend line indicator over a candle chart, made of swing point
 * markers, trend line segments and buy/sell arrows. ImportSettingData reads the indicator's combo,
 * check, index and line-property nodes into m_indicatorConfig, the colours, the flags and the
 * legend entries, and it allocates the one-element count arrays. CalculateData then allocates
 * output arrays sized to the bar count and hands them, with the counters, to
 * DSChartIndicator.getAutoTrendLine. drawSeries reads those results for the visible bar range.
 * ImportSettingData must run before any drawing, because each draw method reads a count array's
 * element 0 before any null check.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.zalmeno.trademaster.R;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorCheckNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;
import com.lanrilix.util.DrawHelper;

import java.util.ArrayList;

public class AutoTrendLineSeries extends Series {

    /**
     * Only the first m_pSwingCount[0] entries are read; prices, bar indices and types 1 to 4 are
     * stored as doubles and cast to int when drawn.
     */
    protected double[] m_swingPointIndex; //스윙 포인트 index
    protected double[] m_swingPointData; //스윙 포인트 가격
    protected double[] m_swingPointType; //스윙 포인트 타입
    
    /**
     * Indexed by trend number up to m_pTrendCount[0]; drawTrendLine sends type 1 to the high
     * colour and every other type to the low colour.
     */
    protected double[] m_startIndex; //추세선 시작 index
    protected double[] m_startData; //추세선 시작 데이터
    protected double[] m_endIndex; //추세선 종료 index
    protected double[] m_endData; //추세선 종료 데이터
    protected double[] m_trendType; //추세선 타입
    
    /**
     * Bar indices of the signals; only the first m_pBuyCount[0] and m_pSellCount[0] entries are
     * read.
     */
    protected double[] m_buyIndex; //매수 index
    protected double[] m_sellIndex; //매도 index
    
    /**
     * Single-element arrays, so getAutoTrendLine can report a count through element 0, which a
     * plain Java int argument cannot carry back.
     */
    protected int[] m_pSwingCount; //스윙포인트 개수
    protected int[] m_pTrendCount; //추세선 개수
    protected int[] m_pBuyCount; //매수신호 개수
    protected int[] m_pSellCount; //매도신호 개수
    
    /**
     * Defaults, kept only until ImportSettingData reads two line property nodes.
     */
    protected int m_highColor = 0xFF3BCE21; //하이 색상
    protected int m_lowColor = 0xFFE82718; //로우 색상
    protected int m_nHighThick = 1; //하이 선 굵기
    protected int m_nLowThick = 1; //로우 선 굵기
    
    protected boolean m_bStep = false; //step
    protected boolean m_bDrawSwingPoint = false; //스윙포인트 그리기 여부
    protected boolean m_bHistory = false; //history
    protected boolean m_bBuySell = false; //매매 신호 그리기 여부
	
	/**
	 * Decoded once, when the object is built; drawBuySell sizes both arrows from the buy arrow's
	 * width and height.
	 */
	private Bitmap m_bmpBuyArrow = BitmapFactory.decodeResource(getResources(), R.drawable.icon_arrow_up2_s);
	private Bitmap m_bmpSellArrow = BitmapFactory.decodeResource(getResources(), R.drawable.icon_arrow_down2_s);
	
	public AutoTrendLineSeries(Context context) {
		super(context);
	}
	
	@Override
	public void ImportSettingData( ChartIndicator indicator )
	{
		// A null indicator returns early, leaving every setting and the count arrays unchanged.
		if(indicator == null) 
			return;
		
		ArrayList<ChartIndicatorCheckNode> CheckNodeList = indicator.GetCheckNodeList();
		ArrayList<ChartIndicatorComboNode> ComboNodeList = indicator.GetComboNodeList();
		ArrayList<ChartIndicatorNode> IndNodeList = indicator.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> LinePropNodeList = indicator.GetLinePropertyNodeList();
		
		//추세 기간 선택(콤보) 사용 여부
		boolean bUsesTrend = false;
		
		// Combo Box
		if(ComboNodeList != null && ComboNodeList.size() == 2)
		{
			// Trend-period mode needs exactly two combo nodes, the first named "arg1" with value
			// 1; the second node then gives the method kind, and in all other cases the kind is
			// -1. A non-numeric selected value throws NumberFormatException.
			ChartIndicatorComboNode comboNode = ComboNodeList.get(0);
			
			String attrVal = comboNode.GetAttributeVal("name");
			int comboVal = Integer.valueOf(comboNode.GetSelectedComboValue());

			if(attrVal.equals("arg1") && comboVal == 1) {
				bUsesTrend = true;
			}
			
			if(bUsesTrend) {
				final int methodAttr = Integer.parseInt(ComboNodeList.get(1).GetSelectedComboValue());
				m_indicatorConfig.m_methodKind = methodAttr;
			}
			else {
				m_indicatorConfig.m_methodKind  = -1;
			}
		}
		else {
			m_indicatorConfig.m_methodKind = -1;
		}

		// Check Box
		if(CheckNodeList != null){
			// Check nodes are mapped by position: 0 signals, 1 swing points, 2 step, and every
			// later node writes m_bHistory, so the last one wins.
			for(int i = 0; i < CheckNodeList.size(); i++){
				ChartIndicatorCheckNode checkNode = CheckNodeList.get(i);
				boolean bCheckVal = checkNode.GetCheckValue().equals("1");
				
				if(i == 0)	{ //신호 여부
					m_bBuySell = bCheckVal;
				}
				else if(i == 1) { //스윙포인트 여부
					 m_bDrawSwingPoint = bCheckVal;
				}
				else if(i == 2) { //step 여부
					m_bStep = bCheckVal;
				}
				else {
					m_bHistory = bCheckVal;
				}
			}
		}
		
		//STEP 값 설정
		m_indicatorConfig.m_nTerm2 = m_bStep ? 1 : 0;
		
		// Index
		if(IndNodeList != null)
		{
			for(int i=0;i<IndNodeList.size();i++)
			{
				ChartIndicatorNode IndNode = IndNodeList.get(i);
				String strLabel = IndNode.GetName();
				double dValue = IndNode.GetCurrentVal();

				// Only a node named "arg2" sets the term, truncated by the cast (20.7 becomes 20);
				// if several match, the last wins.
				if (strLabel != null && strLabel.equals("arg2")){
					m_indicatorConfig.m_nTerm1 = (int) dValue;
				}
			}
		}
		
		// Line Property
		if(LinePropNodeList != null)
		{
			// Reads entries 0 and 1 without a size check, so at least two nodes are expected; the
			// first sets the high colour and width, the second the low ones. Entries are appended,
			// and the legend below reads entries 0 and 1 of m_lineDataList.
			ChartIndicatorLinePropertyNode LinePropNode = LinePropNodeList.get(0);
			LineData lineData = new LineData();
			lineData.m_bLineShow = true;
			lineData.m_nLineColor = LinePropNode.GetLineColor();
			m_highColor = lineData.m_nLineColor;
			lineData.m_nLineWidth = LinePropNode.GetLineWidth();
			m_nHighThick = lineData.m_nLineWidth;
			m_lineDataList.add(lineData);
			
			LinePropNode = LinePropNodeList.get(1);
			lineData = new LineData();
			lineData.m_bLineShow = true;
			lineData.m_nLineColor = LinePropNode.GetLineColor();
			m_lowColor = lineData.m_nLineColor;
			lineData.m_nLineWidth = LinePropNode.GetLineWidth();
			m_nLowThick = lineData.m_nLineWidth;
			m_lineDataList.add(lineData);
		}
		
		//setting info
		m_lineInfoList.clear();
    	SeriesLineInfo lineInfo = new SeriesLineInfo();
    	lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
    	
    	// In trend mode, method kinds 0 to 5 map to a period name and any other kind leaves
    	// lineVal as it was; otherwise the term is shown, so term 20 gives the label "RH_20".
    	if(bUsesTrend) {
	    	switch(m_indicatorConfig.m_methodKind)
	    	{
				case 0:
					lineInfo.lineVal = "Unit";
					break;
				case 1:
					lineInfo.lineVal = "Short";
					break;
				case 2:
					lineInfo.lineVal = "Middle";
					break;
				case 3:
					lineInfo.lineVal = "Long";
					break;
				case 4:
					lineInfo.lineVal = "Middle(Unit5)";
					break;
				case 5:
					lineInfo.lineVal = "Long(Unit7)";
					break;
	    	}
    	}
    	else {
    		lineInfo.lineVal = m_indicatorConfig.m_nTerm1 + "";
    	}

		lineInfo.lineName = "RH_" + lineInfo.lineVal;
    	lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);

		lineInfo = new SeriesLineInfo();
    	lineInfo.lineColor = m_lineDataList.get(1).m_nLineColor;
    	lineInfo.lineName = "RL";
    	lineInfo.lineVal = "";
    	lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);

		// Counts start at zero, so drawing shows nothing until CalculateData fills them.
		m_pSwingCount = new int[1];
		m_pTrendCount = new int[1];
		m_pBuyCount = new int[1];
		m_pSellCount = new int[1];
		
		m_pSwingCount[0] = 0;
		m_pTrendCount[0] = 0;
		m_pBuyCount[0] = 0;
		m_pSellCount[0] = 0;
	}

	/**
	 * @see com.lanrilix.mobilechart.area.Series#CalculateData(boolean)
	 */
	@Override
	public void CalculateData( boolean bReloadVal )
    {
		// With no bars there is nothing to compute, and earlier results are kept even when a
		// reload is asked for.
		final int iSize = m_refChartDataManager.GetChartDataSize();
		if( iSize <= 0 ) {
			return;
		}
		
		// Dropping the results makes the length check below fail, so the indicator is recomputed
		// even if the bar count is unchanged.
		if(true == bReloadVal)
		{
			m_startIndex = null;
			m_endIndex = null;
			
			m_startData = null;
			m_endData = null;
			
			m_trendType = null;
			m_swingPointIndex = null;
			m_swingPointData = null;
			m_swingPointType = null;
			
			m_buyIndex = null;
			m_sellIndex = null;
		}
		
		//데이터가 부족한 경우 처리 하지 않음
		if(iSize <= 2) { return; }
		
		//계산된 지표가 있는 경우 처리 하지 않음
		if( this.m_startIndex != null && iSize == this.m_startIndex.length ) return;
		
		// Fresh arrays with one slot per bar are allocated whenever the bar count changes or a
		// reload was requested. getAutoTrendLine then fills them from the high, low and close
		// series, using method kind, term1 and the step flag (term2).
		this.m_startIndex = new double[iSize];
		m_endIndex = new double[iSize];	
		m_startData = new double[iSize];	
		m_endData = new double[iSize];
		m_trendType = new double[iSize];
		m_swingPointIndex = new double[iSize];
		m_swingPointData = new double[iSize];
		m_swingPointType = new double[iSize];
		m_buyIndex = new double[iSize];
		m_sellIndex = new double[iSize];
		
		//지표 데이터
		//고가, 저가, 종가는 m_refChartDataManager 로부터 받아옴.
		DSChartIndicator.getAutoTrendLine( m_refChartDataManager.GetChartArray(ChartDataType.HIGH), m_refChartDataManager.GetChartArray(ChartDataType.LOW), m_refChartDataManager.GetChartArray(ChartDataType.CLOSE), 
                m_swingPointIndex, m_swingPointData, m_swingPointType, m_startIndex, m_startData, m_endIndex, m_endData, m_trendType, m_buyIndex, m_sellIndex, 
                m_pSwingCount, m_pTrendCount, m_pBuyCount, m_pSellCount, 
                m_indicatorConfig.m_methodKind, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2, iSize, 0, 0);
    }
	
	@Override
	protected void drawSeries(Canvas canvas, int startIdx, int endIdx, double candleWidth, double candleSpace)
	{
		// Swing markers are drawn first, trend lines over them, and arrows last so that they stay
		// on top.
		if(m_bDrawSwingPoint)
			//스윙포인트 그리기
			drawSwingPoint(canvas, startIdx, endIdx, candleWidth, candleSpace);
		
		//추세선 그리기
		drawTrendLine(canvas, startIdx, endIdx, candleWidth, candleSpace);
		
		if(m_bBuySell)
			//매매신호 그리기
			drawBuySell(canvas, startIdx, endIdx, candleWidth, candleSpace);
	}
	
	/**
	 * 스윙포인트 그리기
	 * @param canvas
	 * @param startIdx
	 * @param endIdx
	 * @param candleWidth
	 * @param candleSpace
	 */
	protected void drawSwingPoint(Canvas canvas, int startIdx, int endIdx, double candleWidth, double candleSpace)
	{
		// Returns when nothing was computed or CalculateData has not yet allocated the arrays.
		if(m_pSwingCount[0] <= 0 || m_swingPointIndex == null || m_swingPointType == null || m_swingPointData == null) 
			return;
		
		ArrayList<Point> swingType1PointList = new ArrayList<Point>();
		ArrayList<Point> swingType3PointList = new ArrayList<Point>();
		ArrayList<Point> swingType2PointList = new ArrayList<Point>();
		ArrayList<Point> swingType4PointList = new ArrayList<Point>();
		
		//-----------------------------------------------------------------------------------------------------------------
		//스윙 차트 그리기를 위해 필요한 기본 데이터 수집
		double pixelBarWidth = candleWidth;
		// The marker offset is the truncated half candle width with a floor of 1; for example, a
		// width of 7 gives 3.5 and an offset of 3, and a width of 1 gives 0, raised to 1.
		double candleHalfWidth = pixelBarWidth / 2;
		int swingposOffset = (int)candleHalfWidth;
		if(swingposOffset == 0)
			swingposOffset = 1;
		
		for(int j = 0; j < m_pSwingCount[0]; j++)
		{
			int barIdx = (int)m_swingPointIndex[j];
			
			if(barIdx >= startIdx && barIdx <= endIdx)
			{
				int type = (int)m_swingPointType[j];
				double dValue = m_swingPointData[j];
				
				// Centre of the candle in pixels; for example, _posX 10, width 7, space 3 and the
				// bar two past startIdx give 10 + 3.5 + 2 × 10 = 33.5, stored as 33.
				double startX = _posX + candleHalfWidth + (barIdx - startIdx) * (candleWidth + candleSpace);
				int dataVal = (int)priceToPosY(dValue);

				Point point = new Point();
				point.x = (int)startX;
				point.y = dataVal;

				// The point is added to its list before it is shifted, but the list holds the same
				// object, so the shift still shows. Types 1 and 3 move up, above the price, and
				// types 2 and 4 move down; any other type is dropped.
				switch(type)
				{
				case 1:
					swingType1PointList.add(point);
					point.y -= swingposOffset;
					break;
				case 2:
					swingType2PointList.add(point);
					point.y += swingposOffset;
					break;
				case 3:
					swingType3PointList.add(point);
					point.y -= swingposOffset;
					break;
				case 4:
					swingType4PointList.add(point);
					point.y += swingposOffset;
					break;
				}
			}
		}
		
		//-----------------------------------------------------------------------------------------------------------------
		//추출된 마커(스윙차트) 좌표점을 기준으로 한번에 일괄처리로 그리기 처리함.
		final int halfSwingPos = (int) ((swingposOffset < 1)?0.5:swingposOffset/2);
		final float swingSize = (float)(candleHalfWidth/3);
		final int swingMarkKind = swingSize<0?-1:swingSize==0?0:1;
		// Plain highs and lows (types 1 and 2) use marker kind 0 sized by the offset, and trend
		// swings (types 3 and 4) use kind 1 with the half-width size.
		ChartPainter.DrawSwingPoints(0, swingposOffset, swingposOffset, m_highColor, canvas, swingType1PointList);//고점
		ChartPainter.DrawSwingPoints(1, halfSwingPos, (float)candleHalfWidth, m_highColor, canvas, swingType3PointList);//고점추세
		ChartPainter.DrawSwingPoints(0, swingposOffset, swingposOffset, m_lowColor, canvas, swingType2PointList);//저점
		ChartPainter.DrawSwingPoints(1, halfSwingPos, (float)candleHalfWidth, m_lowColor, canvas, swingType4PointList);//저점추세
		
	}
	
	
	/**
	 * 추세선 그리기
	 * @param canvas
	 * @param startIdx
	 * @param endIdx
	 * @param candleWidth
	 * @param candleSpace
	 */
	protected void drawTrendLine(Canvas canvas, int startIdx, int endIdx, double candleWidth, double candleSpace)
	{
		// Nothing to draw before a calculation, or when no trend was found.
		if(m_pTrendCount[0] <= 0) 
			return;
		
		if(m_trendType == null || m_startIndex == null || m_endIndex == null)
			return;
		
		ArrayList<Point> highPointList = new ArrayList<Point>();
		ArrayList<Point> lowPointList = new ArrayList<Point>();
		
		for(int i = 0; i < m_pTrendCount[0]; i++)
		{
			//history 미사용 시 마지막 추세선들만 그림
			if(i==0 && m_bHistory == false) {
				int iHistory = m_pTrendCount[0]-2;
				if( iHistory < 0 ) return;
				i = iHistory;
			}
			
			int type = (int)m_trendType[i];
			int start = (int)m_startIndex[i];
			int end = (int)m_endIndex[i];
			
			//시작점 또는 종료점이 출력범위 안에 있거나 추세선이 출력범위를 지나는 경우
			if((start >= startIdx && start <= endIdx) || (end >= startIdx && end <= endIdx) || (start < startIdx && end > endIdx))
			{
				double startDataVal = m_startData[i];
				double endDataVal = m_endData[i];
				int startDotPosY = (int)priceToPosY(startDataVal);
				int endDotPosY = (int)priceToPosY(endDataVal);
				
				//Path_마커 좌표들을 모아서 폴리라인 그릴때 한번에 처리.
				Point startPoint = new Point();
				// Same centring formula as the swing markers; an end outside the range gives an x
				// outside the drawing area.
				startPoint.x = (int)(_posX + candleWidth / 2 + (candleWidth + candleSpace) * (start - startIdx));
				startPoint.y = startDotPosY;
				Point endPoint = new Point();
				endPoint.x = (int)(_posX + candleWidth / 2 + (candleWidth + candleSpace) * (end - startIdx));
				endPoint.y = endDotPosY;
				
				// Each list holds consecutive start/end pairs, one pair per segment.
				if(type == 1)
				{
					highPointList.add(startPoint);
					highPointList.add(endPoint);
				}
				else
				{
					lowPointList.add(startPoint);
					lowPointList.add(endPoint);
				}
			}
		}
		
		//모은 좌표로 폴리라인을 한번에 그림
		ChartPainter.DrawTrendLinePath(m_nHighThick, m_highColor, canvas, highPointList);
		ChartPainter.DrawTrendLinePath(m_nLowThick, m_lowColor, canvas, lowPointList);
	}
	
	/**
	 * 매매신호 그리기 처리
	 * @param canvas
	 * @param startIdx
	 * @param endIdx
	 * @param candleWidth
	 * @param candleSpace
	 */
	protected void drawBuySell(Canvas canvas, int startIdx, int endIdx, double candleWidth, double candleSpace)
	{
		// Guards on the swing count and buy array; the loops are bounded by the separate buy and
		// sell counts.
		if(m_pSwingCount[0] <= 0 || m_buyIndex == null) 
			return;
		
		// Signal bar indices are used directly as positions in these lists, so they must be within
		// the data size.
		ArrayList<Double> highDataList = m_refChartDataManager.GetDataList(ChartDataType.HIGH, 0);
		ArrayList<Double> lowDataList = m_refChartDataManager.GetDataList(ChartDataType.LOW, 0);
		
		//----------------------------------------------------------------------------------------------
		int nImageWidth = m_bmpBuyArrow.getWidth();	//원본 이미지의 폭을 얻음
		int nImageHeight = m_bmpBuyArrow.getHeight(); //원본 이미지의 높이를 얻음
		
		// One rectangle is reused for every arrow, and all four edges are reset on each use.
		Rect destRect = new Rect();
		
		for(int i = 0; i < m_pBuyCount[0]; i++) //매수
		{
			int idx = (int)m_buyIndex[i];
			
			if(idx >= startIdx && idx <= endIdx)
			{
				int startPosX = _posX;
				int dataPosY = (int)priceToPosY(lowDataList.get(idx).doubleValue());
				// The buy arrow is centred on the candle, with its top 2 pixels below the low's y
				// position.
				destRect.left = (int)(startPosX + candleWidth / 2 + (candleWidth + candleSpace) * (idx - startIdx)) - (nImageWidth / 2);
				destRect.top = dataPosY + 2;
				destRect.right = destRect.left + nImageWidth;
				destRect.bottom = destRect.top + nImageHeight;
				
				DrawHelper.drawBitmap(canvas, m_bmpBuyArrow, destRect);
			}
		}

		for(int i = 0; i < m_pSellCount[0]; i++)	//매도
		{
			int idx = (int)m_sellIndex[i];
			
			if(idx >= startIdx && idx <= endIdx)
			{
				int startPosX = _posX;
				int dataPosY = (int)priceToPosY(highDataList.get(idx).doubleValue());
				destRect.left = (int)(startPosX + candleWidth / 2 + (candleWidth + candleSpace) * (idx - startIdx)) - (nImageWidth / 2);
				// The sell arrow's bottom sits 2 pixels above the high's y position, and it is
				// sized from the buy arrow's height.
				destRect.top = dataPosY - nImageHeight - 2;
				destRect.right = destRect.left + nImageWidth;
				destRect.bottom = destRect.top + nImageHeight;
				
				DrawHelper.drawBitmap(canvas, m_bmpSellArrow, destRect);
			}
		}
	}

}

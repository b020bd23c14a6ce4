/*
 * Draws a price series on an Android canvas in a style chosen by m_chartSort: candles by default,
 * OHLC bars, a close line, a shaded line area, and the PNF, RENKO, KAGI and SWING variants, with
 * sort 7 reusing DrawRENKO. ImportSettingData reads the indicator settings into the sort,
 * parameter, color, width and fill fields, and passes the construction parameters to the data
 * manager through SetChartKind. CalculateMinMax finds the visible high and low and pads them into
 * the axis range. drawSeries then calls the style's draw method and overlays min/max labels and a
 * limit bar when the shared options ask for them. Each draw method reads its lists from
 * m_refChartDataManager on every call, maps prices through priceToPosY, and batches geometry into
 * reusable Path objects so each color is drawn with one call.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.painter.BrushBuilder;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.painter.IntersectionLineDrawer;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorCheckNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

/**
 * Path and Paint fields are created by the draw methods and kept across frames. The creation
 * checks test m_upCandlePath or m_upLinePath, and the brushes take the colors and fill flags that
 * are set when they are built.
 */
public class CandleSeries extends Series {
	
	/**
	 * Color classes for a candle: UP/DOWN come from the comparison with the previous close (see
	 * CheckUpDownCandle). The MINUS/PLUS variants mark a body that runs the other way, e.g.
	 * UP_MINUS_COLOR is a falling body whose comparison still came out up.
	 */
	public enum CANDLE_COLOR_TYPE{
		UP_COLOR, DOWN_COLOR, UP_MINUS_COLOR, DOWN_PLUS_COLOR,
	};
	
	//candle color
	protected int m_upColor = 0xFF3BCE21;
	/**
	 * ARGB defaults for the four candle classes. ImportSettingData overwrites them from the
	 * line-property list, at indices that depend on m_chartSort.
	 */
	protected int m_upMinusColor = 0xFFE82718;
	protected int m_downPlusColor = 0xFF3BCE21;
	protected int m_downColor = 0xFFE82718;
	
	/**
	 * One body path per color class, so all bodies of a class are filled with a single drawPath
	 * call.
	 */
	private Path m_upCandlePath, m_dnCandlePath, m_upMinusCandlePath, m_dnPlusCandlePath;
	/**
	 * Matching wick paths. PNF, KAGI and SWING reuse m_upLinePath, and KAGI also m_dnLinePath, for
	 * their own strokes.
	 */
	private Path m_upLinePath, m_dnLinePath, m_upMinusLinePath, m_dnPlusLinePath;
	/**
	 * Body brushes come from BrushBuilder.GetCandleBrush with the class color and that class's
	 * fill flag.
	 */
	private Paint m_upCandleBrush, m_dnCandleBrush, m_upMinusCandleBrush, m_dnPlusCandleBrush;
	private Paint m_upLineBrush, m_dnLineBrush, m_upMinusLineBrush, m_dnPlusLineBrush;

	/**
	 * Style selector read from the nChartSort combo. drawSeries sends 2, 3, 50, 4, 5, 6, 7 and 8
	 * to their own draw methods, and any other value, including the default 1, to
	 * DrawJapanTypeCandle.
	 */
	protected int m_chartSort = 1;
	/**
	 * Stroke widths for rising and falling strokes, used by the bar, line and KAGI styles.
	 */
	protected int m_nUpThick = 1, m_nDnThick = 1;
	/**
	 * When true, CheckUpDownCandle compares the previous close with the current close; otherwise
	 * it compares it with the current open.
	 */
	private boolean m_checkCompareClose = true;
	/**
	 * Fill flags per candle class, passed to GetCandleBrush when the body brushes are built.
	 */
	private boolean m_checkUpFill = true;
	private boolean m_checkDownFill = true;
	private boolean m_checkUpMinusFill = true;
	private boolean m_checkDownPlusFill = true;
	/**
	 * Set for sorts 4 to 8, and checked by drawSeries to skip the min/max labels. This class only
	 * ever sets it to true.
	 */
	private boolean m_bAbnormalChart = false;
	
	/**
	 * Per-node colors and widths from the line-property list. They are rebuilt on each
	 * ImportSettingData call and read by fixed index for each chart sort.
	 */
	private ArrayList<Integer> m_colorList;
	private ArrayList<Integer> m_thickList;
	
	//renko 인자값
	private int m_nConversion;
	/**
	 * Time unit taken from the tick/minute/day checks: 0 tick, 1 minute, 2 day. It is forwarded to
	 * SetChartKind.
	 */
	private int m_nRadio = 0;
	
	//pnf 인자값
	private int m_nUnitNoValue;
	/**
	 * Construction parameters for PNF, KAGI, THREEWAY and SWING, read from fixed index-node
	 * positions and forwarded to SetChartKind.
	 */
	private double m_dChangeValue;
	private double m_dRatioValue;
	
	//LIMIT
	private Paint m_upLimitBrush, m_dnLimitBrush;
	/**
	 * Width in pixels of the limit bar at the right edge, 2 × density.
	 */
	private int m_nLimitBarSize;
	
	//MINMAX
	private int m_highColor = 0xFF3BCE21;
	private int m_lowColor = 0xFFE82718;
	/**
	 * Label text size, 9 × density. It also sets the gap between a min/max marker and its label.
	 */
	private int m_nTextSize;
			
	//Vertical Gridline Type
	private Paint m_vGridLineBrush;
	/**
	 * Extra length added below the total height for the divider line drawn by DrawLineAreaType.
	 */
	private int m_verticalGap = 0;
	private int m_ncVLineColor = 0xFF1497F5 ;
		
	//Line Type
	private int m_CAreaColor = 0x28FFFFFF;
	/**
	 * Area and line colors for DrawLineAreaType. m_ncYLineColor draws points off the reset date
	 * and m_ncLineColor draws points on it.
	 */
	private int m_PAreaColor = 0x28666666;
	private int m_ncYLineColor = 0xFF666666;
	private int m_ncLineColor =  0xFFFFFFFF;
	/**
	 * Stroke width for wicks, PNF and SWING. The constructor, DrawJapanTypeCandle and the PNF
	 * settings each overwrite it.
	 */
	private int m_lineThick = 3;
	/**
	 * Created on first use in DrawLineAreaType and reused for every area fill after that.
	 */
	IntersectionLineDrawer m_interDrawer;
	
	/**
	 * Sizes scale with screen density. For example, density 3 gives a 3-pixel line, 27-pixel text,
	 * a 30-pixel divider gap and a 6-pixel limit bar. The limit brushes get their colors later, in
	 * ImportSettingData.
	 */
	public CandleSeries(Context context) {
		super(context);
		SetIsPrice(true);
		m_lineThick = (int)(m_density);
		m_nTextSize = (int)(m_density*9);
		m_highBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_highBrush.setColor(m_highColor);
		m_highBrush.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
		m_highBrush.setTextSize(m_nTextSize);
		m_lowBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_lowBrush.setColor(m_lowColor);
		m_lowBrush.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
		m_lowBrush.setTextSize(m_nTextSize);
		
		m_vGridLineBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_vGridLineBrush.setColor(m_ncVLineColor);
		m_verticalGap = (int)(m_density*10);
				
		m_upLimitBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_dnLimitBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_nLimitBarSize = (int)(2*m_density);
	}

	/**
	 * Reads four node lists in a fixed order. The combo list sets m_chartSort first because every
	 * later step keys on it. Then index nodes give construction parameters, check nodes give fill
	 * flags and the time unit, SetChartKind is called, and line-property nodes give colors and
	 * widths. A null indicator returns before SetChartKind and leaves every other field unchanged.
	 */
	@Override
	public void ImportSettingData(ChartIndicator tempIndicator) {
		// The lists are replaced before the null check, so a null indicator leaves them empty
		// rather than holding the previous settings.
		m_thickList = new ArrayList<>();
		m_colorList = new ArrayList<>();
		
		if(tempIndicator == null ) return;
		
		ArrayList<ChartIndicatorComboNode> comboNodeList = tempIndicator.GetComboNodeList();
		if( comboNodeList != null)
		{
			for(int i=0; i< comboNodeList.size(); i++)
			{
				ChartIndicatorComboNode comboNode = comboNodeList.get(i);
				String strComboName = comboNode.GetAttributeVal("name");
				// The selected value is parsed for every combo node, not only nChartSort, so a
				// non-numeric value throws NumberFormatException.
				int nComboVal= Integer.valueOf(comboNode.GetSelectedComboValue());
				if( strComboName != null)
				{
					if( strComboName.equals("nChartSort"))
					{
						m_chartSort = nComboVal;
					}
				}
			}
		}
		
		ArrayList<ChartIndicatorNode> nodeList = tempIndicator.GetIndexNodeList();
		if(nodeList != null)
		{
			// Each style reads its parameters from fixed positions in the shared index-node list.
			// For example, RENKO takes node 4 and PNF takes nodes 0 to 3, while KAGI and SWING
			// read the same positions 5 to 7. Sorts 1, 2, 3 and 50 read nothing here and leave
			// m_bAbnormalChart as it was.
			switch(m_chartSort)
			{
			case 4://ChartDataATTR.CHARTDATA_PNF:
				m_bAbnormalChart = true;
				m_nConversion = (int)(nodeList.get(0).GetCurrentVal());//nConversion
				m_nUnitNoValue = (int)(nodeList.get(1).GetCurrentVal());//nUnitNoValue
				m_dChangeValue = (double)(nodeList.get(2).GetCurrentVal());//dChangeValue
				m_dRatioValue = (double)(nodeList.get(3).GetCurrentVal());//dRatioValue
				break;
			case 5://ChartDataATTR.CHARTDATA_RENKO:
				m_bAbnormalChart = true;
				m_nConversion = (int)(nodeList.get(4).GetCurrentVal());//nConversion
				break;
			case 6://ChartDataATTR.CHARTDATA_KAGI:
				m_bAbnormalChart = true;
				m_nUnitNoValue = (int)(nodeList.get(5).GetCurrentVal());//nUnitNoValue
				m_dChangeValue = (double)(nodeList.get(6).GetCurrentVal());//dChangeValue
				m_dRatioValue = (double)(nodeList.get(7).GetCurrentVal());//dRatioValue
				break;
			case 7://ChartDataATTR.CHARTDATA_THREEWAY:
				m_bAbnormalChart = true;
				m_nUnitNoValue = (int)(nodeList.get(8).GetCurrentVal());//nUnitNoValue
				m_dChangeValue = (double)(nodeList.get(9).GetCurrentVal());//dChangeValue
				m_dRatioValue = (double)(nodeList.get(10).GetCurrentVal());//dRatioValue
				break;
			case 8://ChartDataATTR.CHARTDATA_SWING:
				m_bAbnormalChart = true;
				m_nUnitNoValue = (int)(nodeList.get(5).GetCurrentVal());//nUnitNoValue
				m_dChangeValue = (double)(nodeList.get(6).GetCurrentVal());//dChangeValue
				m_dRatioValue = (double)(nodeList.get(7).GetCurrentVal());//dRatioValue
				break;
			}
		}
		
		ArrayList<ChartIndicatorCheckNode> checkNodeList = tempIndicator.GetCheckNodeList();
		if( checkNodeList != null)
		{
			// Tick starts as true, so m_nRadio ends at 0 unless a tick check is read as unchecked.
			// Only sorts 4, 6 and 7 read the three time checks.
			boolean bTickCheck = true;
			boolean bMinuteCheck = false;
			boolean bDayCheck = false;
			for(int i=0; i< checkNodeList.size(); i++)
			{
				ChartIndicatorCheckNode checkNode = checkNodeList.get(i);
				String strValue = checkNode.GetCheckValue();
				boolean bCheck = strValue.equals("1")?true:false;
				// For candles, the first five check nodes map in order to compare-close, up fill,
				// up-minus fill, down-plus fill and down fill. Other sorts use their own positions
				// further down the same list.
				if(m_chartSort == 1)
				{
					if(i == 0){
						m_checkCompareClose = bCheck;
					}
					else if( i== 1 )
					{
						m_checkUpFill = bCheck;
					}
					else if(i==2)
					{
						m_checkUpMinusFill = bCheck;
					}
					else if(i==3)
					{
						m_checkDownPlusFill = bCheck;
					}
					else if(i==4)
					{
						m_checkDownFill = bCheck;
					}
				}
				else
				{
					switch(m_chartSort)
					{
					case 4://CHARTDATA_PNF
						if(i == 5)
						{
							m_checkDownFill = bCheck;
						}
						else if (i == 6)
						{
							bTickCheck = bCheck;
						}
						else if (i == 7)
						{
							bMinuteCheck = bCheck;
						}
						else if (i == 8)
						{
							bDayCheck = bCheck;
						}
						break;
					case 5://CHARTDATA_RENKO
						if(i == 9)
						{
							m_checkUpFill = bCheck;
						}
						else if(i == 10)
						{
							m_checkDownFill = bCheck;
						}
						break;
					case 6://CHARTDATA_KAGI
						if(i == 11)
						{
							bTickCheck = bCheck;
						}
						else if (i == 12)
						{
							bMinuteCheck = bCheck;
						}
						else if (i == 13)
						{
							bDayCheck = bCheck;
						}
						break;
					case 7://CHARTDATA_THREEWAY
						if(i == 14)
						{
							bTickCheck = bCheck;
						}
						else if (i == 15)
						{
							bMinuteCheck = bCheck;
						}
						else if (i == 16)
						{
							bDayCheck = bCheck;
						}
						else if(i == 17)
						{
							m_checkUpFill = bCheck;
						}
						else if(i == 18)
						{
							m_checkDownFill = bCheck;
						}
						break;
					case 8://CHARTDATA_SWING
						
						break;
					default:
						break;
					}
				}
			}
			// Tick wins over minute, and minute wins over day. For example, PNF checks 6=0, 7=1,
			// 8=1 give m_nRadio 1. If all three are false, m_nRadio keeps its previous value.
			if(bTickCheck)
			{
				m_nRadio = 0;
			}
			else if(bMinuteCheck)
			{
				m_nRadio = 1;
			}
			else if(bDayCheck)
			{
				m_nRadio = 2;
			}
		}
		
		//설정한 값으로 차트 동작하도록 Parameter 넘겨줌.
		m_refChartDataManager.SetChartKind(m_chartSort, m_nConversion, m_nRadio, m_nUnitNoValue, m_dChangeValue, m_dRatioValue);
		
		ArrayList<ChartIndicatorLinePropertyNode> linePropNodeList = tempIndicator.GetLinePropertyNodeList();
		if(linePropNodeList != null)
		{
			for(int i=0; i < linePropNodeList.size(); i++)
			{
				ChartIndicatorLinePropertyNode linePropNode = linePropNodeList.get(i);
				int nLineColor = linePropNode.GetLineColor();
				// Each node adds one color and one width, so both lists have equal length and
				// index i refers to the same node in each.
				m_colorList.add(nLineColor);
				m_thickList.add(linePropNode.GetLineWidth());
			}
			
			// Colors come from fixed positions, and each branch applies only when the list is long
			// enough. For example, candles need at least 8 nodes and take indices 4 to 7. The
			// default branch covers sorts 3, 8 and 50 and reads index 2.
			switch(m_chartSort)
			{
			case 1://ChartDataATTR.CHARTDATA_CANDLE:
				if(m_colorList.size() > 7)
				{
					m_upColor = m_colorList.get(4);
					m_upMinusColor = m_colorList.get(5);
					m_downPlusColor = m_colorList.get(6);
					m_downColor = m_colorList.get(7);	
				}
				break;
			case 2://CHARTDATA_BAR
				int nDataSize = m_colorList.size();
				int nthicknessSize = m_thickList.size();
				if(nDataSize > 1 && nthicknessSize > 1) {
					m_upColor = m_colorList.get(0);
					m_downColor = m_colorList.get(1);
					m_nUpThick = m_thickList.get(0);
					m_nDnThick = m_thickList.get(1);
				}
				break;
			case 4://ChartDataATTR.CHARTDATA_PNF:
				//상승추세 Bar Color
				//하락추세 Bar Color
				if(m_colorList.size() > 9){
					m_upColor = m_colorList.get(8);
					m_downColor = m_colorList.get(9);
					// PNF also fixes the stroke width at 1 pixel, and DrawPNF builds its X-mark
					// brush from that width.
					m_lineThick = 1;
				}
				break;
			case 5://ChartDataATTR.CHARTDATA_RENKO:
				//Candle color , 상승 추세 color
				//down color , 하락 추세 color
				if(m_colorList.size() > 11)
				{
					m_upColor = m_colorList.get(10);
					m_downColor = m_colorList.get(11);
				}
				break;
			case 6://ChartDataATTR.CHARTDATA_KAGI:
				//상승/하락 추세 색과 두께
				if(m_colorList.size() > 13 && m_thickList.size() > 13) {
					m_upColor = m_colorList.get(12);
					m_downColor = m_colorList.get(13);
					m_nUpThick = m_thickList.get(12);
					m_nDnThick = m_thickList.get(13);
				}
				break;
			case 7://ChartDataATTR.CHARTDATA_THREEWAY:
				//Candle color , 상승 추세 color
				//down color , 하락 추세 color
				if(m_colorList.size() > 15)
				{
					m_upColor = m_colorList.get(14);
					m_downColor = m_colorList.get(15);
				}
				break;
			default:
				if(m_colorList.size() > 2 && m_thickList.size() > 2) {
					m_upColor = m_colorList.get(2);
					m_nUpThick = m_thickList.get(2);
				}
				break;
			}
		}
		
		// The limit brushes take the final up and down colors, even when no line-property list was
		// given.
		m_upLimitBrush.setColor(m_upColor);
		m_dnLimitBrush.setColor(m_downColor);
	}
	
	/**
	 * Dispatches on m_chartSort, then draws overlays on top of the series. Min/max labels appear
	 * only for non-abnormal sorts when enabled, and the limit bar appears when enabled. The two
	 * widths are passed on as body width and gap, and every draw method advances x by their sum
	 * per data point.
	 */
	@Override
	protected void drawSeries(Canvas canvas, int startIndex, int endIndex,
			double candleDistWidth, double candleFillWidth) {
		
		switch(m_chartSort)
		{
			case 2://ChartDataATTR.CHARTDATA_BAR:
				DrawBarType(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			case 3://ChartDataATTR.CHARTDATA_LINE:
				DrawLineType(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			case 50://ChartDataATTR.CHARTDATA_LINEAREA:
				DrawLineAreaType(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			case 4://ChartDataATTR.CHARTDATA_PNF:
				DrawPNF(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth); 
				break;
			case 5://ChartDataATTR.CHARTDATA_RENKO:
				DrawRENKO(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			case 6://ChartDataATTR.CHARTDATA_KAGI:
				DrawKAGI(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			case 7://ChartDataATTR.CHARTDATA_THREEWAY:
				// THREEWAY columns are drawn as RENKO boxes.
				DrawRENKO(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			case 8://ChartDataATTR.CHARTDATA_SWING:
				DrawSWING(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
			default:
				DrawJapanTypeCandle(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);
				break;
		}
		
		if( m_refChartAreaAdapter.m_refEtcData.m_bShowPriceMinMax && !m_bAbnormalChart)
			drawPriceMinMax(canvas, startIndex, endIndex, candleDistWidth, candleFillWidth);

		if( m_refChartAreaAdapter.m_refEtcData.m_bShowPriceLimit)
			drawPriceLimit(canvas,startIndex, endIndex, candleDistWidth, candleFillWidth);
	}

	/**
	 * Has no body; the draw methods fetch their lists from the data manager on each call instead.
	 */
	@Override
	public void CalculateData(boolean bRealCalculate)
	{
		
	}
	/**
	 * Scans the visible window for the highest high and lowest low, using closes only for sort 3.
	 * The window runs from the end index back over the visible range and is clamped at 0. It
	 * stores the values and indices for drawPriceMinMax, then widens the range into _minValue and
	 * _maxValue for the axis.
	 */
	@Override
	public void CalculateMinMax()
	{
		// Start values that the first visible point replaces.
		_maxValue = -9.223372036854776E18;
		_minValue = DSChartIndicator.DBL_MAX;
		
		int nLastIndex = m_refChartAreaAdapter.GetEndDataIndex();
		int nFirstIndex = nLastIndex - m_refChartAreaAdapter.GetVisibleDataRange() + 1;
		if(nFirstIndex < 0 ) nFirstIndex = 0;
		
		ArrayList<Double> maxList = m_refChartDataManager.GetDataList(ChartDataType.HIGH, 0);
		ArrayList<Double> minList = m_refChartDataManager.GetDataList(ChartDataType.LOW, 0);
		
		if(m_chartSort == 3) {
			maxList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
			minList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		}
		
		int nUseChartDataCount = m_refChartDataManager.GetChartDataSize();
		// If the window starts past the data, it returns with the start values in place, without
		// touching m_dMinValue, m_dMaxValue or the indices.
		if(nFirstIndex >= nUseChartDataCount ) return;
		  
		double dMaxData, dMinData;
		for (int i = nFirstIndex; i <= nLastIndex; i++)
		{
			if(i < nUseChartDataCount)
			{
				dMaxData = maxList.get(i);
				dMinData = minList.get(i);
				
				// Seeds from the first visible point. Later points replace an extreme only when
				// strictly greater or smaller, so on ties the earliest index is kept.
				if(i == nFirstIndex)
				{
					_maxValue = dMaxData;	
					_minValue = dMinData;
					
					m_nMinIndex = i;
					m_nMaxIndex = i;
				}
				
				if (dMaxData > _maxValue) {
					_maxValue = dMaxData;
					m_nMaxIndex =i;
				}
				if (_minValue > dMinData) {
					_minValue = dMinData;
					m_nMinIndex=i;
				}
			}
		}
		
		// Unpadded extremes are stored for the labels before any padding is applied.
		m_dMinValue = _minValue;
		m_dMaxValue = _maxValue;
		double tempVal = _maxValue - _minValue;

		//Y축 로그 표시
		boolean bPriceLog = m_refChartAreaAdapter.m_refEtcData.m_bUsePriceLog;
		// Log mode pads by 7% of the log range on each side. Max e^2 and min e^1 give a gap of
		// 0.07, so the axis runs from e^0.93 to e^2.07. A non-positive extreme uses 1 in place of
		// its logarithm, and a flat range gets no padding.
		if (bPriceLog)
		{
			if (tempVal > 0)
			{
				//min max 사이 범위 로그스케일
				double dLogMaxMinGap = (_maxValue <= 0 ? 1 : Math.log(_maxValue)) - (_minValue <= 0 ? 1 : Math.log(_minValue));
				double dLogMax = _maxValue <= 0 ? 1 : Math.log(_maxValue);

				dLogMaxMinGap = 0.07 * dLogMaxMinGap;

				_maxValue = Math.exp(dLogMax + dLogMaxMinGap);
				
				if (_minValue <= 0) _minValue = 1;
				else
				{
					_minValue = Math.log(_minValue);
				}

				_minValue = Math.exp(_minValue - dLogMaxMinGap);
			}
		}
		else
		{
			// Linear mode pads by 7% of the range on each side, so 100..110 becomes 99.3..110.7. A
			// flat range pads by 7% of its value (50 becomes 46.5..53.5), and a flat range at zero
			// pads by 1.
			if (tempVal > 0)
			{
				tempVal = tempVal * 7 / 100; // gap;
			}
			else if(tempVal == 0)
			{
				if (_maxValue != 0)
				{
					tempVal = _maxValue * 7 / 100; // gap;
				}
				else
				{
					tempVal = 1;
				}
			}

			_maxValue = _maxValue + tempVal;
			_minValue = _minValue - tempVal;
		}
	}
		
	/**
	 * Compares the previous close with the current close when m_checkCompareClose is set,
	 * otherwise with the current open, and returns true when it is lower. On a tie, it returns
	 * true only when eStartType is UP_COLOR or DOWN_PLUS_COLOR. For example, previous close 100
	 * and open 100 with compare-close off is a tie, so the result depends on eStartType.
	 */
	public boolean CheckUpDownCandle(double dOpen, double dClose, double dPrevCandleClose, CANDLE_COLOR_TYPE eStartType)
	{
		if(m_checkCompareClose)
		{
			if( dPrevCandleClose < dClose)
				return true;
			else if( dPrevCandleClose > dClose)
				return false;
			else
			{
				if( eStartType == CANDLE_COLOR_TYPE.UP_COLOR|| eStartType == CANDLE_COLOR_TYPE.DOWN_PLUS_COLOR)
					return true;
				else
					return false;
			}
		}
		else
		{
			if( dPrevCandleClose < dOpen)
				return true;
			else if( dPrevCandleClose > dOpen)
				return false;
			else
			{
				if( eStartType == CANDLE_COLOR_TYPE.UP_COLOR|| eStartType == CANDLE_COLOR_TYPE.DOWN_PLUS_COLOR)
					return true;
				else
					return false;
			}
		}
	}
	
	/**
	 * Combines body direction with CheckUpDownCandle. A rising body gives UP_COLOR when up and
	 * DOWN_PLUS_COLOR when not; a falling body gives UP_MINUS_COLOR or DOWN_COLOR. A flat body
	 * uses its close against the previous close as its direction, and a flat body at an unchanged
	 * close returns eStartType. Example: previous close 100, open 102, close 101 with
	 * compare-close on gives up, the body falls, so UP_MINUS_COLOR.
	 */
	protected CANDLE_COLOR_TYPE CheckCandleColorType(double dOpen, double dClose, 
			double dPrevCandlOpen, double dPrevCandlClose, CANDLE_COLOR_TYPE eStartType)
	{
		boolean bUpColor = CheckUpDownCandle( dOpen, dClose, dPrevCandlClose, eStartType);
		if( dClose > dOpen )//양봉색 그리기 - 시가보다 종가이 높다.
		{
			if( bUpColor )
			{
				return CANDLE_COLOR_TYPE.UP_COLOR;
			}
			else
			{
				return CANDLE_COLOR_TYPE.DOWN_PLUS_COLOR;
			}
		}
		else if( dClose < dOpen)//음봉색 그리기
		{
			if( bUpColor )
			{
				return CANDLE_COLOR_TYPE.UP_MINUS_COLOR;
			}
			else
			{
				return CANDLE_COLOR_TYPE.DOWN_COLOR;
			}
		}
		else//시가와 종가가 같다.== 전종가와 비교
		{
			if( dClose > dPrevCandlClose )// 현재 종가가 전좀가보다 높으면 양봉색
			{
				if( bUpColor )
				{
					return CANDLE_COLOR_TYPE.UP_COLOR;
				}
				else
				{
					return CANDLE_COLOR_TYPE.DOWN_PLUS_COLOR;
				}
			}
			else if( dClose < dPrevCandlClose)//음봉색 그리기
			{
				if( bUpColor )
				{
					return CANDLE_COLOR_TYPE.UP_MINUS_COLOR;
				}
				else
				{
					return CANDLE_COLOR_TYPE.DOWN_COLOR;
				}
			}
			else
			{
				//계속 동일한 색으로 유지
				return eStartType;
			}
		}
	}
	
	/**
	 * Sorts each visible candle into one of four body paths and four wick paths by its color
	 * class. Each candle's class is passed to the next as eStartType, starting from UP_COLOR at
	 * the first visible candle.
	 */
	protected void DrawJapanTypeCandle( Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		double halfBarWidth = dCandleBarWidth / 2; 
		
		ArrayList<Double> maxDataArr = m_refChartDataManager.GetDataList(ChartDataType.HIGH, 0);
		ArrayList<Double> minDataArr = m_refChartDataManager.GetDataList(ChartDataType.LOW, 0);
		ArrayList<Double> openDataArr = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		
		int totalDataCount = closeDataArr.size();
		// Returns before touching any path when there is no data.
		if(totalDataCount <= 0) return;
 		
		// Brushes are built once, from the colors and fill flags current at the first draw. Later
		// calls only clear the paths.
		if(m_upCandlePath == null){
			m_upCandlePath = new Path(); m_dnCandlePath = new Path(); m_upMinusCandlePath = new Path(); m_dnPlusCandlePath = new Path();
			m_upLinePath = new Path(); m_dnLinePath = new Path(); m_upMinusLinePath = new Path(); m_dnPlusLinePath = new Path();
			
			m_upCandleBrush = BrushBuilder.GetCandleBrush(m_upColor, m_checkUpFill);
			m_dnCandleBrush = BrushBuilder.GetCandleBrush(m_downColor, m_checkDownFill);
			m_upMinusCandleBrush = BrushBuilder.GetCandleBrush(m_upMinusColor, m_checkUpMinusFill);
			m_dnPlusCandleBrush = BrushBuilder.GetCandleBrush(m_downPlusColor, m_checkDownPlusFill);
			
			// Wick width is 2 pixels when density is above 3, else 1. This replaces the value set
			// by the constructor or the settings.
			m_lineThick =  ChartExportAdapter.GetDeviceDensity() > 3 ? 2 : 1;
			
			m_upLineBrush = BrushBuilder.GetLineBrush(m_lineThick, m_upColor);
			m_dnLineBrush = BrushBuilder.GetLineBrush(m_lineThick, m_downColor);
			
			m_upMinusLineBrush = BrushBuilder.GetLineBrush(m_lineThick, m_upMinusColor);
			m_dnPlusLineBrush = BrushBuilder.GetLineBrush(m_lineThick, m_downPlusColor);
		} else {
			m_upCandlePath.reset(); m_dnCandlePath.reset(); m_upMinusCandlePath.reset(); m_dnPlusCandlePath.reset();
			m_upLinePath.reset(); m_dnLinePath.reset(); m_upMinusLinePath.reset(); m_dnPlusLinePath.reset();
		}
		
		
		double rectLeft, rectCenter, rectTop, rectBottom; //rectLeft = rect 의 x, rectCenter = 심지의 x
		double rectTopPrice, rectBottomPrice;
		double dMaxPrice, dMinPrice, dMaxPos, dMinPos;
		double dOpenPrice, dClosePrice, dPrevOpenPrice, dPrevClosePrice;

		// Previous prices come from the point before nStartIndex, clamped into the list, so the
		// first visible candle is colored against its real predecessor. At index 0 the candle is
		// compared with itself.
		rectLeft = _posX;
		
		//DrawCandleWidth					
		dPrevOpenPrice = openDataArr.get((nStartIndex == 0 ? 0 : nStartIndex -1) >= totalDataCount ? totalDataCount -1 : (nStartIndex == 0 ? 0 : nStartIndex -1));
		dPrevClosePrice = closeDataArr.get((nStartIndex == 0 ? 0 : nStartIndex -1) >= totalDataCount ? totalDataCount -1 : (nStartIndex == 0 ? 0 : nStartIndex -1));
		
		CANDLE_COLOR_TYPE eNowType = CANDLE_COLOR_TYPE.UP_COLOR;
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			
			dOpenPrice = openDataArr.get(i);
			dMaxPrice = maxDataArr.get(i);
			dMinPrice = minDataArr.get(i);
			dClosePrice = closeDataArr.get(i);
			
			rectTopPrice = priceToPosY(dOpenPrice);			//open
			dMaxPos = priceToPosY(dMaxPrice);
			dMinPos = priceToPosY(dMinPrice);
			rectBottomPrice = priceToPosY(dClosePrice);	//close
			
			rectTop = rectTopPrice;
			
			//심지를 위해
			rectCenter = rectLeft + halfBarWidth;
			
			//캔들의 형태 type
			eNowType = CheckCandleColorType(dOpenPrice, dClosePrice, dPrevOpenPrice, dPrevClosePrice, eNowType); 
			Path candleGDIPlus = null, lineGDIPlus = null;
			switch (eNowType) {
				case UP_COLOR:
					candleGDIPlus = m_upCandlePath; lineGDIPlus = m_upLinePath; break;
				case DOWN_COLOR:
					candleGDIPlus = m_dnCandlePath; lineGDIPlus = m_dnLinePath; break;
				case UP_MINUS_COLOR:
					candleGDIPlus = m_upMinusCandlePath; lineGDIPlus = m_upMinusLinePath; break;
				case DOWN_PLUS_COLOR:
					candleGDIPlus = m_dnPlusCandlePath; lineGDIPlus = m_dnPlusLinePath; break;
				default:
					candleGDIPlus = m_upCandlePath; lineGDIPlus = m_upLinePath; break;
			}
			
			//Draw Candle
			if( dOpenPrice > dClosePrice)//음봉 - 시가보다 종가가 낮다.
			{
				// Both arithmetic forms reduce to a single Y. A falling body spans open Y to close
				// Y, a rising one close Y to open Y, and a flat body spans close Y to close Y plus
				// m_lineThick.
				rectBottom = rectTopPrice + rectBottomPrice - rectTopPrice;
			} else {
				if( dOpenPrice < dClosePrice)//양봉 - 시가보다 종가가 높다.
				{
					rectBottom = rectBottomPrice + rectTopPrice - rectBottomPrice;
				} else {
					rectBottom = rectBottomPrice + m_lineThick;
				}
				rectTop = rectBottomPrice;
			}
			
			//캔들 몸통 최소 높이
			float minHeight = ChartExportAdapter.GetDeviceDensity() * 1;
			
			//Line
			lineGDIPlus.moveTo((float)rectCenter, (float)dMaxPos); 							//high
			// Wicks are two sub-paths, high to body top and body bottom to low, so no line is
			// drawn across the body.
			lineGDIPlus.lineTo((float)rectCenter, (float)rectTop);									//body top
			
			lineGDIPlus.moveTo((float)rectCenter, (float)rectBottom);  								//body bottom
			lineGDIPlus.lineTo((float)rectCenter, (float)dMinPos);							//low
			
			//Candle
			if(((float)rectBottom - (float)rectTop) < minHeight )// 몸통 높이가 최소 높이보다 작으면 최소 높이로 표시
			{
				// Bodies shorter than one density unit are drawn at that height from their top, so
				// flat and tiny bodies stay visible. At density 2, a 0.5-pixel body is drawn 2
				// pixels tall.
				candleGDIPlus.addRect((float)rectLeft, (float)rectTop, (float)rectLeft + (float)dCandleBarWidth, (float)rectTop + minHeight, Path.Direction.CW);
			}
			else
			{
				candleGDIPlus.addRect((float)rectLeft, (float)rectTop, (float)rectLeft + (float)dCandleBarWidth, (float)(rectBottom), Path.Direction.CW);
			}
			

			// Advances by body width plus gap, and makes the current prices the previous ones for
			// the next color class.
			rectLeft += dCandleBarWidth + dCandleDistBarWidth;
			dPrevOpenPrice = dOpenPrice;
			dPrevClosePrice = dClosePrice;
		}//for{
		
		m_upCandlePath.close(); m_dnCandlePath.close(); m_upMinusCandlePath.close(); m_dnPlusCandlePath.close();
		m_upMinusLinePath.close(); m_upLinePath.close(); m_dnLinePath.close(); m_upMinusLinePath.close(); m_dnPlusLinePath.close();
		
		// All bodies are drawn before all wicks, so wicks appear over the bodies.
		canvas.drawPath(m_upCandlePath, m_upCandleBrush);
		canvas.drawPath(m_dnCandlePath, m_dnCandleBrush);
		canvas.drawPath(m_upMinusCandlePath, m_upMinusCandleBrush);
		canvas.drawPath(m_dnPlusCandlePath, m_dnPlusCandleBrush);
		
		canvas.drawPath(m_upLinePath, m_upLineBrush);
		canvas.drawPath(m_dnLinePath, m_dnLineBrush);
		canvas.drawPath(m_upMinusLinePath, m_upMinusLineBrush);
		canvas.drawPath(m_dnPlusLinePath, m_dnPlusLineBrush);
		
	}
	
	/**
	 * Draws each bar as three segments: an open tick left of center, a high-to-low vertical and a
	 * close tick right of center. The segments are stored as zero-width or zero-height RectF
	 * values in an up or down list, and drawn with two DrawLineList calls using the per-direction
	 * widths and colors.
	 */
	protected void DrawBarType(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		ArrayList<Double> maxDataArr = m_refChartDataManager.GetDataList(ChartDataType.HIGH, 0);
		ArrayList<Double> minDataArr = m_refChartDataManager.GetDataList(ChartDataType.LOW, 0);
		ArrayList<Double> openDataArr = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		
		ArrayList<RectF> upAreaList = new ArrayList<RectF>();
		ArrayList<RectF> downAreaList = new ArrayList<RectF>();
		
		int totalDataCount = closeDataArr.size();
		
		double dOpenPrice, dClosePrice, dMinPrice, dMaxPrice;
		double dOpenPos, dClosePos, dMinPos, dMaxPos;
		double dLeft, dRight, dCenter;
		double dPrevPrice=0;
		int nPrevIndex = 0;
		//캔들 그리기
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			dOpenPrice = openDataArr.get(i);
			dClosePrice = closeDataArr.get(i);
			dMinPrice = minDataArr.get(i);
			dMaxPrice = maxDataArr.get(i);
			
			dOpenPos = priceToPosY(dOpenPrice);
			dClosePos = priceToPosY(dClosePrice);
			dMinPos = priceToPosY(dMinPrice);
			dMaxPos = priceToPosY(dMaxPrice);
			
			// x is computed from the index offset rather than accumulated. With body 8 and gap 2,
			// the third visible bar starts at _posX + 20.
			dLeft = _posX + (dCandleBarWidth + dCandleDistBarWidth) * (i - nStartIndex);
			dCenter = dLeft + (dCandleBarWidth/2);
			dRight = dLeft + dCandleBarWidth;
			
			// The previous close comes from index i−1 clamped to 0, so the first data point is
			// compared with itself.
			nPrevIndex = i-1;
			if( nPrevIndex < 0) nPrevIndex = 0;
			
			if( closeDataArr.size() > nPrevIndex)
				dPrevPrice = closeDataArr.get(nPrevIndex);
			else dPrevPrice = 0;
			
			ArrayList<RectF> candleList = null;
			// Only a strictly higher close goes to the up list; an equal or lower close goes to
			// the down list.
			if( dPrevPrice < dClosePrice)
			{
				candleList = upAreaList;
			}
			else
			{
				candleList = downAreaList;
			}

			RectF openLine = new RectF((float)dLeft, (float)dOpenPos, (float)dCenter, (float)dOpenPos);
			// The bottom expression reduces to the low's Y.
			RectF vLine = new RectF((float)dCenter, (float)dMaxPos, (float)dCenter, (float)(dMinPos-dMaxPos+dMaxPos));
			RectF closeLine = new RectF((float)dCenter, (float)dClosePos, (float)dRight, (float)dClosePos);
			
			candleList.add(openLine);
			candleList.add(vLine);
			candleList.add(closeLine);
		}
		
		ChartPainter.DrawLineList(canvas, upAreaList, (int)(m_nUpThick), m_upColor);
		ChartPainter.DrawLineList(canvas, downAreaList, (int)(m_nDnThick), m_downColor);
		
	}

	/**
	 * Joins the closes at the bar centers into one polyline, using the rising width and color.
	 * Positions are truncated to int pixels.
	 */
	protected void DrawLineType(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		ArrayList<Point> jsPointList = new ArrayList<Point>();
		
		int totalDataCount = closeDataArr.size();
		
		double dClosePrice;
		
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			dClosePrice = closeDataArr.get(i);
			Point yPoint = new Point();
			yPoint.x = (int)(_posX + dCandleBarWidth/2 + (dCandleBarWidth + dCandleDistBarWidth) * (i - nStartIndex));
			yPoint.y = (int)(priceToPosY(dClosePrice));
			jsPointList.add(yPoint);
		}
		
		ChartPainter.DrawLinePath(m_nUpThick, m_upColor, canvas, jsPointList);
		
	}
		
	/**
	 * Draws the close line with a shaded area down to the data-area bottom. For DAY, WEEK and
	 * MONTH data, one line and one area color cover everything. Otherwise, points whose date
	 * equals GetCurrentRPDate form a second line in m_ncLineColor, and the split is passed with
	 * both area colors to CalculatePointsEx and DrawPathsEx.
	 */
	protected void DrawLineAreaType(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		
		if( m_interDrawer== null)
			m_interDrawer = new IntersectionLineDrawer();

		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		ArrayList<Double> dateDataArr = m_refChartDataManager.GetDataList(ChartDataType.DATE, 0);
		ArrayList<Point> yPointList = new ArrayList<>();
		ArrayList<Point> pointList = new ArrayList<>();
		ArrayList<Point> topLinePoint = new ArrayList<>();
		ArrayList<Point> closeLinePoint = new ArrayList<>();
		
		// Data index of the first point on the reset date, passed to CalculatePointsEx. It stays 0
		// when no boundary point is inserted.
		int nFirstDatIndex = 0;
		
		//심볼 재요청이후 최초 실행시점 판단을 위함
		double dResetData = m_refChartDataManager.GetCurrentRPDate();
		
		boolean bInfoMode = false; 
		if(m_refChartDataManager.m_dateType == ChartDateType.DAY
				|| m_refChartDataManager.m_dateType == ChartDateType.WEEK
				|| m_refChartDataManager.m_dateType == ChartDateType.MONTH ) {
			bInfoMode = true;
		}
		
		int totalDataCount = closeDataArr.size();
		
		double dClosePrice;
		double dLineDateValue;
		
		double dDrawCandleWidth = dCandleBarWidth + dCandleDistBarWidth;
		
		//영역 채우기 하단 Y 좌표
		int nAreaBottom = m_parentChartArea.GetDataAreaBounds().getHeight();
		
		boolean bFirstInfoMode = true;
		
		int nPointX = 0;
		int nPrevPointX = 0;

		int nPointY = 0;
		int nPrevPointY = 0;

		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++)
		{
			dClosePrice = closeDataArr.get(i);

			dLineDateValue = dateDataArr.get(i);

			Point yPoint = new Point();
			nPointX = (int)(_posX + dCandleBarWidth/2 + (i - nStartIndex) * dDrawCandleWidth);
			yPoint.x = nPointX;
			nPointY = (int)(priceToPosY(dClosePrice));
			yPoint.y = nPointY;
			
			//색이 변하는 부분에서 그려질 Line 좌표값 계산
			if(!bInfoMode && dLineDateValue == dResetData)
			{
				// On the first reset-date point, and only if earlier points exist, a boundary
				// point is placed half a step to the left on the segment from the previous point,
				// by linear interpolation, and added to both lines so they meet. Example: previous
				// (100, 200), current (120, 180), step 20 give slope −1, x 110 and y 190.
				if(bFirstInfoMode && !yPointList.isEmpty())
				{
					//이전 점과 현재 점의 기울기로 경계 지점의 좌표를 계산한다.
					float dLineSlope = (float)(nPointY - nPrevPointY ) / (nPointX - nPrevPointX);
					
					int nTempPointX = (int)(nPointX - dDrawCandleWidth / 2.0);
					int nTempPointY = (int)(nTempPointX * dLineSlope + (nPointY-(nPointX*dLineSlope)) );

					Point jsPoint = new Point();
					jsPoint.x = nTempPointX;
					jsPoint.y = nTempPointY;
					yPointList.add(jsPoint);
					pointList.add(jsPoint);
					topLinePoint.add(jsPoint);

					Point closePoint = new Point();
					closePoint.x = nTempPointX;
					closePoint.y = nAreaBottom;
					closeLinePoint.add(closePoint);
					// A vertical divider runs at the boundary from y 0 to the total height plus
					// m_verticalGap.
					canvas.drawLine(nTempPointX, 0, nTempPointX, (float) (m_totalBounds.getHeight() + m_verticalGap), m_vGridLineBrush);

					nFirstDatIndex = i;
				}
					
				// Reset-date points go only to the second line, each with a matching bottom point
				// for the area.
				pointList.add(yPoint);
				topLinePoint.add(yPoint);

				Point closePoint = new Point();
				closePoint.x = nPointX;
				closePoint.y = nAreaBottom;
				closeLinePoint.add(closePoint);

				bFirstInfoMode = false;
			}
			else
			{
				// Other points go to the first line. In both branches, every point adds one top
				// and one bottom point for the area.
				yPointList.add(yPoint);
				topLinePoint.add(yPoint);

				Point closePoint = new Point();
				closePoint.x = nPointX;
				closePoint.y = nAreaBottom;
				closeLinePoint.add(closePoint);
			}
			
			// Remembers this pixel position for the next interpolation.
			nPrevPointY = nPointY;
			nPrevPointX = nPointX;

		}

		//Line 그리기...
		if( !yPointList.isEmpty()) {
			ChartPainter.DrawLinePath(m_lineThick, m_ncYLineColor, canvas, yPointList);
		}
		
		if( !pointList.isEmpty()) {
			ChartPainter.DrawLinePath(m_lineThick, m_ncLineColor, canvas, pointList);			
		}
		
		// The area fill is drawn after both lines, over them.
		if(bInfoMode)
		{
			m_interDrawer.CalculatePoints(topLinePoint, closeLinePoint);
			m_interDrawer.DrawPaths(canvas, m_CAreaColor, m_CAreaColor);
		}
		else
		{

			m_interDrawer.CalculatePointsEx(topLinePoint, closeLinePoint, nFirstDatIndex);
			m_interDrawer.DrawPathsEx(canvas, m_PAreaColor, m_CAreaColor);
		}
		
	}
	
	/**
	 * Unpadded extremes and their data indices, written by CalculateMinMax and read by
	 * drawPriceMinMax.
	 */
	private double m_dMinValue = 0, m_dMaxValue = 0;
	private int m_nMaxIndex = 0, m_nMinIndex = 0;
	/**
	 * Label brushes for the high and low values, built in the constructor.
	 */
	private Paint m_highBrush, m_lowBrush;
	
	/**
	 * Marks the highest and lowest visible points with a swing marker and a value label. Marker
	 * size is half the bar width clamped to 1..10, so width 30 gives 10 and width 1 gives 1. x
	 * comes from the stored index relative to nStartIndex, so CalculateMinMax must have used the
	 * same window.
	 */
	protected void drawPriceMinMax( Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		//최대점 최소점 위치 확인
		ArrayList<Point> maxPoint = new ArrayList<Point>();
		ArrayList<Point> minPoint = new ArrayList<Point>();
		
		double halfBarWidth = dCandleBarWidth / 2; 
		
		Point yPoint = new Point();
		int size = (int)halfBarWidth;
		if( size == 0) size = 1;
		if(size > 10) size = 10;
		
		yPoint.x = (int)(_posX + halfBarWidth + (dCandleBarWidth + dCandleDistBarWidth) * (m_nMaxIndex - nStartIndex));
		
		yPoint.y = (int)priceToPosY(m_dMaxValue) - size;
		
		// The high marker sits size pixels above the high's Y and is kept at least size pixels
		// from the top.
		if(yPoint.y < size) yPoint.y = size;
		maxPoint.add(yPoint);
		
		String maxString = addComma(m_dMaxValue, m_nDeciamlPoint);
		float maxTextSize = m_highBrush.measureText(maxString);
		float maxLeft = yPoint.x + m_nTextSize/2;
		// Labels sit half a text size right of the marker and flip to its left when they would
		// pass maxRight. maxRight is the larger of the last drawn bar's right edge and the bounds
		// width.
		float maxRight = (float) (_posX + dCandleBarWidth + (dCandleBarWidth + dCandleDistBarWidth) * (nEndIndex - nStartIndex));
		float maxLeft2 = yPoint.x + m_nTextSize/2 + maxTextSize;
		if(maxRight < m_totalBounds.getWidth()) maxRight = m_totalBounds.getWidth();

		if(maxLeft2 > maxRight) 
		{
			maxLeft = yPoint.x - maxTextSize - m_nTextSize/2;
		}

		// The high label's baseline is half a text size below the marker center; the low label's
		// baseline is at its marker.
		canvas.drawText(maxString, maxLeft, (float)yPoint.y+m_nTextSize/2, m_highBrush);
		
		yPoint = new Point();
		yPoint.x = (int)(_posX + halfBarWidth + (dCandleBarWidth + dCandleDistBarWidth) * (m_nMinIndex - nStartIndex));  
		yPoint.y = (int)priceToPosY(m_dMinValue) + size;
		minPoint.add(yPoint);
		
		String minString = addComma(m_dMinValue, m_nDeciamlPoint);
		float minTextSize = m_highBrush.measureText(minString);
		float minLeft = yPoint.x + m_nTextSize/2;
		if(yPoint.x + m_nTextSize/2 + minTextSize > maxRight) {
			minLeft = yPoint.x - minTextSize - m_nTextSize/2;
		}
		
		canvas.drawText(minString, minLeft, yPoint.y, m_lowBrush);
			
		//최대점 최소점 그리기
		ChartPainter.DrawSwingPoints(0, size, size, m_highColor, canvas, maxPoint);
		ChartPainter.DrawSwingPoints(0, size, size, m_lowColor, canvas, minPoint);
	}
	
	/**
	 * Draws a thin bar in the right gap: the up color from the upper limit to the previous close,
	 * and the down color from the previous close to the lower limit. Nothing is drawn when either
	 * limit is 0.
	 */
	protected void drawPriceLimit(Canvas canvas,  int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		//상,하한가 Bar 표시
		double m_UpperPrice, m_lowerPrice, m_dPrevClosePrice;
		m_UpperPrice = m_refChartDataManager.m_UlimitPrice;
		m_lowerPrice = m_refChartDataManager.m_LlimitPrice;
		m_dPrevClosePrice = m_refChartDataManager.m_prevClose;
		
		if(m_UpperPrice == 0 || m_lowerPrice == 0) return;
		
		// The bar ends at the far edge of the right gap and is m_nLimitBarSize pixels wide.
		float mLeft = _posX + m_totalBounds.getWidth() + m_parentChartArea.GetRightGap() - m_nLimitBarSize;
		float mRight = _posX + m_totalBounds.getWidth() + m_parentChartArea.GetRightGap();

		float mTop = (float) priceToPosY(m_UpperPrice);
		float mMiddle = (float) priceToPosY(m_dPrevClosePrice);
		float mBottom = (float) priceToPosY(m_lowerPrice);
			
		canvas.drawRect(mLeft, mTop, mRight, mMiddle, m_upLimitBrush);
		canvas.drawRect(mLeft, mMiddle, mRight, mBottom, m_dnLimitBrush);
	}
	
	/**
	 * Draws each column as one box from open to close, filling the full step width with no gap,
	 * into one of two paths. Classes come from CheckCandleColorType, but only DOWN_COLOR goes to
	 * the down path; UP_MINUS_COLOR and DOWN_PLUS_COLOR land in the up path.
	 */
	protected void DrawRENKO(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		ArrayList<Double> openDataArr = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		
		int totalDataCount = closeDataArr.size();
		if(totalDataCount <= 0) return;
		
		double dDrawCandleWidth = dCandleBarWidth + dCandleDistBarWidth;
		
		// Builds the two body paths and their brushes on the first call, and only clears the paths
		// after that.
		if(m_upCandlePath == null){
			m_upCandlePath = new Path(); m_dnCandlePath = new Path();
		
			m_upCandleBrush = BrushBuilder.GetCandleBrush(m_upColor, m_checkUpFill);
			m_dnCandleBrush = BrushBuilder.GetCandleBrush(m_downColor, m_checkDownFill);
		} else {
			m_upCandlePath.reset(); m_dnCandlePath.reset();
		}
		
		double rectLeft, rectTop, rectBottom; //rectLeft = rect 의 x
		double rectTopPrice, rectBottomPrice;
		double dOpenPrice, dClosePrice, dPrevOpenPrice, dPrevClosePrice;

		rectLeft = _posX;
		
		//DrawCandleWidth					
		dPrevOpenPrice = openDataArr.get((nStartIndex == 0 ? 0 : nStartIndex -1) >= totalDataCount ? totalDataCount -1 : (nStartIndex == 0 ? 0 : nStartIndex -1));
		dPrevClosePrice = closeDataArr.get((nStartIndex == 0 ? 0 : nStartIndex -1) >= totalDataCount ? totalDataCount -1 : (nStartIndex == 0 ? 0 : nStartIndex -1));
		
		CANDLE_COLOR_TYPE eNowType = CANDLE_COLOR_TYPE.UP_COLOR;
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			
			dOpenPrice = openDataArr.get(i);
			dClosePrice = closeDataArr.get(i);
			
			rectTopPrice = priceToPosY(dOpenPrice);			//open
			rectBottomPrice = priceToPosY(dClosePrice);	//close
			
			rectTop = rectTopPrice;
			
			//캔들의 형태 type
			eNowType = CheckCandleColorType(dOpenPrice, dClosePrice, dPrevOpenPrice, dPrevClosePrice, eNowType); 
			Path candleGDIPlus = null;
			switch (eNowType) {
				case UP_COLOR:
					candleGDIPlus = m_upCandlePath; break;
				case DOWN_COLOR:
					candleGDIPlus = m_dnCandlePath; break;
				default:
					candleGDIPlus = m_upCandlePath; break;
			}
			
			//Draw Candle
			if( dOpenPrice > dClosePrice) //음봉 - 시가보다 종가가 낮다.
				rectBottom = rectTopPrice + rectBottomPrice - rectTopPrice;
			else //양봉 또는 보합
			{
				// A rising or flat box spans close Y to open Y, so a flat column has zero height.
				rectBottom = rectBottomPrice + rectTopPrice - rectBottomPrice;
				rectTop = rectBottomPrice;
			}
			
			//Candle 
			candleGDIPlus.addRect((float)rectLeft, (float)rectTop, (float)rectLeft + (float)dDrawCandleWidth, (float)rectBottom, Path.Direction.CW);
			
			rectLeft += dDrawCandleWidth;
			dPrevOpenPrice = dOpenPrice;
			dPrevClosePrice = dClosePrice;

		}//for{
		
		m_upCandlePath.close(); m_dnCandlePath.close();
		canvas.drawPath(m_upCandlePath, m_upCandleBrush);
		canvas.drawPath(m_dnCandlePath, m_dnCandleBrush);
	}

	
	/**
	 * Draws each column as a stack of boxCount cells: circles for a falling column and X marks for
	 * a rising one. The cell height is measured once from the first visible column and then used
	 * for every column.
	 */
	protected void DrawPNF(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		
		double dDrawCandleWidth = dCandleBarWidth + dCandleDistBarWidth;
				
		ArrayList<Double> openDataArr = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		
		//각 BOXCOUNT 표시
		ArrayList<Double> boxCountArr = m_refChartDataManager.GetDataList(ChartDataType.BOXCOUNT, 0);
		
		int totalDataCount = closeDataArr.size();
		if(totalDataCount <= 0) return;
 		
		if(m_upCandlePath == null){
			m_upLinePath = new Path(); m_dnCandlePath = new Path();
			m_upLineBrush = BrushBuilder.GetLineBrush(m_lineThick, m_upColor);
			m_dnCandleBrush = BrushBuilder.GetCandleBrush(m_downColor, m_checkDownFill); 
		} else {
			m_upLinePath.reset(); m_dnCandlePath.reset();
		}
				
		double rectLeft; //rectLeft = rect 의 x
		double dOpenPrice, dClosePrice, dOpenY, dCloseY;
		double dRectCandleHeight = 0; //캔들 박스 하나의 높이
		double dHalfCandleHeight = 0;
		int boxCount = 0; //각 BOXCOUNT 표시

		rectLeft = _posX;
		
		RectF boxRect = new RectF(); 
		
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			dOpenPrice = openDataArr.get(i);
			dClosePrice = closeDataArr.get(i);
			boxCount = boxCountArr.get(i).intValue(); // 각 BOXCOUNT 표시
			dOpenY = priceToPosY(dOpenPrice);
			dCloseY = priceToPosY(dClosePrice);
			
			// The first pass only measures. It divides the first column's open-to-close pixel span
			// by its box count, then steps i back so the same column is drawn on the next pass.
			// For example, open Y 300, close Y 200 and 5 boxes give 20-pixel cells and a 10-pixel
			// half.
			if(dRectCandleHeight == 0){ 
				//첫 데이터로 박스 높이를 구한 후 같은 인덱스부터 다시 그린다.
				if(dOpenY > dCloseY)
					dRectCandleHeight = (dOpenY - dCloseY) / (double)boxCount;
				else 
					dRectCandleHeight = (dCloseY - dOpenY) / (double)boxCount;
				
				i--;
				
				dHalfCandleHeight = dRectCandleHeight / 2;
				
				continue;
			}
				
			boxRect.left = (float)rectLeft;
			boxRect.right = boxRect.left + (float)dDrawCandleWidth;
			
			// Falling columns stack circles toward larger y, starting half a cell past open Y.
			if(dOpenPrice > dClosePrice) { //하락 - O 표시
				boxRect.bottom = (float)(dOpenY + dHalfCandleHeight);
					
				for(int j =0; j < boxCount; j++)
				{
					boxRect.top = boxRect.bottom;
					boxRect.bottom = (float)(boxRect.top + dRectCandleHeight);
					m_dnCandlePath.addOval(boxRect, Path.Direction.CW);
				}
			} else { //상승 - X 표시
				// Rising columns stack cells toward smaller y from half a cell past open Y; each X
				// is the two diagonals of a cell.
				boxRect.top = (float)(dOpenY + dHalfCandleHeight);
				
				for(int j =0; j < boxCount; j++)
				{
					boxRect.bottom = boxRect.top;
					boxRect.top = (float)(boxRect.bottom - dRectCandleHeight);
					m_upLinePath.moveTo(boxRect.left, boxRect.top);
					m_upLinePath.lineTo(boxRect.right, boxRect.bottom);
					m_upLinePath.moveTo(boxRect.left, boxRect.bottom);
					m_upLinePath.lineTo(boxRect.right, boxRect.top);
				}
			}
			rectLeft += dDrawCandleWidth;
		}//for{
		
		m_upLinePath.close(); m_dnCandlePath.close();
		canvas.drawPath(m_upLinePath, m_upLineBrush);
		canvas.drawPath(m_dnCandlePath, m_dnCandleBrush);
	}
	
	
	/**
	 * Draws each column as a step: across at open Y to the middle, down or up to close Y, across
	 * at close Y to the right edge, plus a tick at the midpoint Y. BULLBEAR −1 puts the whole
	 * column in the down path and 1 in the up path. Any other value is a reversal, where the
	 * vertical is split at rectReverseY into a down part and an up part.
	 */
	protected void DrawKAGI(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		
		double dDrawCandleWidth = dCandleBarWidth + dCandleDistBarWidth;
		
		ArrayList<Double> openDataArr = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		ArrayList<Double> reverseDataArr = m_refChartDataManager.GetDataList(ChartDataType.REVERSE, 0);
		
		ArrayList<Double> bullbearDataArr = m_refChartDataManager.GetDataList(ChartDataType.BULLBEAR, 0);
		
		int totalDataCount = closeDataArr.size();
		if(totalDataCount <= 0) return;
 		
		// Stroke widths come from m_nUpThick and m_nDnThick, which the KAGI settings fill from
		// line-property indices 12 and 13.
		if(m_upCandlePath == null){
			m_upLinePath = new Path(); m_dnLinePath = new Path();
			m_upLineBrush = BrushBuilder.GetLineBrush(m_nUpThick, m_upColor); 
			m_dnLineBrush = BrushBuilder.GetLineBrush(m_nDnThick, m_downColor); 
		} else {
			m_upLinePath.reset(); m_dnLinePath.reset();
		}
				
		double rectLeft, rectMiddleX, rectRight, rectMiddleY; //rectLeft = rect 의 x, rectRight = rect 의 x + width (rectLeft + dDrawCandleWidth;)
		double rectTopPrice, rectReverseY, rectBottomPrice;
		double dOpenPrice, dClosePrice;
		int nBullBearFlag;

		rectLeft = _posX; 
		rectReverseY = 0;
				
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			
			dOpenPrice = openDataArr.get(i);
			dClosePrice = closeDataArr.get(i);
			nBullBearFlag = bullbearDataArr.get(i).intValue();
			
			rectTopPrice = priceToPosY(dOpenPrice);			//open
			rectBottomPrice = priceToPosY(dClosePrice); //close

			rectMiddleX = rectLeft + (dDrawCandleWidth/2);
			
			rectMiddleY = ((rectTopPrice + rectBottomPrice) / 2);
			
			rectRight = rectLeft + dDrawCandleWidth;
			
			if(nBullBearFlag == -1)//음봉인 경우. down color 사용.
			{
				m_dnLinePath.moveTo((float)rectLeft, (float)rectTopPrice);
				m_dnLinePath.lineTo((float)rectMiddleX, (float)rectTopPrice);
				m_dnLinePath.lineTo((float)rectMiddleX, (float)rectBottomPrice);
				m_dnLinePath.lineTo((float)rectRight, (float)rectBottomPrice);
				m_dnLinePath.moveTo((float)rectMiddleX, (float)rectMiddleY);
				m_dnLinePath.lineTo((float)rectRight, (float)rectMiddleY);
			}
			else if(nBullBearFlag == 1)//양봉인 경우. up color 사용.
			{
				m_upLinePath.moveTo((float)rectLeft, (float)rectTopPrice);
				m_upLinePath.lineTo((float)rectMiddleX, (float)rectTopPrice);
				m_upLinePath.lineTo((float)rectMiddleX, (float)rectBottomPrice);
				m_upLinePath.lineTo((float)rectRight, (float)rectBottomPrice);
				m_upLinePath.moveTo((float)rectMiddleX, (float)rectMiddleY);
				m_upLinePath.lineTo((float)rectRight, (float)rectMiddleY);
			}
			else
			{
				// 상,하락 갈리는 음전, 양전 가상선 그리기
				if( rectReverseY == 0) 
					rectReverseY = (double)priceToPosY(reverseDataArr.get(i));
				
				// The split point is the previous column's open Y, set at the end of each loop.
				// Only when it is 0, as at the first drawn column, is the REVERSE price used
				// instead. A rising reversal draws open-to-split in the down color and
				// split-to-close in the up color; any other reversal does the opposite.
				if(dOpenPrice < dClosePrice)//상승추세에서 양봉
				{
					m_dnLinePath.moveTo((float)rectLeft, (float)rectTopPrice);
					m_dnLinePath.lineTo((float)rectMiddleX, (float)rectTopPrice);
					m_dnLinePath.lineTo((float)rectMiddleX, (float)rectReverseY);
					m_upLinePath.moveTo((float)rectMiddleX, (float)rectReverseY);
					m_upLinePath.lineTo((float)rectMiddleX, (float)rectBottomPrice);
					m_upLinePath.lineTo((float)rectRight, (float)rectBottomPrice);
				}
				else
				{
					m_upLinePath.moveTo((float)rectLeft, (float)rectTopPrice);
					m_upLinePath.lineTo((float)rectMiddleX, (float)rectTopPrice);
					m_upLinePath.lineTo((float)rectMiddleX, (float)rectReverseY);
					m_dnLinePath.moveTo((float)rectMiddleX, (float)rectReverseY);
					m_dnLinePath.lineTo((float)rectMiddleX, (float)rectBottomPrice);
					m_dnLinePath.lineTo((float)rectRight, (float)rectBottomPrice);
				}
				
				// The midpoint tick is down-colored when the split Y is less than the midpoint Y,
				// and up-colored otherwise.
				if( rectReverseY < rectMiddleY)
				{ //음전 그리기
					
					m_dnLinePath.moveTo((float)rectMiddleX, (float)rectMiddleY);
					m_dnLinePath.lineTo((float)rectRight, (float)rectMiddleY);
				}
				else
				{//양전 그리기
					m_upLinePath.moveTo((float)rectMiddleX, (float)rectMiddleY);
					m_upLinePath.lineTo((float)rectRight, (float)rectMiddleY);
				}
			}
			// Carries this column's open Y forward as the next column's split point.
			rectReverseY = rectTopPrice;
			rectLeft = rectRight;

		}//for{
		
		m_upLinePath.close(); m_dnLinePath.close();
		
		canvas.drawPath(m_upLinePath, m_upLineBrush);
		canvas.drawPath(m_dnLinePath, m_dnLineBrush);
	}
	
	/**
	 * Draws every column as the same step as KAGI, without the midpoint tick, in one path using
	 * m_lineThick and the up color. Columns sit side by side because each one starts at the
	 * previous column's right edge.
	 */
	protected void DrawSWING(Canvas canvas, int nStartIndex, int nEndIndex, double dCandleBarWidth, double dCandleDistBarWidth){
		
		double dDrawCandleWidth = dCandleBarWidth + dCandleDistBarWidth;
		
		ArrayList<Double> openDataArr = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
		ArrayList<Double> closeDataArr = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
		
		int totalDataCount = closeDataArr.size();
		if(totalDataCount <= 0) return;
 		
		// The path is built on the first call and only cleared on later calls.
		if(m_upLinePath == null){
			m_upLinePath = new Path(); 
			m_upLineBrush = BrushBuilder.GetLineBrush(m_lineThick, m_upColor); 
		} else {
			m_upLinePath.reset(); 
		}
				
		double rectLeft, rectMiddleX, rectRight; //rectLeft = rect 의 x, rectRight = rect 의 x + width (rectLeft + dDrawCandleWidth;)
		double rectTopPrice, rectBottomPrice;
		double dOpenPrice, dClosePrice;
		
		rectLeft = _posX; 
		
		for(int i = nStartIndex; i <= nEndIndex && i < totalDataCount ; i++){
			
			dOpenPrice = openDataArr.get(i);
			dClosePrice = closeDataArr.get(i);
			
			rectTopPrice = priceToPosY(dOpenPrice);			//open
			rectBottomPrice = priceToPosY(dClosePrice); //close

			rectMiddleX = rectLeft + (dDrawCandleWidth/2);
			
			rectRight = rectLeft+dDrawCandleWidth;

			m_upLinePath.moveTo((float)rectLeft, (float)rectTopPrice);
			m_upLinePath.lineTo((float)rectMiddleX, (float)rectTopPrice);
			m_upLinePath.lineTo((float)rectMiddleX, (float)rectBottomPrice);
			m_upLinePath.lineTo((float)rectRight, (float)rectBottomPrice);

			rectLeft = rectRight;

		}//for{
		
		m_upLinePath.close(); 
		
		canvas.drawPath(m_upLinePath, m_upLineBrush);
	}
}

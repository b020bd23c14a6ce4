/*
 * Keeps one chart service's request settings (date type, node count, field bit mask, time window)
 * and merges incoming price data into a shared ChartDataManager. SetChartDataManager has to come
 * first, because SetRqItem creates data lists on the manager and the current-data setters write to
 * it without a null check. SetRqItem builds the field mask and its item count. RequestChartData
 * reads the price-adjustment settings and may switch intraday charts to time-based requests.
 * Snapshot and push data go to SetCurrentRPData or SetCurrentPBData. UpdateChartData turns
 * cumulative volume into per-tick deltas, then either appends a node or folds the tick into the
 * last node according to the date type and cycle.
 */
package com.lanrilix.mobilechart.service;

import com.lanrilix.chart.Chart;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.data.ChartPriceNode;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.setting.ChartSettingData;
import com.lanrilix.mobilechart.setting.ChartSettingETCData;
import com.lanrilix.util.ByteUtils;
import com.lanrilix.util.LogLanrilix;

/**
 * 모든 Chart Service의  Base class. Service 별로 요청 데이터를 지정하고,
 * 수신된 데이터를 ChartDataManager에 반영한다.
 */
public abstract class ChartBaseService implements DibInterface {
	/**
	 * COUNT_BASE is the default; RequestChartData switches to TIME_BASE for MINUTE, SECOND and
	 * TICK charts when today's data is to be shown.
	 */
	public enum REQUEST_TYPE {
		COUNT_BASE,TIME_BASE
	}

	public com.lanrilix.mobilechart.service.ChartServiceManager.ChartServiceSort serviceSort;

	/**
	 * Set from the continuation flag in RequestChartData and forced to true by RequestSBCData.
	 */
	public boolean m_doNotSBAtRP  = true;
	DibRQHeader 		m_rqHeader;
	ChartDateType	m_chartDateType = ChartDateType.DAY;	
	int 		m_numReqItems;
	byte[] 		m_acReqItem;
	/**
	 * Starts at 500; SetMulti, SetRequestType and SetRequestCount overwrite it.
	 */
	int			m_reqNodeNum = 500;
	long 		m_reqNodeStartTime;
	long 		m_reqNodeEndTime;
	ChartPriceNode	m_currentNode;
	/**
	 * When true, SetCurrentRPData ignores the snapshot it receives.
	 */
	boolean 	m_bRQContinue;
	/**
	 * Cleared at the end of every UpdateChartData call. While it is set, a same-date DAY tick
	 * replaces the last node without merging prices, and WEEK/MONTH/YEAR ticks are not merged when
	 * the last node has zero volume.
	 */
	boolean 	m_bDailyFirst;
	/**
	 * IsCompleteRp reports completion when this is zero; ResetChartData zeroes it.
	 */
	int 		m_nRQServiceCount;
	REQUEST_TYPE m_currentRequestType = REQUEST_TYPE.COUNT_BASE;
	/**
	 * Cycle length: minutes for MINUTE, seconds for SECOND, ticks per node for TICK. It must be
	 * non-zero for MINUTE and SECOND, since UpdateChartData and GetNextSecond divide by it.
	 */
	int 		 m_cycleRange ;
	boolean 	 m_gabBojung = false;
	boolean		 m_jugaSujung = true;
	boolean		 m_hasMoreData = false;
	public static final int REQUEST_CHART_DATA_NUM 			= 500;
	public static final int REQUEST_CHART_DATA_NUM_MULTI 	= 120;
	
	// 갭보정 데이터
	double 		m_dGapBojungVal;
	double 		m_dGapBojungOprice;
	double 		m_dGapLastDate;

	ChartDataManager m_refChartDataManager = null;	
	
	/**
	 * This and the next two flags are set by SetRqItem when the matching data lists are requested,
	 * and cleared by ResetChartData.
	 */
	boolean		m_bValueFlag = false;
	
	boolean 	m_bVolumePowerFlag = false;
	
	boolean		m_bForeignRateFlag = false;

	ChartSettingETCData m_etcData;
	int			m_sbID;
	int			m_rqID;
	
	// 복수형 차트 여부
	boolean     m_bIsMulti = false;
		
	long 		m_seq1;
	long 		m_seq2;
	String 		m_itemCode;
	/**
	 * Session bounds in HHMMSS form; GetNextTime and GetNextSecond use them as the start for time
	 * 0 and clamp their results to the end.
	 */
	int 		m_nMarketStartTime;
	int 		m_nMarketEndTime;

	// 요청 항목 비트 플래그
	public static long NHIO_STOCKCHART_DATE            = 1 ;
	public static long NHIO_STOCKCHART_TIME            = 2 ;
	public static long NHIO_STOCKCHART_OPEN            = 4 ;
	public static long NHIO_STOCKCHART_HIGH            = 8 ;
	public static long NHIO_STOCKCHART_LOW             = 16 ;
	public static long NHIO_STOCKCHART_CLOSE           = 32 ;
	public static long NHIO_STOCKCHART_DIFF            = 64 ;
	public static long NHIO_STOCKCHART_BPRICE          = 128 ;
	public static long NHIO_STOCKCHART_VOLUME          = 256 ;
	public static long NHIO_STOCKCHART_VALUE           = 512 ;
	public static long NHIO_STOCKCHART_ACCSELL         = 1024 ;
	public static long NHIO_STOCKCHART_ACCBUY          = 2048 ;
	public static long NHIO_STOCKCHART_ISSUE           = 4096 ;
	public static long NHIO_STOCKCHART_ISSUEVALUE      = 8192 ;
	public static long NHIO_STOCKCHART_FISSUE          = 16384 ;
	public static long NHIO_STOCKCHART_FAVAIL          = 32768 ;
	public static long NHIO_STOCKCHART_FHAVE           = 65536 ;
	public static long NHIO_STOCKCHART_FRATE           = 131072 ;
	public static long NHIO_STOCKCHART_UPDN            = 262144 ;
	public static long NHIO_STOCKCHART_UPDNRATE        = 524288 ;
	public static long NHIO_STOCKCHART_ROTATE          = 1048576 ;
	public static long NHIO_STOCKCHART_TRADEOK         = 2097152 ;
	public static long NHIO_STOCKCHART_DIFFSIGN        = 4194304 ;
	public static long NHIO_STOCKCHART_PERVOL          = 8388608 ;
	public static long NHIO_STOCKCHART_PERVAL          = 16777216 ;
	public static long NHIO_STOCKCHART_FOREIGNVOL      = 33554432 ;
	public static long NHIO_STOCKCHART_FOREIGNVAL      = 67108864 ;
	public static long NHIO_STOCKCHART_BROKERVOL       = 134217728;
	public static long NHIO_STOCKCHART_BROKERVAL       = 268435456;
	public static long NHIO_STOCKCHART_VOLSELLC        = 536870912;
	public static long NHIO_STOCKCHART_DOWNCNT         = 1073741824;
	public static long NHIO_STOCKCHART_VOLBUYC         = 1073741824;
	public static long NHIO_STOCKCHART_NEWSCNT         = 1073741824;
	public static long NHIO_STOCKCHART_UPCNT           = 1073741824;

	/**
	 * Multi charts take max(reqCount, 120). Single charts take reqCount as given when bForceCount
	 * is true, otherwise max(reqCount, 500). For example, reqCount 300 gives 500 unforced, 300
	 * forced, and 300 when multi.
	 */
	public void SetRequestType(REQUEST_TYPE _type, int reqCount, boolean bForceCount ) {
		m_currentRequestType = _type;
		
		if ( m_bIsMulti ) {
			m_reqNodeNum = reqCount > REQUEST_CHART_DATA_NUM_MULTI ? reqCount : REQUEST_CHART_DATA_NUM_MULTI;
		}
		else {
			m_reqNodeNum = bForceCount ? reqCount : reqCount > REQUEST_CHART_DATA_NUM ? reqCount : REQUEST_CHART_DATA_NUM;
		}
	}
	
	/**
	 * Unlike SetRequestType, this applies no minimum.
	 */
	public void SetRequestCount( int reqCount) {
		m_reqNodeNum = reqCount;
	}
	
	public boolean IsCompleteRp()
	{
		return 0 == m_nRQServiceCount;
	}
	
	/**
	 * Turning multi on resets the count to 120; turning it off leaves the count as it was. Call it
	 * before SetRequestType, or it overwrites the count that call chose.
	 */
	public void SetMulti( boolean _isMulti) {
		m_bIsMulti = _isMulti;
		if ( m_bIsMulti ) {
			m_reqNodeNum = REQUEST_CHART_DATA_NUM_MULTI;
		}
	}
	
	// 해당서비스에서 이 이후의 데이터가 남아있는가?
	public boolean GetHasMoreData() {
		return m_hasMoreData;
	}
	
	public void SetHasMoreData(boolean bHasMoreData) {
		m_hasMoreData = bHasMoreData;
	}
	
	// 종목코드 설정
	public void SetItemCode(String itemCode) {
		m_itemCode = itemCode;
	}	
	
	// 차트 타입 설정
	public void SetChartDateType(ChartDateType _chartType) {
		m_chartDateType = _chartType;
	}
	
	// 주기범위를 설정한다.
	public void SetCycleRange(int cycleRange)
	{
		m_cycleRange = cycleRange;
	}

	/**
	 * The continuation flag is copied into both m_bRQContinue and m_doNotSBAtRP. When the
	 * TIME_BASE branch runs, it overrides the type chosen by SetRequestType and zeroes the time
	 * window.
	 */
	public void RequestChartData( boolean bRqCont, ChartSettingData etcData) {
		m_bRQContinue = bRqCont;
		
		m_doNotSBAtRP = bRqCont;
		m_etcData = etcData.m_etcData;
		m_gabBojung     = m_etcData.m_bGapPrice;				// 가격수정환원(갭보정)
		m_jugaSujung    = m_etcData.m_bAdjustPrice;				// 가격수정환원(주가수정)
		if ((m_etcData.m_bShowToday || etcData.m_bTempTodayAll)	// 당일자료반영여부
				&& (m_chartDateType == ChartDateType.MINUTE || m_chartDateType == ChartDateType.SECOND || m_chartDateType == ChartDateType.TICK)) {
			m_currentRequestType = REQUEST_TYPE.TIME_BASE;
			m_reqNodeStartTime = 0;
			m_reqNodeEndTime = 0;
		}
	}

	/**
	 * Clears paging sequences, gap-adjust values, the pending RQ count and the per-list request
	 * flags; the request type, node count and item mask are kept.
	 */
	void ResetChartData()
	{
		m_hasMoreData = false;
		m_seq1 = 0;
		m_seq2= 0;
		m_reqNodeEndTime= 0;
		
		m_dGapBojungVal = 0;
		m_dGapBojungOprice = 0;
		m_dGapLastDate = 0;
		m_nRQServiceCount = 0;
		
		m_bValueFlag = false;
		m_bVolumePowerFlag = false;
		m_bForeignRateFlag = false;
	}

	/**
	 * m_numReqItems has to match the bits placed in the mask. For example, a single (non-multi)
	 * DAY stock chart with volume power gets DATE, OPEN, HIGH, LOW, CLOSE and VOLUME (6), plus
	 * VALUE (7), plus ACCSELL and ACCBUY (9). Intraday types also add TIME.
	 */
	public void SetRqItem(ChartSettingData chartData) {
		long rqItems;

		switch (m_chartDateType) {
		case SECOND:
		case TICK:
		case MINUTE:
			rqItems = NHIO_STOCKCHART_DATE | NHIO_STOCKCHART_TIME | NHIO_STOCKCHART_OPEN | NHIO_STOCKCHART_HIGH | NHIO_STOCKCHART_LOW|
				NHIO_STOCKCHART_CLOSE | NHIO_STOCKCHART_VOLUME	;

			m_numReqItems = 7;
			if ( false == m_bIsMulti ) {	// 복수형은 거래대금을 요청하지 않는다.
				rqItems |= NHIO_STOCKCHART_VALUE;	
				m_refChartDataManager.CreateDataList(ChartDataType.VALUE);
				++m_numReqItems;
				m_bValueFlag = true;	// 거래대금 요청 flag
				
				if ( chartData.m_bVolumePowerData && serviceSort.equals(ChartServiceManager.ChartServiceSort.STOCK)) {	// 체결강도 지표자료는 주식에 한한다.	
					rqItems |= NHIO_STOCKCHART_ACCSELL | NHIO_STOCKCHART_ACCBUY;
					m_refChartDataManager.CreateDataList(ChartDataType.VOLUMEBUY);
					m_refChartDataManager.CreateDataList(ChartDataType.VOLUMESELL);
					m_numReqItems += 2;
					m_bVolumePowerFlag = true; 
				}
			}
			m_acReqItem = GetRequestItemByte(rqItems);
	    	break;

		default:
			rqItems = NHIO_STOCKCHART_DATE | NHIO_STOCKCHART_OPEN | NHIO_STOCKCHART_HIGH	| NHIO_STOCKCHART_LOW | NHIO_STOCKCHART_CLOSE | NHIO_STOCKCHART_VOLUME;								
			m_numReqItems = 6;

        	if ( false == m_bIsMulti ) {	// 복수형은 거래대금을 요청하지 않는다.
				rqItems |= NHIO_STOCKCHART_VALUE;
				m_refChartDataManager.CreateDataList(ChartDataType.VALUE);
				++m_numReqItems;	// 거래대금 항목 포함
				m_bValueFlag = true;	// 거래대금 요청 flag

				// Outside intraday charts, volume-power fields are requested only for DAY, not for
				// WEEK, MONTH or YEAR.
				if ( chartData.m_bVolumePowerData && m_chartDateType == ChartDateType.DAY && serviceSort.equals(ChartServiceManager.ChartServiceSort.STOCK)) {	// 체결강도 지표자료는 주식에 한한다.	
					rqItems |= NHIO_STOCKCHART_ACCSELL | NHIO_STOCKCHART_ACCBUY;
					m_refChartDataManager.CreateDataList(ChartDataType.VOLUMEBUY);
					m_refChartDataManager.CreateDataList(ChartDataType.VOLUMESELL);
					m_numReqItems += 2;
					m_bVolumePowerFlag = true;
				}
        	}  
        	
			m_acReqItem = GetRequestItemByte(rqItems);
    		break;
		} // end switch
		LogLanrilix.d("chart", "데이터 요청 아이템개수 = " + m_numReqItems);
	}

	public void SetChartDataManager(ChartDataManager _manager)
	{
		m_refChartDataManager = _manager; 
	}
	
	/**
	 * Sign codes "1" to "5" map to the enum as listed; any other value, including null, stays MID.
	 * jangGubunStr must be non-null because equals is called on it. The rate is computed against
	 * the previous close (cprice - diff): cprice 10500 with diff 500 gives 500 / 10000 * 100 = 5.
	 * When cprice equals diff, the double division yields Infinity or NaN.
	 */
	public void SetCurrentRPData( double date, double time, double oprice, double hprice, double lprice, double cprice, long volume, double value, 
			double diff, String diffSignStr, String jangGubunStr)
	{
		if ( m_bRQContinue) return;

		ChartDataManager.ITEM_DIFF_SIGN diffSign = ChartDataManager.ITEM_DIFF_SIGN.MID;
		
		if ( "1".equals(diffSignStr) )	diffSign = ChartDataManager.ITEM_DIFF_SIGN.MOST_UP;
		else if ( "2".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.UP;
		else if ( "3".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.MID;
		else if ( "4".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.MOST_DOWN;
		else if ( "5".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.DOWN;
				
		boolean marketFlag = jangGubunStr.equals("1") || jangGubunStr.equals("5") ? true : false;	// 정규장,동시호가
		
		double diffRate = diff / ( cprice - diff) * 100 ;
		m_refChartDataManager.SetCurrentData( date, time, oprice, hprice, lprice, cprice, volume, value, diff, diffRate, diffSign, marketFlag);

		SetYPriceData(cprice, diff);
	}
	
	/**
	 * Same conversion as SetCurrentRPData, but it runs even while a continuation request is active
	 * and does not update the Y-axis price.
	 */
	public void SetCurrentPBData( double date, double time, double oprice, double hprice, double lprice, double cprice, long volume, double value, 
			double diff, String diffSignStr, String jangGubunStr)
	{
		ChartDataManager.ITEM_DIFF_SIGN diffSign = ChartDataManager.ITEM_DIFF_SIGN.MID;
		
		if ( "1".equals(diffSignStr) )	diffSign = ChartDataManager.ITEM_DIFF_SIGN.MOST_UP;
		else if ( "2".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.UP;
		else if ( "3".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.MID;
		else if ( "4".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.MOST_DOWN;
		else if ( "5".equals(diffSignStr) ) diffSign = ChartDataManager.ITEM_DIFF_SIGN.DOWN;
				
		boolean marketFlag = jangGubunStr.equals("1") || jangGubunStr.equals("5") ? true : false;	// 정규장,동시호가
		
		double diffRate = diff / ( cprice - diff) * 100 ;
		m_refChartDataManager.SetCurrentData( date, time, oprice, hprice, lprice, cprice, volume, value, diff, diffRate, diffSign, marketFlag);
	}

	public abstract void RequestSBData();
	
	public void RequestSBCData()
	{
		m_doNotSBAtRP = true;
	}

	public byte[] GetRequestItemByte(long item)
	{
		return ByteUtils.toBytes(item);
	}

	/**
	 * Takes an HHMMSS time (0 means startTime), drops the seconds, adds cycleRange minutes and
	 * returns HHMM00 clamped to endTime. For example, 093000 with a cycle of 5 gives 570 + 5 = 575
	 * minutes, which is 093500.
	 */
	protected int GetNextTime(int _time, int cycleRange, int startTime, int endTime)
	{
		int min = (_time == 0 ? startTime : _time) / 100;
		min = (min / 100 * 60) + (min % 100);
		
		min += cycleRange;
		
		int nextTime = ((min / 60 ) * 100 + min % 60) * 100;
		
		return nextTime > endTime ? endTime : nextTime;
	}

	/**
	 * Converts both times to seconds and moves nodeTime forward by whole cycles until it passes
	 * _time. UpdateChartData passes the last node time for both, so the result is one cycle later:
	 * 090010 with a 30-second cycle gives 090040, clamped to endTime.
	 */
	protected int GetNextSecond(int nextTime, int _time, int cycleRange, int startTime, int endTime)
	{
		if ( nextTime== 0) nextTime = startTime;
		
		int cycleTime = _time / 10000 * 3600 + (_time / 100) % 100 * 60 + _time % 100;
		int nodeTime = nextTime / 10000 * 3600 + (nextTime % 10000)/100 * 60 + nextTime % 100;
		nodeTime += ((cycleTime - nodeTime) / cycleRange + 1) * cycleRange;
		nextTime = nodeTime % 3600 / 60 * 100;
		nextTime += nodeTime % 60;
		
		nextTime += (nodeTime / 3600 * 10000);
		
		return nextTime > endTime ? endTime : nextTime;
	}
	
	/**
	 * Runs once per incoming tick. The tick's vol and value are cumulative, and the method
	 * rewrites them into the node's own totals before handing the node to the manager.
	 */
	protected void UpdateChartData( ChartPriceNode tempNode , boolean bContinueSequence)
	{
		if (m_refChartDataManager == null)
			return;
		
		// AXIS_LABELY_WIDTH is static, so this setting affects every GridLabelSeries, not only
		// this chart.
		if ( m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_CURRENT_AREA ) {
			GridLabelSeries.AXIS_LABELY_WIDTH = 0;				// 축표시를 하지 않는다.
		}
		else {
			GridLabelSeries.AXIS_LABELY_WIDTH = m_refChartDataManager.m_refChartSettingData.m_etcData.m_bShowYIndex ? 40 : 0;
		}

		ChartPriceNode lastNode = m_refChartDataManager.GetLastPriceNode();
		double 		lastDate=0;
		double 		lastTime=0;
		double 		lastVol=0;
		double 		lastVal=0;
		double 		lastOprice=0;
		double 		lastHprice=0;
		double		lastLprice=0;
		
		boolean 	addNewNode = true;
		boolean		updateToPrev = false;
		
		// With no last node, all last values stay 0, so a DAY tick with any non-zero date starts a
		// new node.
		if ( null != lastNode ) {
			lastDate   	= lastNode.date;
			lastTime 	= lastNode.time;
			lastVol 	= lastNode.vol;
			lastVal 	= lastNode.value;
			lastOprice 	= lastNode.oprice;
			lastHprice 	= lastNode.hprice;
			lastLprice 	= lastNode.lprice;
		}
		
		// Cumulative volume went backwards. For the four listed types, a tick with the same date
		// as the last node is dropped. Otherwise the tick's own cumulative figures become its
		// delta.
		if (m_refChartDataManager.m_prevItemAccVol > tempNode.vol) {
			LogLanrilix.d("chart", "PB역전현상 발생  pre = " + m_refChartDataManager.m_prevItemAccVol + ", curVol = " +  tempNode.vol);	
			if (  (m_chartDateType == ChartDateType.DAY) || (m_chartDateType == ChartDateType.MINUTE) || (m_chartDateType == ChartDateType.SECOND) || (m_chartDateType == ChartDateType.TICK) ) {
				if ( lastDate == tempNode.date)
					return;
				tempNode.tickVol = tempNode.vol;
				tempNode.tickVal = tempNode.value;
			}
			else if ( m_bDailyFirst && lastVol == 0 ) {
				return;
			}
			else {
				// 누적값인 경우 요청후의 값을 추가시점값으로 처리한다.
				tempNode.tickVol = tempNode.vol;
				tempNode.tickVal = tempNode.value;
			}
		}
		else {
			// For example, a previous cumulative volume of 1000 and a current one of 1250 give a
			// tick volume of 250.
			tempNode.tickVol = tempNode.vol - m_refChartDataManager.m_prevItemAccVol ;
			tempNode.tickVal = tempNode.value - m_refChartDataManager.m_prevItemAccVal;
		}
		
		// 전일누적값과 가격을 저장한다.
		m_refChartDataManager.m_prevItemAccVol  = tempNode.vol;
		m_refChartDataManager.m_prevItemAccVal  = tempNode.value;
			
		switch (m_chartDateType) {
		case MINUTE:
			// The boundary is the last node's time plus one cycle. A tick that is earlier than the
			// boundary and not on a later date folds into the last node, keeping that node's time
			// and adding the delta to its volume and value.
			double lastTimeMin = GetNextTime((int)lastTime, m_cycleRange, m_nMarketStartTime, m_nMarketEndTime);
			if ( tempNode.date <= lastDate && tempNode.time < lastTimeMin ) {
				addNewNode = false;
				updateToPrev = true;
				tempNode.time = lastTime;
				tempNode.vol = tempNode.tickVol + lastVol;
				tempNode.value = tempNode.tickVal + lastVal;
			}
			else {
				addNewNode = true;
				double bojungTime = 0;
				double startTime;
				
				if ( lastDate == tempNode.date ) {
					startTime = lastTime;
				}
				else {
					startTime = 0;
				}
				
				// The tick time in minutes is aligned in whole cycles from the last node's time,
				// or from midnight on a new date. For example, last 093000, cycle 5, tick 093712:
				// 570 + (577 - 570) / 5 * 5 = 575, giving 093500.
				int lastMin = ((int)tempNode.time / 10000 * 60) + ((int)tempNode.time/100 % 100);

				int _time  = (int)startTime;
				int min  = (int)(_time / 10000 * 60 + _time%10000/100);
							
				min += ((lastMin-min)/m_cycleRange)*m_cycleRange;

				bojungTime = (min/60*10000) + ((min%60)*100);
				
				tempNode.time = bojungTime;
				tempNode.vol = tempNode.tickVol;
				tempNode.value = tempNode.tickVal;
			}
			break;
		
		case SECOND:
			double lastTimeSec = GetNextSecond((int)lastTime, (int)lastTime, m_cycleRange, m_nMarketStartTime, m_nMarketEndTime);
			if ( tempNode.date <= lastDate && tempNode.time < lastTimeSec ) {
				addNewNode = false;
				updateToPrev = true;
				tempNode.time = lastTime;
				tempNode.vol = tempNode.tickVol + lastVol;
				tempNode.value = tempNode.tickVal + lastVal;
			}
			else {
				addNewNode = true;
				// Same alignment as MINUTE but in seconds, with the tick's seconds kept.
				int startSec = ( lastDate == tempNode.date ) ? (int)lastTime : 0;
				int curSec = (int)tempNode.time / 10000 * 3600 + (int)tempNode.time / 100 % 100 * 60 + (int)tempNode.time % 100;
				int sec = startSec / 10000 * 3600 + startSec / 100 % 100 * 60 + startSec % 100;
				sec += ((curSec - sec) / m_cycleRange) * m_cycleRange;
				tempNode.time = (sec / 3600 * 10000) + (sec % 3600 / 60 * 100) + (sec % 60);
				tempNode.vol = tempNode.tickVol;
				tempNode.value = tempNode.tickVal;
			}
			break;

		case TICK:
			// A new node starts on a later date, or when the manager's tick counter has gone
			// negative after SetNextTickVal. The counter is then set to cycle - 1 for the new
			// node.
			m_refChartDataManager.SetNextTickVal();
			if ( tempNode.date > lastDate || (m_refChartDataManager.GetCurrentTickVal() < 0) ) {
				addNewNode = true;
				m_refChartDataManager.SetCurrentTickVal(m_cycleRange-1);
				tempNode.vol = tempNode.tickVol;
				tempNode.value = tempNode.tickVal;
			}
			else {
				addNewNode = false;
				updateToPrev = true;
				tempNode.vol = tempNode.tickVol + lastVol;
				tempNode.value = tempNode.tickVal + lastVal;
			}
			break;
			
		case WEEK:
		case MONTH:
		case YEAR:
			// These types never append here; each tick folds into the last node. When the first
			// tick arrives and the last node has no volume, the tick goes to UpdateChartData
			// unmerged.
			if ( m_bDailyFirst && lastVol == 0 ) {
				addNewNode = false;
				break;
			}
			addNewNode = false;
			updateToPrev = true;
			tempNode.vol = tempNode.tickVol + lastVol;
			tempNode.value = tempNode.tickVal + lastVal;
			break;

		case DAY:
			// Same-date ticks replace the last node. Prices are merged only after the first tick
			// has been processed.
			if ( tempNode.date != lastDate ) {
				addNewNode = true;
			}
			else {
				addNewNode = false;
				if ( !m_bDailyFirst ) {
					updateToPrev = true;
				}
			}
			break;
		
		default:
			// Other date types pass the tick to UpdateChartData without merging.
			addNewNode = false;
			break;
		}

		if ( addNewNode ) {
			m_refChartDataManager.AddChartData(tempNode);
		}
		else {
			if ( updateToPrev ) {
                // When merging, the open price is kept from the last node, and the high and low
                // widen to include the last node's range.
                tempNode.oprice = lastOprice;
                if ( tempNode.hprice < lastHprice ) {
                    tempNode.hprice = lastHprice;
                }
                if ( tempNode.lprice > lastLprice ) {
                    tempNode.lprice = lastLprice;
                }
			}
			m_refChartDataManager.UpdateChartData(tempNode);
		}

		// Cleared for every tick that reaches this point, whether it was appended or updated.
		m_bDailyFirst = false;
		m_refChartDataManager.FinishUpdateChartData(addNewNode);
	}

	/**
	 * reqItems is ignored; this forwards to the two-argument form.
	 */
	protected void SetYPriceData( double curPrice, double curSignedDiff, String reqItems)
	{
		SetYPriceData(curPrice, curSignedDiff);
	}
	
	/**
	 * Stores the current price and signed difference on the manager; SetCurrentRPData calls this
	 * after each snapshot it applies.
	 */
	protected void SetYPriceData( double curPrice, double curSignedDiff)
	{
		m_refChartDataManager.m_curPrice = curPrice;
		m_refChartDataManager.m_curSignedDiff = curSignedDiff;
	}
}

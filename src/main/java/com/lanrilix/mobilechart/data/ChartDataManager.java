/*
 * Holds one chart's price history as parallel lists of doubles: date, time, open, high, low, close
 * and volume, the derived median and typical prices, and optional value, buy-volume, sell-volume
 * and foreign-rate lists, all kept at the same index for each bar. Loaders insert history at the
 * front with AddPrePriceRawData or AddPriceRawData, and live feeds append with AddChartData or
 * overwrite the newest bar with UpdateChartData. One of the Finish callbacks then sets
 * m_dataUpdateFinished and asks the ChartManager to redraw. For chart kinds 4 to 8 an AbChartData
 * built over this manager supplies the series, and the read methods route to it. The current
 * candle is kept apart in m_currentPrice and reported to an optional ISetCurrentData listener.
 */
package com.lanrilix.mobilechart.data;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.ChartManager;
import com.lanrilix.mobilechart.area.ChartAreaAdapter;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.service.ChartServiceManager;
import com.lanrilix.mobilechart.setting.ChartSettingData;
import com.lanrilix.util.LogLanrilix;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartDataManager implements IChartViewAdapter {

	/**
	 * Called at the end of each SetCurrentData when m_setCallback is non-null, with the chart ID
	 * read from the attached ChartManager.
	 */
	public interface ISetCurrentData {
		public void OnSet(int chartID, ChartDataManager mgr);
	}

	/**
	 * Stored by SetCurrentData and returned by GetItemDiffSign; this class never derives it from
	 * prices.
	 */
	public enum ITEM_DIFF_SIGN {
		MOST_UP, UP, MID, DOWN, MOST_DOWN
	}

	int m_previewCount = 0;
	public ISetCurrentData m_setCallback;
	public int m_nMarketeyeIndex = 0;
	/**
	 * Values above 3 make the readers use AbChartData when one exists; SetChartKind is the only
	 * method that creates or drops that instance.
	 */
	public int m_chartKind = 1;
	public ChartDateType m_dateType;
	
	public String m_itemCode;
	public String m_itemName;

	public ChartSettingData m_refChartSettingData;

	/**
	 * Index i of every base list is the same bar, so any writer must touch all of them together;
	 * readers index them by a size taken from m_dateList.
	 */
	ArrayList<Double> m_dateList;
	ArrayList<Double> m_timeList;
	ArrayList<Double> m_openPriceList;
	ArrayList<Double> m_highPriceList;
	ArrayList<Double> m_lowPriceList;
	ArrayList<Double> m_closePriceList;
	ArrayList<Double> m_volumeList;
	/**
	 * These four stay null until CreateDataList creates them, and every writer checks for null
	 * first, so a list that was never requested is skipped.
	 */
	ArrayList<Double> m_valueList;
	ArrayList<Double> m_volumeBuyList;
	ArrayList<Double> m_volumeSellList;
	ArrayList<Double> m_foreignRateList;
	ArrayList<Double> m_medianPriceList;
	ArrayList<Double> m_typicalPriceList;

	/**
	 * Slot layout: 0 date, 1 time, 2 open, 3 high, 4 low, 5 close, 6 volume, 7 accumulated value,
	 * 8 diff, 9 diff rate; InitDataList allocates all ten.
	 */
	public double[] m_currentPrice;
	public boolean m_dataUpdateFinished;
	public double m_curPrice;
	public double m_curSignedDiff;

	/**
	 * The lists start null, so InitDataList has to run before any add or read.
	 */
	public ChartDataManager() {
		m_chartKind = 1;
		InitDataList();
	}

	public void SetPreviewCount(int count) {
		m_previewCount = count;
	}

	public int GetPreviewCount() {
		return m_previewCount;
	}

	/**
	 * Throws away every list and builds the base ones again with room for 500 bars, leaving the
	 * optional lists null until CreateDataList. It also resets multi-line data, the template type,
	 * the limit prices, the current candle and any AbChartData.
	 */
	public void InitDataList() {

		m_dateList = null;
		m_timeList = null;
		m_openPriceList = null;
		m_highPriceList = null;
		m_lowPriceList = null;
		m_closePriceList = null;
		m_volumeList = null;

		m_valueList = null;
		m_volumeBuyList = null;
		m_volumeSellList = null;
		m_foreignRateList = null;
		m_medianPriceList = null;
		m_typicalPriceList = null;
		m_multiLineData = null;
		m_colorList = null;
		m_titleList = null;

		m_bMoney = false;


		m_dateList = new ArrayList<Double>(500);
		m_timeList = new ArrayList<Double>(500);
		m_openPriceList = new ArrayList<Double>(500);
		m_highPriceList = new ArrayList<Double>(500);
		m_lowPriceList = new ArrayList<Double>(500);
		m_closePriceList = new ArrayList<Double>(500);
		m_volumeList = new ArrayList<Double>(500);

		m_currentPrice = new double[10];

		if (m_abChartData != null)
			m_abChartData.InitDataList();

		m_bMultiLineData = false;
		m_dataUpdateFinished = false;
		m_chartTmpType = Chart.ChartTemplateType.CHART_DEFAULT;

		m_UlimitPrice = 0;
		m_LlimitPrice = 0;
		m_medianPriceList = new ArrayList<Double>(500);
		m_typicalPriceList = new ArrayList<Double>(500);
	}

	/**
	 * Kinds 4 to 8 create the AbChartData, or reset an existing one, and then pass the periods,
	 * volume ratio and EMA on to it. Any other kind resets and drops it, so GetDataList and the
	 * other readers fall back to the local lists. For example, kind 5 with an existing instance
	 * runs InitDataList and then SetChartKind(5, ...).
	 */
	public void SetChartKind(int chartKind, int date1, int date2, int date3,
			double volRatio, double EMA) {

		m_chartKind = chartKind;

		// chart kinds 4 to 8 are computed by AbChartData
		if (m_chartKind == 4 || m_chartKind == 5
				|| m_chartKind == 6
				|| m_chartKind == 7
				|| m_chartKind == 8) {
			if (m_abChartData == null)
				m_abChartData = new AbChartData(this);
			else
				m_abChartData.InitDataList();

			m_abChartData.SetChartKind(chartKind, date1, date2, date3, volRatio, EMA);
		} else {
			if (m_abChartData != null) {
				m_abChartData.InitDataList();
				m_abChartData = null;
			}
		}
	}

	public void SetChartSettingData(ChartSettingData chartSettingData) {
		m_refChartSettingData = chartSettingData;
	}

	/**
	 * Only the four optional types create anything; other types just log. Calling it again
	 * replaces the list with an empty one, so it should run before loading so the new list grows
	 * in step with the base lists.
	 */
	public void CreateDataList(ChartDataType type) {

		LogLanrilix.d("chart", "CreateDataList...type = " + type);

		switch (type) {
		case VALUE:
			m_valueList = new ArrayList<Double>(500);
			break;
		case VOLUMEBUY:
			m_volumeBuyList = new ArrayList<Double>(500);
			break;
		case VOLUMESELL:
			m_volumeSellList = new ArrayList<Double>(500);
			break;
		case FOREIGNRATE:
			m_foreignRateList = new ArrayList<Double>(500);
			break;
		}
	}

	/**
	 * Base lists are emptied but stay allocated, while the optional lists go back to null.
	 * CreateDataList must therefore run again before the next load if those series are wanted.
	 */
	public void ClearDataList() {

		LogLanrilix.d("chart", "ClearDataList...");

		m_dateList.clear();
		m_timeList.clear();
		m_openPriceList.clear();
		m_highPriceList.clear();
		m_lowPriceList.clear();
		m_closePriceList.clear();
		m_volumeList.clear();
		m_medianPriceList.clear();
		m_typicalPriceList.clear();
		m_dataUpdateFinished = false;

		if (m_valueList != null) {
			m_valueList.clear();
			m_valueList = null;
		}
		if (m_volumeBuyList != null) {
			m_volumeBuyList.clear();
			m_volumeBuyList = null;
		}
		if (m_volumeSellList != null) {
			m_volumeSellList.clear();
			m_volumeSellList = null;
		}
		if (m_foreignRateList != null) {
			m_foreignRateList.clear();
			m_foreignRateList = null;
		}

		if (m_abChartData != null)
			m_abChartData.ClearDataList();
	}

	/**
	 * Only writes a log line.
	 */
	public void ClearMarketIndData() {

		LogLanrilix.d("chart", "ClearMarketIndData...");
	}

	/**
	 * Reads arrValue as 0 date, 1 time, 2 open, 3 high, 4 low, 5 close, 6 volume, 7 value, 8 sell
	 * volume, 9 buy volume and 12 foreign rate; slots 10 and 11 are not read. The array needs 13
	 * entries when the foreign-rate list exists. Median and typical prices are derived, e.g. high
	 * 110, low 90, close 100 gives 100 and 100.
	 */
	public void AddPrePriceRawData(double[] arrValue) {

		m_dateList.add(0, arrValue[0]);
		m_timeList.add(0, arrValue[1]);
		m_openPriceList.add(0, arrValue[2]);
		m_highPriceList.add(0, arrValue[3]);
		m_lowPriceList.add(0, arrValue[4]);
		m_closePriceList.add(0, arrValue[5]);
		m_medianPriceList
				.add(0, GetMedianPrice(arrValue[3], arrValue[4]));
		m_typicalPriceList.add(0,
				GetTypicalPrice(arrValue[3], arrValue[4], arrValue[5]));
		m_volumeList.add(0, arrValue[6]);
		if (m_valueList != null)
			m_valueList.add(0, arrValue[7]);
		if (m_volumeSellList != null)
			m_volumeSellList.add(0, arrValue[8]);
		if (m_volumeBuyList != null)
			m_volumeBuyList.add(0, arrValue[9]);
		if (m_foreignRateList != null)
			m_foreignRateList.add(0, arrValue[12]);

	}

	/**
	 * Builds a flat bar from one price: open, high, low and close all equal it and volume is 0.
	 * The time string is divided by 100, e.g. "093000" becomes 930.0. All three values are parsed
	 * before any list is touched, so a parse failure is logged and leaves the lists unchanged.
	 */
	public void AddPriceRawData(boolean isInitial, String date, String time,
			String PrcValue) {

		try {
			double dTime = Double.parseDouble(time) / 100.;
			double dDate = Double.parseDouble(date);
			double dPrice = Double.parseDouble(PrcValue);

			if (isInitial) {
				m_dateList.add(0, dDate);
				m_timeList.add(0, dTime);
				m_closePriceList.add(0, dPrice);
				m_openPriceList.add(0, dPrice);
				m_highPriceList.add(0, dPrice);
				m_lowPriceList.add(0, dPrice);
				m_volumeList.add(0, 0.0);
				m_medianPriceList.add(0, GetMedianPrice(dPrice, dPrice));
				m_typicalPriceList
						.add(0, GetTypicalPrice(dPrice, dPrice, dPrice));
			} else {

				m_dateList.add(0, dDate);
				m_timeList.add(0, dTime);
				m_closePriceList.add(0, dPrice);
				m_openPriceList.add(0, dPrice);
				m_highPriceList.add(0, dPrice);
				m_lowPriceList.add(0, dPrice);
				m_volumeList.add(0, 0.0);
				m_medianPriceList.add(0, GetMedianPrice(dPrice, dPrice));
				m_typicalPriceList
						.add(0, GetTypicalPrice(dPrice, dPrice, dPrice));
			}
		} catch (Exception e) {
			LogLanrilix.d("chart", "Exception = " + e.getMessage() + " / "
					+ date + " / " + time + " / " + PrcValue);
		}
	}

	public double m_yesterdayPrice;

	/**
	 * Text that fails to parse, null included since parseDouble throws and the catch swallows it,
	 * leaves m_yesterdayPrice at 0.
	 */
	public void SetYesterdayData(String sYesterDay) {

		double dYesterdayPrice = 0;
		try {
			if (sYesterDay != "")
				dYesterdayPrice = Double.parseDouble(sYesterDay);
		} catch (Exception e) {

		}
		m_yesterdayPrice = dYesterdayPrice;
	}

	/**
	 * Overwrites the newest bar in place and keeps its date; an empty series is ignored. Buy and
	 * sell volumes accumulate rather than replace: askflag "1" adds tickVol to buy, so 300 plus 20
	 * gives 320, and "2" adds to sell. askflag is read only when the matching list exists.
	 */
	public void UpdateChartData(ChartPriceNode node) {

		if (m_dateList.size() == 0)
			return;

		int nDataSize = m_dateList.size() - 1;

		m_timeList.set(nDataSize, node.time);
		m_openPriceList.set(nDataSize, node.oprice);
		m_closePriceList.set(nDataSize, node.cprice);
		m_highPriceList.set(nDataSize, node.hprice);
		m_lowPriceList.set(nDataSize, node.lprice);
		m_volumeList.set(nDataSize, node.vol);
		m_medianPriceList.set(nDataSize,
				GetMedianPrice(node.hprice, node.lprice));
		m_typicalPriceList.set(nDataSize,
				GetTypicalPrice(node.hprice, node.lprice, node.cprice));

		if (m_valueList != null)
			m_valueList.set(nDataSize, node.value);

		if (m_volumeBuyList != null && node.askflag.equals("1")) {
			double dSum = m_volumeBuyList.get(nDataSize).doubleValue()
					+ node.tickVol;
			m_volumeBuyList.set(nDataSize, dSum);
		}
		if (m_volumeSellList != null && node.askflag.equals("2")) {
			double dSum = m_volumeSellList.get(nDataSize).doubleValue()
					+ node.tickVol;
			m_volumeSellList.set(nDataSize, dSum);
		}
	}

	/**
	 * Appends a new bar. Buy and sell lists carry forward: askflag "1" sets buy to the last buy
	 * plus tickVol and copies the last sell, and "2" does the reverse. Those lists grow only when
	 * already non-empty, and any other flag adds nothing to them. askflag is always dereferenced
	 * here, so it must be non-null.
	 */
	public void AddChartData(ChartPriceNode node) {

		m_dateList.add(node.date);
		m_timeList.add(node.time);
		m_openPriceList.add(node.oprice);
		m_highPriceList.add(node.hprice);
		m_lowPriceList.add(node.lprice);
		m_closePriceList.add(node.cprice);
		m_medianPriceList.add(GetMedianPrice(node.hprice, node.lprice));
		m_typicalPriceList.add(GetTypicalPrice(node.hprice, node.lprice,
				node.cprice));

		m_volumeList.add(node.vol);
		if (m_valueList != null)
			m_valueList.add(node.value);

		if (node.askflag.equals("1")) {

			if (m_volumeBuyList != null && m_volumeBuyList.size() > 0) {
				double dLastBuy = m_volumeBuyList.get(m_volumeBuyList.size() - 1);
				m_volumeBuyList.add(dLastBuy + node.tickVol);
			}
			if (m_volumeSellList != null && m_volumeSellList.size() > 0) {
				m_volumeSellList.add(m_volumeSellList.get(m_volumeSellList.size() - 1));
			}
		} else if (node.askflag.equals("2")) {

			if (m_volumeBuyList != null && m_volumeBuyList.size() > 0) {
				m_volumeBuyList.add(m_volumeBuyList.get(m_volumeBuyList.size() - 1));
			}
			if (m_volumeSellList != null && m_volumeSellList.size() > 0) {
				double dLastBuy = m_volumeSellList.get(m_volumeSellList.size() - 1);
				m_volumeSellList.add(dLastBuy + node.tickVol);
			}
		}

		LogLanrilix.d("chart",
				"AddChartData..." + node.date + "," + node.time + ","
						+ node.oprice + "," + node.hprice + ","
						+ node.lprice + "," + node.cprice + ",vol["
						+ node.tickVol + "],val[" + node.tickVal + "],"
						+ node.askflag);
	}

	/**
	 * Whenever AbChartData exists its size wins, whatever m_chartKind is.
	 */
	public int GetChartDataSize() {
		if (m_abChartData != null) {
			return m_abChartData.GetChartDataSize();
		}

		return m_dateList.size();
	}

	public boolean m_bMultiLineData;
	public ArrayList<ArrayList<Double>> m_multiLineData;

	public ArrayList<ArrayList<Double>> GetMultiLineDataList() {
		return m_multiLineData;
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers change this manager. An nFlag
	 * of -1 forces the local lists even for kinds above 3. The result is null for a type with no
	 * list or an optional list that was never created.
	 */
	public ArrayList<Double> GetDataList(ChartDataType type, int nFlag) {

		if (m_chartKind > 3 && m_abChartData != null
				&& nFlag != -1) {
			return m_abChartData.GetDataList(type, nFlag);
		}

		switch (type) {
		case VALUE:
			return m_valueList;
		case VOLUMEBUY:
			return m_volumeBuyList;
		case VOLUMESELL:
			return m_volumeSellList;
		case FOREIGNRATE:
			return m_foreignRateList;
		case DATE:
			return m_dateList;
		case TIME:
			return m_timeList;
		case OPEN:
			return m_openPriceList;
		case HIGH:
			return m_highPriceList;
		case LOW:
			return m_lowPriceList;
		case CLOSE:
			return m_closePriceList;
		case VOLUME:
			return m_volumeList;
		case MEDIAN:
			return m_medianPriceList;
		case TYPICAL:
			return m_typicalPriceList;
		}

		return null;
	}

	/**
	 * The same node is reused by each GetLastPriceNode call, so a reference kept by a caller is
	 * overwritten by the next call.
	 */
	ChartPriceNode m_lastPriceNode = null;

	/**
	 * value falls back to 0 when the value list is missing or shorter than the date list.
	 */
	public ChartPriceNode GetLastPriceNode() {
		int nSize = m_dateList.size();
		if (nSize == 0)
			return null;

		nSize -= 1;

		if (m_lastPriceNode == null)
			m_lastPriceNode = new ChartPriceNode();

		m_lastPriceNode.date = m_dateList.get(nSize).doubleValue();
		m_lastPriceNode.time = m_timeList.get(nSize).doubleValue();
		m_lastPriceNode.oprice = m_openPriceList.get(nSize).doubleValue();
		m_lastPriceNode.hprice = m_highPriceList.get(nSize).doubleValue();
		m_lastPriceNode.lprice = m_lowPriceList.get(nSize).doubleValue();
		m_lastPriceNode.cprice = m_closePriceList.get(nSize).doubleValue();
		m_lastPriceNode.vol = m_volumeList.get(nSize).doubleValue();
		m_lastPriceNode.value = (m_valueList != null && m_valueList.size() > nSize) ? m_valueList
				.get(nSize).doubleValue() : 0;

		return m_lastPriceNode;
	}

	/**
	 * The bounds check uses GetChartDataSize, which may be the AbChartData size, and kinds above 3
	 * read through getData. Only date, time, prices and volume are written into the caller's node.
	 */
	public boolean GetPriceNodeByIndex(int nIndex, ChartPriceNode node) {

		int nSize = GetChartDataSize();
		if (nSize == 0 || nSize <= nIndex || nIndex < 0)
			return false;

		if (m_chartKind > 3 && m_abChartData != null) {
			node.date = m_abChartData.getData(ChartDataType.DATE, nIndex);
			node.time = m_abChartData.getData(ChartDataType.TIME, nIndex);
			node.oprice = m_abChartData.getData(ChartDataType.OPEN, nIndex);
			node.hprice = m_abChartData.getData(ChartDataType.HIGH, nIndex);
			node.lprice = m_abChartData.getData(ChartDataType.LOW, nIndex);
			node.cprice = m_abChartData.getData(ChartDataType.CLOSE, nIndex);
			node.vol = m_abChartData.getData(ChartDataType.VOLUME, nIndex);
			return true;
		}

		node.date = m_dateList.get(nIndex).doubleValue();
		node.time = m_timeList.get(nIndex).doubleValue();
		node.oprice = m_openPriceList.get(nIndex).doubleValue();
		node.hprice = m_highPriceList.get(nIndex).doubleValue();
		node.lprice = m_lowPriceList.get(nIndex).doubleValue();
		node.cprice = m_closePriceList.get(nIndex).doubleValue();
		node.vol = m_volumeList.get(nIndex).doubleValue();

		return true;
	}

	/**
	 * Copies from nStartIndex to the end of the list into arrChartData starting at slot 0, so the
	 * caller's array must hold size minus nStartIndex entries. Passing flag 0 lets AbChartData
	 * answer for kinds above 3.
	 */
	public void GetChartArray(ChartDataType type, int nStartIndex,
			int nDataDistance, double[] arrChartData) {

		ArrayList<Double> dataList = GetDataList(type, 0);

		if (dataList != null) {
			int size = dataList.size();
			int nArrayIndex = 0;
			if (size >= 0) {
				for (int index = nStartIndex; index < size; index++) {
					arrChartData[nArrayIndex++] = dataList.get(index)
							.doubleValue();
				}
			}
		}
	}

	/**
	 * Returns a fresh array of the whole series, or null when GetDataList has no list for the
	 * type.
	 */
	public double[] GetChartArray(ChartDataType type) {

		double[] arrChartData = null;
		ArrayList<Double> dataList = GetDataList(type, 0);
		int size;

		if (dataList != null) {

			size = dataList.size();
			if (size >= 0) {
				arrChartData = new double[size];
			}

			for (int index = 0; index < size; index++) {
				arrChartData[index] = dataList.get(index).doubleValue();
			}
		}

		return arrChartData;
	}

	ChartManager m_refViewManager;

	public ChartManager GetChartManager() {
		return m_refViewManager;
	}

	/**
	 * mgr must be non-null because its area adapter is cached at once. The Finish callbacks other
	 * than FinishAddingChartDataList use the manager without checking it, so this must be called
	 * before them.
	 */
	public void SetChartViewManager(ChartManager mgr) {
		m_refViewManager = mgr;
		m_refChartAreaAdapter = m_refViewManager.GetChartAreaAdapter();
	}

	public boolean m_bMoney;
	public ArrayList<Integer> m_colorList;
	public ArrayList<String> m_titleList;
	public Chart.ChartTemplateType m_chartTmpType;

	AbChartData m_abChartData = null;
	ChartAreaAdapter m_refChartAreaAdapter;

	public ChartAreaAdapter GetChartAreaAdapter() {
		return m_refChartAreaAdapter;
	}

	public ChartServiceManager.ChartServiceSort GetChartServieSort() {
		return m_refViewManager.GetChartServieSort();
	}

	/**
	 * Tick charts rewrite each time so the last two digits count ticks inside the same minute,
	 * capped at 99. For example, 93012, 93045 and 93101 become 93000, 93001 and 93100. Each step
	 * compares with the already rewritten previous entry, so running it again gives the same
	 * result.
	 */
	protected void UpdateTickTimeCount() {
		if (m_dateType != ChartDateType.TICK) {
			return;
		}

		// ticks within the same minute get a running count in the last two digits
		int nTick = 0;
		int size = m_timeList.size();
		double currentTime = 0;
		for (int index = 0; index < size; index++) {
			currentTime = m_timeList.get(index).doubleValue();
			currentTime = currentTime - (currentTime % 100);

			if (index > 0 && (int) (currentTime / 100) == (int) (m_timeList.get(index - 1)
					.doubleValue() / 100)) {
				nTick++;
				if (nTick > 99) {
					nTick = 99;
				}
			} else {
				nTick = 0;
			}
			m_timeList.set(index, currentTime + nTick);
		}
	}

	public boolean m_bShowCurrentDiff = false;

	public double m_prevItemAccVol;
	public double m_prevItemAccVal;

	@Override
	public void FinishAddingChartDataList() {
		if (null == m_refViewManager)
			return;

		UpdateTickTimeCount();
		if (m_chartKind > 3 && m_abChartData != null)
			m_abChartData.MakeChartData(0.01);

		m_dataUpdateFinished = true;
		m_refViewManager.UpdateChartManager();

		m_refViewManager.RequestRTSChartData(true);
	}

	/**
	 * Fires when the visible end index is more than two bars short of the data size. For example,
	 * end 97 with 100 bars calls KeepCurrentDataNumAsOldDataNum, but end 98 does not.
	 */
	private void CheckNodeNumAndUpdateScrollIndex() {
		if (m_refChartAreaAdapter.GetEndDataIndex() + 2 < GetChartDataSize())
			m_refViewManager.KeepCurrentDataNumAsOldDataNum();
	}
	
	@Override
	public void FinishAddingChartData() {
		m_dataUpdateFinished = true;
		m_refViewManager.SetIsChartBuild(true);

		CheckNodeNumAndUpdateScrollIndex();

		m_refViewManager.UpdateChartManager();
	}

	@Override
	public void FinishUpdateChartData(boolean isUI) {
		m_dataUpdateFinished = true;
		if (m_chartKind > 3 && m_abChartData != null)
			m_abChartData.UpdateAbnormalChartData(isUI);

		m_refViewManager.SetIsChartBuild(true);

		CheckNodeNumAndUpdateScrollIndex();

		m_refViewManager.UpdateChartManager();
	}

	@Override
	public void FinishUpdateCurrentData() {
		m_refViewManager.UpdateCurrentUI(true);
	}

	public int FORE_STOCK_PRICE_POWER_UNIT = 1;
	public double FORE_STOCK_PRICE_UNIT = 1;
	protected String m_foreStockValueFormat = "%,.2f";

	/**
	 * The power becomes the number of decimals in the format, e.g. 3 gives "%,.3f".
	 */
	public void SetForeStockFormat(int lForeignPriceUnitPower,
			double dForeignPriceUnit) {
		FORE_STOCK_PRICE_POWER_UNIT = lForeignPriceUnitPower;
		FORE_STOCK_PRICE_UNIT = dForeignPriceUnit;
		m_foreStockValueFormat = "%," + "."
				+ Integer.toString(FORE_STOCK_PRICE_POWER_UNIT) + "f";
	}

	/**
	 * Scales by the unit before formatting, e.g. unit 100 and power 2 turn 123456 into "1,234.56".
	 */
	public String GetForeStockCommaValue(double dValue) {

		dValue /= FORE_STOCK_PRICE_UNIT;

		String strValue = new String(String.format(m_foreStockValueFormat,
				(float) dValue));
		return strValue;
	}

	public double GetItemPrice() {
		return m_itemPrice;
	}

	public double GetItemDiff() {
		return m_itemDiff;
	}

	public ITEM_DIFF_SIGN GetItemDiffSign() {
		return m_diffSign;
	}

	public double GetItemDiffRate() {
		return m_itemDiffRate;
	}

	public boolean GetItemExpectFlag() {
		return m_itemExpectFlag;
	}

	public long GetItemVolume() {
		return m_itemVolume;
	}

	/**
	 * These item figures are written only by SetCurrentData.
	 */
	double m_itemPrice;
	double m_itemDiff;
	ITEM_DIFF_SIGN m_diffSign;
	double m_itemDiffRate;
	boolean m_itemExpectFlag;
	long m_itemVolume;
	public int m_itemDecimnal = 10;
	public int m_itemFloat = 2;

	public void UpdateItemDecimalAndFloat() {

	}

	/**
	 * Stored by the setters below and otherwise only read by other code; InitDataList resets just
	 * the two limit prices.
	 */
	public double m_prevOpen;
	public double m_prevHigh;
	public double m_prevLow;
	public double m_prevClose;
	public double m_UlimitPrice;
	public double m_LlimitPrice;
	public int m_nDecimal;

	public void SetPrevPrice(double dOpen, double dHigh, double dLow,
			double dClose) {
		m_prevOpen = dOpen;
		m_prevHigh = dHigh;
		m_prevLow = dLow;
		m_prevClose = dClose;
	}

	public void SetLimitPrice(double dU, double dL) {
		m_UlimitPrice = dU;
		m_LlimitPrice = dL;
	}

	/**
	 * For example, high 110 and low 90 give 100.
	 */
	public double GetMedianPrice(double dHigh, double dLow) {
		return (dHigh + dLow) / 2;
	}

	public double GetTypicalPrice(double dHigh, double dLow, double dClose) {
		return (dHigh + dLow + dClose) / 3;
	}

	public void UpdateInvestData(double[] dataArr) {

	}

	/**
	 * SetNextTickVal counts this down by one per call; nothing here resets it but
	 * SetCurrentTickVal.
	 */
	int m_currentTickVal;

	public void SetNextTickVal() {
		m_currentTickVal--;
	}

	public void SetCurrentTickVal(int tickVal) {
		m_currentTickVal = tickVal;
	}

	public int GetCurrentTickVal() {
		return m_currentTickVal;
	}

	public double GetCurrentRPDate() {
		return m_currentPrice[0];
	}

	/**
	 * A zero rpDate updates the running candle: high can only rise and low only fall, so a stored
	 * high of 105 and rpHigh 107 gives 107, while a stored low of 98 and rpLow 99 keeps 98. Date
	 * and open are left as they were in that case. A non-zero date starts the candle over from the
	 * given values. The callback needs the ChartManager attached whenever m_setCallback is set.
	 */
	public void SetCurrentData(double rpDate, double rpTime,
			double rpOpen, double rpHigh, double rpLow, double rpClose,
			long nVolume, double accVal, double diffVal,
			double diffRate, ITEM_DIFF_SIGN diffSign, boolean bExpect) {

		// 현재 캔들의 시고저종 값 계산
		if (0.0 == rpDate) {
			m_currentPrice[3] = m_currentPrice[3] < rpHigh ? rpHigh
					: m_currentPrice[3];
			m_currentPrice[4] = m_currentPrice[4] > rpLow ? rpLow
					: m_currentPrice[4];
		} else {
			m_currentPrice[0] = rpDate; // 날짜
			m_currentPrice[2] = rpOpen; // 시
			m_currentPrice[3] = rpHigh; // 고
			m_currentPrice[4] = rpLow; // 저
		}

		m_currentPrice[1] = rpTime; // 시간

		m_currentPrice[5] = rpClose; // 종
		m_currentPrice[6] = nVolume; // 거래량
		m_currentPrice[7] = accVal; // 거래대금
		m_currentPrice[8] = diffVal; // 전일차
		m_currentPrice[9] = diffRate; // 등락률
		m_diffSign = diffSign;

		m_itemPrice = rpClose;
		m_itemDiff = diffVal;
		m_itemDiffRate = diffRate;
		m_itemVolume = nVolume;
		m_itemExpectFlag = bExpect;
		m_prevItemAccVol = nVolume;
		m_prevItemAccVal = accVal;

		if (m_setCallback != null) {
			m_setCallback.OnSet(m_refViewManager.m_chartID, this);
		}
	}

	public double[] GetCurrentData() {
		return m_currentPrice;
	}

	DecimalFormat m_df = new DecimalFormat();

	/**
	 * Returns an empty string for any index outside the current series.
	 */
	public String GetDisplayDateByIndex(int nIndex) {
		int nSize = GetChartDataSize();
		if (nSize == 0 || nSize <= nIndex || nIndex < 0)
			return "";

		double dTime = 0.0;
		double dDate = 0.0;
		if (m_chartKind > 3 && m_abChartData != null) {
			dDate = m_abChartData.getData(ChartDataType.DATE, nIndex);
			dTime = m_abChartData.getData(ChartDataType.TIME, nIndex);
		} else {
			dDate = m_dateList.get(nIndex).doubleValue();
			dTime = m_timeList.get(nIndex).doubleValue();
		}

		return GetFormattedDateTime(dDate, dTime);
	}

	/**
	 * The date is split as nDate / 10000 for the year, the middle two digits for the month and the
	 * last two for the day. The time is split as t / 10000 for the hour and (t % 10000) / 100 for
	 * the minute, so 93015 shows "  09:30". m_dateType must be set, since a switch on a null enum
	 * throws.
	 */
	public String GetFormattedDateTime(double dDate, double dTime) {
		String sText = "";
		int nTemp = 0;
		int nDate = (int) dDate;
		int year = (nDate / 10000);
		int month = (nDate % 10000) / 100;
		int date = (nDate % 10000) % 100;

		switch (m_dateType) {
		case MINUTE:
		case SECOND:
		case TICK:
			sText = String.format("%02d/%02d/%04d", date, month, year);
			nTemp = (int) dTime;
			int hour = nTemp / 10000;

			int min = (int) (dTime % 10000 / 100);
			sText += String.format("  %02d:%02d", hour, min);
			break;
		case MONTH:
			sText = String.format("%02d/%04d", month, year);
			break;
		default:
			sText = String.format("%02d/%02d/%04d", date, month, year);
			break;
		}

		return sText;
	}

	/**
	 * Both patterns group thousands and keep two decimals, e.g. 1234.5 gives "1,234.50".
	 */
	public String GetFormattedPriceValue(double dPrice, boolean bExistItemData) {
		if (bExistItemData) {
			m_df.applyPattern("###,###,##0.00");
		} else {
			m_df.applyPattern("###,###,##0.00");
		}

		return m_df.format(dPrice);
	}

	/**
	 * Linear scan for the first exact match of date, and also of time for 'm', 's' and 't' types;
	 * -1 when there is no match.
	 */
	public int GetDateTimeIndex(DateTime outDT, char dateType) {
		if (null == m_dateList)
			return -1;

		int nSize = m_dateList.size();
		// minute, second and tick charts match on time as well as date
		if (dateType != 'm' && dateType != 's' && dateType != 't') {
			for (int i = 0; i < nSize; i++) {
				if (outDT.date == m_dateList.get(i).doubleValue()) {
					return i;
				}
			}
		} else {
			for (int i = 0; i < nSize; i++) {
				if (outDT.date == m_dateList.get(i).doubleValue()
						&& outDT.time == m_timeList.get(i).doubleValue()) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * On an exact match it returns true and leaves outDT alone. Otherwise it rewrites outDT to the
	 * bar closest by GetDateTimeVal and returns false; daily types set the time to 0. With an
	 * empty series outDT becomes 0 and 0.
	 */
	public boolean UpdateDateTimeAsExists(DateTime outDT, char dateType) {
		if (null == m_dateList)
			return false;
		int nSize = m_dateList.size();

		double dDate = 0.0;
		double dTime = 0.0;
		double dMinDist = 0.0;
		double dDist = 0.0;
		double dSearchDay = DateTime.GetDateTimeVal(outDT.date, outDT.time);

		if (dateType != 'm' && dateType != 's' && dateType != 't') {
			for (int i = 0; i < nSize; i++) {
				// The best distance starts from 0, so the first bar always replaces it unless the
				// target is closer to 0 than to that bar.
				dDist = DateTime.GetDateTimeVal(m_dateList.get(i), 0);
				if (Math.abs(dSearchDay - dDist) < Math.abs(dSearchDay
						- dMinDist)) {
					dMinDist = dDist;
					dDate = m_dateList.get(i).doubleValue();
				}

				if (outDT.date == m_dateList.get(i).doubleValue()) {
					return true;
				}
			}

			outDT.date = dDate;
			outDT.time = dTime;
		} else {
			for (int i = 0; i < nSize; i++) {
				dDist = DateTime.GetDateTimeVal(m_dateList.get(i),
						m_timeList.get(i));
				if (Math.abs(dSearchDay - dDist) < Math.abs(dSearchDay
						- dMinDist)) {
					dMinDist = dDist;
					dDate = m_dateList.get(i).doubleValue();
					dTime = m_timeList.get(i).doubleValue();
				}
				if (outDT.date == m_dateList.get(i).doubleValue()
						&& outDT.time == m_timeList.get(i).doubleValue()) {
					return true;
				}
			}

			outDT.date = dDate;
			outDT.time = dTime;
		}

		return false;
	}

	/**
	 * An out-of-range index returns silently and leaves outDT as it was.
	 */
	public void GetDateTimeValue(int nIndex, DateTime outDT) {
		if (nIndex < 0 || nIndex >= m_dateList.size())
			return;

		outDT.date = m_dateList.get(nIndex).doubleValue();
		outDT.time = m_timeList.get(nIndex).doubleValue();
	}

	/**
	 * Types 1, 2 and 3 pick open, high and low, and anything else picks close. Indexes at or below
	 * 0 and at or past the end give 0.0.
	 */
	public double GetIndexPriceValue(int nIndex, int nPriceType) {
		if (nIndex <= 0 || nIndex >= m_closePriceList.size())
			return 0.0;

		switch (nPriceType) {
		case 1: // 시가
			return m_openPriceList.get(nIndex).doubleValue();
		case 2: // 고가
			return m_highPriceList.get(nIndex).doubleValue();
		case 3: // 저가
			return m_lowPriceList.get(nIndex).doubleValue();
		default: // 종가
			return m_closePriceList.get(nIndex).doubleValue();
		}
	}

}

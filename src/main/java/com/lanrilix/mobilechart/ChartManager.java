/*
 * Drives one horizontally scrolling chart screen. It builds a FrameLayout inside a
 * CustomHorizontalScrollView, links a ChartDataManager, ChartAreaAdapter, ChartAreaManager,
 * ChartServiceManager and TrendController, and listens to the scroll view's scroll and long-press
 * events. Data is requested through the service manager or loaded with SetDataArray, and
 * UpdateChartManager then computes, lays out and scrolls the chart areas. The flags
 * m_isChartBuild, _isChartRefresh and m_bChangingArea choose between a full build, an incremental
 * update and a deferred update. initialize and SetChartViewBound must run before the first
 * UpdateChartManager, because a full build reads the settings references and _bounds.
 */
package com.lanrilix.mobilechart;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.area.Bounds;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.area.ChartAreaAdapter;
import com.lanrilix.mobilechart.area.ChartAreaManager;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.common.ChartViewInfo;
import com.lanrilix.mobilechart.controller.CustomHorizontalScrollView;
import com.lanrilix.mobilechart.controller.CustomeHorizontalScrollViewListener;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.mobilechart.service.ChartBaseService;
import com.lanrilix.mobilechart.service.ChartServiceManager;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.trend.TrendController;
import com.lanrilix.mobilechart.trend.TrendGroup;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * Registered as the scroll view's listener in the constructor, so onScrollChangeCustomeHorizontal
 * and onLongPressCustomeHorizontal receive that view's events.
 */
public class ChartManager implements CustomeHorizontalScrollViewListener {
  /**
   * Copy of the bounds from SetChartViewBound; the first full build reads its width to compute the
   * right-end scroll position, so it must be set before then.
   */
  private Bounds _bounds;
  /**
   * Gate for scroll callbacks: it is false while layouts run, so the scrollTo calls made during a
   * refresh do not recompute data indexes or trigger more data requests.
   */
  private boolean _isChartRefresh = false;

  /**
   * Set by ChangeAreaPosition while the user drags an area boundary and cleared on ACTION_UP in
   * ChartOnTouch; while it is true, incremental updates are deferred.
   */
  private boolean m_bChangingArea = false;
  /**
   * Records that an update arrived while areas were being resized, so ChartOnTouch can invalidate
   * the view when the drag ends.
   */
  private boolean m_bNeedUpdate = false;

  public static final boolean IS_MULTY_INDICATOR_MODE = false;

  // Common data
  private String m_itemCode = "TESTCODE";
  private String m_itemName = "테스트 종목 명";
  /**
   * Receiver of data-view and completion callbacks; each use checks it for null, so the manager
   * works without one.
   */
  private IChartDataUpdate m_refUpdateTarget = null;
  private ChartServiceManager.ChartServiceSort m_currentServiceSort =
      ChartServiceManager.ChartServiceSort.STOCK;
  private ChartDateType m_selectedDateType = ChartDateType.DAY;
  /**
   * Cycle range passed to both the adapter and each service request.
   */
  private int m_currentDateRange = 1;
  private int m_receivedRPNum = 0;

  // Manager
  private ChartDataManager m_chartDataManager = null;
  private ChartAreaAdapter m_chartAreaAdapter;
  private ChartAreaManager m_chartAreaManager;
  private ChartServiceManager m_serviceManager;

  /**
   * Built over the area list from ChartAreaManager; it receives trend touches in content
   * coordinates.
   */
  public TrendController m_trendController;

  private ChartIndicator m_refPriceIndicator;
  private ChartIndicator m_refAutoTrendLine;
  private ChartIndicator m_refAutoPattern;
  private ArrayList<ChartIndicator> m_refPriceIndicatorList;
  private ArrayList<ChartIndicator> m_refSubIndicatorList;

  public boolean m_isMultiMode = false;
  /**
   * Cache that GetValidSubIndicatorList refreshes on every call; layout calls and
   * GetNextIndicatorNum read this cached value.
   */
  private int m_validIndicatorCount = 0;
  /**
   * Index of the sub indicator shown when the sub indicators share one area; it cycles through 0
   * to m_validIndicatorCount - 1.
   */
  private int m_currentIndicatorNum = 0;

  // view
  public int m_chartID;
  private CustomHorizontalScrollView m_bgScrollView;

  private ViewGroup m_parentView; // 메인 holder view(차트뷰는 들어가지
  // 않는다.)

  // 차트화면의 메인 차트뷰
  private FrameLayout m_mainScreenView;

  /**
   * While false, the next UpdateChartManager does a full build: it resets the end index and
   * scrolls to the right end instead of shifting by new data.
   */
  private boolean m_isChartBuild; // 차트 최초 설정을 마쳤는지 확인

  public MultiChartView m_refMultiChartView;

  // zoom
  private IChartZoomChange m_zoomCallback;
  /**
   * True while ChartZoomOut's diff-0 toggle shows all data; while it is set, reaching the left
   * edge does not request older data.
   */
  private boolean m_bMaxView;
  /**
   * Visible range saved when max view starts, restored when it is toggled off.
   */
  private int m_nLastVisibleCount;    // 최대보기에서의 visible count

  /**
   * Data count at the last incremental update; the growth since then tells how far to move the end
   * index.
   */
  private int m_oldDataNum = 0;     // 이전의 데이터 개수 갱신
  private boolean m_bDrawFlag = true;

  /**
   * Does nothing without a callback. Outside multi mode it also saves the new count in the wide or
   * normal visible-count slot and persists the common data.
   */
  private void SendZoomEvent(int ncount) {
    if (m_zoomCallback != null) {
      m_zoomCallback.ZoomChanged(ncount);
      if ( !ChartSetting.m_bMulti ) {
        if ( ChartSetting.m_bWide )
          m_refMultiChartView.m_chartSettingData.m_commonData
              .m_nWideVisibleCount = ncount;
        else
          m_refMultiChartView.m_chartSettingData.m_commonData.m_nVisibleCount =
              ncount;
        m_refMultiChartView.SaveCommonData();
      }
    }
  }

  /**
   * Builds the view tree (scroll view > FrameLayout) and the managers. ChartAreaManager draws into
   * m_mainScreenView, and the data manager is shared by the adapter, the service manager and the
   * area manager.
   */
  public ChartManager(ViewGroup parent, MultiChartView mainView) {
    m_parentView = parent;
    m_refMultiChartView = mainView;

    Context context = m_parentView.getContext();

    m_bgScrollView = new CustomHorizontalScrollView(context);
    m_bgScrollView.onScrollListener(this);

    m_mainScreenView = new FrameLayout(context);
    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    param.gravity = Gravity.TOP;
    m_bgScrollView.addView(m_mainScreenView, param);

    m_chartAreaAdapter = new ChartAreaAdapter();

    // Init Manager
    m_chartDataManager = new ChartDataManager();
    m_chartDataManager.SetChartViewManager(this);
    m_chartAreaAdapter.SetChartDataMgr(m_chartDataManager);
    // Both SetChartDateType overloads are called: one sets the date type to MINUTE, the other
    // passes the cycle range.
    m_chartAreaAdapter.SetChartDateType(ChartDateType.MINUTE);
    m_chartAreaAdapter.SetChartDateType(m_currentDateRange);

    m_serviceManager = new ChartServiceManager();
    m_serviceManager.SetChartDataManager(m_chartDataManager);

    // Init Layout and chart adapter
    m_chartAreaManager = new ChartAreaManager(m_mainScreenView, m_chartDataManager);

    // area창 사이즈 변경 중인지 확인용 변수
    m_bChangingArea = false;
    m_bNeedUpdate = false;

    // Receives the area list object as it is at construction; areas are added to it later by
    // BuildChartAreaAndSetData.
    m_trendController = new TrendController(m_chartAreaManager.GetChartAreaList());
  }

  public ChartAreaAdapter GetChartAreaAdapter() {
    return m_chartAreaAdapter;
  }

  public void SetChartActivity(IChartDataUpdate activity) {
    m_refUpdateTarget = activity;
  }

  public void SetItemCode(String itemCode) {
    m_itemCode = itemCode;
  }

  public void SetItemName(String itemName) {
    m_itemName = itemName;
  }

  public ChartServiceManager.ChartServiceSort GetChartServieSort() {
    return m_currentServiceSort;
  }

  /**
   * Stores the sort and switches the service manager to the matching request service.
   */
  public void SetCurrentService(ChartServiceManager.ChartServiceSort serviceSort) {
    m_currentServiceSort = serviceSort;
    m_serviceManager.ChangeService(serviceSort);
  }

  public void SetDateRange(int cycleRange) {
    m_currentDateRange = cycleRange;
    m_chartAreaAdapter.SetChartDateType(m_currentDateRange);
  }

  /**
   * Loads close prices already held by MultiChartView into the data manager, then redraws. nSize
   * follows the close-price list, so the date list must be at least as long. Period types pass
   * each date in the second argument with "0" as the third; intraday types pass "0" as the date
   * and the list value as the third argument. Only intraday charts show the current difference.
   */
  public void SetDataArray() {
    int nSize = (m_refMultiChartView.m_closePriceList == null) ? 0 : m_refMultiChartView.m_closePriceList.size();

    if (m_refMultiChartView.m_currentDateType == ChartDateType.DAY ||
        m_refMultiChartView.m_currentDateType == ChartDateType.WEEK ||
        m_refMultiChartView.m_currentDateType == ChartDateType.MONTH ||
        m_refMultiChartView.m_currentDateType == ChartDateType.YEAR) {
      for (int i = 0; i < nSize; i++) {
        m_chartDataManager.AddPriceRawData(true, m_refMultiChartView.m_dateList.get(i),
            "0", m_refMultiChartView.m_closePriceList.get(i));
      }

      m_chartDataManager.m_bShowCurrentDiff = false;
    } else {
      for (int i = 0; i < nSize; i++) {
        m_chartDataManager.AddPriceRawData(true, "0",
            m_refMultiChartView.m_dateList.get(i),
            m_refMultiChartView.m_closePriceList.get(i));
      }

      m_chartDataManager.m_bShowCurrentDiff = true;
    }
    m_chartDataManager.SetYesterdayData(m_refMultiChartView.m_yesterdayPrice);
    // Records the selected type, not the MultiChartView type that chose the branch above.
    m_chartDataManager.m_dateType = m_selectedDateType;

    UpdateChartManager();
  }

  /**
   * Sends a fresh data request unless the previous response is still incomplete. For the
   * current-area template, WEEK loads 52 rows and DAY 30; for example WEEK sets the visible range
   * to 52 and requests 52 rows. A load count of 0 requests the adapter's current visible range
   * instead. Clearing m_isChartBuild makes the next update a full build.
   */
  public void RequestCurrentChartData() {
    LogLanrilix.d("chart", "차트데이터 요청합니다.");
    if (m_serviceManager == null || m_serviceManager.IsCompleteRp() == false)
      return;

    m_chartDataManager.m_itemName = m_itemName;
    m_chartDataManager.m_itemCode = m_itemCode;
    m_chartDataManager.m_dateType = m_selectedDateType;

    m_serviceManager.SetItemCode(m_itemCode);
    m_serviceManager.SetChartDateType(m_selectedDateType);
    m_serviceManager.SetCycleRange(m_currentDateRange);

    if (m_refMultiChartView.m_chartTmpType ==
        Chart.ChartTemplateType.CHART_CURRENT_AREA) {
      if (m_refMultiChartView.m_currentDateType == ChartDateType.WEEK) {
        m_refMultiChartView.m_chartLoadCount = 52;
      } else if (m_refMultiChartView.m_currentDateType == ChartDateType.DAY) {
        m_refMultiChartView.m_chartLoadCount = 30;
      }
    }

    m_serviceManager.SetMulti(ChartSetting.m_bMulti);
    if (m_refMultiChartView.m_chartLoadCount == 0) {
      m_serviceManager.SetRequestType(ChartBaseService.REQUEST_TYPE.COUNT_BASE,
          m_chartAreaAdapter.GetVisibleDataRange(), false);
    } else {
      m_chartAreaAdapter.SetVisibleDataRange(m_refMultiChartView.m_chartLoadCount);
      // The skip-scroll flag is passed with the count, so the service receives it for this
      // request.
      if (m_refMultiChartView.GetSkipScrollRQ() == true) {
        m_serviceManager.SetRequestType(ChartBaseService.REQUEST_TYPE.COUNT_BASE,
            m_refMultiChartView.m_chartLoadCount, true);
      } else {
        m_serviceManager.SetRequestType(ChartBaseService.REQUEST_TYPE.COUNT_BASE,
            m_refMultiChartView.m_chartLoadCount, false);
      }
    }

    m_serviceManager.RequestChartData(false, m_refMultiChartView.m_chartSettingData);
    m_isChartBuild = false;

    if (m_refMultiChartView.m_chartSettingData.m_bUseCloudService == true) {
      // Trend reloading after a cloud-service request is skipped when chartKind is above 3.
      if (m_chartDataManager.m_chartKind > 3)
        return;
      for (int i = 0; i < m_chartAreaManager.GetChartAreaList().size(); i++)
        m_chartAreaManager.GetChartAreaList().get(i).m_trendGroup.ReloadTrends();
    }
  }

  public void RequestRTSChartData(boolean bRTSdata) {
    LogLanrilix.d("RTS 요청합니다." + bRTSdata);
    if (m_serviceManager == null)
      return;
    m_serviceManager.RequestRTSChartData(bRTSdata);
  }

  public int GetReceivedRPNum() {
    return m_receivedRPNum;
  }

  /**
   * Resets the response counter, the service's request state and the stored rows, in that order,
   * before new data is loaded.
   */
  public void ClearOldChartData() {
    m_receivedRPNum = 0;
    m_serviceManager.ResetChartData();
    m_chartDataManager.ClearDataList();
  }

  /**
   * Stores a new Bounds built from the given values and passes it with the screen width to the
   * area manager for layout.
   */
  public void SetChartViewBound(Bounds bounds, int screenWidth) {
    int x = bounds.getX();
    int y = bounds.getY();
    int width = bounds.getWidth();
    int height = bounds.getHeight();

    _bounds = new Bounds(x, y, width, height);

    m_chartAreaManager.setBounds(_bounds, screenWidth);
  }

  public void SetIsChartBuild(boolean isChartBuild) {
    m_isChartBuild = isChartBuild;
  }

  public boolean GetIsChartBuild() {
    return m_isChartBuild;
  }

  /**
   * The selected type is what requests and SetDataArray use; GetChartDateType reads the adapter's
   * copy instead.
   */
  public void SetChartDateType(ChartDateType dateType) {
    m_selectedDateType = dateType;
    m_chartAreaAdapter.SetChartDateType(m_selectedDateType);
  }

  public ChartDateType GetChartDateType() {
    return m_chartAreaAdapter.GetChartDateType();
  }

  public CustomHorizontalScrollView GetChartView() {
    return m_bgScrollView;
  }

  public String GetValueFromYPos(float fyPos) {
    return m_chartAreaManager.GetValueFromYPos(fyPos);
  }

  public ChartDataManager GetChartDataManager() {
    return m_chartDataManager;
  }

  /**
   * Takes references to the current setting data and rebuilds all areas, showing the last saved
   * sub indicator. The next UpdateChartManager then does a full build.
   */
  public void initialize(boolean isMulti) {
    // Load Setting Data

    // Build Layout and chart adapter
    m_isMultiMode = isMulti;

    LoadSettingData();

    BuildChartAreaAndSetData(m_currentIndicatorNum);
    m_isChartBuild = false;
  }

  /**
   * Rebuilds every area from scratch: area 0 holds price, trend-line and pattern indicators.
   * Outside multi mode, sub indicators either share area 1, showing indicator idx, or get one area
   * each. For example, 3 valid indicators with multi sub series give areas 1, 2 and 3 showing
   * indicators 0, 1 and 2.
   */
  private void BuildChartAreaAndSetData(int idx) {

    m_chartAreaManager.ClearChartArea();

    m_chartAreaManager.AddChartArea();

    m_chartAreaManager.SetETCData(m_refMultiChartView.m_chartSettingData.m_etcData);

    m_chartAreaManager.BuildPriceIndicatorsChart(
        0, m_refPriceIndicator, m_refAutoTrendLine, m_refAutoPattern,
        m_refPriceIndicatorList);

    if (m_isMultiMode == false) {
      // SUB
      m_refSubIndicatorList =
          m_refMultiChartView.m_chartSettingData.m_supportSubIndicatorList;
      // Calling this also refreshes m_validIndicatorCount, which the later layout calls use to
      // size the areas.
      if (GetValidSubIndicatorList() > 0) {
        if (m_refMultiChartView.m_chartSettingData.m_etcData.m_bMultiSubSeries ==
            false) {
          m_chartAreaManager.AddChartArea();
          m_chartAreaManager.BuildSubIndicatorsChart(1, m_refSubIndicatorList,
              idx);
        } else {
          for (int i = 1; i <= GetValidSubIndicatorList(); i++) {
            m_chartAreaManager.AddChartArea();
            m_chartAreaManager.BuildSubIndicatorsChart(i, m_refSubIndicatorList,
                i - 1);
          }
        }
      }
    }
  }

  /**
   * Swaps the indicator shown in sub area 1 in place, without rebuilding the other areas, then
   * reloads and redraws that area's trends. Multi mode has no sub area, so it returns.
   */
  private void ChangeSubIndicator(int idx) {
    if (m_isMultiMode == true)
      return;

    m_refSubIndicatorList =
        m_refMultiChartView.m_chartSettingData.m_supportSubIndicatorList;

    if (GetValidSubIndicatorList() > 0) {
      m_chartAreaManager.BuildSubIndicatorsChart(1, m_refSubIndicatorList, idx);
      if (m_chartAreaManager.GetChartAreaList().size() > 0) {
        TrendGroup trendGroup =
            m_chartAreaManager.GetChartAreaList().get(1).m_trendGroup;
        trendGroup.ReloadTrends();
        trendGroup.Invalidate();
      }
    }
  }

  /**
   * Counts indicators that are selected and whose itemID is not "no_select", and caches the count
   * for layout and cycling.
   */
  private int GetValidSubIndicatorList() {
    int indicatorCount = 0;
    if (m_refSubIndicatorList != null) {
      for (int i = 0; i < m_refSubIndicatorList.size(); i++) {
        ChartIndicator indicator = m_refSubIndicatorList.get(i);
        if (indicator.isSelected && (!indicator.itemID.equals("no_select")))
          indicatorCount++;
      }
    }
    m_validIndicatorCount = indicatorCount;
    return indicatorCount;
  }

  public int GetValidSubIndicatorCount() {
    return m_validIndicatorCount;
  }

  /**
   * Advances the shared-area sub indicator cyclically and persists it. With 3 valid indicators it
   * goes 0, 1, 2, 0; with 0 or 1 it stays 0, because 0 >= count - 1.
   */
  public int GetNextIndicatorNum() {
    if (m_currentIndicatorNum >= m_validIndicatorCount - 1) {
      m_currentIndicatorNum = 0;
    } else {
      m_currentIndicatorNum++;
    }
    m_refMultiChartView.m_chartSettingData.m_commonData.m_nLastSubIndex =
        m_currentIndicatorNum;
    m_refMultiChartView.SaveCommonData();
    return m_currentIndicatorNum;
  }

  public int GetCurrentIndicatorNum() {
    return m_currentIndicatorNum;
  }

  /**
   * Points the manager at the indicators in MultiChartView's setting data instead of copying them.
   * The saved sub index is reset to 0 when it is out of range; for example, a saved 4 with 2 valid
   * indicators becomes 0. The preview count is also reset.
   */
  private void LoadSettingData() {

    m_refPriceIndicator = m_refMultiChartView.m_chartSettingData.m_priceIndicator;
    m_refAutoTrendLine = m_refMultiChartView.m_chartSettingData.m_autoTrendLine;
    m_refAutoPattern = m_refMultiChartView.m_chartSettingData.m_autoPattern;

    m_refPriceIndicatorList =
        m_refMultiChartView.m_chartSettingData.m_supportPriceIndicatorList;

    if (m_isMultiMode == false) {
      m_refSubIndicatorList =
          m_refMultiChartView.m_chartSettingData.m_supportSubIndicatorList;
    }

    m_currentIndicatorNum = m_refMultiChartView.m_chartSettingData.m_commonData
        .m_nLastSubIndex;
    if (m_currentIndicatorNum >= GetValidSubIndicatorList())
      m_currentIndicatorNum = 0;

    m_chartDataManager.SetPreviewCount(0);
    m_chartDataManager.SetChartSettingData(m_refMultiChartView.m_chartSettingData);

    m_chartDataManager.m_chartTmpType = m_refMultiChartView.m_chartTmpType;
  }

  public void setDrawFlag(boolean bDraw) {
    m_bDrawFlag = bDraw;
  }

  /**
   * Main redraw entry. If the parent has no children, the view is treated as removed: the
   * real-time feed is stopped and nothing is drawn. Drawing also waits for m_bDrawFlag and for the
   * data update to finish. A full build resets indexes and scrolls to the right end; an
   * incremental update keeps the window and shifts it by new rows; during an area drag the update
   * is only flagged.
   */
  public void UpdateChartManager() {
    if (m_chartDataManager == null)
      return;

    if (m_parentView != null) {
      if (m_parentView.getChildCount() <= 0) {
        LogLanrilix.d("[지워진 것으로 보입니다.] 실시간 SBC를 보냅니다.");
        RequestRTSChartData(false);
        return;
      }
    }

    if (m_bDrawFlag == false)
      return;

    if (m_chartDataManager.m_dataUpdateFinished == false)
      return;

    if (m_isChartBuild == false) {
      _isChartRefresh = false;
      CaculateAreaData(true);    // Data 계산
      ClearDataIndex();
      RefreshChartAreaLayout();

      // "FIRST" scrolls to the right end: total width 3000 with a view width of 1000 scrolls to
      // 2000.
      SetScrollPos("FIRST");
      _isChartRefresh = true;

      UpdateCurrentUI(false);
      m_isChartBuild = true;

      GetChartView().invalidate();

    } else if (m_bChangingArea == false) {
      m_bNeedUpdate = false;

      _isChartRefresh = false;
      CaculateAreaData(false);

      RefreshChartAreaLayout();  // Draw Data

      _isChartRefresh = true;

      UpdateCurrentUI(true);

      // Must run after the layout so that GetEndBaseScrollPosX uses the new total width.
      UpdateModifiedEndIndexPos();

      GetChartView().invalidate();
    } else {
      m_bNeedUpdate = true;
    }

    m_refMultiChartView.updateVisibleCount();
  }

  /**
   * Redraws after an indicator swap without moving the view: the scroll X is read before the
   * relayout and restored after it, with callbacks gated off in between.
   */
  private void UpdateChartManagerWithKeepingScrollPos() {
    if (m_chartDataManager == null)
      return;

    if (m_bDrawFlag == false)
      return;

    _isChartRefresh = false;
    CaculateAreaData(false);    // Data 계산
    int nScrollX = m_bgScrollView.getScrollX();
    RefreshChartAreaLayout();
    _isChartRefresh = true;

    SetScrollPos(nScrollX, 0);

    GetChartView().invalidate();
  }

  /**
   * Moves the end index by the number of rows gained since the last update and scrolls to it. For
   * example, 100 old rows, 103 now and end index 99 give end index 102. The new count then becomes
   * the baseline.
   */
  private void UpdateModifiedEndIndexPos() {
    int nCurDataNum = m_chartDataManager.GetChartDataSize();

    int nUpdateDataNum = nCurDataNum - m_oldDataNum;
    int nEndIndex = m_chartAreaAdapter.GetEndDataIndex();

    m_chartAreaAdapter.SetEndDataIndex(nEndIndex + nUpdateDataNum);

    SetScrollPos(m_chartAreaAdapter.GetEndBaseScrollPosX(), 0);

    m_oldDataNum = nCurDataNum;
  }

  /**
   * Lays out again after a size change; unlike RefreshChartAreaLayout it passes true to
   * UpdateChartAreaBound and skips SyncAreaMinMax.
   */
  private void UpdateViewPortArea() {
    m_chartAreaManager.UpdateChartAreaBound(ChartSetting.m_bMulti, m_refMultiChartView.m_chartSettingData.m_etcData.m_bMultiSubSeries, true, m_validIndicatorCount);
    m_chartAreaManager.RefreshSeriesScale();
    m_chartAreaManager.RefreshChartAreaLayout();
  }

  private void CaculateAreaData(boolean isUpdateRange) {
    m_chartAreaManager.CaculateAreaData(isUpdateRange);
  }

  /**
   * Puts the end index on the last row, counting preview slots, with a minimum of 0. When fewer
   * rows than the visible range exist, or temp-today-all is set, the range shrinks to the row
   * count with a floor of 10. For example, 5 rows give end 4, raised to 9, for a range of 10; 40
   * rows with a range of 60 give a range of 40.
   */
  private void ClearDataIndex() {
    int nEndIndex = m_chartDataManager.GetChartDataSize() +
        m_chartDataManager.GetPreviewCount() - 1;
    if (nEndIndex < 0)
      nEndIndex = 0;
    m_chartAreaAdapter.SetEndDataIndex(nEndIndex);

    if (m_refMultiChartView.m_chartSettingData.m_bTempTodayAll == true ||
        m_chartDataManager.GetChartDataSize() <
            m_chartAreaAdapter.GetVisibleDataRange()) {
      if (nEndIndex < 9)
        nEndIndex = 9;
      nEndIndex += 1;     //at least 10 data area
      m_chartAreaAdapter.SetVisibleDataRange(nEndIndex);
    }

    m_oldDataNum = 0;
  }

  /**
   * Empty data returns false without touching indexes; otherwise the visible indexes, min/max and
   * area X offset follow the scroll position.
   */
  private boolean UpdateDataIndexByScroll(int nScrollX) {
    if (m_chartDataManager.GetChartDataSize() <= 0)
      return false;

    m_chartAreaAdapter.ResetIndexWithScrollPos(nScrollX);
    m_chartAreaManager.SyncAreaMinMax();

    m_chartAreaManager.SetAreaPosX(nScrollX);
    // Change min max xpos, width in visible area.

    return true;
  }

  private void RefreshChartAreaLayout() {
    m_chartAreaManager.UpdateChartAreaBound(ChartSetting.m_bMulti, m_refMultiChartView.m_chartSettingData.m_etcData.m_bMultiSubSeries, false, m_validIndicatorCount);
    m_chartAreaManager.SyncAreaMinMax();
    m_chartAreaManager.RefreshSeriesScale();
    m_chartAreaManager.RefreshChartAreaLayout();
  }

  /**
   * "FIRST" is the right end (newest data) and "LAST" is X = 0; any other string does nothing.
   */
  private void SetScrollPos(String strEndPos) {
    if (strEndPos.equals("FIRST")) {
      SetScrollPos(
          (int)(m_chartAreaAdapter.GetTotalWidth() - _bounds.getWidth()), 0);
    } else if (strEndPos.equals("LAST")) {
      SetScrollPos(0, 0);
    }
  }

  /**
   * Records the position in the custom scroll view first, then scrolls to it.
   */
  private void SetScrollPos(int x, int y) {
    m_bgScrollView.SetLastScrollPosX(x);
    m_bgScrollView.scrollTo(x, y);
  }

  /**
   * Only acts while refresh is enabled. At the left edge (scrollX <= 0) it asks for older data,
   * except in max view or when scroll requests are skipped.
   */
  public void onScrollChangeCustomeHorizontal(int scrollX, int scrollY) {
    if (_isChartRefresh) {
      UpdateDataIndexByScroll(scrollX);
      m_bgScrollView.SetLastScrollPosX(scrollX);

      if (scrollX <= 0 && m_bMaxView == false && m_refMultiChartView.GetSkipScrollRQ() == false) {
        RequestContinueCurrentChartData();
      }
    }
  }

  /**
   * Requests the next page only when data exists and the previous response is complete. When every
   * row already fits on screen, the request goes out only while the scroll view is pressed, so
   * layout scrolls to X = 0 do not page. Clearing HasMoreData before the request stops further
   * edge scrolls from sending duplicates while it stays false.
   */
  private void RequestContinueCurrentChartData() {
    if (m_serviceManager == null)
      return;
    if (m_chartDataManager == null)
      return;
    if (m_chartDataManager.GetChartDataSize() <= 0 ||
        m_serviceManager.IsCompleteRp() == false)
      return;

    if (m_chartAreaAdapter.GetVisibleDataRange() ==
        m_chartDataManager.GetChartDataSize() +
            m_chartDataManager.GetPreviewCount()) {
      if (CustomHorizontalScrollView.m_isPressed == false)
        return;
    }
    if (m_serviceManager.GetHasMoreData()) {
      LogLanrilix.d("chart", "차트데이터 요청합니다.(연속)");
      m_serviceManager.SetHasMoreData(false);
      m_serviceManager.SetItemCode(m_itemCode);
      m_serviceManager.SetChartDateType(m_selectedDateType);
      m_serviceManager.SetCycleRange(m_currentDateRange);
      m_serviceManager.SetRequestType(ChartBaseService.REQUEST_TYPE.COUNT_BASE,
          0, false);
      m_serviceManager.RequestChartData(true,
          m_refMultiChartView.m_chartSettingData);

      // Keeps the build flag true and records the row count, so the update after the response is
      // incremental and UpdateModifiedEndIndexPos shifts by the rows received.
      m_oldDataNum = m_chartDataManager.GetChartDataSize();
      m_isChartBuild = true;
    }
  }

  public void KeepCurrentDataNumAsOldDataNum() {
    m_oldDataNum = m_chartDataManager.GetChartDataSize();
  }
  /**
   * A long press shows the data under the finger while down or moving. Release, outside or a
   * second pointer hides it and gates scroll callbacks off until ChartOnTouch enables them again.
   */
  public void onLongPressCustomeHorizontal(int action, float x, float y) {
    switch (action) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE: {
        int nNewIndex = m_chartAreaAdapter.GetXPosIndex(x);
        if(m_refUpdateTarget != null)
          m_refUpdateTarget.OnChartDataView(true, nNewIndex, x, y);
        break;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_POINTER_2_DOWN: {
        if(m_refUpdateTarget != null)
          m_refUpdateTarget.OnChartDataView(false, 0, x, y);

        _isChartRefresh = false;
        break;
      }

      default:
        break;
    }
  }

  /**
   * Clears the build flag before a redraw that keeps the scroll position; the next
   * UpdateChartManager then does a full build.
   */
  public void NextSubIndexView(int downIndex) {
    ChangeSubIndicator(downIndex);
    m_isChartBuild = false;
    UpdateChartManagerWithKeepingScrollPos();
  }

  /**
   * After a cloud-service response the settings may have changed, so the references are reloaded
   * and the areas rebuilt.
   */
  public void OnCloudServiceRp() // 클라우드로 조회를 하고 받아온경우를 위해서
  {
    LoadSettingData();
    BuildChartAreaAndSetData(m_currentIndicatorNum);
  }

  /**
   * Only changes the visible range; it does not redraw or notify the zoom callback.
   */
  public void ChartZoomSet(int nZoomCount) {
    if (m_chartAreaAdapter != null) {
      m_chartAreaAdapter.SetVisibleDataRange(nZoomCount);
    }
  }

  /**
   * When bCalc is false, nDiffVal is a pixel distance converted to rows as diff * range / width +
   * 5 (integer math). For example, 200 px with a range of 100 and a width of 1000 gives 25, so the
   * range drops to 75. The end index is saved before the redraw and restored after it, so the
   * newest visible row stays at the right edge.
   */
  public boolean ChartZoomIn(int nDiffVal, boolean bCalc) {
    if (bCalc == false) {
      nDiffVal = nDiffVal * m_chartAreaAdapter.GetVisibleDataRange() /
              m_chartAreaAdapter.GetDataViewWidth() +
              5;
    }
    if ((m_chartAreaAdapter.IsZoomInValid(nDiffVal) == true)
            && (m_refMultiChartView.GetSkipScrollRQ() == false)) {
      int ncount = m_chartAreaAdapter.GetEndDataIndex();
      // Current zoom value
      int nNewVisibleDataCount = m_chartAreaAdapter.GetVisibleDataRange() - nDiffVal;

      m_chartAreaAdapter.SetVisibleDataRange(nNewVisibleDataCount);

      SendZoomEvent(nNewVisibleDataCount);

      m_bMaxView = false;

      UpdateChartManager();

      m_chartAreaAdapter.SetEndDataIndex(ncount);
      SetScrollPos(m_chartAreaAdapter.GetEndBaseScrollPosX(), 0);

      return true;
    } else {
      return false;
    }
  }

  /**
   * Sets an absolute zoom count when it is within the adapter's min/max and scroll requests are
   * not skipped; returns false otherwise.
   */
  public boolean SetChartZoomCount(int ncount)
  {
    if (m_refMultiChartView.GetSkipScrollRQ() == true)
      return false;
    if(!m_chartAreaAdapter.IsMinMaxCount(ncount))
      return false;
    m_chartAreaAdapter.SetVisibleDataRange(ncount);
    SendZoomEvent(ncount);
    m_bMaxView = false;
    UpdateChartManager();

    return true;
  }

  public void SetZoomCallback(IChartZoomChange callback) {
    m_zoomCallback = callback;
  }

  /**
   * A diff of 0 toggles max view. With a range of 60 and 500 rows, the first call stores 60 and
   * shows all 500 rows; the next call restores 60. A non-zero diff is converted like ChartZoomIn's
   * and validated before anything changes. Returns false without side effects when rejected.
   */
  public boolean ChartZoomOut(int diffVal, boolean bCalc) {
    int visibleCount = m_chartDataManager.GetPreviewCount() + m_chartDataManager.GetChartDataSize();
    if (bCalc == false)
      diffVal = diffVal * m_chartAreaAdapter.GetVisibleDataRange() /
              m_chartAreaAdapter.GetDataViewWidth() +
              5;

    if (diffVal == 0) {
      if (m_bMaxView == true) {
        visibleCount = m_nLastVisibleCount;
        m_bMaxView = false;
      } else {
        m_nLastVisibleCount = m_chartAreaAdapter.GetVisibleDataRange();
        m_bMaxView = true;
        _isChartRefresh = true;
      }
    } else {
      m_bMaxView = false;
      // Current zoom value
      visibleCount =
          m_chartAreaAdapter.GetVisibleDataRange() +
              diffVal;
      if ((m_chartAreaAdapter.IsZoomOutValid(diffVal) == false)
              || (m_refMultiChartView.GetSkipScrollRQ() == true)) {
        return false;
      }
    }

    m_chartAreaAdapter.SetVisibleDataRange(visibleCount);

    SendZoomEvent(visibleCount);

    UpdateChartManager();

    int nEndIndex = m_chartAreaAdapter.GetEndDataIndex();

    m_chartAreaAdapter.SetEndDataIndex(nEndIndex);
    SetScrollPos(m_chartAreaAdapter.GetEndBaseScrollPosX(), 0);

    return true;
  }

  public int GetZoomNodeCount() {
    return m_chartAreaAdapter.GetVisibleDataRange();
  }

  /**
   * Each touch enables scroll callbacks again. On release it reports the index under X, saves the
   * default price-area height settings if a boundary drag happened, and ends the drag. A deferred
   * update only invalidates the view; it does not rerun the data path. Down and move return the
   * receiver's result.
   */
  public boolean ChartOnTouch(int action, float x, float y) {
    _isChartRefresh = true;

    if (action == MotionEvent.ACTION_UP) {
      // 고정선 아래로 내려가도록 리스너 처리....

      int nNewIndex = m_chartAreaAdapter.GetXPosIndex(x);

      if(m_refUpdateTarget != null)
        m_refUpdateTarget.OnChartDataView(false, nNewIndex, x, y);

      if (m_bChangingArea == true) {
        m_refMultiChartView.m_chartSettingData.m_commonData.m_nPriceHeightPer =
            ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER;
        m_refMultiChartView.m_chartSettingData.m_commonData.m_dPriceHeightMulti =
            ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI;
        m_refMultiChartView.SaveCommonData();
      }

      m_bChangingArea = false;

      if (m_bNeedUpdate == true) {
        m_bNeedUpdate = false;
        LogLanrilix.d("chart", "영역갱신중 못그린 업데이트 그리자. " + m_isChartBuild);
        GetChartView().invalidate();
      }
    } else if (action == MotionEvent.ACTION_DOWN ||
            action == MotionEvent.ACTION_MOVE) {
      if(m_refUpdateTarget != null)
        return m_refUpdateTarget.OnChartDataView(true, -1, x, y);
    }
    return false;
  }

  /**
   * Tells the receiver that drawing finished; true means an incremental update, false a full
   * build.
   */
  public void UpdateCurrentUI(boolean bSmallAreaUpdate) {
    if (m_refUpdateTarget == null) return;
    m_refUpdateTarget.ChartDataCompleted(bSmallAreaUpdate);
  }

  public int GetChartWidth() {
    return m_chartAreaAdapter.GetDataViewWidth();
  }

  public ArrayList<ChartArea> GetChartAreaList() {
    return m_chartAreaManager.GetChartAreaList();
  }

  /**
   * Relayouts the areas for a new size without recomputing data.
   */
  public void changeSize() {
    UpdateViewPortArea();
    GetChartView().invalidate();
  }

  /**
   * Resizes the price area by hRate and relayouts it. The drag flag then defers data updates until
   * ChartOnTouch sees ACTION_UP.
   */
  public void ChangeAreaPosition(float hRate) {
    m_chartAreaManager.SetMainHeight(
        m_refMultiChartView.m_chartSettingData.m_etcData.m_bMultiSubSeries,
        m_validIndicatorCount, hRate);

    _isChartRefresh = false;
    m_chartAreaManager.RefreshChartAreaLayout();

    m_bChangingArea = true;
    GetChartView().invalidate();
  }

  public int GetPriceSeriesHeight() {
    return m_chartAreaManager.GetPriceSeriesHeight();
  }

  public void updateEnd() {
  }

  public ArrayList<ChartIndicator> GetSubIndicatorList() {
    return m_refSubIndicatorList;
  }

  /**
   * Adds the scroll offset so the trend controller gets X in content coordinates, because the
   * chart content scrolls under the view.
   */
  public boolean OnTrendTouch(MotionEvent event) {
    return m_trendController.ProcessTouchEvent(event.getX() + m_bgScrollView.getScrollX(), event.getY(), event.getAction());
  }

  /**
   * Passes the event the same way as OnTrendTouch: X in content coordinates, plus Y and the
   * action.
   */
  public boolean CheckTrendTouch(MotionEvent event) {
    return m_trendController.ProcessTouchEvent(event.getX() + m_bgScrollView.getScrollX(), event.getY(), event.getAction());
  }
}

/*
 * Wraps a market chart view as a native control that a host drives through numbered method calls
 * and answers through numbered callbacks. CallMethod turns each call's string parameters into
 * entries of the process-wide ChartNodeStatus.favNodeStatusBackUp list or into flags on the chart
 * view's status object, and calls that need a redraw go through RequestChart. The chart view is
 * created lazily by SNID_SET_TYPE or SNID_SET_INFO_MULTI, so one of those must come before any
 * call that touches it. When the view has no measured size yet, the request is deferred and
 * onLayout replays it. Events from the chart view come back through the focus, state and zoom
 * listeners and go out to the adapter set by SetAdapter.
 */
package com.lanrilix.dxplatform.customcontrol;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.IChartZoomChange;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.market.MarketChartView;
import com.lanrilix.mobilechart.multi.ChartNodeStatus;
import com.lanrilix.mobilechart.multi.IMultiChartDataUpdate;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class NativeChart extends RelativeLayout implements DXNativeControlAdapter.INativeControl, IChartZoomChange, IMultiChartDataUpdate {

    protected String m_code;
    protected String m_name;
    protected int m_mode;
    DXNativeControlAdapter m_refAdapter;
    /**
     * ID of the most recent CallMethod; onLayout replays a deferred request with this ID, so a
     * later call overwrites which ID the replay uses.
     */
    private int m_callMethodID = 0;
    /**
     * True once InitChartView has built m_chartView; guards against building the view twice.
     */
    private boolean m_isCreated = false;
    /**
     * False until the first RequestChart has laid out the node grid; after that, requests only
     * refresh the mode, name and code unless the ID is SNID_SET_INFO.
     */
    private boolean m_isStarted = false;
    /**
     * Focused node in the 2x2 grid; SET_CODE and SET_INFO clamp it to 0..3 before using it as a
     * slot index.
     */
    private int m_curIndex = 0;
    /**
     * Zero-based slot for the multi-data calls, derived from a one-based ID (for example "2" gives
     * slot 1); it is not clamped, so the ID must fall within the 11 slots.
     */
    private int m_curIndex_multi = 0;
    // set when a chart request has to wait until layout gives the view a size
    protected boolean m_isRQWhenLayout = false;
    /**
     * Set by ZoomChanged and cleared once SaveCommonData has run, so several zoom steps lead to a
     * single save.
     */
    private boolean m_zoomChanged = false;

    /**
     * Global visible bounds of this layout; a zero width or height means the view is not yet laid
     * out and chart requests must wait.
     */
    protected Rect m_rect = new Rect();
    /**
     * Created by InitChartView; it stays null until the first SET_TYPE or SET_INFO_MULTI call.
     */
    private MultiChartView m_chartView;

    /**
     * IDs of calls the host sends into CallMethod.
     */
    protected final int SNID_SET_CODE = 1001;
    protected final int SNID_SET_TYPE = 1011;
    protected final int SNID_SET_INFO = 1021;
    protected final int SNID_GET_INFO = 1022;
    protected final int SNID_SET_FOCUS = 1031;
    protected final int SNID_GET_FOCUS = 1032;
    protected final int SNID_SET_SAMECODE = 1041;
    protected final int SNID_GET_SAMECODE = 1042;
    protected final int SNID_SET_SAMEPERIOD = 1051;
    protected final int SNID_GET_SAMEPERIOD = 1052;
    protected final int SNID_EXPAND_CHART = 1061;
    protected final int SNID_DATA_PUSH = 1081;
    protected final int SNID_SHOW_MULTI = 1091;
    protected final int SNID_SHOW_EXPAND = 1101;
    protected final int SNID_RELOAD_SETTING = 1111;
    protected final int SNID_SET_PERIOD = 1121;
    protected final int SNID_DATA_CLEAR = 1200;
    protected final int SNID_MULTIDATA_PUSH = 1201;
    protected final int SNID_SET_COLOR = 1211;
    protected final int SNID_SET_LABEL = 1221;
    protected final int SNID_SET_INFO_MULTI = 1300;
    protected final int SNID_SET_CODE_MULTI = 1301;

    /**
     * IDs of callbacks this control raises to the host through m_refAdapter.
     */
    protected final int NSID_EXPAND_CHART = 2011;
    protected final int NSID_REGUCE_CHART = 2012;
    protected final int NSID_CHANGE_FOCUS = 2031;
    protected final int NSID_MULTI_BUTTON = 2041;
    protected final int NSID_MULTI_BUTTON2 = 2042;
    protected final int NSID_SETTING_CHANGED = 2051;
    protected final int NSID_SHOW_SETTING = 2061;

    private ChartNodeStatus m_nodeStatus = new ChartNodeStatus();


    public NativeChart(Context context, boolean isDesignMode) {
        super(context);
        // The backing list is static and shared by every instance, so only the first construction
        // fills it, with 11 slots whose minute and tick ranges start at 1.
        if (ChartNodeStatus.favNodeStatusBackUp == null) {
            ChartNodeStatus.favNodeStatusBackUp = new ArrayList<ChartNodeStatus>();
            for (int i = 0; i < 11; i++) {
                ChartNodeStatus node = new ChartNodeStatus();
                node.m_minuteRange = 1;
                node.m_tickRange = 1;
                ChartNodeStatus.favNodeStatusBackUp.add(node);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing here stops the chart view when this control leaves the window; m_chartView can
        // still be null if no type call ever arrived.
        if (m_chartView != null) {
            m_chartView.OnChartPause();
        }
        super.onDetachedFromWindow();
    }

    public void InitChartView(int chartType) {//0-캔들; 1-라인·면;
        // Types 0 and 1 select MarketChartView and any other value selects MultiChartView;
        // SET_TYPE passes 2 when its call has no chart type parameter.
        if (chartType == 0 || chartType == 1) {
            m_chartView = new MarketChartView(getContext(), chartType);

        } else {
            m_chartView = new MultiChartView(getContext(), chartType);
        }
        // Registers this control as the data and button listener, so chart view events reach
        // OnFocusChanged, OnChangeState and the other callbacks below.
        m_chartView.SetDataUpdateCallback(this);
        m_chartView.SetMultiChartBtnCallback(this);
        addView(m_chartView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        m_isCreated = true;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a real size or position change refreshes m_rect; this is what releases a request
        // deferred while the rect was empty.
        if (changed) {
            getGlobalVisibleRect(m_rect);
            LogLanrilix.d("chart", "NativeChart onLayout w / h " + m_rect.width() + "/" + m_rect.height());
            if (m_isRQWhenLayout) {
                // Cleared before the replay so that RequestChart runs once per deferral.
                m_isRQWhenLayout = false;
                RequestChart(m_callMethodID);
            }
        }
    }

    @Override
    public DXParamTable CallMethod(int nSnID, DXParamTable param) {
        // Stored first so a deferred request can be replayed later by onLayout with this call's
        // ID.
        m_callMethodID = nSnID;
        LogLanrilix.d("chart", "CallMethod[" + nSnID + "]" + "count = " + param.size());
        switch (nSnID) {
            case SNID_SET_CODE:
                m_code = (String) param.GetValue("Param1").value;
                m_name = (String) param.GetValue("Param2").value;
                String strMode = (String) param.GetValue("Param3").value;
                // Any mode string other than "Index" yields 1, which GetMode maps to STOCK;
                // "Index" yields 5, mapped to INDEX.
                m_mode = strMode.equals("Index") ? 5 : 1;
                LogLanrilix.d("chart", "set code..." + m_code + "/" + strMode);
                // Re-measures here because the host may set a code before layout; the check
                // further down decides whether to draw now or defer.
                getGlobalVisibleRect(m_rect);
                m_nodeStatus.m_viewNodeNum = m_curIndex;
                m_nodeStatus.m_itemCode = m_code;
                m_nodeStatus.m_itemName = m_name;
                m_nodeStatus.currentChartMode = GetMode(m_mode);
                // An out-of-range focus falls back to slot 0; for example a focus of 7 writes this
                // code into slot 0 rather than slot 7.
                if (m_curIndex > 3 || m_curIndex < 0) {
                    m_curIndex = 0;
                }
                ChartNodeStatus node_fav = ChartNodeStatus.favNodeStatusBackUp.get(m_curIndex);
                node_fav.m_itemCode = m_code;
                node_fav.m_itemName = m_name;
                node_fav.currentChartMode = GetMode(m_mode);

                // A zero-size rect means the view cannot be drawn yet, so only the flag is set and
                // onLayout issues the request.
                if (m_rect.width() == 0 || m_rect.height() == 0) {
                    m_isRQWhenLayout = true;
                } else {
                    RequestChart(nSnID);
                }
                break;

            case SNID_SET_INFO:
                String strInfoIndex = (String) param.GetValue("Param1").value;
                String strInfoCode = (String) param.GetValue("Param2").value;
                String strInfoName = (String) param.GetValue("Param3").value;
                String strInfoMode = (String) param.GetValue("Param4").value;
                String strInfoDateType = (String) param.GetValue("Param5").value;
                String strInfoRange = (String) param.GetValue("Param6").value;
                LogLanrilix.d("chart", "set info..." + strInfoIndex + "/" + strInfoCode + "/" + strInfoName + "/" + strInfoMode + "/" + strInfoDateType + "/" + strInfoRange);
                // Parses Param1 as an integer, so a non-numeric index throws NumberFormatException
                // before any state changes.
                m_curIndex = Integer.parseInt(strInfoIndex);
                m_code = strInfoCode;
                m_name = strInfoName;
                m_mode = strInfoMode.equals("Index") ? 5 : 1;
                if (m_curIndex > 3 || m_curIndex < 0) {
                    m_curIndex = 0;
                }
                ChartNodeStatus infoNode = ChartNodeStatus.favNodeStatusBackUp.get(m_curIndex);
                infoNode.m_itemCode = m_code;
                infoNode.m_itemName = m_name;
                infoNode.currentChartMode = GetMode(m_mode);
                // Date letters are case-sensitive: "M" is month and "m" is minute; an unknown
                // letter leaves the slot's date type unchanged. Only "m" and "t" read Param6, so
                // for example ("m","15") gives a 15-minute range.
                if (strInfoDateType.equals("D")) {
                    infoNode.currentDateType = ChartDateType.DAY;
                } else if (strInfoDateType.equals("W")) {
                    infoNode.currentDateType = ChartDateType.WEEK;
                } else if (strInfoDateType.equals("M")) {
                    infoNode.currentDateType = ChartDateType.MONTH;
                } else if (strInfoDateType.equals("Y")) {
                    infoNode.currentDateType = ChartDateType.YEAR;
                } else if (strInfoDateType.equals("m")) {
                    infoNode.currentDateType = ChartDateType.MINUTE;
                    infoNode.m_minuteRange = Integer.parseInt(strInfoRange);
                } else if (strInfoDateType.equals("t")) {
                    infoNode.currentDateType = ChartDateType.TICK;
                    infoNode.m_tickRange = Integer.parseInt(strInfoRange);
                }
                // SET_INFO only records settings and draws nothing; the grid picks them up on the
                // next RequestChart.
                break;

            case SNID_SET_FOCUS:
                // Unlike SET_CODE and SET_INFO, this value is not clamped here; the clamp happens
                // on the next SET_CODE or SET_INFO.
                m_curIndex = Integer.parseInt((String) param.GetValue("Param1").value);
                break;

            case SNID_GET_FOCUS:
                DXParamTable output = new DXParamTable();
                int index = m_curIndex;
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", index + "");
                return output;

            case SNID_GET_INFO:
                String strIndex = (String) param.GetValue("Param1").value;
                int nCurIndex = Integer.parseInt(strIndex);
                // Reads the live status from the chart view rather than from the backing list, so
                // the reply reflects changes the user made on the chart.
                ChartNodeStatus nodeStatus = m_chartView.GetCurrentNodeStatus(nCurIndex);
                output = new DXParamTable();
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", strIndex);
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param2", nodeStatus.m_itemCode);
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param3", nodeStatus.m_itemName);
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param4", nodeStatus.currentChartMode.GetChartLaunchingString());
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param5", nodeStatus.currentDateType.GetPresentString());
                LogLanrilix.d("chart", "get info() " + strIndex + "/" + nodeStatus.m_itemCode + "/" + nodeStatus.currentDateType.GetPresentString());
                // Reading info is one of the points where a pending zoom change gets saved,
                // together with expand and default state changes.
                if (m_zoomChanged) {
                    m_chartView.SaveCommonData();
                }
                m_zoomChanged = false;
                // Param6 carries the range for intraday types and "1" otherwise; for example a
                // 3-tick node reports "3".
                switch (nodeStatus.currentDateType) {
                    case TICK:
                        output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param6", nodeStatus.m_tickRange + "");
                        break;
                    case MINUTE:
                        output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param6", nodeStatus.m_minuteRange + "");
                        break;
                    default:
                        output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param6", 1 + "");
                        break;
                }
                return output;

            case SNID_SET_SAMECODE:
                String strIsSameCode = (String) param.GetValue("Param1").value;
                boolean isSameCode = strIsSameCode.equals("TRUE");
                m_chartView.PerformSameItem();
                break;

            case SNID_GET_SAMECODE:
                output = new DXParamTable();
                // Reports the chart view's own isSameCode flag as the strings "TRUE" or "FALSE".
                if (m_chartView.m_refChartViewStatus.isSameCode == true) {
                    output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", "TRUE");
                } else {
                    output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", "FALSE");
                }
                return output;

            case SNID_SET_SAMEPERIOD:
                strIsSameCode = (String) param.GetValue("Param1").value;
                isSameCode = strIsSameCode.equals("TRUE");
                m_chartView.PerformSameDate();
                break;

            case SNID_GET_SAMEPERIOD:
                output = new DXParamTable();
                if (m_chartView.m_refChartViewStatus.isSamePeriod == true) {
                    output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", "TRUE");
                } else {
                    output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", "FALSE");
                }
                return output;

            case SNID_SET_TYPE:
                String strCode = (String) param.GetValue("Param1").value;
                String strType = (String) param.GetValue("Param2").value;
                // The user ID is taken only when none is set yet, so the first call that supplies
                // one fixes it for all later calls.
                if (ChartExportAdapter.UserID == null || ChartExportAdapter.UserID.isEmpty()) {
                    ChartExportAdapter.UserID = (String) param.GetValue("Param3").value;
                }

                boolean isAreaChart = false;
                boolean isOnlyLineChart = false;
                boolean isOnlyCandleChart = false;

                // Param4 is optional; when it is missing, all three chart-type flags stay false.
                if (param.size() > 3) {
                    String strChartType = (String) param.GetValue("Param4").value;
                    isAreaChart = strChartType.equals("LineAreaChart");
                    isOnlyLineChart = strChartType.equals("LineChart");
                    isOnlyCandleChart = strChartType.equals("OnlyCandleChart");
                }
                // On first use, a call with a chart type builds a market view (1 for line or area,
                // 0 otherwise) and a call without one builds the multi view (2).
                if (m_isCreated == false) {
                    if (param.size() > 3) {
                        InitChartView((isAreaChart || isOnlyLineChart) ? 1 : 0);
                    } else {
                        InitChartView(2);
                    }
                }
                m_chartView.m_refChartViewStatus.isMultiMode = strCode.equals("Multiple");
                m_chartView.m_refChartViewStatus.isLandScape = strType.equals("Landscape");
                // A plain line chart also sets isAreaChart, so isLineChart marks the line-only
                // variant within the area rendering.
                m_chartView.m_refChartViewStatus.isAreaChart = isAreaChart || isOnlyLineChart;
                m_chartView.m_refChartViewStatus.isLineChart = isOnlyLineChart;
                m_chartView.m_refChartViewStatus.isOnlyCandle = isOnlyCandleChart;

                if (param.size() > 4) {
                    String strQueryCode = (String) param.GetValue("Param5").value;
                }
                break;

            case SNID_EXPAND_CHART:
                String isExpand = (String) param.GetValue("Param1").value;
                // Only the exact string "TRUE" turns the flag on; any other value turns it off.
                m_chartView.m_refChartViewStatus.isExpand = isExpand.equals("TRUE");
                break;

            case SNID_SHOW_EXPAND:
                String isShowExpand = (String) param.GetValue("Param1").value;
                m_chartView.m_refChartViewStatus.isShowExpandChart = isShowExpand.equals("TRUE");
                break;

            case SNID_SHOW_MULTI:
                String isShow = (String) param.GetValue("Param1").value;
                m_chartView.m_refChartViewStatus.isShowMultiChart = isShow.equals("TRUE");
                break;

            case SNID_RELOAD_SETTING:
                m_chartView.ReloadChart(false);
                break;

            case SNID_SET_PERIOD:
                String strDateType = (String) param.GetValue("Param1").value;
                // The period always applies to slot 0, the single-chart slot, and the minute range
                // is reset to 1 before the new range is applied.
                ChartNodeStatus node = ChartNodeStatus.favNodeStatusBackUp.get(0);
                node.m_minuteRange = 1;
                // Unrecognised letters, including "D", fall back to DAY; for example ("W","")
                // gives WEEK with minute range 1, and ("m","5") gives MINUTE with range 5.
                if (strDateType.equals("W")) {
                    node.currentDateType = ChartDateType.WEEK;
                } else if (strDateType.equals("M")) {
                    node.currentDateType = ChartDateType.MONTH;
                } else if (strDateType.equals("Y")) {
                    node.currentDateType = ChartDateType.YEAR;
                } else if (strDateType.equals("m")) {
                    node.currentDateType = ChartDateType.MINUTE;
                } else if (strDateType.equals("t")) {
                    node.currentDateType = ChartDateType.TICK;
                } else {
                    node.currentDateType = ChartDateType.DAY;
                }
                String strRange = (String) param.GetValue("Param2").value;
                // An empty Param2 keeps the default ranges; a non-numeric one throws
                // NumberFormatException.
                if (!strRange.equals("")) {
                    if (strDateType.equals("m")) {
                        node.m_minuteRange = Integer.parseInt(strRange);
                    } else if (strDateType.equals("s")) {
                        node.m_secondRange = Integer.parseInt(strRange);
                    } else if (strDateType.equals("t")) {
                        node.m_tickRange = Integer.parseInt(strRange);
                    }
                }
                break;

            case SNID_DATA_CLEAR:
                // Passing null names and data clears the chart view's data.
                m_chartView.SetData(null, null);
                break;

            case SNID_DATA_PUSH:
                // Pushed data always targets slot 0, and its date type decides which parameter
                // holds the series names.
                ChartNodeStatus node_push = ChartNodeStatus.favNodeStatusBackUp.get(0);
                String strCommand = (String) param.GetValue("Param4").value;
                String strPos = (String) param.GetValue("Param5").value;
                String strHigh = (String) param.GetValue("Param6").value;
                LogLanrilix.d("chart", strCommand + " / " + strPos);
                ArrayList<String> chartData = (ArrayList<String>) param.GetValue("Param3").value;
                // Day, week, month and year data take names from Param1; "ADD" with "HEAD"
                // replaces the data through SetData, while any other position or command appends
                // through UpdateData.
                if (node_push.currentDateType == ChartDateType.DAY || node_push.currentDateType == ChartDateType.WEEK || node_push.currentDateType == ChartDateType.MONTH || node_push.currentDateType == ChartDateType.YEAR) {
                    ArrayList<String> chartNames = (ArrayList<String>) param.GetValue("Param1").value;
                    if (strCommand.equals("ADD")) {
                        if (strPos.equals("HEAD")) {
                            node_push.m_viewNodeNum = m_chartView.SetData(chartNames, chartData);
                        } else {
                            node_push.m_viewNodeNum = m_chartView.UpdateData(chartNames, chartData);
                        }
                    } else {
                        node_push.m_viewNodeNum = m_chartView.UpdateData(chartNames, chartData);
                    }
                } else {
                    // Intraday data takes names from Param2 and stores Param6 as m_yesterdayPrice;
                    // only an "ADD" command pushes data here, so other commands change nothing but
                    // that price.
                    ArrayList<String> chartNames = (ArrayList<String>) param.GetValue("Param2").value;
                    m_chartView.m_yesterdayPrice = strHigh;

                    if (strCommand.equals("ADD")) {
                        if (strPos.equals("HEAD")) {
                            node_push.m_viewNodeNum = m_chartView.SetData(chartNames, chartData);
                        } else {
                            node_push.m_viewNodeNum = m_chartView.UpdateData(chartNames, chartData);
                        }
                    }
                }
                // Once the grid exists, slot 0 is re-applied so the node sees settings changed
                // since it started.
                if (m_isStarted) {
                    m_chartView.SetChartNodeStatus(0, ChartNodeStatus.favNodeStatusBackUp.get(0));
                }
                LogLanrilix.d("chart", "push count = " + node_push.m_viewNodeNum);
                // Uses the last measured rect, since this case does not re-measure; it returns
                // null early while waiting for layout.
                if (m_rect.width() == 0 || m_rect.height() == 0) {
                    m_isRQWhenLayout = true;
                    return null;
                }
                RequestChart(nSnID);
                break;

            case SNID_SET_COLOR:
                ArrayList<String> colorParams = (ArrayList<String>) param.GetValue("Param1").value;
                // Colours go to parameter list 0 and labels to list 1 of the chart view.
                m_chartView.SetParamList(0, colorParams);
                break;

            case SNID_SET_LABEL:
                ArrayList<String> labelParams = (ArrayList<String>) param.GetValue("Param1").value;
                m_chartView.SetParamList(1, labelParams);
                break;

            case SNID_MULTIDATA_PUSH:
                // A comparison push forces single mode, so the next first-time RequestChart builds
                // a 1x1 grid.
                m_chartView.m_refChartViewStatus.isCompareChart = true;
                m_chartView.m_refChartViewStatus.isMultiMode = false;
                ChartNodeStatus node_default = ChartNodeStatus.favNodeStatusBackUp.get(0);
                DXParamTable dxTable = (DXParamTable) param.GetValue("Param3").value;
                int size = dxTable.size();
                if (node_default.currentDateType == ChartDateType.DAY || node_default.currentDateType == ChartDateType.WEEK || node_default.currentDateType == ChartDateType.MONTH || node_default.currentDateType == ChartDateType.YEAR) {
                    ArrayList<String> chartNames = (ArrayList<String>) param.GetValue("Param1").value;
                    // The names list is pushed first with the true flag, then each series follows
                    // with false.
                    node_default.m_viewNodeNum = m_chartView.SetMultiData(true, chartNames);
                    // Walks Param1 through ParamN of the nested table, where N is its size; for a
                    // size of 3 it reads Param1, Param2 and Param3, skipping entries that are
                    // absent or hold the empty string.
                    for (int i = 1; i <= size; i++) {
                        String paramName = "Param" + i;
                        if (dxTable.GetValue(paramName) != null) {
                            if (!dxTable.GetValue(paramName).value.equals("")) {
                                ArrayList<String> multiData = (ArrayList<String>) dxTable.GetValue(paramName).value;
                                m_chartView.SetMultiData(false, multiData);
                            }
                        }
                    }

                } else {
                    ArrayList<String> chartNames = (ArrayList<String>) param.GetValue("Param2").value;
                }
                if (m_isStarted) {
                    m_chartView.SetChartNodeStatus(0, ChartNodeStatus.favNodeStatusBackUp.get(0));
                }
                LogLanrilix.d("chart", "push count = " + node_default.m_viewNodeNum);
                // Same defer-or-draw rule as a single data push.
                if (m_rect.width() == 0 || m_rect.height() == 0) {
                    m_isRQWhenLayout = true;
                    return null;
                } else {
                    RequestChart(nSnID);
                }
                break;


            case SNID_SET_INFO_MULTI:
                strCommand = (String) param.GetValue("Param1").value;
                strCode = (String) param.GetValue("Param2").value;
                String strAccount = (String) param.GetValue("Param3").value;
                String strChartMode = (String) param.GetValue("Param4").value;

                String strStatus = (String) param.GetValue("Param5").value;
                String strDataID = (String) param.GetValue("Param6").value;
                LogLanrilix.d("chart", "set info..." + strCommand + "/" + strCode + "/" + strAccount + "/" + strChartMode + "/" + strStatus + "/" + strDataID);
                // As with SET_TYPE, the account becomes the user ID only when none has been set.
                if (ChartExportAdapter.UserID == null || ChartExportAdapter.UserID.isEmpty()) {
                    ChartExportAdapter.UserID = strAccount;
                }

                boolean isAreaMultiChart = strChartMode.equals("LineAreaChart");
                boolean isOnlyCandleMultiChart = strChartMode.equals("OnlyCandleChart");


                // This path only ever builds a market view: 1 for "LineAreaChart", 0 for anything
                // else.
                if (m_isCreated == false) {
                    InitChartView(isAreaMultiChart ? 1 : 0);
                }
                m_chartView.m_refChartViewStatus.isAreaChart = true;
                m_chartView.m_refChartViewStatus.isMultiMode = strCommand.equals("Multiple");
                m_chartView.m_refChartViewStatus.isLandScape = strCode.equals("Landscape");
                m_chartView.m_refChartViewStatus.isOnlyCandle = isOnlyCandleMultiChart;

                // Param6 is a one-based data ID; a value of 0 or above 11 makes the list lookup
                // below throw.
                m_curIndex_multi = Integer.parseInt(strDataID) - 1;

                ChartNodeStatus multiNode = ChartNodeStatus.favNodeStatusBackUp.get(m_curIndex_multi);
                // Minute nodes get a fixed 5-minute range and tick nodes a 1-tick range; unknown
                // letters leave the slot's date type unchanged.
                if (strStatus.equals("D")) {
                    multiNode.currentDateType = ChartDateType.DAY;
                } else if (strStatus.equals("W")) {
                    multiNode.currentDateType = ChartDateType.WEEK;
                } else if (strStatus.equals("M")) {
                    multiNode.currentDateType = ChartDateType.MONTH;
                } else if (strStatus.equals("Y")) {
                    multiNode.currentDateType = ChartDateType.YEAR;
                } else if (strStatus.equals("m")) {
                    multiNode.currentDateType = ChartDateType.MINUTE;
                    multiNode.m_minuteRange = 5;
                } else if (strStatus.equals("t")) {
                    multiNode.currentDateType = ChartDateType.TICK;
                    multiNode.m_tickRange = 1;
                }
                break;

            case SNID_SET_CODE_MULTI:
                m_code = (String) param.GetValue("Param1").value;
                m_name = (String) param.GetValue("Param2").value;
                strMode = (String) param.GetValue("Param3").value;
                String strDataIndex = (String) param.GetValue("Param4").value;
                // With no mode given, a code containing a dot is treated as an index (mode 5) and
                // any other code as a stock (mode 1).
                if (strMode.isEmpty()) {
                    m_mode = m_code.indexOf(".") != -1 ? 5 : 1;
                } else {
                    m_mode = strMode.equals("Index") ? 5 : 1;
                }

                m_curIndex_multi = Integer.parseInt(strDataIndex) - 1;

                // Re-measures so a call that arrives after layout can draw at once instead of
                // deferring.
                getGlobalVisibleRect(m_rect);

                node = ChartNodeStatus.favNodeStatusBackUp.get(m_curIndex_multi);
                node.m_itemCode = m_code;
                node.m_itemName = m_name;
                node.currentChartMode = GetMode(m_mode);

                if (m_rect.width() == 0 || m_rect.height() == 0) {
                    m_isRQWhenLayout = true;
                } else {
                    RequestChart(nSnID);
                }
                break;
        }
        return null;
    }

    /**
     * Maps the numeric mode to a chart mode: 5 gives INDEX and every other value gives STOCK.
     */
    protected Chart.ChartMode GetMode(int mode) {
        Chart.ChartMode chartMode;
        switch (mode) {
            case 5:
                chartMode = Chart.ChartMode.INDEX;
                break;
            default:
                chartMode = Chart.ChartMode.STOCK;
                break;
        }
        return chartMode;
    }

    protected void RequestChart(int nSnID) {
        Chart.ChartMode chartMode = GetMode(m_mode);
        // Pauses the view before changing its nodes; every path below reconfigures it.
        m_chartView.OnChartPause();
        if (m_isStarted == false) {
            // Multi mode lays out a 2x2 grid and gives each of its four cells the backing slot
            // with the same index, which is why focus indexes are clamped to 0..3.
            if (m_chartView.m_refChartViewStatus.isMultiMode) {
                m_chartView.ResetGroupNode(2, 2, m_rect.width(), m_rect.height(), chartMode);
                for (int i = 0; i < 4; i++) {
                    m_chartView.SetChartNodeStatus(i, ChartNodeStatus.favNodeStatusBackUp.get(i));
                }
            } else {
                // A multi-data code call shows its own slot in the single cell and resets the
                // focus to 0, the only cell that exists.
                if (nSnID == SNID_SET_CODE_MULTI) {
                    m_chartView.ResetGroupNode(1, 1, m_rect.width(), m_rect.height(), chartMode);
                    m_chartView.SetChartNodeStatus(0, ChartNodeStatus.favNodeStatusBackUp.get(m_curIndex_multi));
                    m_curIndex = 0;
                } else {
                    m_chartView.ResetGroupNode(1, 1, m_rect.width(), m_rect.height(), chartMode);
                    m_chartView.SetChartNodeStatus(0, ChartNodeStatus.favNodeStatusBackUp.get(0));
                }
            }
            // The zoom listener is attached only to node 0, so ZoomChanged only reports zooms on
            // that node.
            m_chartView.SetChartNodeZoomCallback(0, this);
            m_chartView.OnChartNodeClicked(m_curIndex);
        } else if (nSnID == SNID_SET_INFO) {
            m_chartView.ResetGroupNode(1, 1, m_rect.width(), m_rect.height(), chartMode);
            m_chartView.SetChartNodeStatus(0, ChartNodeStatus.favNodeStatusBackUp.get(0));
            m_chartView.OnChartNodeClicked(0);
        }
        // Every request, first or later, pushes the current mode, name and code to the view, and
        // only then is the control marked started.
        m_chartView.SetChartNodeStatus(chartMode, m_name, m_code);
        m_isStarted = true;
    }

    @Override
    public void AddEventCallback(int nCallbackID, DXParamTable pParam) {
        // Only the callback ID is registered with the adapter; pParam is not used.
        m_refAdapter.AddCallback(nCallbackID);
    }

    @Override
    public DXParamTable FillCallbackParamTable(int nCallbackID, Object... param) {
        // Turns a callback's arguments into Param1, plus Param2 for a focus change; settings
        // callbacks and unknown IDs return an empty table.
        DXParamTable output = new DXParamTable();
        switch (nCallbackID) {
            case NSID_CHANGE_FOCUS:
                // Values are tagged as strings, so callers must pass strings; OnFocusChanged
                // converts its index with index + "" for this reason.
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", param[0]);
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param2", param[1]);
                LogLanrilix.d("chart", "index[" + param[0] + "]code[" + param[1] + "]");
                break;
            case NSID_EXPAND_CHART:
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", param[0]);
                break;
            case NSID_MULTI_BUTTON:
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", param[0]);
                break;
            case NSID_MULTI_BUTTON2:
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", param[0]);
                break;
            case NSID_REGUCE_CHART:
                output.PutValue(DXParamTable.PARAM_TYPE.STRING, "Param1", param[0]);
                break;
            case NSID_SETTING_CHANGED:
                break;
            case NSID_SHOW_SETTING:
                break;
        }
        return output;
    }

    @Override
    public void SetAdapter(DXNativeControlAdapter refAdapter) {
        // Must be set before the chart view raises any event, since every callback goes through
        // this reference.
        m_refAdapter = refAdapter;
    }

    @Override
    public void ChartDataCompleted(int dataID, ChartDataManager chartData) {

    }

    @Override
    public void OnFocusChanged(int index, String code2) {
        // Keeps the local focus and code in step with the chart view before telling the host, so a
        // later GET_FOCUS returns this index.
        m_curIndex = index;
        m_code = code2;
        m_refAdapter.Callback(NSID_CHANGE_FOCUS, index + "", code2);
    }

    @Override
    public void OnChangeState(Chart.ChartStatus status) {
        switch (status) {
            case EXPAND_ON:
                // Expanding and collapsing tell the host and also flush a pending zoom change, the
                // same way as GET_INFO.
                m_refAdapter.Callback(NSID_EXPAND_CHART, "TRUE");
                if (m_zoomChanged) {
                    m_chartView.SaveCommonData();
                }
                m_zoomChanged = false;
                break;

            case EXPAND_OFF:
                m_refAdapter.Callback(NSID_REGUCE_CHART, "TRUE");
                if (m_zoomChanged) {
                    m_chartView.SaveCommonData();
                }
                m_zoomChanged = false;
                break;

            case MULTI_ON:
                // In portrait the multi button sends "TRUE" on NSID_MULTI_BUTTON; in landscape it
                // sends "Multiple" on NSID_MULTI_BUTTON2, the same ID MULTI_OFF uses with
                // "Single".
                if (m_chartView.m_refChartViewStatus.isLandScape == false) {
                    m_refAdapter.Callback(NSID_MULTI_BUTTON, "TRUE");
                } else {
                    m_refAdapter.Callback(NSID_MULTI_BUTTON2, "Multiple");
                }
                break;

            case MULTI_OFF:
                m_refAdapter.Callback(NSID_MULTI_BUTTON2, "Single");
                break;

            case SHOW_SETTING:
                m_refAdapter.Callback(NSID_SHOW_SETTING, "TRUE");
                break;

            case CHANGE_SETTING:
                m_refAdapter.Callback(NSID_SETTING_CHANGED, "TRUE");
                break;

            case CHANGE_PRICEHEIGHT:
                // A price-height change is saved at once, without waiting for the zoom flag.
                m_chartView.SaveCommonData();
                break;

            case CHANGE_DEFAULT:
                if (m_zoomChanged) {
                    m_chartView.SaveCommonData();
                }
                m_zoomChanged = false;
                break;
        }
    }

    @Override
    public void ZoomChanged(int currentZoom) {
        LogLanrilix.d("chart", "zoomChanged...");
        // Only marks the change; the save happens later in GET_INFO or OnChangeState.
        m_zoomChanged = true;
    }
}

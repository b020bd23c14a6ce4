/*
 * Lays out a chart screen that hosts one chart node or a 2×2 grid of them through a ChartGroup,
 * above a common bar of period buttons (day, week, month, year, minute, tick), multi-mode
 * controls, "same period" and "same symbol" checkboxes, and toolbar dialogs. The constructor runs
 * initialize, which inflates and links the layout. InitMode, SetMultiChartData or ResetGroupNode
 * then build the nodes, each holding a ChartNodeStatus, and RequestChartGroupRQ asks the group to
 * build them. A period click runs through CheckAllStatusAndSetType, which rewrites the selected
 * node or every node, depending on the same-period checkbox, and rebuilds. The view shares static
 * ChartSetting flags (m_bMulti, m_bWide, m_bChangeSetting, display size) with other code, and
 * range lookups and setting saves need the ChartEnvManager from PrepareEnvManager.
 */
package com.lanrilix.mobilechart.multi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuCheckBox;
import com.lanrilix.ccu.CcuPopupListDlg;
import com.lanrilix.ccu.CcuSelectTextView;
import com.lanrilix.ccu.CcuToast;
import com.lanrilix.chart.Chart;
import com.lanrilix.chart.MultiChart;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.IChartZoomChange;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.setting.ChartAutoTrendEditDlg;
import com.lanrilix.mobilechart.setting.ChartEnvManager;
import com.lanrilix.mobilechart.setting.ChartIndicatorSelectDlg;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.mobilechart.setting.ChartSettingData;
import com.lanrilix.mobilechart.setting.ChartSettingMainActivity;
import com.lanrilix.mobilechart.setting.ChartSettingMainDlg;
import com.lanrilix.mobilechart.setting.ISettingButtonClick;
import com.lanrilix.mobilechart.setting.TrendStandLineSettingDlg;
import com.lanrilix.mobilechart.trend.TrendController;
import com.lanrilix.mobilechart.trend.TrendDB;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the touch, chart-event, data-update, popup and toolbar callback for its own nodes and
 * dialogs. It forwards data completion, focus and state changes to the two optional
 * IMultiChartDataUpdate callbacks set from outside.
 */
public class MultiChartView extends LinearLayout implements ITouchCallBack, IChartEvent, IMultiChartDataUpdate, CcuPopupListDlg.CcuPopupListDlgListener, ChartToolbar.ChartToolbarListener {
	/**
	 * Chart mode of the item last applied. It is rewritten whenever node statuses are set with an
	 * item, and ShowSetttingActivity and ShowMultiChartActivity do nothing while it is null.
	 */
	public Chart.ChartMode m_itemMode;
	protected String m_itemCode;
	protected String m_itemName;

	/**
	 * Width last used to build nodes. The ResetGroupNode methods take the measured width of the
	 * common UI layout when it is positive and fall back to the caller's width otherwise.
	 */
	public int m_nWidth;
	public int m_nHeight;

	/**
	 * Created lazily and reused; each rebuild schedules a new one-shot ChartRequestTask on it,
	 * 1000 ms later.
	 */
	protected Timer m_requestTimer;
	/**
	 * Starts true and is cleared only by SetChartParam(1); UpdateOrientationUI reads it to show
	 * m_btnMultiOn or leave it invisible.
	 */
	private boolean m_bShowToolBtn;

	/**
	 * Set true by each RequestChartGroupRQ and false in initialize and when switching back to
	 * single mode. SetChartNodeStatusAndRQ reads it to decide between updating only the selected
	 * node and requesting the whole group.
	 */
	public boolean m_created;

	// sub-view
	protected RelativeLayout m_commUILayout;
	/**
	 * Holds the same-period and same-symbol checkboxes and the multi-off button; it is shown only
	 * in multi landscape, or when ShowAlwaysSameDateType forces it.
	 */
	protected LinearLayout m_multiModeLayout;
	protected LinearLayout m_settingLayout;
	protected LinearLayout m_TopBorderLayout;
	protected View m_btnMultiOff;

	protected View m_btnMultiOn;

	protected View m_btnSetting;
	// ChartViewStatus
	public ChartViewStatus m_refChartViewStatus;

	protected TextView m_btnCycleDay;
	protected TextView m_btnCycleWeek;
	protected TextView m_btnCycleMon;
	protected TextView m_btnCycleYear;
	protected CcuSelectTextView m_btnCycleMin;
	protected CcuSelectTextView m_btnCycleTick;
	protected CcuCheckBox m_checkSamePeriod;
	protected CcuCheckBox m_checkSameCode;
	protected RelativeLayout m_multiChartLayout;
	protected ChartGroup m_chartGroup;
	/**
	 * Index of the focused node; every ResetGroupNode puts it back to 0, and OnChartNodeClicked
	 * changes it.
	 */
	protected int m_currentSelectedNodeIndex;

	/**
	 * Null until PrepareEnvManager first runs; the multi-on and setting button handlers,
	 * SaveCommonData and the range dialogs return early while it is null.
	 */
	protected ChartEnvManager m_chartEnvManager;
	/**
	 * Base button size, scaled by the device's real density in initialize; for example a density
	 * of 2.0 gives 80 pixels.
	 */
	protected final int BUTTON_SIZE = 40;
	protected int m_nBtnSizeVertical;
	protected int m_nBtnSizeHorizontal;

	/**
	 * Cached copies of the env manager's range lists, refreshed on every lookup instead of being
	 * held from the start.
	 */
	private ArrayList<Integer> m_refMinRangeList;
	private ArrayList<Integer> m_refSecRangeList;
	private ArrayList<Integer> m_refTickRangeList;

	/**
	 * Field initializers run after the LinearLayout super constructor and before the constructor
	 * body, so getResources is usable here.
	 */
	protected final int normalColor = getResources().getColor(R.color.Color05);
	protected final int selectedColor = getResources().getColor(R.color.Color11);

	
	/**
	 * When true, the same-period checkbox and its layout stay visible in portrait multi mode,
	 * where they would otherwise be GONE.
	 */
	protected boolean m_showSameDateTypeFix = false;
	/**
	 * View-wide period. The range dialogs, the range branch of SetChartNodeDateType and the trend
	 * scale in onButtonClicked all read it, not the node's own period.
	 */
	public ChartDateType m_currentDateType = ChartDateType.DAY;
	/**
	 * Becomes true only through SetChartParam(3, "1000") and is never cleared here.
	 */
	public boolean m_bTotalFlag = false;
	public Chart.ChartTemplateType m_chartTmpType = Chart.ChartTemplateType.CHART_DEFAULT;
	/**
	 * Set when SetChartTemplateType sees a different template or InitSetting runs; the
	 * five-argument ResetGroupNode consumes and clears it.
	 */
	public boolean m_chartTypeChange = false;
	/**
	 * SetChartTemplateType overwrites it only with positive counts, so 0 or a negative count keeps
	 * the previous value.
	 */
	public int m_chartLoadCount = 0;
	
	/**
	 * At most one indicator dialog is kept; opening a new one or pausing the chart dismisses and
	 * drops the old one.
	 */
	protected ChartIndicatorSelectDlg IndicatorSelectDlg = null;
	
	/**
	 * Stored by SetFixedViewSize; nothing else in this class reads these values.
	 */
	protected int m_fixedChartViewW = 0;
	protected int m_fixedChartViewH = 0;
	
	/**
	 * Uses view type 0 (candle only), so the period and toolbar listeners are not linked.
	 * isInEditMode skips all setup inside the layout editor preview.
	 */
	public MultiChartView(Context context) {
		super(context);
		if (!this.isInEditMode())
			initialize(context, 0);
	}

	/**
	 * viewType 0 sets isOnlyCandle and 1 sets isAreaChart; any other value sets neither, and only
	 * then does initialize link the UI events.
	 */
	public MultiChartView(Context context, int viewType) {
		super(context);
		if (!this.isInEditMode())
			initialize(context, viewType);
	}

	/**
	 * Inflation from XML also uses view type 0.
	 */
	public MultiChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode())
			initialize(context, 0);
	}

	/**
	 * The order matters: the status object must exist before BuildUI, and LinkUI must have found
	 * m_multiChartLayout before ChartGroup is created on it. m_chartSettingData is created after
	 * BuildUI, so nothing inside BuildUI can read it.
	 */
	protected void initialize(Context context, int viewType) {
		// The display size is cached once in static ChartSetting; later views reuse it while the
		// width is non-zero. m_bWide is true when width exceeds height, for example 1920×1080.
		if (ChartSetting.m_nDisplayWidth == 0) {
			WindowManager wm = (WindowManager) ObserverManager.getObserverRoot().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			ChartSetting.m_nDisplayWidth = display.getWidth();
			ChartSetting.m_nDisplayHeight = display.getHeight();

			ChartSetting.m_bWide = ChartSetting.m_nDisplayWidth > ChartSetting.m_nDisplayHeight;

		}

		// set ChartViewStatus
		m_refChartViewStatus = new ChartViewStatus();

		// Values outside 0 and 1 set neither flag, which leaves a full interactive chart.
		switch (viewType) {
		case 0:
			m_refChartViewStatus.isOnlyCandle = true;
			break;
		case 1:
			m_refChartViewStatus.isAreaChart = true;
			break;
		}
		

		// scale버튼 사이즈를 dpi비율대로 변경.
		m_nBtnSizeVertical = (int) (BUTTON_SIZE * GlobalDeviceData.getInstance().getRealDensity());
		m_nBtnSizeHorizontal = (int) (BUTTON_SIZE * GlobalDeviceData.getInstance().getRealDensity());

		BuildUI();

		// Area charts hide the whole common bar; their nodes still get built in
		// m_multiChartLayout.
		if (m_refChartViewStatus.isAreaChart) {
			m_commUILayout.setVisibility(View.GONE);
		}

		m_chartGroup = new ChartGroup(this, m_multiChartLayout);
		// The env manager is fetched lazily by PrepareEnvManager, so the first mode or grid setup
		// is also what runs SetServiceSort.
		m_chartEnvManager = null;
		m_chartSettingData = new ChartSettingData();
		// Listeners are attached only for full charts. A candle-only or area view stays without
		// them unless SetChartViewStatusKeepKey links them later.
		if (!m_refChartViewStatus.isAreaChart && !m_refChartViewStatus.isOnlyCandle) {
			LinkUIEvent();
		}

		m_nWidth = 0;
		m_nHeight = 0;

		m_created = false;
		// Stays true until the first finished data arrives in ChartDataCompleted; until then
		// OnCloudServiceRp only flags a setting change.
		m_beforeDataRP = true;
		m_bShowToolBtn = true;

		m_dateList = null;
		m_closePriceList = null;
	}

	/**
	 * Passing true forces the checkbox and its layout visible at once. Passing false only clears
	 * the flag, and the next UpdateOrientationUI in portrait multi hides them.
	 */
	public void ShowAlwaysSameDateType(boolean isShow) {
		m_showSameDateTypeFix = isShow;
		if (m_showSameDateTypeFix) {
			m_multiModeLayout.setVisibility(View.VISIBLE);
			m_checkSamePeriod.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns true only on the call that actually fetches the manager, so each caller runs
	 * SetEnvServiceSort just once per view.
	 */
	protected boolean PrepareEnvManager() {
		if (m_chartEnvManager == null) {
			m_chartEnvManager = ChartSetting.GetChartEnvManager(getContext());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Assumes PrepareEnvManager has already filled m_chartEnvManager.
	 */
	protected void SetEnvServiceSort(Chart.ChartMode currentChartMode) {
		m_chartEnvManager.SetServiceSort(currentChartMode, m_refChartViewStatus, this);
	}

	/**
	 * Stores the mode, and on the first call also fetches the env manager and sorts the service
	 * for this mode.
	 */
	public void InitMode(Chart.ChartMode mode) {
		m_itemMode = mode;
		if (PrepareEnvManager())
			SetEnvServiceSort(mode);
	}

	/**
	 * Attaches click handlers to every bar control. It can run more than once through
	 * SetChartViewStatusKeepKey; setOnClickListener replaces the handler each time. The handlers
	 * read m_refChartViewStatus when they fire, so they follow any status object swapped in later.
	 */
	protected void LinkUIEvent() {
		m_btnCycleDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckAllStatusAndSetType(ChartDateType.DAY);

			}
		});

		m_btnCycleWeek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckAllStatusAndSetType(ChartDateType.WEEK);

			}
		});

		m_btnCycleMon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckAllStatusAndSetType(ChartDateType.MONTH);

			}
		});

		m_btnCycleMin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A first tap on minute switches the period; a tap while it is already selected
				// opens the range picker for the current period.
				if (arg0.isSelected()) {
					ShowRangeSelectDialogEx();
				} else {
					CheckAllStatusAndSetType(ChartDateType.MINUTE);
				}
			}
		});

		m_btnCycleTick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same two-step behaviour as the minute button, applied to the tick period.
				if (arg0.isSelected()) {
					ShowRangeSelectDialogEx();
				} else {
					CheckAllStatusAndSetType(ChartDateType.TICK);
				}
			}
		});

		m_btnCycleYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckAllStatusAndSetType(ChartDateType.YEAR);
			}
		});

		m_btnMultiOn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The toolbar is built once and cached. Its position comes from the button's
				// on-screen rectangle at creation, so later layout changes do not move it.
				if (m_chartEnvManager == null) {
					return;
				}
				if (m_chartToolbar == null) {
					m_chartToolbar = new ChartToolbar(MultiChartView.this.getContext(), 0, MultiChartView.this);
					m_chartToolbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					m_chartToolbar.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					m_chartToolbar.setCancelable(true);
					m_chartToolbar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					m_chartToolbar.setCanceledOnTouchOutside(true);
					Rect rect = new Rect();
					m_btnMultiOn.getGlobalVisibleRect(rect);
					m_chartToolbar.SetPositionByGlobalVisibleY(rect.left, rect.top);
				}
				m_chartToolbar.show();
			}
		});

		m_btnMultiOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToggleMultiViewMode(false);
			}
		});

		m_btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (m_chartEnvManager == null) {
					return;
				}
				// Toolbar type 1 holds the trend tools. Its scroll height is this view's height
				// minus the button's height, computed only when the toolbar is first created.
				if (m_chartTrendToolbar == null) {
					m_chartTrendToolbar = new ChartToolbar(MultiChartView.this.getContext(), 1, MultiChartView.this);
					m_chartTrendToolbar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					m_chartTrendToolbar.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

					m_chartTrendToolbar.setCancelable(true);
					m_chartTrendToolbar.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					m_chartTrendToolbar.setCanceledOnTouchOutside(true);

					Rect rect = new Rect();
					m_btnSetting.getGlobalVisibleRect(rect);
					m_chartTrendToolbar.SetPositionByGlobalVisibleY(rect.left, rect.top);
					m_chartTrendToolbar.SetScrollHeight(getHeight() - m_btnSetting.getHeight());
				
				}
				m_chartTrendToolbar.show();
				
			}
		});

		m_checkSamePeriod.setListener(new CcuCheckBox.CcuCheckBoxClickListener() {

			@Override
			public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state) {
				// Turning the box on reapplies the current period through CheckAllStatusAndSetType
				// before isSamePeriod is written; turning it off changes only the flag.
				boolean samePeriodClick = false;
				switch (state) {
				case CHECKBOX_ON:
					samePeriodClick = true;
					CheckAllStatusAndSetType(m_currentDateType);
					break;
				default:
					samePeriodClick = false;
					break;
				}
				if (m_refChartViewStatus != null) {
					m_refChartViewStatus.isSamePeriod = samePeriodClick;
				}

			}
		});

		m_checkSameCode.setListener(new CcuCheckBox.CcuCheckBoxClickListener() {

			@Override
			public void onCheckBoxClicked(CcuCheckBox.emCheckBoxState state) {
				// Turning the box on copies the selected node's item into every node and requests
				// a rebuild; turning it off only clears the flag, and nodes keep their items.
				switch (state) {
				case CHECKBOX_ON:
					SetToSameItem();
					m_refChartViewStatus.isSameCode = true;
					break;
				default:
					m_refChartViewStatus.isSameCode = false;
					break;
				}

			}
		});
	}
	
	/**
	 * Swaps in the status object shared under this key by ChartStatusManager, so views using the
	 * same key share mode flags. It then syncs both checkboxes without firing their listeners and
	 * links the UI events, even for view types that skipped this in initialize.
	 */
	public void SetChartViewStatusKeepKey(String key) {
		m_refChartViewStatus = ChartStatusManager.GetInstance().GetViewStatusByKey(key);
		if(m_checkSamePeriod != null){
			if(m_refChartViewStatus.isSamePeriod)
				m_checkSamePeriod.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
			else 
				m_checkSamePeriod.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
		}
		if(m_checkSameCode != null){
			if(m_refChartViewStatus.isSameCode)
				m_checkSameCode.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
			else 
				m_checkSameCode.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
		}
		
		LinkUIEvent();
	}

	/**
	 * Inflates the layout directly into this LinearLayout, then looks up the child views.
	 */
	protected void BuildUI() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.multi_chart_view, this);
		LinkUI();
	}

	/**
	 * Each cast must match the widget type used in the multi_chart_view layout. The minute and
	 * tick buttons show the short labels "m" and "t" until SetSelectedText gives them a range.
	 */
	protected void LinkUI() {
		m_commUILayout = (RelativeLayout) findViewById(R.id.commonUILayout);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), m_commUILayout);
		m_multiChartLayout = (RelativeLayout) findViewById(R.id.chartViewLayout);
		m_btnCycleDay = (TextView) findViewById(R.id.buttonCycleDay);
		m_btnCycleWeek = (TextView) findViewById(R.id.buttonCycleWeek);
		m_btnCycleMon = (TextView) findViewById(R.id.buttonCycleMon);
		m_btnCycleMin = (CcuSelectTextView) findViewById(R.id.buttonCycleMin);
		m_btnCycleMin.SetUnSelectedText("m");
		m_btnCycleTick = (CcuSelectTextView) findViewById(R.id.buttonCycleTick);
		m_btnCycleTick.SetUnSelectedText("t");
		m_btnCycleYear = (TextView) findViewById(R.id.buttonCycleYear);
		m_multiModeLayout = (LinearLayout) findViewById(R.id.layoutMultiMode);
		m_btnMultiOff = findViewById(R.id.buttonMultiOff);
		m_checkSamePeriod = (CcuCheckBox) findViewById(R.id.checkBoxAll);
		m_checkSameCode = (CcuCheckBox) findViewById(R.id.checkBoxSameItem);
		m_checkSamePeriod.SetText("Period");
		m_checkSameCode.SetText("Symbol");
		m_settingLayout = (LinearLayout) findViewById(R.id.layoutSetting);
		m_btnMultiOn = findViewById(R.id.buttonMultiOn);
		m_btnSetting = findViewById(R.id.buttonSetting);
		m_TopBorderLayout = (LinearLayout) findViewById(R.id.chartTopBorder);

	}

	/**
	 * Returns quietly when the selected index is past the node count or the node is missing.
	 * Otherwise every node is rebuilt with the selected node's mode and item and requested at
	 * once, and the period buttons then follow the period read back from the selected node after
	 * that reassignment.
	 */
	protected void SetToSameItem() {
		int count = m_chartGroup.GetNodeSize();
		if (count <= m_currentSelectedNodeIndex) {
			return;
		}
		ChartNode node = m_chartGroup.GetChartNode(m_currentSelectedNodeIndex);
		if (node == null) {
			return;
		}
		ChartNodeStatus status = node.GetChartNodeStatus();
		SetAllChartNodeStatusAndRQ(status.currentChartMode, status.m_itemName, status.m_itemCode, true);
		ChartDateType currentChartDateType = node.GetChartNodeStatus().currentDateType;
		UpdateDateTypeSelectedUI(currentChartDateType);
	}

	private boolean m_beforeDataRP;

	/**
	 * The grid is rebuilt only in landscape; in portrait only the MULTI_ON or MULTI_OFF state is
	 * reported. The previous status comes from the selected node, or from node 0 when the index is
	 * out of range, so the item carries over between modes.
	 */
	public void ToggleMultiViewMode(boolean isCombined) {
		if (m_refChartViewStatus.isLandScape) {
			// set new multi mode
			m_refChartViewStatus.isMultiMode = isCombined;
			// Reset to DAY first; the single-mode branch then overrides it with the previous
			// node's period.
			m_currentDateType = ChartDateType.DAY;

			// pause current chart
			OnChartPause();

			// restore previous status
			ChartNodeStatus prevStatus;
			int count = m_chartGroup.GetNodeSize();
			if (count > m_currentSelectedNodeIndex) {
				prevStatus = GetCurrentNodeStatus(m_currentSelectedNodeIndex);
			} else {
				prevStatus = GetCurrentNodeStatus(0);
			}

			// change to new multi mode
			if (isCombined) {
				// Multi mode builds a 2×2 grid, and each node gets its default period for its
				// index.
				SetMultiChartData(m_nWidth, m_nHeight, prevStatus.currentChartMode, prevStatus.m_itemCode, prevStatus.m_itemName);
				if(m_refChartViewStatus.isSameCode){
					m_checkSameCode.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
				}
				else {
					m_checkSameCode.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
				}
			} else {
				// change to single mode
				m_created = false;
				ResetGroupNode(1, 1, m_nWidth, m_nHeight);
				SetChartNodeStatus(0, prevStatus);
				m_currentDateType = prevStatus.currentDateType;
				OnChartNodeClicked(0);

				if (m_requestTimer == null) {
					m_requestTimer = new Timer();
				}
				ChartRequestTask task = new ChartRequestTask();
				m_requestTimer.schedule(task, 1000);
				LogLanrilix.d("chart", "타이머 동작함..ToggleMultiViewMode()");
			}
		}
		if (isCombined) {
			OnChangeState(Chart.ChartStatus.MULTI_ON);
		} else {
			OnChangeState(Chart.ChartStatus.MULTI_OFF);
		}
	}

	/**
	 * Builds a 2×2 grid (four nodes) and gives each node the item with its index's default period,
	 * without requesting at once. The ChartRequestTask scheduled 1000 ms later does the request.
	 * The period buttons show the view-wide m_currentDateType, which can differ from node 0's
	 * period.
	 */
	public void SetMultiChartData(int nWidth, int nHeight, Chart.ChartMode mode, String code, String name) {
		if (PrepareEnvManager()) {
			SetEnvServiceSort(mode);
		}

		ResetGroupNode(2, 2, nWidth, nHeight);

		if(m_refChartViewStatus.isSameCode){
			m_checkSameCode.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_ON);
		}
		else {
			m_checkSameCode.SetState(CcuCheckBox.emCheckBoxState.CHECKBOX_OFF);
		}
		
		SetAllChartNodeStatusAndRQ(mode, name, code, false);
		UpdateDateTypeSelectedUI(m_currentDateType);

		if (m_requestTimer == null) {
			m_requestTimer = new Timer();
		}
		ChartRequestTask task = new ChartRequestTask();
		m_requestTimer.schedule(task, 1000);
		LogLanrilix.d("chart", "타이머 동작함..SetMultiChartData()");
	}

	/**
	 * Returns 1 when the list is null or the index is out of range. For a list [1, 3, 5], index 2
	 * gives 5 and index 3 gives 1. The cached list is refreshed on every call.
	 */
	public int GetMinRangeValByIndex(int nIndex) {
		m_refMinRangeList =	m_chartEnvManager.GetMinRangeList();
		int nRetVal =	1;
		if(m_refMinRangeList ==	null)	return	nRetVal;
		
		if ((nIndex >= 0) && (nIndex < m_refMinRangeList.size())) {
			nRetVal =	m_refMinRangeList.get(nIndex);
		}
		return	nRetVal;
	}
	
	/**
	 * Same lookup and fallback to 1 as the minute version, over the seconds list.
	 */
	public int GetSecRangeValByIndex(int nIndex) {
		m_refSecRangeList =	m_chartEnvManager.GetSecRangeList();
		int nRetVal =	1;
		if(m_refSecRangeList ==	null)	return	nRetVal;
		
		if ((nIndex >= 0) && (nIndex < m_refSecRangeList.size())) {
			nRetVal =	m_refSecRangeList.get(nIndex);
		}
		return	nRetVal;
	}
	
	/**
	 * Same lookup and fallback to 1 as the minute version, over the tick list.
	 */
	public int GetTickRangeValByIndex(int nIndex) {
		m_refTickRangeList =	m_chartEnvManager.GetTickRangeList();
		int nRetVal =	1;
		if(m_refTickRangeList ==	null)	return	nRetVal;
		
		if ((nIndex >= 0) && (nIndex < m_refTickRangeList.size())) {
			nRetVal =	m_refTickRangeList.get(nIndex);
		}
		return	nRetVal;
	}
	
	/**
	 * Shows the ranges for the current period in a full-screen Dialog that wraps a
	 * CcuPopupListDlg, and publishes the Dialog through the static CcuPopupListDlg.m_Dlg. Items
	 * are labelled with the range values and carry their list index, which the listener maps back
	 * to a value. Periods other than minute, second and tick return before anything is shown.
	 */
	protected void ShowRangeSelectDialogEx() {
		Dialog dialog = new Dialog(getContext(), R.style.Dialog);
		dialog.getWindow().getAttributes().windowAnimations =	R.style.GrowFromBottom;
		CcuPopupListDlg	dlg =	new CcuPopupListDlg(getContext());
		CcuPopupListDlg.m_Dlg =	dialog;
		ArrayList<CcuPopupListDlg.MyItem> items =	new	ArrayList<CcuPopupListDlg.MyItem>();
		String strMsg =	"";
		if(m_chartEnvManager ==	null)	return;
		switch (m_currentDateType) {
			case	MINUTE: {
						m_refMinRangeList = m_chartEnvManager.GetMinRangeList();
						strMsg =	"Minute Period";
						int nCount =	m_refMinRangeList.size();
						for (int i = 0; i < nCount; i++) {
							items.add(new CcuPopupListDlg.MyItem(m_refMinRangeList.get(i).toString(), i,	false));
						}
						dlg.setItem(items);
					}
				break;
			case SECOND:{
						m_refSecRangeList = m_chartEnvManager.GetSecRangeList();
						strMsg =	"Second Period";
						int nCount =	m_refSecRangeList.size();
						for (int i = 0; i < nCount; i++) {
							items.add(new CcuPopupListDlg.MyItem(m_refSecRangeList.get(i).toString(), i,	false));
						}
						dlg.setItem(items);
					}
				break;
			case TICK:{
						m_refTickRangeList = m_chartEnvManager.GetTickRangeList();	
						strMsg =	"Tick Period";
						int nCount =	m_refTickRangeList.size();
						for (int i = 0; i < nCount; i++) {
							items.add(new CcuPopupListDlg.MyItem(m_refTickRangeList.get(i).toString(), i,	false));
						}
						dlg.setItem(items);
					}
				break;
			default:	return;
		}
		dlg.setTitle(strMsg);
		dlg.setListener(new CcuPopupListDlg.CcuPopupListDlgListener() {
			@Override
			public void onCcuPopupListSelected(int nIndex, int nEleMainId) {
				int nRange = 1;
				switch (m_currentDateType) {
					case MINUTE:{
							nRange =	GetMinRangeValByIndex(nIndex);
							m_chartSettingData.m_commonData.m_nMinCyle =	nRange;
						}
						break;
					case SECOND:{
							nRange =	GetSecRangeValByIndex(nIndex);
							m_chartSettingData.m_commonData.m_nSecCyle =	nRange;
						}
						break;
					case TICK:{
							nRange =	GetTickRangeValByIndex(nIndex);
							m_chartSettingData.m_commonData.m_nTickCyle =	nRange;
						}
						break;
				}
				SaveCommonData();
				if (m_checkSamePeriod.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
					SetChartNodeDateType(m_currentSelectedNodeIndex, m_currentDateType, nRange);
					RequestChartGroupRQ(m_currentSelectedNodeIndex);

				} else {
					int nCount = m_chartGroup.GetNodeSize();
					for (int i = 0; i < nCount; i++) {
						SetChartNodeDateType(i, m_currentDateType, nRange);
					}
					RequestChartGroupRQ();
				}
			}
		}, 0);
		 
		dialog.setContentView(dlg);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);
		dialog.show();
	}
	
	/**
	 * AlertDialog version of the range picker; it builds the same labels from the current period's
	 * list and applies the choice the same way as ShowRangeSelectDialogEx.
	 */
	protected void ShowRangeSelectDialog() {
		ArrayList<Integer>	refCurrentTmpList =	null;
		
		if(m_chartEnvManager ==	null)	return;
		

		switch (m_currentDateType) {
			case	MINUTE: {
						m_refMinRangeList = m_chartEnvManager.GetMinRangeList();
						refCurrentTmpList =	m_refMinRangeList;
					}
				break;
			case SECOND:{
						m_refSecRangeList = m_chartEnvManager.GetSecRangeList();
						refCurrentTmpList =	m_refSecRangeList;
					}
				break;
			case TICK:{
						m_refTickRangeList = m_chartEnvManager.GetTickRangeList();
						refCurrentTmpList =	m_refTickRangeList;
					}
				break;
			default:	return;
		}

		int count = refCurrentTmpList.size();
		String[] strArray = new String[count];

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		for (int i = 0; i < count; i++) {
			strArray[i] = refCurrentTmpList.get(i).toString();
		}

		builder.setItems(strArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int nWhich) {
				arg0.dismiss();
				int nRange = 1;
				switch (m_currentDateType) {
					case MINUTE:{
							nRange =	GetMinRangeValByIndex(nWhich);
							m_chartSettingData.m_commonData.m_nMinCyle =	nRange;
						}
						break;
					case SECOND:{
							nRange =	GetSecRangeValByIndex(nWhich);
							m_chartSettingData.m_commonData.m_nSecCyle =	nRange;
						}
						break;
					case TICK:{
							nRange =	GetTickRangeValByIndex(nWhich);
							m_chartSettingData.m_commonData.m_nTickCyle =	nRange;
						}
						break;
				}
				SaveCommonData();
				if (m_checkSamePeriod.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
					SetChartNodeDateType(m_currentSelectedNodeIndex, m_currentDateType, nRange);
					RequestChartGroupRQ(m_currentSelectedNodeIndex);

				} else {
					int nCount = m_chartGroup.GetNodeSize();
					for (int i = 0; i < nCount; i++) {
						SetChartNodeDateType(i, m_currentDateType, nRange);
					}
					RequestChartGroupRQ();
				}
			}
		});

		builder.show();

	}

	/**
	 * Picks visibility from the static m_bMulti and m_bWide flags. In landscape the hidden
	 * controls are INVISIBLE and keep their space, while in portrait they are GONE. ResetGroupNode
	 * copies the view status into those flags before calling this.
	 */
	protected void UpdateOrientationUI() {
		if (ChartSetting.m_bMulti) {
			if (ChartSetting.m_bWide) {
				m_settingLayout.setVisibility(View.INVISIBLE);
				m_btnSetting.setVisibility(View.INVISIBLE);
				m_btnMultiOn.setVisibility(View.INVISIBLE);
				m_checkSamePeriod.setVisibility(View.VISIBLE);
				m_checkSameCode.setVisibility(View.VISIBLE);
				m_btnMultiOff.setVisibility(View.VISIBLE);
				m_multiModeLayout.setVisibility(View.VISIBLE);
			} else {
				m_settingLayout.setVisibility(View.GONE);
				m_btnSetting.setVisibility(View.GONE);
				m_btnMultiOn.setVisibility(View.GONE);
				m_checkSameCode.setVisibility(View.GONE);
				m_btnMultiOff.setVisibility(View.GONE);
				// Keeps the same-period checkbox in portrait multi mode when
				// ShowAlwaysSameDateType(true) was called.
				if (!m_showSameDateTypeFix) {
					m_checkSamePeriod.setVisibility(View.GONE);
					m_multiModeLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (ChartSetting.m_bWide) {
				m_settingLayout.setVisibility(View.VISIBLE);
				m_btnSetting.setVisibility(View.VISIBLE);
				if (m_bShowToolBtn) {
					m_btnMultiOn.setVisibility(View.VISIBLE);
				} else {
					m_btnMultiOn.setVisibility(View.INVISIBLE);
				}
				m_checkSamePeriod.setVisibility(View.INVISIBLE);
				m_checkSameCode.setVisibility(View.INVISIBLE);
				m_btnMultiOff.setVisibility(View.INVISIBLE);
				m_multiModeLayout.setVisibility(View.INVISIBLE);
			} else {
				if (m_bShowToolBtn) {
					m_btnMultiOn.setVisibility(View.VISIBLE);
				} else {
					m_btnMultiOn.setVisibility(View.INVISIBLE);
				}
				m_settingLayout.setVisibility(View.VISIBLE);
				m_btnSetting.setVisibility(View.VISIBLE);
				m_checkSamePeriod.setVisibility(View.GONE);
				m_checkSameCode.setVisibility(View.GONE);
				m_btnMultiOff.setVisibility(View.GONE);
				m_multiModeLayout.setVisibility(View.GONE);
			}

		}
		// getWidth is 0 before the first layout pass, so button sizes are applied only once the
		// bar has been measured. The setting layout gets two button widths plus 2 pixels, for
		// example 162 for 80-pixel buttons.
		if(m_btnCycleDay.getWidth() !=	0)	{
			SetLinearLayoutParamWidth(m_nBtnSizeHorizontal,	m_btnCycleDay);
			SetLinearLayoutParamWidth(m_nBtnSizeHorizontal,	m_btnCycleWeek);
			SetLinearLayoutParamWidth(m_nBtnSizeHorizontal,	m_btnCycleMon);
			SetLinearLayoutParamWidth(m_nBtnSizeHorizontal,	m_btnCycleYear);
			SetLinearLayoutParamWidth(m_nBtnSizeHorizontal,	m_btnCycleMin);
			SetLinearLayoutParamWidth(m_nBtnSizeHorizontal,	m_btnCycleTick);
			SetRelativeLayoutParamWidth(m_nBtnSizeHorizontal * 2 + 2,	m_settingLayout);
			SetLayoutParamMargin(m_nBtnSizeHorizontal,	m_btnMultiOn);
			SetLayoutParamMargin(m_nBtnSizeHorizontal,	m_btnSetting);
		}
		// With the top border setting off, the current-area template removes the border line
		// completely, while other templates keep its space blank.
		if(m_TopBorderLayout !=	null) {
			if(m_chartSettingData.m_etcData.m_bTopBorder ==	false) {
				if(m_chartTmpType ==	Chart.ChartTemplateType.CHART_CURRENT_AREA){
					m_TopBorderLayout.setVisibility(View.GONE);
				}else {
					m_TopBorderLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				m_TopBorderLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The view's parent must be a LinearLayout, or the cast throws ClassCastException.
	 */
	private void SetLinearLayoutParamWidth(int	nSize,	View v) {
		LinearLayout.LayoutParams	pr =	(LinearLayout.LayoutParams)v.getLayoutParams();
		pr.width =	nSize;
	    v.setLayoutParams(pr);
	}
	
	/**
	 * The view's parent must be a RelativeLayout, or the cast throws ClassCastException.
	 */
	private void SetRelativeLayoutParamWidth(int	nSize,	View v) {
		RelativeLayout.LayoutParams	pr =	(RelativeLayout.LayoutParams)v.getLayoutParams();
		pr.width =	nSize;
	    v.setLayoutParams(pr);
	}
	
	/**
	 * Centres the view in a slot of the given width using its current measured width. With width
	 * 80 and a view of 49, the gap is 31, the left margin 15 and the right 16, so left + view +
	 * right is always 80. A view wider than the slot gets negative margins.
	 */
	private void SetLayoutParamMargin(int width, View v) {
	    ViewGroup.MarginLayoutParams pr = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
	    
	    int nGap = width -	v.getWidth();
	    pr.leftMargin = nGap / 2;
	    pr.rightMargin = width - pr.leftMargin - v.getWidth();
	    
	    v.setLayoutParams(pr);
	}
	
	/**
	 * Writes the static flag, which other views read too, and redraws the bar for it.
	 */
	public void SetMultiMode(boolean bMulti) {
		ChartSetting.m_bMulti = bMulti;
		UpdateOrientationUI();
	}

	/**
	 * Sets and saves the view-wide period. In single mode with total-period off, it rebuilds the
	 * 1×1 grid and puts the selected node's status back. It then finds the range for the new
	 * period and applies it either to the selected node or, with same-period on, to all nodes
	 * before requesting.
	 */
	protected void CheckAllStatusAndSetType(ChartDateType dateType) {
		m_currentDateType = dateType;
		SaveCommonData();

		if (m_chartSettingData.m_etcData.m_bUseTotal_period == false) {
			if (!ChartSetting.m_bMulti) {
				// The index and status are read before ResetGroupNode, which resets the selected
				// index to 0, so the saved status can be written back to its old slot.
				int nIndex = m_chartGroup.GetSelectedNodeIndex();
				ChartNodeStatus status = m_chartGroup.GetChartNodeStatus(nIndex);
				SetEnvServiceSort(m_itemMode);
				ResetGroupNode(1, 1, m_nWidth, m_nHeight);
				m_chartGroup.SetChartNodeStatus(nIndex, status);
			}
		}

		UpdateDateTypeSelectedUI(m_currentDateType);

		int nRange = 1;
		int nIndex = m_chartGroup.GetSelectedNodeIndex();
		ChartNodeStatus status = m_chartGroup.GetChartNodeStatus(nIndex);
		
		if(status	!=	null)	{
			switch (m_currentDateType) {
				case	MINUTE:{
						// -1 marks a range that was never set; it falls back to the first entry of
						// the env list, for example 1 from [1, 5, 10].
						nRange =	status.m_minuteRange;
						if(nRange	==	-1)	nRange =	GetMinRangeValByIndex(0);		
					}
					break;
				case SECOND:{
						nRange =	status.m_secondRange;
						if(nRange	==	-1)	nRange =	GetSecRangeValByIndex(0);	
					}
					break;
				case TICK:{
						nRange =	status.m_tickRange;
						if(nRange	==	-1)	nRange =	GetTickRangeValByIndex(0);	
					}
					break;
				default:
					// Non-intraday periods clear the temporary "today" flag set by the BTN_TODAY
					// toolbar button, while minute, second and tick keep it.
					m_chartSettingData.m_bTempTodayAll = false;
					break;
			}			
		}

		if (m_checkSamePeriod.GetState() == CcuCheckBox.emCheckBoxState.CHECKBOX_OFF) {
			SetChartNodeDateType(nIndex, m_currentDateType, nRange);
			RequestChartGroupRQ(nIndex);
		} else {
			int nCount = m_chartGroup.GetNodeSize();
			for (int i = 0; i < nCount; i++) {
				SetChartNodeDateType(i, m_currentDateType, nRange);
			}
			RequestChartGroupRQ();
		}
	}

	/**
	 * Clears every period button and then highlights one. Periods without a button, such as
	 * SECOND, highlight the day button. The last step refreshes button visibility from the
	 * selected node.
	 */
	protected void UpdateDateTypeSelectedUI(ChartDateType dateType) {
		m_btnCycleDay.setSelected(false);
		m_btnCycleWeek.setSelected(false);
		m_btnCycleMon.setSelected(false);
		m_btnCycleMin.setSelected(false);
		m_btnCycleTick.setSelected(false);
		m_btnCycleYear.setSelected(false);
		m_btnCycleDay.setTextColor(normalColor);
		m_btnCycleWeek.setTextColor(normalColor);
		m_btnCycleMon.setTextColor(normalColor);
		m_btnCycleYear.setTextColor(normalColor);
		
		m_btnCycleMin.setTextColor(normalColor);
		m_btnCycleTick.setTextColor(normalColor);

		View dateTypeView;
		switch (dateType) {
		case DAY:
			dateTypeView = m_btnCycleDay;
			break;
		case WEEK:
			dateTypeView = m_btnCycleWeek;
			break;
		case MONTH:
			dateTypeView = m_btnCycleMon;
			break;
		case MINUTE:
			dateTypeView = m_btnCycleMin;
			break;
		case TICK:
			dateTypeView = m_btnCycleTick;
			break;
		case YEAR:
			dateTypeView = m_btnCycleYear;
			break;
		default:
			dateTypeView = m_btnCycleDay;
			break;
		}

		((TextView) dateTypeView).setTextColor(selectedColor);
		dateTypeView.setSelected(true);

		// refresh date type button visibility
		RefreshDateTypeUIAsRQChartData();
	}

	/**
	 * Returns null when the group or the node at this index is missing, so callers must check.
	 */
	public ChartNodeStatus GetCurrentNodeStatus(int nIndex) {
		if (m_chartGroup == null) {
			return null;
		} else {
			ChartNode node = m_chartGroup.GetChartNode(nIndex);
			if (node == null) {
				return null;
			} else {
				return node.GetChartNodeStatus();
			}
		}
	}

	/**
	 * Negative indexes are ignored. A period that the node does not support falls back to DAY. The
	 * range is stored under the view-wide m_currentDateType, not the dateType argument, and the
	 * button label gets the range with a suffix, for example 5 → "5m". Second ranges are not
	 * stored here.
	 */
	public void SetChartNodeDateType(int nIndex, ChartDateType dateType, int nRangeValue) {
		if (nIndex >= 0) {
			ChartNodeStatus status = GetCurrentNodeStatus(nIndex);
			if (status == null) {
				return;
			}
			if (!status.IsSupportDateType(dateType)) {
				status.currentDateType = ChartDateType.DAY;
			} else {
				status.currentDateType = dateType;
			}

			// set range value to status and button text
			switch (m_currentDateType) {
				case MINUTE:
					status.m_minuteRange = nRangeValue;
					m_btnCycleMin.SetSelectedText(String.valueOf(nRangeValue)+ "m");
					break;
				case TICK:
					status.m_tickRange = nRangeValue;
					m_btnCycleTick.SetSelectedText(String.valueOf(nRangeValue)+ "t");
				default:
					break;
			}

			m_chartGroup.SetChartNodeStatus(nIndex, status);
		}

	}

	// ITouchCallBack
	public int GetSelectedNodeIndex() {
		return m_currentSelectedNodeIndex;
	}

	/**
	 * Focuses the node, then copies its period and range into the bar so the buttons match the
	 * node. Finally the outer callback gets the node's current data and its item code as the new
	 * focus.
	 */
	public void OnChartNodeClicked(int nIndex) {
		m_currentSelectedNodeIndex = nIndex;
		m_chartGroup.SetNodeSelected(nIndex);
		// update date type UI
		ChartNode node = m_chartGroup.GetChartNode(nIndex);
		if (node != null) {
			ChartNodeStatus status = node.m_chartStatus;
			
			m_currentDateType = status.currentDateType;
			UpdateDateTypeSelectedUI(status.currentDateType);
			
			switch (m_currentDateType) {
			case MINUTE:
				m_btnCycleMin.SetSelectedText(String.valueOf(status.m_minuteRange)+ "m");
				break;
			case TICK:
				m_btnCycleTick.SetSelectedText(String.valueOf(status.m_tickRange)+ "t");
			default:
				break;
			}

			if (m_dataUpdateCallback != null) {
				m_dataUpdateCallback.ChartDataCompleted(nIndex, node.GetChartViewDataManager());
				m_dataUpdateCallback.OnFocusChanged(m_currentSelectedNodeIndex, status.m_itemCode);
			}
		}
	}

	/**
	 * Stored only; no layout step in this class reads it.
	 */
	public void SetFixedViewSize(int width, int height) {
		m_fixedChartViewW = width;
		m_fixedChartViewH = height;
	}

	/**
	 * Takes the measured bar width over the argument. It re-sorts the env service on the first env
	 * fetch, after a template change or after a global setting change, and then clears both change
	 * flags. The view status is copied into static ChartSetting before UpdateOrientationUI reads
	 * it. Nodes are built only for script charts or a non-zero width, so an unmeasured view with
	 * width 0 builds nothing.
	 */
	public void ResetGroupNode(int nRow, int nCol, int nWidth, int nHeight, Chart.ChartMode currentChartMode) {
		int measureWidth = m_commUILayout.getWidth();
		m_nWidth = (measureWidth > 0)?measureWidth:nWidth;
		m_nHeight = nHeight;

		if (PrepareEnvManager() || m_chartTypeChange || ChartSetting.m_bChangeSetting) {
			SetEnvServiceSort(currentChartMode);
			m_chartTypeChange = false;
			ChartSetting.m_bChangeSetting = false;
		}
		
		ChartSetting.m_bMulti = m_refChartViewStatus.isMultiMode;
		ChartSetting.m_bWide = m_refChartViewStatus.isLandScape;
		ChartSetting.m_bExpand = m_refChartViewStatus.isExpand;
		
		// update UI by status
		UpdateOrientationUI();
		m_currentSelectedNodeIndex = 0;
		if (m_refChartViewStatus.isScriptChart || m_nWidth != 0) {
			m_chartGroup.BuildChartNode(nRow, nCol, m_nWidth, m_nHeight);
		}
		
	}
	
	/**
	 * Unlike the public overload, this one always builds the nodes and does not copy the view
	 * status into ChartSetting, so UpdateOrientationUI uses whatever static flags are already set.
	 */
	protected void ResetGroupNode(int nRow, int nCol, int nWidth, int nHeight) {
		int measureWidth = m_commUILayout.getWidth();
		m_nWidth = (measureWidth > 0)?measureWidth:nWidth;
		m_nHeight = nHeight;

		m_chartGroup.BuildChartNode(nRow, nCol, m_nWidth, m_nHeight);
		m_currentSelectedNodeIndex = 0;
		// update UI by status
		UpdateOrientationUI();
	}

	/**
	 * Ignored until the ChartGroup exists.
	 */
	public void SetChartNodeZoomCallback(int nIndex, IChartZoomChange callback) {
		if (m_chartGroup == null) {
			return;
		}
		m_chartGroup.SetChartNodeZoomCallback(nIndex, callback);
	}

	/**
	 * Replaces every node's status with a fresh one for the item. Default periods by index are:
	 * stock and index modes use DAY, WEEK, MONTH, then MINUTE with the first list range; other
	 * modes use MINUTE at 1, 5, 15 and 30, so a 2×2 grid shows 1m, 5m, 15m and 30m. A request is
	 * sent only when isRQ is true.
	 */
	protected void SetAllChartNodeStatusAndRQ(Chart.ChartMode currentChartMode, String itemName, String itemCode, boolean isRQ) {
		int count = m_chartGroup.GetNodeSize();
		ChartNodeStatus status;

		for (int i = 0; i < count; i++) {
			status = MakeNewChartNodeStatus();
			status.currentChartMode = currentChartMode;
			status.m_itemName = itemName;
			status.m_itemCode = itemCode;
			if (i == 0) {
				if (currentChartMode == Chart.ChartMode.STOCK || currentChartMode == Chart.ChartMode.INDEX) {
					status.currentDateType = ChartDateType.DAY;
				} else {
					status.currentDateType = ChartDateType.MINUTE;
					status.m_minuteRange = 1;
				}
			} else if (i == 1) {
				if (currentChartMode == Chart.ChartMode.STOCK || currentChartMode == Chart.ChartMode.INDEX) {
					status.currentDateType = ChartDateType.WEEK;
				} else {
					status.currentDateType = ChartDateType.MINUTE;
					status.m_minuteRange = 5;
				}
			} else if (i == 2) {
				if (currentChartMode == Chart.ChartMode.STOCK || currentChartMode == Chart.ChartMode.INDEX) {
					status.currentDateType = ChartDateType.MONTH;
				} else {
					status.currentDateType = ChartDateType.MINUTE;
					status.m_minuteRange = 15;
				}
			} else {
				if (currentChartMode == Chart.ChartMode.STOCK || currentChartMode == Chart.ChartMode.INDEX) {
					status.currentDateType = ChartDateType.MINUTE;
				} else {
					status.currentDateType = ChartDateType.MINUTE;
					status.m_minuteRange = 30;
				}

			}
			m_chartGroup.SetChartNodeStatus(i, status);
		}
		m_itemCode = itemCode;
		m_itemName = itemName;
		m_itemMode = currentChartMode;
		if (isRQ) {
			RequestChartGroupRQ();
		}
	}


	/**
	 * Fills each range from the first entry of its env list and clamps values of 0 or below to 1,
	 * so a missing list gives 1 by way of the index lookup.
	 */
	protected ChartNodeStatus MakeNewChartNodeStatus() {
		ChartNodeStatus status = new ChartNodeStatus();
		status.m_minuteRange = GetMinRangeValByIndex(0);
		if(status.m_minuteRange	<=	0)	{
			status.m_minuteRange =	1;
		}
		status.m_secondRange = GetSecRangeValByIndex(0);
		if(status.m_secondRange	<=	0)	{
			status.m_secondRange =	1;
		}
		status.m_tickRange = GetTickRangeValByIndex(0);
		if(status.m_tickRange	<=	0)	{
			status.m_tickRange =	1;
		}
		
		return status;
	}

	/**
	 * With same-symbol on, every node gets the new item but keeps its existing period, and only
	 * missing statuses get the per-index defaults. With it off, a created view changes only the
	 * selected node. A view not yet created requests the whole group without touching statuses or
	 * item fields and ignores isRQ.
	 */
	public void SetChartNodeStatusAndRQ(Chart.ChartMode mode, String name, String code, boolean isRQ) {
		if (m_refChartViewStatus.isSameCode) {
			int count = m_chartGroup.GetNodeSize();
			ChartNodeStatus status;
			for (int i = 0; i < count; i++) {
				status = m_chartGroup.GetChartNodeStatus(i);
				if (status == null) {
					status = MakeNewChartNodeStatus();
					if (i == 0) {
						if (mode == Chart.ChartMode.STOCK || mode == Chart.ChartMode.INDEX) {
							status.currentDateType = ChartDateType.DAY;
						} else {
							status.currentDateType = ChartDateType.MINUTE;
							status.m_minuteRange = 1;
						}	
					} else if (i == 1) {
						if (mode == Chart.ChartMode.STOCK || mode == Chart.ChartMode.INDEX) {
							status.currentDateType = ChartDateType.WEEK;
						} else {
							status.currentDateType = ChartDateType.MINUTE;
							status.m_minuteRange = 5;
						}
					} else if (i == 2) {
						if (mode == Chart.ChartMode.STOCK || mode == Chart.ChartMode.INDEX) {
							status.currentDateType = ChartDateType.MONTH;
						} else {
							status.currentDateType = ChartDateType.MINUTE;
							status.m_minuteRange = 15;
						}
					} else {
						if (mode == Chart.ChartMode.STOCK || mode == Chart.ChartMode.INDEX) {
							status.currentDateType = ChartDateType.MINUTE;
						} else {
							status.currentDateType = ChartDateType.MINUTE;
							status.m_minuteRange = 30;
						}	
					}
				}
				status.currentChartMode = mode;
				status.m_itemName = name;
				status.m_itemCode = code;
				m_chartGroup.SetChartNodeStatus(i, status);
			}
			m_itemCode = code;
			m_itemName = name;
			m_itemMode = mode;
			if (isRQ) {
				RequestChartGroupRQ();
			}
		} else {
			if (m_created) {
				ChartNodeStatus status = m_chartGroup.GetChartNodeStatus(m_currentSelectedNodeIndex);
				if (status == null) {
					status = MakeNewChartNodeStatus();
				}
				status.currentChartMode = mode;
				status.m_itemName = name;
				status.m_itemCode = code;
				m_chartGroup.SetChartNodeStatus(m_currentSelectedNodeIndex, status);
				m_itemCode = code;
				m_itemName = name;
				m_itemMode = mode;
				if (isRQ) {
					RequestChartGroupRQ(m_currentSelectedNodeIndex);
				}
			} else {
				RequestChartGroupRQ();
			}
		}

	}

	/**
	 * Always requests after applying the item.
	 */
	public void SetChartNodeStatus(Chart.ChartMode mode, String name, String code) {
		SetChartNodeStatusAndRQ(mode, name, code, true);
	}

	/**
	 * In single mode the passed status is changed in place: its visible bar count comes from the
	 * wide or normal common setting, according to the static m_bWide flag.
	 */
	public void SetChartNodeStatus(int nIndex, ChartNodeStatus status) {
		if(!ChartSetting.m_bMulti) {
			if(m_chartSettingData.m_commonData != null) {
			    status.m_viewNodeNum =	(ChartSetting.m_bWide) ? m_chartSettingData.m_commonData.m_nWideVisibleCount : m_chartSettingData.m_commonData.m_nVisibleCount ;
			}
		}
		m_chartGroup.SetChartNodeStatus(nIndex, status);
		m_itemCode = status.m_itemCode;
		m_itemName = status.m_itemName;
		m_itemMode = status.currentChartMode;
	}
	
	/**
	 * Same as SetChartNodeStatus without the visible-count override, so the status is stored as
	 * given.
	 */
	public void SetChartNodeStatus_LandHoga(int nIndex, ChartNodeStatus status) {
		m_chartGroup.SetChartNodeStatus(nIndex, status);
		m_itemCode = status.m_itemCode;
		m_itemName = status.m_itemName;
		m_itemMode = status.currentChartMode;
	}

	/**
	 * Does nothing until the selected node has a status. It then makes the day, week, month, year
	 * and tick buttons visible; the minute button is not touched here.
	 */
	protected void RefreshDateTypeUIAsRQChartData() {
		ChartNodeStatus status = GetCurrentNodeStatus(m_currentSelectedNodeIndex);
		if (status == null) {
			return;
		}
		
		m_btnCycleDay.setVisibility(View.VISIBLE);
		m_btnCycleWeek.setVisibility(View.VISIBLE);
		m_btnCycleMon.setVisibility(View.VISIBLE);
		m_btnCycleYear.setVisibility(View.VISIBLE);
		m_btnCycleTick.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds every node and marks the view created, which changes how SetChartNodeStatusAndRQ
	 * applies later item changes.
	 */
	protected void RequestChartGroupRQ() {
		RefreshDateTypeUIAsRQChartData();
		m_chartGroup.OnChartBuild();
		m_created = true;
	}

	/**
	 * Builds only the node at nIndex and marks the view created.
	 */
	protected void RequestChartGroupRQ(int nIndex) {
		RefreshDateTypeUIAsRQChartData();
		m_chartGroup.OnChartBuild(nIndex);
		m_created = true;
	}

	/**
	 * Before the first finished data, the refresh is only flagged; ChartDataCompleted or the next
	 * ResetGroupNode acts on that flag. After that, the group refreshes and the current item is
	 * requested again.
	 */
	public void OnCloudServiceRp() {
		if (m_beforeDataRP) {
			ChartSetting.m_bChangeSetting = true;
		} else {
			m_chartGroup.OnCloudServiceRp();
			SetChartNodeStatusAndRQ(m_itemMode, m_itemName, m_itemCode, true);
		}
	}

	@Override
	public void OnChartBuild() {
		RequestChartGroupRQ();
	}

	@Override
	public void OnChartRusume() {
		m_chartGroup.OnChartRusume();
	}

	@Override
	public void OnChartPause() {
		// The indicator dialog is closed on pause so it is not left open over a paused chart.
		if(IndicatorSelectDlg != null) {
			IndicatorSelectDlg.dismiss();
			IndicatorSelectDlg = null;
		}
		m_chartGroup.OnChartPause();
	}

	/**
	 * Receives each node's data completion and the focus change from node clicks.
	 */
	protected IMultiChartDataUpdate m_dataUpdateCallback = null;

	public void SetDataUpdateCallback(IMultiChartDataUpdate callback) {
		m_dataUpdateCallback = callback;
	}

	/**
	 * Receives focus and state changes, such as MULTI_ON, MULTI_OFF and CHANGE_SETTING, forwarded
	 * by OnFocusChanged and OnChangeState.
	 */
	protected IMultiChartDataUpdate m_multiChartBtnCallback = null;

	public void SetMultiChartBtnCallback(IMultiChartDataUpdate callback) {
		m_multiChartBtnCallback = callback;
	}

	// IMultiChartDatUpadte
	@Override
	public void ChartDataCompleted(final int nIndex, final ChartDataManager manager) {
		// The first finished data update clears m_beforeDataRP, and if OnCloudServiceRp flagged a
		// setting change in the meantime, reloads settings once. Completion is forwarded to the
		// outer callback every time.
		if (m_beforeDataRP) {
			if( manager.m_dataUpdateFinished) {
				m_beforeDataRP = false;
				if (ChartSetting.m_bChangeSetting) {
					ChartSetting.m_bChangeSetting = false;
	
					m_chartEnvManager.ReloadSetting(this);
				}
			}
		}

		if (m_dataUpdateCallback != null) {
			m_dataUpdateCallback.ChartDataCompleted(nIndex, manager);
		}
	}

	// ChartSetting

	public ChartSettingData m_chartSettingData;

	/**
	 * Does nothing until the env manager has been fetched; otherwise it saves the last view
	 * settings.
	 */
	public void SaveCommonData() {
		// save common data
		if (m_chartEnvManager == null) {
			return;
		}
		m_chartEnvManager.SaveLastView(m_chartSettingData);
	}

	/**
	 * Passes mode, code and name to the settings activity and finishes the current root activity,
	 * which is expected to be relaunched from there.
	 */
	protected void ShowSetttingActivity() {
		if (m_itemMode == null) {
			return;
		}

		Intent intent = new Intent(this.getContext(), ChartSettingMainActivity.class);
		intent.putExtra("chartMode", m_itemMode.GetChartLaunchingString());
		intent.putExtra("itemCode", m_itemCode);
		intent.putExtra("itemName", m_itemName);
		ObserverManager.getObserverRoot().startActivity(intent);
		ObserverManager.getObserverRoot().finish();
	}

	/**
	 * Confirming reloads the chart without reporting a CHANGE_SETTING state.
	 */
	protected void ShowSettingDlg() {
		ChartSettingMainDlg settingDlg = new ChartSettingMainDlg(ObserverManager.getObserverRoot(), R.style.Dialog);
		settingDlg.setChartMode(m_itemMode);
		settingDlg.setCallback(new ISettingButtonClick() {
			@Override
			public void OnConfirm() {
				ReloadChart(false);
			}

			@Override
			public void OnReset() {

			}
		});
		settingDlg.show();
	}

	/**
	 * An empty item name is replaced by the code before launch; a null name is passed through
	 * unchanged.
	 */
	protected void ShowMultiChartActivity() {

		if (m_itemMode == null) {
			return;
		}

		Intent intent = new Intent(this.getContext(), MultiChart.class);
		intent.putExtra("chartMode", m_itemMode.GetChartLaunchingString());
		intent.putExtra("itemCode", m_itemCode);
		if (m_itemName != null && m_itemName.equals("")) {
			m_itemName = m_itemCode;
		}
		intent.putExtra("itemName", m_itemName);

		ObserverManager.getObserverRoot().startActivity(intent);
		ObserverManager.getObserverRoot().finish();
	}

	/**
	 * Redraws the bar only for the wide case; narrow resizes only resize the nodes.
	 */
	public void changeSize(int nWidth, int nHeight, boolean isWide) {
		m_chartGroup.changeSize(nWidth, nHeight, isWide);
		if (isWide) {
			UpdateOrientationUI();
		}
	}

	/**
	 * A different template sets m_chartTypeChange, so the next public ResetGroupNode re-sorts the
	 * service. The current-area template reinitializes the settings data and keeps the period, the
	 * today templates switch to MINUTE, and any other template switches to DAY.
	 */
	public void SetChartTemplateType(Chart.ChartTemplateType templateType, int nLoadCount) {
		m_chartTypeChange = (m_chartTmpType != templateType);
		m_chartTmpType = templateType;
		if(nLoadCount > 0)	m_chartLoadCount =	nLoadCount;
		switch(m_chartTmpType) {
			case CHART_CURRENT_AREA:
				m_chartSettingData.init(true, m_chartTmpType);
			break;
		
			case CHART_TODAY_AREA_CURRENT:
			case CHART_TODAY_AREA_CURRENT2:
			case CHART_TODAY_AREA_LIST:
				m_currentDateType = ChartDateType.MINUTE;
			break;
				
			default:
				m_currentDateType = ChartDateType.DAY;
			break;
		}
	}

	/**
	 * Forces the env service sort at the next five-argument ResetGroupNode.
	 */
	public void InitSetting() {
		m_chartTypeChange = true;
	}

	/**
	 * Simulates a user tap, so the checkbox listener runs as it would for a real tap.
	 */
	public void PerformSameDate() {
		m_checkSamePeriod.PerformClick();
	}

	public void PerformSameItem() {
		m_checkSameCode.PerformClick();
	}


	/**
	 * Parallel lists: entry i of the dates belongs to entry i of the close prices.
	 */
	public ArrayList<String> m_dateList;
	public ArrayList<String> m_closePriceList;
	public int m_decimalPoint;
	public String m_yesterdayPrice;

	
	/**
	 * A null dates list clears both lists and returns 0. Otherwise it appends rather than
	 * replaces: 3 stored entries plus 2 new ones returns 5. closePrices must hold at least as many
	 * entries as dates.
	 */
	public int SetData(ArrayList<String> dates, ArrayList<String> closePrices) {
		if (dates == null) {	// DATA_CLEAR
			m_dateList = null;
			m_closePriceList = null;
			return 0;
		}
		int count = dates.size();
		if (m_dateList == null) {
			m_dateList = new ArrayList<String>(count);
			m_closePriceList = new ArrayList<String>(count);
		}

		for (int i = 0; i < count; i++) {
			m_dateList.add(dates.get(i));
			m_closePriceList.add(closePrices.get(i));
		}

		return m_closePriceList.size();
	}
	

	/**
	 * Needs m_chartEnvManager set. When called from settings it reports CHANGE_SETTING before the
	 * reload.
	 */
	public void ReloadChart(boolean isFromSetting) {
		if (isFromSetting) {
			OnChangeState(Chart.ChartStatus.CHANGE_SETTING);
		}
		m_chartEnvManager.ReloadSetting(this);
	}

	@Override
	public void OnFocusChanged(int index, String itemCode) {
		if(m_multiChartBtnCallback != null){
			m_multiChartBtnCallback.OnFocusChanged(index, itemCode);
		}
	}

	@Override
	public void OnChangeState(Chart.ChartStatus status) {
		if(m_multiChartBtnCallback != null){
			m_multiChartBtnCallback.OnChangeState(status);
		}
	}
	
	// tool bar------------------------------------
	public ChartToolbar m_chartToolbar;
	public ChartToolbar m_chartTrendToolbar; 
	public ChartToolbar.EnumButton m_currentButton;
	public boolean m_bDrawTrend;
	/**
	 * Trends live only on node 0's chart manager; this returns null while node 0 does not exist.
	 */
	protected TrendController GetTrendController(){
		if(m_chartGroup.GetChartNode(0) != null){
			return m_chartGroup.GetChartNode(0).m_chartView.GetChartManager().m_trendController;
		}
		else
			return null;
	}
	/**
	 * Both toolbars close first. The view period is mapped to a scale letter (Y, M, W, m, t, and D
	 * for day and any other period) that keys trend storage together with the item code, so trends
	 * are saved per symbol and period.
	 */
	@Override
	public void onButtonClicked(ChartToolbar.EnumButton eb) {
		
		if( m_chartToolbar !=	null)	{
			m_chartToolbar.dismiss();
		}
		if( m_chartTrendToolbar !=	null) {
			m_chartTrendToolbar.dismiss();
		}
		m_currentButton = eb;
		
		m_bDrawTrend =	false;
		char scale = 'D';
		switch (m_currentDateType) {
		case YEAR:		//'Y'
			scale = 'Y';
			break;
		case MONTH:		//'M'
			scale = 'M';
			break;
		case WEEK:		//'W'
			scale = 'W';
			break;
		case MINUTE:	//'m'
			scale = 'm';
			break;
		case TICK:		//'t'
			scale = 't';
			break;
		case DAY:		//'D'
		default:
			scale = 'D';
			break;
		}
		switch (eb) {
		case BTN_SETTING:{
				ShowSettingDlg();
			}break;
		case BTN_MULTI:{
				ToggleMultiViewMode(true);
			}break;
		// Each drawing button passes a shape name, the item code and the scale to node 0's trend
		// controller, and shows a short toast naming the tool.
		case BTN_HORIZONTAL:{
				GetTrendController().PrepareAdd("horizontalline", m_itemCode, scale);
				CcuToast.ShowCustomToast("Horz Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_VERTICAL:{
				GetTrendController().PrepareAdd("verticalline", m_itemCode, scale);
				CcuToast.ShowCustomToast("Vertical Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_NORMAL:{
				GetTrendController().PrepareAdd("straightline", m_itemCode, scale);
				CcuToast.ShowCustomToast("Trend Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_ANGLE:{
				GetTrendController().PrepareAdd("angleline", m_itemCode, scale);
				CcuToast.ShowCustomToast("Angle Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_DIV2:{
				GetTrendController().PrepareAdd("2divisionline", m_itemCode, scale);
				CcuToast.ShowCustomToast("2Division Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_DIV3:{
				GetTrendController().PrepareAdd("3divisionline", m_itemCode, scale);
				CcuToast.ShowCustomToast("3Division Line", Toast.LENGTH_SHORT);
			}break;		
		case BTN_DIV4:{
				GetTrendController().PrepareAdd("4divisionline", m_itemCode, scale);
				CcuToast.ShowCustomToast("4Division Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_FIVO_RET:{
				GetTrendController().PrepareAdd("fibonacciretracement", m_itemCode, scale);
				CcuToast.ShowCustomToast("Fibonacci(Retracement)", Toast.LENGTH_SHORT);
			}break;
		case BTN_FIVO_FAN:{
				GetTrendController().PrepareAdd("fibonaccifanline", m_itemCode, scale);
				CcuToast.ShowCustomToast("Fibonacci(Fan)", Toast.LENGTH_SHORT);
			}break;		
			
		case BTN_CANDLECOUNT:{
				GetTrendController().PrepareAdd("candlecounting", m_itemCode, scale);
				CcuToast.ShowCustomToast("Candle Count", Toast.LENGTH_SHORT);
			}break;
		case BTN_CIRCLE:{
				GetTrendController().PrepareAdd("circle", m_itemCode, scale);
				CcuToast.ShowCustomToast("Circle", Toast.LENGTH_SHORT);
			}break;
		case BTN_RECT:{
				GetTrendController().PrepareAdd("square", m_itemCode, scale);
				CcuToast.ShowCustomToast("Rectangle", Toast.LENGTH_SHORT);
			}break;			
		case BTN_STANDARDLINE:
	            // On confirm, every area of node 0 redraws its trend group so the new
	            // standard-line settings show. The first sub view is switched on only after the
	            // dialog is shown.
	            final TrendStandLineSettingDlg dlg = new TrendStandLineSettingDlg(ObserverManager.getObserverRoot(), R.style.Dialog); 
	            dlg.SetCallback(new ISettingButtonClick() {
	                @Override
	                public void OnConfirm() {
	                    ArrayList<ChartArea> areaList = m_chartGroup.GetChartNode(0).m_chartView.GetChartManager().GetChartAreaList();
	                    for(int i=0; i<areaList.size(); ++i){
	                        ChartArea area = areaList.get(i);
	                        area.m_trendGroup.Invalidate();
	                    }
	                }

	                @Override
	                public void OnReset() {
	                }
	            });
	            dlg.show();
	            dlg.m_subViews[0].ForceOn();
	            
				break;
		case BTN_ERASE_LAST:{
				// Removes the latest trend for this symbol and scale, reloads and redraws each
				// area of node 0, then starts the timer that saves the trend store.
				TrendDB.GetInstance().RemoveLastTrend(m_itemCode,	scale);
				
	            ArrayList<ChartArea> areaList = m_chartGroup.GetChartNode(0).m_chartView.GetChartManager().GetChartAreaList();
	            for (int i = 0; i < areaList.size(); ++i) {
	                ChartArea area = areaList.get(i);
	                area.m_trendGroup.ReloadTrends();
	                area.m_trendGroup.Invalidate();
	            }
	            TrendDB.GetInstance().StartSaveTimer();
				CcuToast.ShowCustomToast("Delete Latest Trend Line", Toast.LENGTH_SHORT);
			}break;
		case BTN_ERASE_ALL:{
				// Same as erase-last but removes every trend for this symbol and scale.
				TrendDB.GetInstance().RemoveAllTrends(m_itemCode,	scale);
				
				ArrayList<ChartArea> areaList = m_chartGroup.GetChartNode(0).m_chartView.GetChartManager().GetChartAreaList();
				for (int i = 0; i < areaList.size(); ++i) {
					ChartArea area = areaList.get(i);
					area.m_trendGroup.ReloadTrends();
					area.m_trendGroup.Invalidate();
				}
				TrendDB.GetInstance().StartSaveTimer();
				CcuToast.ShowCustomToast("Delelte All Trend Lines", Toast.LENGTH_SHORT);
				
			}break;
		case AUTO_TREND:{
				final ChartAutoTrendEditDlg autotrenddlg = new ChartAutoTrendEditDlg(ObserverManager.getObserverRoot(), R.style.Dialog); 
				autotrenddlg.SetCallback(new ISettingButtonClick() {
		            @Override
		            public void OnConfirm() {
		            	ReloadChart(false);
		            }
	
		            @Override
		            public void OnReset() {
		            }
		        });
				autotrenddlg.show();
			}break;
		case BTN_TODAY:{
				// The flag is set before the period change. Day-or-longer periods switch to
				// MINUTE, and intraday periods are reapplied unchanged; neither path clears the
				// flag in CheckAllStatusAndSetType.
				m_chartSettingData.m_bTempTodayAll = true;
				
				switch (m_currentDateType) {
				case WEEK:
				case MONTH:
				case YEAR:	
				case DAY:
					CheckAllStatusAndSetType(ChartDateType.MINUTE);
					break;
				default:
					CheckAllStatusAndSetType(m_currentDateType);
					break;
				}

			}break;
		case BTN_INDICATOR:{
				// Any open indicator dialog is replaced, so only one exists at a time.
				if(IndicatorSelectDlg != null) {
					IndicatorSelectDlg.dismiss();
					IndicatorSelectDlg = null;
				}
				IndicatorSelectDlg = new ChartIndicatorSelectDlg(ObserverManager.getObserverRoot(), R.style.Dialog);
				IndicatorSelectDlg.setCancelable(true);
				IndicatorSelectDlg.setCanceledOnTouchOutside(true);
				IndicatorSelectDlg.setCallback(new ISettingButtonClick() {
					@Override
					public void OnConfirm() {
						ReloadChart(false);
					}

					@Override
					public void OnReset() {

					}
				});
				IndicatorSelectDlg.show();
			}break;
		}
	}

	/**
	 * Writes the selected node's zoomed bar count into its count button, for example 120 as "120".
	 */
	public void updateVisibleCount() {
		int index = m_chartGroup.GetSelectedNodeIndex();
		ChartNode node = m_chartGroup.GetChartNode(index);
		ChartView chartView = node.m_chartView;
		String formattedText = String.format("%d", chartView.GetChartManager().GetZoomNodeCount());
		chartView.m_VisibleCountButton.setText(formattedText);
	}
	
	/**
	 * Acts on node 0 only; turning drawing on also refreshes the chart manager at once.
	 */
	public void setDrawFlag(boolean bDraw) {
		m_chartGroup.GetChartNode(0).m_chartView.GetChartManager().setDrawFlag(bDraw);
	
		if(bDraw)	m_chartGroup.GetChartNode(0).m_chartView.GetChartManager().UpdateChartManager();
	}

	/**
	 * Runs the setting button's click listener, which opens the trend toolbar only if LinkUIEvent
	 * has attached it.
	 */
	public void OpenTrendToolbar() {
		m_btnSetting.performClick();	
	}
	
	/**
	 * Stored only; this class keeps the flag for other code to read.
	 */
	protected boolean m_skipScrollRQ;
	public void SetSkipScrollRQ(boolean bSkip) {
		m_skipScrollRQ = bSkip;
	}
	public boolean GetSkipScrollRQ() {
		return m_skipScrollRQ;
	}
	
	//　PARAM　SETTING
	public void SetChartParam(int nParam, String strVal) {
		// Param 1 hides the multi-on button at the next orientation update, and param 2 clears the
		// close-sub-button flag. Param 3 sets the total flag only when strVal is "1000". strVal is
		// read only for param 3, and other params are ignored.
		switch(nParam) {
		case	1:
			m_bShowToolBtn = false;
			break;	
		case	2:
			m_chartSettingData.m_bShowCloseSubBtn = false;
			break;
		case	3:
			if(strVal.equals("1000")) {
				m_bTotalFlag =	true;
			}
			
			break;	
		}
	}

	public interface ChartTouchListener {
		void onChartTouch();
	}
	private ChartTouchListener m_ChartTouchListener;

	public void setChartTouchListener(ChartTouchListener listener) {
		m_ChartTouchListener = listener;
	}
	
	/**
	 * Notifies the listener on every finger-up and then dispatches normally, so the listener never
	 * consumes the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if(m_ChartTouchListener != null) {
				m_ChartTouchListener.onChartTouch();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
    }

	/**
	 * The index is written into node 0's data manager only.
	 */
	public void setMarketeyeIndex(int index) {
		ChartNode node = m_chartGroup.GetChartNode(0);
		ChartDataManager manager = node.GetChartViewDataManager();
		manager.m_nMarketeyeIndex = index;
	}
	
	/**
	 * For day, week, month and year, only the last incoming entry replaces index 0. With stored
	 * [x, y] and incoming [a, b], that gives [b, y]. Intraday periods insert all incoming entries
	 * at the front in their own order, giving [a, b, x, y]. Both lists must already exist, and the
	 * return value is the stored count.
	 */
	public int UpdateData(ArrayList<String> dates, ArrayList<String> closePrices) {
		int count = dates.size();
		if( m_currentDateType ==	ChartDateType.DAY	||	
			m_currentDateType ==	ChartDateType.WEEK	||	
			m_currentDateType ==	ChartDateType.MONTH	||
			m_currentDateType ==	ChartDateType.YEAR) {
			m_dateList.set(0, dates.get(count - 1));
			m_closePriceList.set(0, closePrices.get(count - 1));
		} else {
			for (int i = count - 1; i > -1; i--) {
				m_dateList.add(0, dates.get( i ));
				m_closePriceList.add(0, closePrices.get( i ));
			}
		}
		return m_closePriceList.size();
	}
	
	public ArrayList<ArrayList<String>>	m_multiDataList;
	public ArrayList<String>	m_titleList;
	public ArrayList<Integer>	m_colorList;
	/**
	 * A date call creates the date list and the series list when no dates are stored yet, then
	 * appends the dates. A non-date call adds a copy of the values as one more series. It returns
	 * the number of values given, with 0 for null.
	 */
	public int SetMultiData(boolean isDate, ArrayList<String> dataList) {
		
		int count = (dataList == null)?0:dataList.size();
		
		if(isDate) {
				if (m_dateList == null) {
					m_dateList = new ArrayList<String>(count);
					m_multiDataList =	new	ArrayList<ArrayList<String>>();
				}

				for (int i = 0; i < count; i++) {
					m_dateList.add(	dataList.get(i));
				}
		} else {
			
			ArrayList<String>	dataArray =	new	ArrayList<String>(count);
			for (int i = 0; i < count; i++) {
				dataArray.add(	dataList.get(i));
			}
			m_multiDataList.add(dataArray);
		}
		

		return count;
	}

	/**
	 * Type 0 replaces the colour list, parsing each six-digit hex string with a "#FF" prefix so
	 * every colour is opaque; for example "3366CC" becomes 0xFF3366CC. Type 1 replaces the title
	 * list, and other types are ignored.
	 */
	public void SetParamList(int nType,	ArrayList<String>	list) {
		int count = (list == null)?0:list.size();
				
		switch(nType) {
    		case	0: { //색변경
					if(m_colorList ==	null) {
						m_colorList =	new ArrayList<Integer>(count);
					}	else	{
						m_colorList.clear();
					}
					
					for (int i = 0; i < count; i++) {
						String	strTmp	=	"color[" + i+"] = " + list.get(i);
						LogLanrilix.d("chart", strTmp );
						m_colorList.add(	Color.parseColor("#FF"+list.get(i)));
						LogLanrilix.d("chart", "" + m_colorList.get(i));	
					}
				}
    		break;
			case	1:	//타이틀 변경
				if(m_titleList ==	null) {
					m_titleList =	new ArrayList<String>(count);
				}	else	{
					m_titleList.clear();
				}
				
				for (int i = 0; i < count; i++) {
					m_titleList.add(list.get(i));
				}
			break;
	    }			
	}

	/**
	 * Left empty: the range popup in ShowRangeSelectDialogEx installs its own listener instead of
	 * this one.
	 */
	@Override
	public void onCcuPopupListSelected(int nIndex, int nEleMainId) {
	}
	
	/**
	 * Runs on the Timer's background thread and posts the group request to the UI thread, because
	 * building nodes touches views.
	 */
	protected class ChartRequestTask extends TimerTask {
		@Override
		public void run() {
			ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					RequestChartGroupRQ();					
				}
			});
		}
	}
}

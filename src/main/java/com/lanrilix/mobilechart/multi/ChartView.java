/*
 * Builds and drives one chart cell of a multi-chart screen. It lays floating controls over a
 * RelativeLayout: zoom, indicator switch, expand, visible count, an area-resize handle,
 * per-sub-indicator close buttons and an optional period strip. It owns a ChartManager that
 * renders the chart and passes user choices on to it. Requests flow from the period buttons,
 * SetStatus or the lifecycle callbacks through RequestCurrentItemData into the ChartManager, which
 * answers through ChartDataCompleted so the controls can be placed against the fresh price and sub
 * areas. Touch updates arrive in OnChartDataView, which either shows a crosshair with a data box
 * or drags the price/sub boundary, while two Timers sharing one task hide the controls again after
 * a pause.
 */
package com.lanrilix.mobilechart.multi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuPopupListDlg;
import com.lanrilix.ccu.CcuSelectTextView;
import com.lanrilix.chart.Chart;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.ChartManager;
import com.lanrilix.mobilechart.IChartDataUpdate;
import com.lanrilix.mobilechart.area.Bounds;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.service.ChartServiceManager;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.mobilechart.setting.ChartVisibleCountDlg;
import com.lanrilix.mobilechart.setting.ISettingButtonClick;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;
import com.lanrilix.util.StringFormat;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the data-update receiver and the chart event receiver for its ChartManager;
 * InitChartManager registers this object with SetChartActivity before the manager is initialized.
 */
public class ChartView implements IChartDataUpdate, IChartEvent {
    ///////////////////////////////////// CHART DATA VIEW //////////////////////////////////////
    final int CHART_DATAVIEW_WIDTH = 125;
	/////////////////////////////////////////////////////////////////////////////////////////

	////////////////////////////////////// TIME OUT 변수 ////////////////////////////////////
	private Timer m_timerMainArea;
	/**
	 * Auto-hide timers: the main one hides the zoom, expand and period controls, the sub one fades
	 * the indicator button. A cancelled java.util.Timer cannot schedule again, so each show
	 * creates a new one; the Cancel methods null them and ControlUITask tests for null to decide
	 * what to do.
	 */
	private Timer m_timerSubArea;
	/////////////////////////////////////////////////////////////////////////////////////////
	
	////////////////////////////// Base 정보 ///////////////////////////
    public ChartDataManager m_refDataManager;

    /**
     * Item name and code sent to the ChartManager on every request; a null or empty code makes
     * RequestCurrentItemData call SetDataArray instead of requesting from the server.
     */
    String m_refDataName = "";
    String m_refDataCode = "";
    /**
     * Service and period type for the next request; SetCode, SetDateType, SetStatus and the period
     * buttons change them, and nothing is fetched until RequestCurrentItemData runs.
     */
    ChartServiceManager.ChartServiceSort   m_nCodeType = ChartServiceManager.ChartServiceSort.STOCK;
    ChartDateType m_nDateType = ChartDateType.DAY;
    /**
     * Per-type period lengths sent as the date range for MINUTE, SECOND and TICK; every other type
     * sends 1. SetStatus snaps a value missing from its list to that list's first entry.
     */
    int         m_nMinuteRange = 1;
    int         m_nSecondRange = 1;
    int         m_nTickRange = 5;
	
	/**
	 * Allowed period values taken from m_chartEnvManager; both range pickers show these in order
	 * and map the chosen row index back through the same list.
	 */
	private ArrayList<Integer> m_refMinRangeList;
	private ArrayList<Integer> m_refSecRangeList;
	private ArrayList<Integer> m_refTickRangeList;
	////////////////////////////////////////////////////////////////////////////////////////

    int m_nWidth = 0;
    int m_nHeight = 0;
    int m_nTopMargin = 0;
	
	/**
	 * Label colors for unselected and selected buttons, read from resources while the object is
	 * being built, so ObserverManager.getObserverRoot() must already return a live root before any
	 * ChartView is constructed.
	 */
	protected final int normalColor = ObserverManager.getObserverRoot().getResources().getColor(R.color.Color05);
    protected final int selectedColor = ObserverManager.getObserverRoot().getResources().getColor(R.color.Color11);

    /**
     * Parent callback told when data completes (with m_myID) and when the cell asks to expand or
     * reports the end of a touch.
     */
    IMultiChartDataUpdate m_multiChartUIUpdateCallback;	// UI Update callback 
    
    private MultiChartView m_refMultiChartView;

	/**
	 * Set by a close-button click before the reload. ChartDataCompleted leaves newly built close
	 * buttons visible only while it is set, and ShowIconBtn clears it whenever it hides the close
	 * buttons.
	 */
	boolean m_bClick_Hide = false;
	boolean m_bIsMulti = true;

    /**
     * Cell number copied into the ChartManager and passed back in ChartDataCompleted so the parent
     * knows which cell finished.
     */
    int m_myID = 0; 
    RelativeLayout m_layout;                                 // 차트 사이즈 설정에 사용한다.
    private ChartManager m_chartManager;                     // chart 하나 당 Manager 하나를 가진다. 차트의 화면 & 데이터만 관리한다.

	/**
	 * Current background alpha of the indicator button. ShowIndBtn resets it to 180 and each fade
	 * tick takes 10 off; at 0 or below the button is hidden.
	 */
	int m_alpha = 180;

    ///////////////////////////////////// Outline ///////////////////////////////////////////
    ///////////////////////////// Chart Control UI /////////////////////////////////////////
    ///////// 줌인/줌아웃 /////////
    LinearLayout m_zoomInButton;
    /**
     * Pixel sizes computed in InitChartViewUI from the dp constants below multiplied by the device
     * density.
     */
    private int m_zoomBtnWidth, m_zoomBtnHeight;
    /**
     * The constants are in dp. At density 2, ZOOM_BTN_W 45 becomes 90 px and the 23 dp icon
     * becomes 46 px.
     */
    final int ZOOM_BTN_W = 45;
    final int ZOOM_BTN_H = 45;
    final int ZOOM_ICON_SIZE = 23;
    View m_zoomInIcon;
    TextView  m_zoomIn;

    LinearLayout m_zoomOutButton;
    View m_zoomOutIcon;
    TextView  m_zoomOut;

    ///////// 지표변경 ///////////
    Button m_indicatorChangeButton;
    private int m_indicatorBtnWidth, m_indicatorBtnHeight;
	final int IND_CHANGEBTN_WIDTH = 120;
	final int IND_CHANGEBTN_HEIGHT = 45;

    ///////// 확대 //////////
    LinearLayout m_expandButton;
    View m_expandIcon;
    private int m_expandBtnWidth, m_expandBtnHeight;

	Button m_VisibleCountButton;

    // Close Chart Button
    LinearLayout[] m_SubHideButton;
    View[] m_SubHideIcon;

    // 날짜 변경
    LinearLayout m_DateTypeButton;
    TextView m_btnCycleDay;
    CcuSelectTextView m_btnCycleTick;
    CcuSelectTextView m_btnCycleSec;
    CcuSelectTextView m_btnCycleMin;
    TextView m_btnCycleWeek;
    TextView m_btnCycleMon;
    TextView m_btnCycleYear;

    /**
     * Last touch state seen by OnChartDataView. The data box is shown or hidden only when this
     * value changes, not on every move.
     */
    boolean m_bChartDataView;              // 차트데이터 뷰 사용 여부
    
    ///////////////////////////////// Chart Data View  /////////////////////////////////////
    protected LineView m_chartLineView;
    protected ChartDataView m_chartDataView;
    /**
     * Pixel width of the data box, which is CHART_DATAVIEW_WIDTH times the density, for example
     * 250 px at density 2; it also decides which side of the chart the box goes to.
     */
    private int m_dataViewWidth;

    // Area Change Button
    View    m_posChangeButton;
    /**
     * Whether the area handle may be dragged. It starts false in multi mode and ChartDataCompleted
     * clears it when there is no sub indicator.
     */
    boolean m_bAreaChangeable;
    /**
     * True from a touch that starts inside the handle band until the finger is released.
     */
    boolean m_bAreaChanging;
    /**
     * Gap between the touch point and the price area's bottom when a drag starts. It is subtracted
     * from every later touch so the boundary follows the finger without jumping.
     */
    private int     m_areaChangeDiff;
    /**
     * Vertical touch band that starts a drag, from one handle height above the handle's top to one
     * handle height below it. It is recomputed whenever the handle moves.
     */
    private int m_areaChangeStart, m_areaChangeEnd;
    private int m_areaChangeBtnHeight, m_areaChangeBtnWidth;

    // Zoom In/Out Button
    private int m_zoomLeftMargin, m_zoomTopMargin;
    final int AREA_CHANGE_ICON_SIZE = 13;

    /**
     * Order matters here. The period strip (when enabled) and the floating controls are added to
     * the layout first, and InitChartManager adds the chart's own view last, so the controls call
     * bringToFront when they show. With the strip disabled, its fields stay null, which is why
     * other methods check m_bShowDateTypeBtn before touching them.
     */
    public ChartView(int ID, IMultiChartDataUpdate callback, MultiChartView refMultiChartView, RelativeLayout layout, int width, int height, int topMargin, boolean bIsChartSizeChanged) {
        LogLanrilix.d("chart", "[ChartView]생성 :" + width + "," + height + "," + topMargin);
        m_multiChartUIUpdateCallback = callback;
        m_refMultiChartView = refMultiChartView;
        m_myID    = ID;
        m_layout  = layout;
		
		m_nWidth     = width;
        m_nHeight    = height;
        m_nTopMargin = topMargin;
		
		if (m_refMultiChartView.m_chartSettingData.m_bShowDateTypeBtn) {
			InitDateTypeUI(layout);
		}
		
		InitChartViewUI(layout);

        m_chartManager = new ChartManager(layout, m_refMultiChartView);
        m_chartManager.m_chartID = m_myID;
        InitChartManager(bIsChartSizeChanged);	
    }

    /** a zoom, expand or hide button's icon, with the button's word on it */
    private static TextView IconWord(Context context, String word, int size) {
        // Size is in sp, and font padding is off so the short word sits centred on the small icon
        // background.
        TextView icon = new TextView(context);
        icon.setGravity(Gravity.CENTER);
        icon.setIncludeFontPadding(false);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        icon.setTextColor(0xFF333333);
        icon.setText(word);
        return icon;
    }

    /**
     * Creates every floating control, sizes it from the dp constants, pins it with absolute
     * margins in the RelativeLayout and wires its click handler, then hides all of them. They
     * appear only later, through ShowIconBtn, ShowIndBtn, OnChartDataView or ChartDataCompleted.
     */
    protected void InitChartViewUI(RelativeLayout layout){
	////////////////////// Chart State UI 생성 ////////////////////////
    	layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		float density = ChartExportAdapter.GetDeviceDensity();
		
		//--- Zoom In
        m_zoomInButton = new LinearLayout(layout.getContext());
        m_zoomInButton.setGravity(Gravity.CENTER);

        m_zoomInIcon = IconWord(layout.getContext(), "+", 14);
        m_zoomInIcon.setBackgroundResource(R.drawable.icon_essential_16);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams((int)(ZOOM_ICON_SIZE * density), (int)(ZOOM_ICON_SIZE * density));
        m_zoomInButton.addView(m_zoomInIcon, layParams);
	
		//--- Zoom Out
        m_zoomOutButton = new LinearLayout(layout.getContext());
        m_zoomOutButton.setGravity(Gravity.CENTER);

        m_zoomOutIcon = IconWord(layout.getContext(), "-", 14);
        m_zoomOutIcon.setBackgroundResource(R.drawable.icon_essential_15);
        layParams = new LinearLayout.LayoutParams((int)(ZOOM_ICON_SIZE * density), (int)(ZOOM_ICON_SIZE * density));
        m_zoomOutButton.addView(m_zoomOutIcon, layParams);

        //--- 지표변경
        m_indicatorChangeButton = new Button(layout.getContext());

		//--- Chart Data 정보 뷰
		m_dataViewWidth = (int)(CHART_DATAVIEW_WIDTH * density);
        m_chartDataView = new ChartDataView(layout.getContext());
        m_chartLineView = new LineView(layout.getContext());

		//--- Area Change
		m_posChangeButton = new View(layout.getContext());
		
		m_VisibleCountButton = new Button(layout.getContext());
		
		//--- 버튼 사이즈 설정
		m_indicatorBtnWidth = (int)(IND_CHANGEBTN_WIDTH * density);
		m_indicatorBtnHeight =  (int)(ZOOM_BTN_H * density);
        // Zoom buttons are 30 dp squares, for example 60 px at density 2.
        m_zoomBtnWidth = m_zoomBtnHeight =  (int)(30 * density);

		m_zoomLeftMargin =  (int)(11 * density);
		m_zoomTopMargin =  (int)(24 * density);
		
		//--- 확 대
		m_expandButton = new LinearLayout(layout.getContext());
		m_expandButton.setGravity(Gravity.CENTER);
		
		m_expandIcon = IconWord(layout.getContext(), "Max", 9);
		m_expandIcon.setBackgroundResource(R.drawable.icon_chart_23);
                
        m_expandBtnWidth = m_expandBtnHeight =  (int)(ZOOM_BTN_W * density);
		layParams = new LinearLayout.LayoutParams((int)(ZOOM_ICON_SIZE * density), (int)(ZOOM_ICON_SIZE * density));
		
        m_expandButton.addView(m_expandIcon, layParams);

        // The area handle is a 13 dp square, for example 26 px at density 2; its size also sets
        // the width of the drag band.
        m_areaChangeBtnHeight = m_areaChangeBtnWidth = (int) (AREA_CHANGE_ICON_SIZE * density);

        //--- 레이아웃에 붙이기
		layout.addView(m_zoomInButton, m_zoomBtnWidth, m_zoomBtnHeight);
        layout.addView(m_zoomOutButton, m_zoomBtnWidth, m_zoomBtnHeight);
        layout.addView(m_indicatorChangeButton, m_indicatorBtnWidth, m_indicatorBtnHeight);

        layout.addView(m_chartLineView, m_nWidth, m_nHeight);
		layout.addView(m_chartDataView, m_dataViewWidth, m_chartDataView.GetHeight(true));

		layout.addView(m_posChangeButton, m_areaChangeBtnWidth, m_areaChangeBtnHeight);
		
		layout.addView(m_expandButton, m_expandBtnWidth, m_expandBtnHeight);
		layout.addView(m_VisibleCountButton, m_expandBtnWidth, m_expandBtnHeight);

        m_bChartDataView = false;

        ///////////// 각 버튼별 레이아웃 잡아주기 시작 /////////////
        ////////// 줌인 버튼 //////////
        {
            int nLeft = m_zoomLeftMargin;
            int nTop = m_zoomTopMargin;

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_zoomInButton.getLayoutParams());
            // Zoom-in sits one button width plus 7 px to the right of zoom-out. At density 2 that
            // puts it at 22 + 60 + 7 = 89 px, against 22 px for zoom-out.
            relParams.leftMargin = nLeft + m_zoomBtnWidth + 7;
            relParams.topMargin = nTop;
            m_zoomInButton.setLayoutParams(relParams);
            m_zoomInButton.setBackgroundResource(R.drawable.select_btn_white_alpha);

            m_zoomInButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The toast shows the node count only when ChartZoomIn returns true. Either
                    // way ShowIconBtn(true) restarts the hide timer so the buttons stay up while
                    // in use.
                    if(m_chartManager.ChartZoomIn(10, true)){
                        Toast.makeText(v.getContext(), "Page Count = " + m_chartManager.GetZoomNodeCount(), Toast.LENGTH_SHORT).show();
                    }
		    
					ShowIconBtn(true);
                }
            });
        }

        ////////// 줌아웃 버튼 //////////
        {
            int nLeft = m_zoomLeftMargin;
            int nTop = m_zoomTopMargin;

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_zoomOutButton.getLayoutParams());
            relParams.leftMargin = nLeft;
            relParams.topMargin = nTop;
            m_zoomOutButton.setLayoutParams(relParams);
            m_zoomOutButton.setBackgroundResource(R.drawable.select_btn_white_alpha);

            m_zoomOutButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same as zoom-in: the count toast appears only when the zoom call succeeds,
                    // and the controls' hide timer is restarted afterwards.
                    if(m_chartManager.ChartZoomOut(10, true)){
                        Toast.makeText(v.getContext(), "Show Count = " + m_chartManager.GetZoomNodeCount(), Toast.LENGTH_SHORT).show();
                    }
		    
					ShowIconBtn(true);
                }
            });
        }

        ////////// 지표변경 버튼 //////////
        {
            int nLeft = 10;
            // The top is computed in raw pixels, not dp. For a 900 px chart it is 900 - 40 - (300
            // - 40) / 2 - 20 = 710.
            int nTop  = m_nHeight - 40 - ((m_nHeight / 3) - 40) / 2 - 20;

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_indicatorChangeButton.getLayoutParams());
            relParams.leftMargin = nLeft;
            relParams.topMargin = nTop;
			relParams.width = m_indicatorBtnWidth;
			relParams.height = m_indicatorBtnHeight;
			
			GlobalStaticData.getInstance().setGlobalFont(m_indicatorChangeButton.getContext(), (ViewGroup) m_indicatorChangeButton.getRootView());
			
            m_indicatorChangeButton.setLayoutParams(relParams);
            m_indicatorChangeButton.setBackgroundResource(R.drawable.select_btn_deal);
            m_indicatorChangeButton.setTextColor(Color.WHITE);
			m_indicatorChangeButton.setTextSize(8);
            m_indicatorChangeButton.setText("Touch this area \n to change indicators");
            m_indicatorChangeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
					// Hides the close button of the indicator being left, asks the manager for the
					// next index, and shows that indicator's close button only when the array is
					// long enough. It then switches the sub view and restarts the fade timer.
					if(m_SubHideButton != null){
						m_SubHideButton[m_chartManager.GetCurrentIndicatorNum()].setVisibility(View.INVISIBLE);
					}
					
                    int next = m_chartManager.GetNextIndicatorNum();
					
					if(m_SubHideButton != null && m_SubHideButton.length > next){
						m_SubHideButton[next].setVisibility(View.VISIBLE);
					}
					
                    m_chartManager.NextSubIndexView(next);

                    ShowIndBtn(true);
                }
            });
        }

        ////////// 확대 버튼 //////////
        {
            // The expand button sits two button widths from the right edge, just left of the
            // visible-count button. With width 1080 at density 2 its left is 1080 - 90 - 90 = 900.
            int nLeft = m_nWidth - m_expandBtnWidth - (int)(ZOOM_BTN_W * density);
            int nTop  = 0;
			
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_expandButton.getLayoutParams());
            relParams.leftMargin = nLeft;
            relParams.topMargin = nTop;
            m_expandButton.setLayoutParams(relParams);
            m_expandButton.setBackgroundResource(R.drawable.select_btn_white_alpha);
            m_expandButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Expanding is left to the parent, which receives EXPAND_ON through the
                    // callback.
                    m_multiChartUIUpdateCallback.OnChangeState(Chart.ChartStatus.EXPAND_ON);
                }
            });
        }

        ////*****************************  Area Change Button ****************/////////////////
        {
            // Starting handle position: the right column, centred on the line two thirds down the
            // chart. With height 900 and a 26 px handle, top = 600 - 13 = 587 and the drag band is
            // 561..613. ChartDataCompleted later moves it to the real price area edge.
            int nLeft = m_nWidth - (int)(ZOOM_BTN_W * density);
            int nTop  = (m_nHeight - (int)(m_nHeight / 3)) - (m_areaChangeBtnHeight/2);
			m_areaChangeStart = nTop - m_areaChangeBtnHeight;
			m_areaChangeEnd = nTop + m_areaChangeBtnHeight;

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_posChangeButton.getLayoutParams());
            relParams.leftMargin = nLeft;
            relParams.topMargin = nTop;
			relParams.width = m_areaChangeBtnWidth;
			relParams.height = m_areaChangeBtnHeight;
            m_posChangeButton.setLayoutParams(relParams);
            m_posChangeButton.setBackgroundResource(R.drawable.icon_essential_23_s);
        }
		
		////------------- 최대 캔들수 표시하기 -------------------/////
		{
			// 설정할 레이아웃의 위치를 계산한다.
			int nLeft = m_nWidth - m_expandBtnWidth;
			int nTop  = 0;
			
            // The visible-count button fills the top-right corner and is one expand-button width
            // wide. Its label starts as 50, and ChartDataCompleted replaces it with
            // GetZoomNodeCount.
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_VisibleCountButton.getLayoutParams());
            relParams.leftMargin = nLeft;
            relParams.topMargin = nTop;
			relParams.width = m_expandBtnWidth;
            
			GlobalStaticData.getInstance().setGlobalFont(m_VisibleCountButton.getContext(), (ViewGroup) m_VisibleCountButton.getRootView());
			
			m_VisibleCountButton.setLayoutParams(relParams);
            m_VisibleCountButton.setBackgroundResource(R.drawable.select_btn_white_alpha);
            m_VisibleCountButton.setTextColor(selectedColor);
			m_VisibleCountButton.setTextSize(9);
			m_VisibleCountButton.setText("50");
            m_VisibleCountButton.getBackground().setAlpha(70);
            
            m_VisibleCountButton.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View argo0) {
					// The dialog is prefilled by parsing the button's label with commas removed,
					// so the label must stay a plain integer. OnConfirm parses the dialog text the
					// same way and applies it as the zoom count; OnReset does nothing.
					final ChartVisibleCountDlg VisibleCountDlg = new ChartVisibleCountDlg(ObserverManager.getObserverRoot(), R.style.Dialog);

					VisibleCountDlg.setVisibleCount(Integer.parseInt(StringFormat.removeComma((String) m_VisibleCountButton.getText().toString())));
					VisibleCountDlg.setCallback(new ISettingButtonClick() {
						
						@Override
						public void OnReset() {
						}
						
						@Override
						public void OnConfirm() {
							String VisibleCount = VisibleCountDlg.getTextCount();
							m_chartManager.SetChartZoomCount(Integer.parseInt(StringFormat.removeComma(VisibleCount)));
						}
					});
					VisibleCountDlg.show();
				}
			});
        }

        // Dragging the area handle is turned off whenever ChartSetting is in multi mode.
        if (ChartSetting.m_bMulti) {
            m_bAreaChangeable = false;
        } else {
            m_bAreaChangeable = true;
        }

        // Everything starts hidden until a touch, a data completion or a show call reveals it.
        m_zoomInButton.setVisibility(View.INVISIBLE);
        m_zoomOutButton.setVisibility(View.INVISIBLE);
        m_indicatorChangeButton.setVisibility(View.INVISIBLE);
        m_chartDataView.setVisibility(View.INVISIBLE);
        m_chartLineView.setVisibility(View.INVISIBLE);
        m_expandButton.setVisibility(View.INVISIBLE);
        m_posChangeButton.setVisibility(View.INVISIBLE);
		m_VisibleCountButton.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Builds the period strip at the top left: D, W, M and Y as plain labels; m, s and t as
	 * selectable labels that also carry the chosen length; and + and - zoom cells. Each cell is
	 * ZOOM_BTN_W by ZOOM_BTN_H dp, and Day starts in the selected color. The strip stays hidden
	 * until ShowIconBtn shows it, and LinkDateUIEvent wires its handlers last.
	 */
	protected void InitDateTypeUI(RelativeLayout layout)
	{
		//------------- 날짜주기 설정하기 -------------------/////
		float density = ChartExportAdapter.GetDeviceDensity();
		
		m_DateTypeButton = new LinearLayout(layout.getContext());
		
			//--- 일
			m_btnCycleDay = new TextView(layout.getContext());
			m_btnCycleDay.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleDay.setGravity(Gravity.CENTER);
			m_btnCycleDay.setText("D");
			m_btnCycleDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            m_btnCycleDay.setTextColor(selectedColor);
			
            int nWidth = (int)(ZOOM_BTN_W*density);
            int nHeight = (int)(ZOOM_BTN_H*density);
			
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			
			m_DateTypeButton.addView(m_btnCycleDay, layParams);
			
			//--- 주
			m_btnCycleWeek = new TextView(layout.getContext());
			m_btnCycleWeek.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleWeek.setGravity(Gravity.CENTER);
			m_btnCycleWeek.setText("W");
            m_btnCycleWeek.setTextColor(normalColor);
			m_btnCycleWeek.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			
			m_DateTypeButton.addView(m_btnCycleWeek, layParams);

			//--- 월
			m_btnCycleMon = new TextView(layout.getContext());
			m_btnCycleMon.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleMon.setGravity(Gravity.CENTER);
			m_btnCycleMon.setText("M");
            m_btnCycleMon.setTextColor(normalColor);            
			m_btnCycleMon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);

			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			
			m_DateTypeButton.addView(m_btnCycleMon, layParams);
			
			//--- 년
			m_btnCycleYear = new TextView(layout.getContext());
			m_btnCycleYear.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleYear.setGravity(Gravity.CENTER);
			m_btnCycleYear.setText("Y");
            m_btnCycleYear.setTextColor(normalColor);
			m_btnCycleYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			
			m_DateTypeButton.addView(m_btnCycleYear, layParams);

			//--- 분			
			m_btnCycleMin = new CcuSelectTextView(layout.getContext(), null);
			m_btnCycleMin.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleMin.setGravity(Gravity.CENTER);
			m_btnCycleMin.SetUnSelectedText("m");
            m_btnCycleMin.setTextColor(normalColor);
			m_btnCycleMin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			m_DateTypeButton.addView(m_btnCycleMin, layParams);
			
			//--- 초
			m_btnCycleSec = new CcuSelectTextView(layout.getContext(), null);
			m_btnCycleSec.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleSec.setGravity(Gravity.CENTER);

			m_btnCycleSec.SetUnSelectedText("s");
            m_btnCycleSec.setTextColor(normalColor);
			m_btnCycleSec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			m_DateTypeButton.addView(m_btnCycleSec, layParams);
			
			//--- 틱		
			m_btnCycleTick = new CcuSelectTextView(layout.getContext(), null);
			m_btnCycleTick.setBackgroundResource(R.drawable.select_btn_white_border);
            m_btnCycleTick.setGravity(Gravity.CENTER);

			m_btnCycleTick.SetUnSelectedText("t");
            m_btnCycleTick.setTextColor(normalColor);
			m_btnCycleTick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			m_DateTypeButton.addView(m_btnCycleTick, layParams);

			//--- zoomIn
			m_zoomIn = new TextView(layout.getContext());
			m_zoomIn.setBackgroundResource(R.drawable.select_btn_white_border);
            m_zoomIn.setGravity(Gravity.CENTER);
			m_zoomIn.setText("+");
            m_zoomIn.setTextColor(normalColor);
			m_zoomIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			
			m_DateTypeButton.addView(m_zoomIn, layParams);			
			//--- zoomOut
			m_zoomOut = new TextView(layout.getContext());
			m_zoomOut.setBackgroundResource(R.drawable.select_btn_white_border);
            m_zoomOut.setGravity(Gravity.CENTER);
			m_zoomOut.setText("-");
            m_zoomOut.setTextColor(normalColor);    
			m_zoomOut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
			
			layParams = new LinearLayout.LayoutParams(nWidth, nHeight);
			
			m_DateTypeButton.addView(m_zoomOut, layParams);	
			
		// The container is added with an explicit pixel size, then re-wrapped in RelativeLayout
		// params pinned to the top-left corner.
		layout.addView(m_DateTypeButton, (nWidth * 8), nHeight + 10);
			
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_DateTypeButton.getLayoutParams());
			relParams.leftMargin = 0;
			relParams.topMargin = 0;
			m_DateTypeButton.setLayoutParams(relParams);
			m_DateTypeButton.setBackgroundResource(R.drawable.select_btn_white_alpha);

			m_DateTypeButton.setVisibility(View.INVISIBLE);

		LinkDateUIEvent();
	}
	
	/**
	 * Day, week, month and year switch the type and request at once. Minute, second and tick work
	 * in two steps. When the label is not selected, a click switches the type, writes the current
	 * length into the label (5 ticks gives "5t") and requests. When UpdateDateTypeSelectedUI has
	 * already marked it selected, the click opens the length picker instead.
	 */
	protected void LinkDateUIEvent()
	{
		m_btnCycleDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                m_nDateType = ChartDateType.DAY;
				RequestCurrentItemData();

                ShowIconBtn(true);
			}
		});

		m_btnCycleWeek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                m_nDateType = ChartDateType.WEEK;
				RequestCurrentItemData();

                ShowIconBtn(true);
			}
		});

		m_btnCycleMon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                m_nDateType = ChartDateType.MONTH;
				RequestCurrentItemData();

                ShowIconBtn(true);
			}
		});

        m_btnCycleMin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(v.isSelected()){
                    ShowRangeSelectDialogEx();
                }else{
                    m_nDateType = ChartDateType.MINUTE;
					m_btnCycleMin.SetSelectedText(String.valueOf(m_nMinuteRange)+"m");
					RequestCurrentItemData();

                    ShowIconBtn(true);
                }
            }
        });

		m_btnCycleSec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(v.isSelected()){
                    ShowRangeSelectDialogEx();
                }else{
                    m_nDateType = ChartDateType.SECOND;
					m_btnCycleSec.SetSelectedText(String.valueOf(m_nSecondRange)+"s");
					RequestCurrentItemData();

                    ShowIconBtn(true);
                }
            }
        });

        m_btnCycleTick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(v.isSelected()){
                    ShowRangeSelectDialogEx();
                }else{
                    m_nDateType = ChartDateType.TICK;
					m_btnCycleTick.SetSelectedText(String.valueOf(m_nTickRange)+"t");
					RequestCurrentItemData();

                    ShowIconBtn(true);
                }
            }
        });

		m_btnCycleYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                m_nDateType = ChartDateType.YEAR;
				RequestCurrentItemData();

                ShowIconBtn(true);
			}
		});
        // These strip zoom cells ignore the zoom result and show no toast, unlike the floating
        // zoom buttons.
        m_zoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_chartManager.ChartZoomIn(10, true);
                ShowIconBtn(true);
            }
        });
        m_zoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               m_chartManager.ChartZoomOut(10, true);
                ShowIconBtn(true);
            }
        });
	}

	/**
	 * Full-screen list picker for the current type's lengths. The lists are fetched again from
	 * m_chartEnvManager each time, and each row carries its index, which the listener maps back to
	 * a value through the same list before updating the label and requesting. The dialog is stored
	 * in the static CcuPopupListDlg.m_Dlg, so only the latest one is held there.
	 */
	protected void ShowRangeSelectDialogEx(){
		Dialog popupDlg = new Dialog(m_layout.getContext(), R.style.Dialog);
		popupDlg.getWindow().getAttributes().windowAnimations = R.style.GrowFromBottom; //아래에서 나타나는 효과

		CcuPopupListDlg popupListDlg = new CcuPopupListDlg(m_layout.getContext());
		CcuPopupListDlg.m_Dlg = popupDlg;

		ArrayList<CcuPopupListDlg.MyItem> popupItems = new ArrayList<CcuPopupListDlg.MyItem>();

		// With no environment manager there are no lists, so the method returns before anything is
		// shown.
		if(m_refMultiChartView.m_chartEnvManager == null){
			return;
		}
		String strTitle = "";
		switch(m_nDateType){
			//분 데이터
			case MINUTE:
                m_refMinRangeList = m_refMultiChartView.m_chartEnvManager.GetMinRangeList();
				strTitle = "Minute Period";
                popupListDlg.setTitle("Minute Period");  	    	
		        int nCount = m_refMinRangeList.size();
		        String[] range = new String[nCount];
		        for (int i = 0; i < nCount; i++) {
		        	popupItems.add(new CcuPopupListDlg.MyItem(m_refMinRangeList.get(i).toString(), i, false));
		        }
		        popupListDlg.setItem(popupItems);
				break;
			case SECOND:
                m_refSecRangeList = m_refMultiChartView.m_chartEnvManager.GetSecRangeList();
				strTitle = "Second Period";
				popupListDlg.setTitle(strTitle);		    
		        int nCount2 = m_refSecRangeList.size();
		        String[] range2 = new String[nCount2];
		        for (int i = 0; i < nCount2; i++) {
		        	popupItems.add(new CcuPopupListDlg.MyItem(m_refSecRangeList.get(i).toString(), i, false));
		        }
		        popupListDlg.setItem(popupItems);
				break;
			case TICK:
                m_refTickRangeList = m_refMultiChartView.m_chartEnvManager.GetTickRangeList();
				strTitle = "Tick Period";
				popupListDlg.setTitle(strTitle);		    				
		        int nCount3 = m_refTickRangeList.size();
		        String[] range3 = new String[nCount3];
				
		        for (int i = 0; i < nCount3; i++) {
		        	popupItems.add(new CcuPopupListDlg.MyItem(m_refTickRangeList.get(i).toString(), i, false));
		        }
		        popupListDlg.setItem(popupItems);
				break;
			// Day, week, month and year have no length to choose, so no picker appears.
			default:
				return;
		}		
		
		popupListDlg.setListener(new CcuPopupListDlg.CcuPopupListDlgListener() {
			@Override
			public void onCcuPopupListSelected(int selectId, int itemCode) {
				switch(m_nDateType){
                    //분 데이터
                    case MINUTE:				
						m_nMinuteRange = m_refMinRangeList.get(selectId);
						m_btnCycleMin.SetSelectedText(String.valueOf(m_nMinuteRange)+"m");
						break;
					case SECOND:
						m_nSecondRange = m_refSecRangeList.get(selectId);
						m_btnCycleSec.SetSelectedText(String.valueOf(m_nSecondRange)+"s");
						break;
					case TICK:
						m_nTickRange = m_refTickRangeList.get(selectId);
						m_btnCycleTick.SetSelectedText(String.valueOf(m_nTickRange)+"t");
						break;
					default:
						break;
				}
				RequestCurrentItemData();
				return;
			}
		}, 0);

		popupDlg.setContentView(popupListDlg);
		popupDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupDlg.show();
	}

	/**
	 * AlertDialog form of the picker. Unlike ShowRangeSelectDialogEx it reads the cached lists,
	 * which SetStatus or an earlier ShowRangeSelectDialogEx call filled, instead of fetching them
	 * again.
	 */
	protected void ShowRangeSelectDialog(){
		if(m_refMultiChartView.m_chartEnvManager == null){
			return;
		}
		ArrayList<Integer> refList = null;
		switch(m_nDateType){
			//분 데이터
			case MINUTE:
				refList = m_refMinRangeList;
		    	break;
			case SECOND:
				refList = m_refSecRangeList;
				break;
			case TICK:
				refList = m_refTickRangeList;
				break;
			default:
				return;
		}		
		int nCount = refList.size();
		String[] range = new String[nCount];
		AlertDialog.Builder dlg = new AlertDialog.Builder(m_layout.getContext());
		
		for (int i = 0; i < nCount; i++) {
			range[i] = refList.get(i).toString();
		}
		dlg.setItems(range, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				// The dialog is closed before the value is applied and the new request starts.
				arg0.dismiss();
				switch(m_nDateType){
					//분 데이터
					case MINUTE:
						m_nMinuteRange = m_refMinRangeList.get(which);
						m_btnCycleMin.SetSelectedText(String.valueOf(m_nMinuteRange)+"m");
						break;
					case SECOND:
						m_nSecondRange = m_refSecRangeList.get(which);
						m_btnCycleSec.SetSelectedText(String.valueOf(m_nSecondRange)+"s");
						break;
					case TICK:
						m_nTickRange = m_refTickRangeList.get(which);
						m_btnCycleTick.SetSelectedText(String.valueOf(m_nTickRange)+"t");
						break;
					default:
						break;
				}
				RequestCurrentItemData();
			}
			
		});
		
		dlg.show();
	}
	
	/**
	 * Resets all seven period labels to unselected, the normal color and background alpha 80. It
	 * then marks the label for refDateType with the selected color and alpha 120; DAY and any type
	 * not listed fall to the day label. The selected flag set here is what the m, s and t handlers
	 * test.
	 */
	protected void UpdateDateTypeSelectedUI(ChartDateType refDateType)
	{
		// 다 풀어주고
		m_btnCycleDay.setSelected(false);
		m_btnCycleWeek.setSelected(false);
		m_btnCycleMon.setSelected(false);
		m_btnCycleMin.setSelected(false);
		m_btnCycleSec.setSelected(false);
		m_btnCycleTick.setSelected(false);
		m_btnCycleYear.setSelected(false);

        m_btnCycleDay.setTextColor(normalColor);
        m_btnCycleWeek.setTextColor(normalColor);
        m_btnCycleMon.setTextColor(normalColor);
        m_btnCycleYear.setTextColor(normalColor);
        m_btnCycleMin.setTextColor(normalColor);
        m_btnCycleSec.setTextColor(normalColor);
        m_btnCycleTick.setTextColor(normalColor);

        m_btnCycleDay.getBackground().setAlpha(80);
        m_btnCycleWeek.getBackground().setAlpha(80);
        m_btnCycleMon.getBackground().setAlpha(80);
        m_btnCycleYear.getBackground().setAlpha(80);
        m_btnCycleMin.getBackground().setAlpha(80);
        m_btnCycleSec.getBackground().setAlpha(80);
        m_btnCycleTick.getBackground().setAlpha(80);


        TextView tvSel = null;
		// 선택된 주기의 버튼을 고른다.
		switch(refDateType){
		case MINUTE:
			tvSel = m_btnCycleMin;
			break;
		case SECOND:
			tvSel = m_btnCycleSec;
			break;
		case TICK:
			tvSel = m_btnCycleTick;
			break;
		case WEEK:
			tvSel = m_btnCycleWeek;
			break;
		case MONTH:
			tvSel = m_btnCycleMon;
			break;
		case YEAR:
			tvSel = m_btnCycleYear;
			break;
		default:
			tvSel = m_btnCycleDay;
			break;
		}	
		tvSel.setTextColor(selectedColor);
		tvSel.setSelected(true);
        tvSel.getBackground().setAlpha(120);
		
		RefreshDateTypeUIAsRQChartData();
	}
	
	/**
	 * Shows the day, week, month, year and tick labels and takes the second label out of the
	 * strip's layout with GONE; the minute label's visibility is left as it was.
	 */
	protected void RefreshDateTypeUIAsRQChartData()
	{
		m_btnCycleDay.setVisibility(View.VISIBLE);
		m_btnCycleWeek.setVisibility(View.VISIBLE);
		m_btnCycleMon.setVisibility(View.VISIBLE);
		m_btnCycleYear.setVisibility(View.VISIBLE);
		
		m_btnCycleTick.setVisibility(View.VISIBLE);
		m_btnCycleSec.setVisibility(View.GONE);
	}

    @Override
    public void OnChartBuild() {
		// A freshly built chart loads its data with the stored item and period.
		RequestCurrentItemData();
    }

    /**
     * Pausing first stops the realtime feed and both timers, so the resumed request starts with no
     * fade task pending.
     */
    @Override
    public void OnChartRusume() {
        OnChartPause();
		RequestCurrentItemData();
    }

    /**
     * Stops realtime updates and cancels both auto-hide timers, so no timer task touches the views
     * while the chart is paused.
     */
    @Override
    public void OnChartPause() {
        m_chartManager.RequestRTSChartData(false);
		
		CancelMainTimer();
		CancelSubTimer();
    }

    public void SetCode(ChartServiceManager.ChartServiceSort nCodeType, String dataCode) {
        m_nCodeType = nCodeType;
        m_refDataCode = dataCode;
    }

    public void SetDateType(ChartDateType type) {
        m_nDateType = type;
    }

    /**
     * Copies a saved cell state into this view and applies its zoom count to the ChartManager at
     * once. When the period strip is enabled, it loads the length lists, asking m_chartEnvManager
     * to read them for the chart mode if any list is still null. It then snaps each stored length
     * that is missing from its list to the first entry; a minute length of 7 with list [1, 3, 5]
     * becomes 1.
     */
    public void SetStatus(ChartNodeStatus refStatus) {
        m_refDataName    = refStatus.m_itemName;
        m_refDataCode    = refStatus.m_itemCode;
        m_nCodeType      = refStatus.currentChartMode.GetLinkedService();
        m_nDateType      = refStatus.currentDateType;
        m_nMinuteRange   = refStatus.m_minuteRange;
        m_nSecondRange   = refStatus.m_secondRange;
        m_nTickRange      = refStatus.m_tickRange;
        m_chartManager.ChartZoomSet(refStatus.m_viewNodeNum);
				
		if (m_refMultiChartView.m_chartSettingData.m_bShowDateTypeBtn) {
            m_refMinRangeList = m_refMultiChartView.m_chartEnvManager.GetMinRangeList();
            m_refSecRangeList = m_refMultiChartView.m_chartEnvManager.GetSecRangeList();
            m_refTickRangeList = m_refMultiChartView.m_chartEnvManager.GetTickRangeList();	
			
			if(m_refMinRangeList == null || m_refSecRangeList == null || m_refTickRangeList == null){
			    m_refMultiChartView.m_chartEnvManager.ReadRangeData(refStatus.currentChartMode);
                m_refMinRangeList = m_refMultiChartView.m_chartEnvManager.GetMinRangeList();
                m_refSecRangeList = m_refMultiChartView.m_chartEnvManager.GetSecRangeList();
                m_refTickRangeList = m_refMultiChartView.m_chartEnvManager.GetTickRangeList();	
			}
			
			//없어도 초기화 값 설정...
			if(m_refMinRangeList != null && !m_refMinRangeList.contains(m_nMinuteRange))   m_nMinuteRange = (int)m_refMinRangeList.get(0);
			if(m_refSecRangeList != null && !m_refSecRangeList.contains(m_nSecondRange))   m_nSecondRange = (int)m_refSecRangeList.get(0);
			if(m_refTickRangeList != null && !m_refTickRangeList.contains(m_nTickRange))  m_nTickRange = (int)m_refTickRangeList.get(0);
		}
    }

    public void OnCloudServiceRp() {
        m_chartManager.OnCloudServiceRp();
    }
	
	/**
	 * Pushes the stored item, service and period into the ChartManager and starts a new load. The
	 * realtime feed is switched off first only when at most one reply has arrived. The date range
	 * is the per-type length for MINUTE, SECOND and TICK and 1 for the others.
	 */
	public void RequestCurrentItemData() {
        if(m_chartManager.GetReceivedRPNum() <= 1){
			m_chartManager.RequestRTSChartData(false);
        }
		
		m_chartManager.ClearOldChartData();
		
        m_chartManager.SetItemName(m_refDataName);
        m_chartManager.SetItemCode(m_refDataCode);
        m_chartManager.SetCurrentService(m_nCodeType);
        m_chartManager.SetChartDateType(m_nDateType);
        switch (m_nDateType) {
        case MINUTE:
            m_chartManager.SetDateRange(m_nMinuteRange);
            break;
        case SECOND:
            m_chartManager.SetDateRange(m_nSecondRange);
            break;
        case TICK:
            m_chartManager.SetDateRange(m_nTickRange);
            break;
        default:
            m_chartManager.SetDateRange(1);
            break;
        }
		
        // With an item code, the old close buttons are removed and the array set to null, so
        // ChartDataCompleted builds a fresh set matching the new indicator count.
        if(m_refDataCode != null && !m_refDataCode.equals("")){
			if(m_SubHideButton != null){
                for (int i = 0; i < m_SubHideButton.length; i++) {
                    m_layout.removeView(m_SubHideButton[i]);
                }
                m_SubHideButton = null;
            }
            m_chartManager.RequestCurrentChartData();
        }else{
            m_chartManager.SetDataArray();	// data pushed by the script (DATA_PUSH)
        }
    }

    /**
     * Adds the chart's own view after the controls and lets UpdateSize adjust the size. It then
     * gives the ChartManager its bounds, date type and this object as event receiver, all before
     * initialize. Finally it caches the data manager, marks the chart as not built and updates the
     * manager.
     */
    private void InitChartManager(boolean bIsChartSizeChanged) {
        m_layout.addView(m_chartManager.GetChartView());
		
		UpdateSize(bIsChartSizeChanged);

        Bounds viewBounds = new Bounds(0, 0, m_nWidth, m_nHeight);
        m_chartManager.SetChartViewBound(viewBounds, m_nTopMargin);
		m_chartManager.SetChartDateType(m_nDateType);
		m_chartManager.SetChartActivity(this);
        m_chartManager.initialize(bIsChartSizeChanged);
        m_refDataManager = m_chartManager.GetChartDataManager();
        m_chartManager.SetIsChartBuild(false);

        m_chartManager.UpdateChartManager();
    }
	
    /**
     * Empty in this class. InitChartManager and changeSize call it just before the bounds go to
     * the ChartManager, so a subclass can change m_nWidth, m_nHeight or m_nTopMargin here.
     */
    protected void UpdateSize(boolean bIsChartSizeChanged){
	}
	
    public ChartDataManager GetChartDataManager() {
        return m_refDataManager;
    }

	public void SetMulti(boolean isMulti){
		m_bIsMulti = isMulti;
	}

	/**
	 * When several sub series are shown together, the indicator switch is always hidden. Otherwise
	 * showing it resets the alpha to 180 and starts a fade timer: first tick after 1 s, then one
	 * every 100 ms, each taking 10 off. After 18 ticks, about 2.7 s, the alpha reaches 0 and the
	 * button is hidden.
	 */
	public void ShowIndBtn(boolean bShow){
		if (m_refMultiChartView.m_chartSettingData.m_etcData.m_bMultiSubSeries) {
			m_indicatorChangeButton.setVisibility(View.INVISIBLE);
		}else{
			if(bShow){
				m_alpha = 180;
				m_indicatorChangeButton.getBackground().setAlpha(m_alpha);
				m_indicatorChangeButton.setVisibility(View.VISIBLE);
				m_indicatorChangeButton.bringToFront();
				CancelSubTimer();
				m_timerSubArea = new Timer();
				ControlUITask task = new ControlUITask();
				m_timerSubArea.schedule(task, 1000, 100);
			}
			else{
				m_indicatorChangeButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Shows controls only when bShow is true and the template is not CHART_CURRENT_AREA; every
	 * other call hides them. With the period strip enabled only the strip is shown; otherwise the
	 * zoom pair, the expand button and the close buttons are placed. Each show restarts a 2 s
	 * timer whose first tick hides them again, unless the indicator fade is still running.
	 */
	public void ShowIconBtn(boolean bShow) {
		if (bShow && m_refMultiChartView.m_chartTmpType != Chart.ChartTemplateType.CHART_CURRENT_AREA) {
			if (m_refMultiChartView.m_chartSettingData.m_bShowDateTypeBtn) {
				m_DateTypeButton.setVisibility(View.VISIBLE);
				m_DateTypeButton.bringToFront();
			} else {
				m_zoomInButton.setVisibility(View.VISIBLE);
				m_zoomOutButton.setVisibility(View.VISIBLE);
				m_zoomInButton.bringToFront();
				m_zoomOutButton.bringToFront();
				
				// Expand appears only outside expand and wide modes and when the parent's status
				// allows it; otherwise it is removed from the layout with GONE.
				if (!ChartSetting.m_bExpand && !ChartSetting.m_bWide && m_refMultiChartView.m_refChartViewStatus.isShowExpandChart) {
					// 확대버튼에 대한 처리			
					m_expandButton.setVisibility(View.VISIBLE);
					m_expandButton.bringToFront();
				} else {
					m_expandButton.setVisibility(View.GONE);
				}
				
				setSubCloseBtnPosition();
			}

			// 가려지는 기능
			CancelMainTimer();
			m_timerMainArea = new Timer();
			ControlUITask task = new ControlUITask();
			m_timerMainArea.schedule(task, 2000, 2000);
		} else {
			if (m_refMultiChartView.m_chartSettingData.m_bShowDateTypeBtn) {
				m_DateTypeButton.setVisibility(View.INVISIBLE);
			}
			m_zoomInButton.setVisibility(View.INVISIBLE);
			m_zoomOutButton.setVisibility(View.INVISIBLE);
			m_expandButton.setVisibility(View.INVISIBLE);

			// Hiding also clears m_bClick_Hide, so close buttons built by the next load start
			// hidden.
			if (m_SubHideButton != null && m_refMultiChartView.m_chartSettingData.m_bShowCloseSubBtn) {
                m_bClick_Hide = false;
				for (int i = 0; i < m_SubHideButton.length; i++) {
					m_SubHideButton[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

    /**
     * Tells the parent first. Then, only when bFilledData is false, it lays the controls out
     * against the fresh chart; in multi mode it simply hides them. Otherwise the area handle is
     * hidden when there is no sub indicator and the position-change option is off, and is placed
     * on the price area's bottom edge in every other case. Close buttons are built once per load,
     * and the visible-count label is refreshed when enabled.
     */
    @Override
    public void ChartDataCompleted(boolean bFilledData) {
		m_multiChartUIUpdateCallback.ChartDataCompleted(m_myID, m_refDataManager);

		 if (bFilledData) {
			// 파라미터로 넘어오는 값이 참이면 채워진상태... 아무것도 하지 않는다.
         } else {
            if (ChartSetting.m_bMulti) {
                ShowIconBtn(false);
                ShowIndBtn(false);
            } else {
                int subCount = m_chartManager.GetValidSubIndicatorCount();
                if (subCount < 1 && !m_refMultiChartView.m_chartSettingData.m_bShowPosChange) {
                    m_posChangeButton.setVisibility(View.INVISIBLE);
                    m_bAreaChangeable = false;
                    if (m_refMultiChartView.m_chartSettingData.m_bShowDateTypeBtn) {
                        UpdateDateTypeSelectedUI(m_nDateType);
                    }
                } else {
                    RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(m_posChangeButton.getLayoutParams());
                    // Handle top is one handle height above the price area's bottom. With price
                    // height 600 and a 26 px handle, the top is 574 and the drag band becomes
                    // 548..600.
                    layParams.topMargin = m_chartManager.GetPriceSeriesHeight() - m_areaChangeBtnHeight;
                    LogLanrilix.d("chart", "rp priceheight = " + m_chartManager.GetPriceSeriesHeight() + ",topMargin = " + layParams.topMargin);
					// With the position-change option on, the handle sits flush with the right
					// edge and the icon controls are hidden; otherwise it is one handle width
					// further left.
					if (m_refMultiChartView.m_chartSettingData.m_bShowPosChange) {
                        ShowIconBtn(false);
                        layParams.leftMargin = m_nWidth - (int) (AREA_CHANGE_ICON_SIZE * ChartExportAdapter.GetDeviceDensity());
                    } else {
                        layParams.leftMargin = m_nWidth - (int) (AREA_CHANGE_ICON_SIZE * 2 * ChartExportAdapter.GetDeviceDensity());
                    }
					m_areaChangeStart = layParams.topMargin - m_areaChangeBtnHeight;
					m_areaChangeEnd = layParams.topMargin + m_areaChangeBtnHeight;
					
                    m_posChangeButton.setLayoutParams(layParams);
                    m_posChangeButton.bringToFront();
                    m_posChangeButton.setVisibility(View.VISIBLE);

                    // The handle can still show here (position-change option on), but it cannot be
                    // dragged without a sub indicator.
                    if (subCount < 1) {
                        m_bAreaChangeable = false;
                    }

					if(m_SubHideButton == null && m_refMultiChartView.m_chartSettingData.m_bShowCloseSubBtn){
						 // One close button is made per valid sub indicator, and its view id is
						 // its index. The click handler uses that id to unselect the indicator in
						 // GetSubIndicatorList, sets m_bClick_Hide, saves the settings and asks
						 // the parent to reload the chart.
						 m_SubHideButton= new LinearLayout[subCount];
						 m_SubHideIcon= new View[subCount];
						
						float density = ChartExportAdapter.GetDeviceDensity();
						LinearLayout.LayoutParams relParams;
						
						int nWidth = (int)(20*density);
					
						for (int i = 0; i < subCount; i++) {
							m_SubHideButton[i] = new LinearLayout(m_layout.getContext());
							m_SubHideButton[i].setGravity(Gravity.CENTER);

							m_SubHideIcon[i] = IconWord(m_layout.getContext(), "x", 9);
							m_SubHideIcon[i].setBackgroundResource(R.drawable.icon_essential_02_s);
							int nIcon = (int) (12 * density); 
							relParams = new LinearLayout.LayoutParams(nIcon, nIcon);	
							m_SubHideButton[i].addView(m_SubHideIcon[i], relParams);
							
							m_SubHideButton[i].setId(i);
                            m_SubHideButton[i].setBackgroundResource(R.drawable.select_btn_white_alpha);

							m_layout.addView(m_SubHideButton[i], nWidth, nWidth);
							
							m_SubHideButton[i].bringToFront();
							m_SubHideButton[i].setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    int id = v.getId();
									((ChartIndicator) m_chartManager.GetSubIndicatorList().get(id)).isSelected = false;
                                    m_bClick_Hide = true;
									
									//-- 기본값 설정 부분은 제대로 걸려야 한다.				
									m_refMultiChartView.m_chartEnvManager.setSaveChartSettingData();
									//-- 재조회
									m_refMultiChartView.ReloadChart(false);
                                }
                            });
						}	
					
						// Buttons are positioned first, then all are hidden unless this rebuild
						// follows a close-button click.
						setSubCloseBtnPosition();
		
						if(!m_bClick_Hide)
						{
							for (int i = 0; i < m_SubHideButton.length; i++) {
								m_SubHideButton[i].setVisibility(View.INVISIBLE);
							}
						}
					}
				}				
				//------------- 최대 캔들수 표시하기 -------------------/////
				if (m_refMultiChartView.m_chartSettingData.m_bShowVisibleCount) {		
					// The label shows the ChartManager's current zoom node count, the same value
					// the visible-count dialog starts from.
					int maxCount = m_chartManager.GetZoomNodeCount();
					String text = String.format("%d", maxCount);	
					m_VisibleCountButton.setText(text);
					m_VisibleCountButton.bringToFront();
					m_VisibleCountButton.setVisibility(View.VISIBLE);
				}
			}
        }
    }

    /**
     * Called on every touch update. bDataView is true while touching and false on release, and
     * index is the data index under the finger or -1 for none. The method returns m_bAreaChanging,
     * so it is true only during a handle drag and always false after release.
     */
    @Override
    public boolean OnChartDataView(boolean bDataView, int index, float posX, float posY) {
        boolean bAreaChangeableFlag = false;        // 영역 변경 중이면 참 (데이터 뷰 대신 영역 변경 라인을 표시)

        // The data box is toggled only when the touch state changes and a data index exists.
        // Entering data view hides the floating controls so they do not cover the crosshair.
        if(m_bChartDataView != bDataView && index != -1){
            m_bChartDataView = bDataView;

            if (m_bChartDataView) {
				
				//--- 확대, -+ 버튼 처리
				if(!ChartSetting.m_bMulti){
					m_zoomInButton.setVisibility(View.INVISIBLE);
					m_zoomOutButton.setVisibility(View.INVISIBLE);
					
					//--- 확대버튼에 대한 처리
					m_expandButton.setVisibility(View.INVISIBLE);
				}
				
				if(m_refMultiChartView.m_chartSettingData.m_etcData.m_bUseDataView){
					m_chartDataView.setVisibility(View.VISIBLE);
					m_chartDataView.bringToFront();
				}

				ShowIndBtn(false);
				ShowIconBtn(false);
            }else{
				 m_chartDataView.setVisibility(View.INVISIBLE);
			}
        }

		if(bDataView){
			if (!m_bAreaChanging) {
				// A drag starts only from a touch with no data index that lands inside the handle
				// band. A touch at 590 with price height 600 gives an offset of -10, so posY
				// becomes 600 and the boundary stays where it was.
				if (m_bAreaChangeable && index == -1) {
					// zoom버튼 기능 예외처리를 위한 영역제한 코드 추가
					if (posY >= m_areaChangeStart  && posY <= m_areaChangeEnd) {
						bAreaChangeableFlag = true;
						m_bAreaChanging = true;
						m_areaChangeDiff = (int)(posY - m_chartManager.GetPriceSeriesHeight());		// 버튼의 가운데 기준을 맞추기 위해서.
						posY = posY - m_areaChangeDiff;
					} else {
						m_bAreaChanging = false;
						m_areaChangeDiff = 0;
						if (index == -1) return false;
					}
				} else {
					if (index == -1) return false;
				}
			} else {
				// During a drag, positions above the top margin plus 10 px or below the chart
				// height are ignored. With an offset of -10, a touch at 650 moves the boundary to
				// 660 and the handle top to 660 - 26 = 634.
				if (posY < (m_nTopMargin + 10) || posY > m_nHeight) return false;
				posY = posY - m_areaChangeDiff;

				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(m_posChangeButton.getLayoutParams());
				relParams.topMargin = (int) (posY-m_areaChangeBtnHeight);
				relParams.leftMargin = m_posChangeButton.getLeft();
				m_areaChangeStart = relParams.topMargin - m_areaChangeBtnHeight;
				m_areaChangeEnd = relParams.topMargin + m_areaChangeBtnHeight;
				m_posChangeButton.setLayoutParams(relParams);

				m_chartManager.ChangeAreaPosition(posY);
				setSubCloseBtnPosition();
				bAreaChangeableFlag = true;
			}

			// The line view draws the area line while the boundary is being moved and the
			// crosshair otherwise.
			if(bAreaChangeableFlag){
				m_chartLineView.SetLineType(false);	
			} else {
				m_chartLineView.SetLineType(true);
			}
			if(m_refMultiChartView.m_chartSettingData.m_etcData.m_bUseDataView){
				m_chartLineView.setVisibility(View.VISIBLE);
				m_chartLineView.bringToFront();
			}
			
			m_chartLineView.setIndexToPosX(posX);
			// The value label comes from the y position measured from the chart's top margin, and
			// the date label from the data index.
			m_chartLineView.SetLineViewData(posY, m_chartManager.GetValueFromYPos((posY - m_nTopMargin)), m_refDataManager.GetDisplayDateByIndex(index));
			m_chartLineView.invalidate();

			if (!bAreaChangeableFlag) {
				if (m_chartDataView != null) {
					m_chartDataView.Init();
				}
				
				m_chartDataView.SetChartDataManager(m_chartManager, m_refDataManager, index, 0);
				
				//////////  데이터 뷰**********************/////////



				m_chartDataView.SetPosX(index);
				RelativeLayout.LayoutParams  layParams = new RelativeLayout.LayoutParams(m_chartDataView.getLayoutParams());
				int nLeft = 5;
				// The box moves to the right edge when the finger is within one box width of the
				// left edge, and otherwise sits 5 px from the left. With a 250 px box on a 1080 px
				// chart, posX 200 gives 830 and posX 600 gives 5.
				if (posX <= m_dataViewWidth) {
					nLeft = m_chartManager.GetChartWidth() - m_dataViewWidth;
				} else if (posX > (m_chartManager.GetChartWidth() - m_dataViewWidth)) {
					nLeft = 5;
				}else if (posX == (m_chartManager.GetChartWidth() - m_dataViewWidth)){
					nLeft = 5;
				}

				if(m_nTopMargin > 0){
					layParams.topMargin = m_nTopMargin;
				}
				layParams.leftMargin = nLeft;
				layParams.height = m_chartDataView.GetHeight(false);
				m_chartDataView.setLayoutParams(layParams);
				m_chartDataView.invalidate();
			}
				
		} else {
			// On release, the parent learns whether the price height was changed or the touch
			// simply ended, and the drag state is cleared.
			if(m_bAreaChanging){
				m_multiChartUIUpdateCallback.OnChangeState(Chart.ChartStatus.CHANGE_PRICEHEIGHT);
			}else{
				m_multiChartUIUpdateCallback.OnChangeState(Chart.ChartStatus.CHANGE_DEFAULT);
			}
			m_bAreaChanging = false;

			m_chartLineView.setVisibility(View.INVISIBLE);
			m_chartLineView.invalidate();
			
			// After release, controls come back outside multi mode when scroll requests are not
			// skipped, or whenever the period strip is on. The indicator switch also returns when
			// the release point is at or below the top of the handle band and more than one sub
			// indicator exists.
			if((!ChartSetting.m_bMulti && !m_refMultiChartView.GetSkipScrollRQ()) || m_refMultiChartView.m_chartSettingData.m_bShowDateTypeBtn){
				if(m_refMultiChartView.m_chartSettingData.m_bShowPosChange){
					ShowIconBtn(false);
				}
				else{
					ShowIconBtn(true);
				}
				if(posY >= m_areaChangeStart){
					int subCount = m_chartManager.GetValidSubIndicatorCount();
					if (subCount > 1) {
						ShowIndBtn(true);
					}
				}
			}
		}
        return m_bAreaChanging;
    }

	/**
	 * Stores the new size and calls UpdateSize with true only when there is a top margin. It then
	 * resends the bounds and lets the ChartManager resize. With the position-change option on, the
	 * handle is re-pinned to the new price area edge at the right border and the close buttons are
	 * moved.
	 */
	public void changeSize(int width, int height, int topMargin){
		m_nWidth     = width;
        m_nHeight    = height;
        m_nTopMargin = topMargin;

		if(m_nTopMargin > 0){
			UpdateSize(true);
		}else{
			UpdateSize(false);
		}

        Bounds viewBounds = new Bounds(0, 0, m_nWidth, m_nHeight);
        m_chartManager.SetChartViewBound(viewBounds, m_nTopMargin);
		m_chartManager.changeSize();

        if (m_refMultiChartView.m_chartSettingData.m_bShowPosChange) {
            RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(m_posChangeButton.getLayoutParams());
            layParams.topMargin = m_chartManager.GetPriceSeriesHeight() - m_areaChangeBtnHeight;
            LogLanrilix.d("chart", "topMargin = " + layParams.topMargin);
            layParams.leftMargin = m_nWidth - (int) (AREA_CHANGE_ICON_SIZE * ChartExportAdapter.GetDeviceDensity());
            m_posChangeButton.setLayoutParams(layParams);
            m_posChangeButton.bringToFront();
            m_posChangeButton.setVisibility(View.VISIBLE);
            ShowIconBtn(false);
            setSubCloseBtnPosition();
        }
    }
	
	/**
	 * Shared by both timers and run on a Timer thread, so it posts its work to the UI thread.
	 * While the sub timer exists, a tick from either timer fades the indicator button by 10; at 0
	 * it hides that button, cancels the sub timer and also hides the icons if the main timer
	 * exists. Only when there is no sub timer does a tick hide the icons and cancel the main
	 * timer.
	 */
	class ControlUITask extends TimerTask {
        @Override
        public void run() {

            ObserverManager.getObserverRoot().runOnUiThread(new Runnable(){   
        		@Override
        		public void run() {
        			if(m_timerSubArea != null){
						m_alpha -= 10;
						if(m_alpha <= 0){
							ShowIndBtn(false);
							CancelSubTimer();
							if(m_timerMainArea != null){
								ShowIconBtn(false);
								CancelMainTimer();
							}
						}else{
							// The alpha is set on the button's background drawable, so the text
							// stays fully opaque while the background fades.
							Drawable param = m_indicatorChangeButton.getBackground();
							if (param != null) {
								param.setAlpha(m_alpha);
							}
						}
					}else if(m_timerMainArea != null){
						ShowIconBtn(false);
						CancelMainTimer();
					}
        		}
            });
        }
    }
	
	/**
	 * Does nothing when no timer runs. Cancelling stops future ticks, and nulling the field lets
	 * ControlUITask and later show calls see that the timer is gone.
	 */
	private void CancelMainTimer(){
		if(m_timerMainArea != null){
			m_timerMainArea.cancel();
			m_timerMainArea = null;
		}
	}
	
	private void CancelSubTimer(){
		if(m_timerSubArea != null){
			m_timerSubArea.cancel();
			m_timerSubArea = null;
		}
	}
	
	public ChartManager GetChartManager() {
		return m_chartManager; 
	}

	/**
	 * Places close buttons starting at the price area's bottom. In single-sub mode every button
	 * shares one spot in area 1, and only the current indicator's button shows. In multi-sub mode
	 * area i gets button i-1, stacked by each area's height. At density 2 buttons are 40 px
	 * squares at left = width - 90 - 52, and any button whose area is under 76 px (38 dp) is
	 * hidden.
	 */
	private void setSubCloseBtnPosition(){
		if(m_SubHideButton != null && m_refMultiChartView.m_chartSettingData.m_bShowCloseSubBtn){
			ChartArea sub;
			float density = ChartExportAdapter.GetDeviceDensity();
			int startPos = m_chartManager.GetPriceSeriesHeight();
			RelativeLayout.LayoutParams layParams;
			Bounds bounds;
			
			if (!m_refMultiChartView.m_chartSettingData.m_etcData.m_bMultiSubSeries) {
				sub = (ChartArea) m_chartManager.GetChartAreaList().get(1);
				bounds = sub.GetDataAreaBounds();
				
				if(bounds == null)  return;
				for (int i = 0; i < m_SubHideButton.length; i++) {
					layParams =  new RelativeLayout.LayoutParams(m_SubHideButton[i].getLayoutParams());
					layParams.leftMargin = m_nWidth - m_expandBtnWidth - (int)(26*density);
					layParams.topMargin = startPos + 6;
					layParams.height = layParams.width = (int)(20*density);
					m_SubHideButton[i].setLayoutParams(layParams);
					
					if(i != m_chartManager.GetCurrentIndicatorNum()){
						m_SubHideButton[i].setVisibility(View.INVISIBLE);
					}
					else if(bounds.getHeight() < (int)(38*density)){
						m_SubHideButton[i].setVisibility(View.INVISIBLE);
					}
					else{
						m_SubHideButton[i].setVisibility(View.VISIBLE);
					}
				}				
				return;
			}
					
			for (int i = 1; i < m_chartManager.GetChartAreaList().size(); i++) {               	
				sub = (ChartArea) m_chartManager.GetChartAreaList().get(i);
				bounds = sub.GetDataAreaBounds();
				
				if(bounds == null)  continue;
				layParams =  new RelativeLayout.LayoutParams(m_SubHideButton[i-1].getLayoutParams());
				layParams.leftMargin = m_nWidth - m_expandBtnWidth - (int)(26*density);
				layParams.topMargin = startPos + 6;
				layParams.height = layParams.width = (int)(20*density);
				m_SubHideButton[i-1].setLayoutParams(layParams);
				
				if(bounds.getHeight() < (int)(38*density)){
					m_SubHideButton[i-1].setVisibility(View.INVISIBLE);
				}else{
					m_SubHideButton[i-1].setVisibility(View.VISIBLE);
				}
				
				// The next button's top moves down by this area's height, keeping each button
				// aligned with its own sub area.
				startPos += bounds.getHeight();			
			}
		}
	}
	
}

/*
 * Loads, keeps and writes the chart settings, which are stored as XML DOM documents in the app's
 * files directory; any missing local file is first copied from a bundled asset. Init reads the
 * common settings document and the indicator documents. SetServiceSort then binds a
 * MultiChartView, picks screen 6000 or 6001 from its total flag, loads the range lists and the
 * last template, and may start cloud version requests. When a template is read, its values flow
 * through SetIndicatorValue into definitions imported into the user indicator document and onto
 * the view's setting data; SaveChartSettingData and the UpdateCurrentIndex methods send values
 * back the other way. The common document, the per-screen ChartCommonData objects and the cloud
 * version arrays are shared by most methods, and last-view writes are deferred by a Timer whose
 * task runs on the UI thread.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.common.ChartViewInfo;
import com.lanrilix.mobilechart.multi.ChartViewStatus;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.trend.TrendDB;
import com.lanrilix.mobilechart.trend.TrendEnv;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimerTask;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.DOMException;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * One instance holds all chart setting state for a Context. APP_COMMON_PATH is evaluated when the
 * class is first initialized, so the observer root must exist by then. SetServiceSort must bind a
 * MultiChartView before calls that reach m_refMultiChartView, such as ReadLastTemplate,
 * SaveLastView or GetCommonData. It must also run before SaveCommonFile, whose switch on
 * m_chartMode throws NullPointerException while the mode is still null.
 */
public class ChartEnvManager {
	
	// ChartMode별 차트 설정 정보
	public Chart.ChartMode m_chartMode;
	
	// 날짜 타입 개수
    public static final int DATETYPE_COUNT = 9;
	
	// 설정 xml file 들의 location value
    protected static String APP_COMMON_PATH = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
    // App 사용자 설정 file
    protected static String CHART_SETTING_FILE = "ChartSettings.xml";
    // Chart 고정 설정 file
    protected final String DEFAULT_MARKET_CHART_SETTING_FILE = "MarketMapDefaultChartSettings.xml";
    /**
     * The methods below write these asset and file names as string literals, so editing a constant
     * here does not change which file they open. CHART_SETTING_FILE above is the suffix of every
     * per-screen file: ReadLastTemplate builds for example "6000_1ChartSettings.xml" for screen
     * 6000 in DAY mode, and ReadCommonFile also reads the bare name as a fallback common document.
     */
    protected final String DEFAULT_INVESTOR_LINE_CHART_SETTING_FILE = "InvestorLineChartSettings.xml";
    protected final String DEFAULT_INVESTOR_LINE_CURRENT_CHART_SETTING_FILE = "InvestorLineCurrentChartSettings.xml";
    protected final String DEFAULT_INVESTOR_BAR_CHART_SETTING_FILE = "InvestorBarChartSettings.xml";
    protected final String DEFAULT_DAILY_LINE_CHART_SETTING_FILE = "DailyLineChartSettings.xml";
    protected final String DEFAULT_TODAY_AREA_CHART_SETTING_FILE = "TodayAreaChartSettings.xml";
    protected final String DEFAULT_CHART_SETTING_FILE = "DefaultChartSettings.xml";
    protected final String DEFAULT_INDICATOR_SETTING_FILE = "DefaultIndicatorSetting.xml";
    protected final String USER_INDICATOR_SETTING_FILE = "UserIndicatorSetting.xml";
    protected final String DEFAULT_MARKETEYE_CHART_SETTING_FILE = "MarketEyeChartSettings.xml";
    protected final String CHART_COMMON_SETTING_FILE = "ChartCommonSettings.xml";
    
    // Price 이평 최대 설정 가능 개수
    protected final int PRICEMA_MAX_COUNT = 30;
    
    /**
     * Asset copy of every indicator definition. SettingIndicator and ReadMarketMapTemplate import
     * fresh definitions from it, and it is the fallback whenever the user document lacks an id.
     */
    protected Document m_defaultIndexSettingDoc;
    /**
     * Asset copy of the default chart template. ReadIndicatorDocs loads it once and Init never
     * resets it; ParseSettingXML does nothing while it is null.
     */
    protected Document m_defaultChartSettingDoc;
    /**
     * Template for the current screen and date type. ReadLastTemplate parses it,
     * SaveChartSettingData and UpdateCurrentIndexToSaveDoc edit it, and SaveLastTemplate writes it
     * back under the same file name.
     */
    protected Document m_lastDocument;
    /**
     * Market map template parsed by ReadMarketMapTemplate; each call replaces the previous one.
     */
    protected Document m_tempDocument;
    /**
     * User copy of the indicator definitions. SettingIndicator swaps its entries for imported,
     * template-filled elements, and SaveCurrentFullDoc writes it to UserIndicatorSetting.xml.
     */
    protected Document m_currentIndexSettingDoc;
    /**
     * Common settings shared by all screens: last-view values, range lists and cloud versions.
     * SaveLastView, SaveCommonFile and SaveCloudVersion write it to ChartCommonSettings.xml.
     */
    protected Document m_commonSettingDoc;

    // Chart Setting 변경 여부 flag
    protected boolean m_bSettingChanged;
    
    // AutoTrendLine, AutoPattern 체크 flag
    protected boolean m_bAutoTrendLine;
    /**
     * m_bAutoTrendLine is set only by SettingIndicator, when the template holds an autotrend
     * entry, and is cleared only by Init. While it is false, SaveChartSettingData removes the
     * autotrend element from the template.
     */
    protected boolean m_bAutoPattern;
    // 추세선 영역 계산 정보 class
    protected ChartIndicator m_autoTrendLine;
    /**
     * MakeDefaultIndexItems rebuilds both auto objects. GetPriceIndicator returns them for the
     * selectors 1 and 2.
     */
    protected ChartIndicator m_autoPattern;
    
    // MultiChartView reference handler 및 화면 번호
    protected MultiChartView m_refMultiChartView;
    /**
     * Starts at the Java default 0, so the first SetServiceSort call always sees a change and
     * rebuilds the indicator lists for 6000 or 6001, even though Init already built them for 6000.
     */
    protected int m_nScreenNum;
    
    // Volume/ Power Data 사용 여부 flag
    public boolean m_bVolumePowerData;

    // Cloud Service 사용 여부 flag
    public boolean m_bUseCloudService;
    
    // 화면에 표시할 데이터 개수
    protected int m_nVisibleCount;
    // 화면에 표시할 데이터 개수 (Wide 화면)
    protected int m_nWideVisibleCount;
    
    /**
     * Index into the sub-indicator list, remembered from the "lastview" node. SettingIndicator
     * resets the view's copy to 0 when it points past the end of that list.
     */
    protected int m_nLastSubIndex;
    
    // 가격:지표 height 설정 값
    protected int   m_nPriceHeightPer;		// Per 값에 따른 설정 값
    /**
     * Init sets the price area values to 66 and 3. ReadCommonFile may override them from the
     * "price_height" node, and ReadCommonById copies them into a common data object whose own node
     * is absent.
     */
    protected double m_dPriceHeightMulti;	// Multi 값에 따른 설정 값
    
    // Cloud Version Check 및 적용 관련 상태 변수
    protected int m_nCloudFlagCallCnt;
    
    // 메인/보조 지표 선택 값
    protected int m_nIndicatorSelectMain;
    /**
     * Fallback main and sub selections (0 and 1), used by ReadCommonById when a lastview node has
     * no IndicatorSelectMain or IndicatorSelectSub attribute.
     */
    protected int m_nIndicatorSelectSub;

    // 지표 정보
    protected ChartIndicator m_priceIndicator;
    /**
     * MakeDefaultIndexItems replaces these lists with new objects. A caller still holding an older
     * list keeps the old ChartIndicator objects and their selection flags.
     */
    protected ArrayList<ChartIndicator> m_supportPriceIndicatorList;
    /**
     * SettingIndicator hands these same list objects to the view, so selections made through
     * either reference are shared.
     */
    protected ArrayList<ChartIndicator> m_supportSubIndicatorList;
    /**
     * Id of the indicator last opened by SelectCurremtIndexNode. UpdateCurrentIndexToUserDoc and
     * UpdateCurrentIndexToSaveDoc use this id to find the element to replace.
     */
    protected String m_currentIndicatorID = "cci";
    /**
     * The indicator being edited. Its element is m_currentElementCopy, a detached deep clone, so
     * edits stay out of both documents until UpdateCurrentIndexToUserDoc imports the clone.
     */
    protected ChartIndicator m_currentIndicator;
    protected Element m_currentElementCopy;

    protected String m_strItemCode;
    protected String m_strItemName;

    // cloud service
    protected ChartCloudVerService m_cldVerService;
    /**
     * Both cloud helpers receive this manager when constructed. SetCloudVer, CheckVersion,
     * SaveLastTemplate and WriteUseTotalPeriod call them.
     */
    protected ChartCloudService m_cldService;
    // cloud service version Array String
    protected String[] m_strCloud7400VersionArray = new String[DATETYPE_COUNT];
    /**
     * In the shown code the 7400 arrays track screen 6000 and the 7406 arrays screen 6001. Each
     * holds DATETYPE_COUNT slots: slot 0 is the total-period entry (null date type) and slots 1 to
     * 8 follow the GetDateTypeString codes, DAY as 1 through TICK as 8.
     */
    protected String[] m_strCloud7406VersionArray = new String[DATETYPE_COUNT];
    // cloud service version Array error flag
    protected boolean[] m_bError7400VersionArray = new boolean[DATETYPE_COUNT];
    /**
     * Error flags per slot, set only by ReadCommonFile from the errorN attributes.
     * SaveCloudVersion writes those attributes into the document but leaves these arrays
     * unchanged.
     */
    protected boolean[] m_bError7406VersionArray = new boolean[DATETYPE_COUNT];
    
    // Tick 기준 range Array 정보
    protected ArrayList<Integer> m_arrTickRange;
    /**
     * m_arrMinRange, m_arrSecRange and m_arrTickRange are aliases that ReadRangeData points at one
     * of the per-screen lists. Adding to an alias therefore fills the backing list as well.
     */
    protected ArrayList<Integer> m_arrTickRange7400;
    protected ArrayList<Integer> m_arrTickRange7406;
    // 초 기준 range Array 정보
    protected ArrayList<Integer> m_arrSecRange;
    protected ArrayList<Integer> m_arrSecRange7400;
    protected ArrayList<Integer> m_arrSecRange7406;
    // 분 기준 range Array 정보
    protected ArrayList<Integer> m_arrMinRange;
    protected ArrayList<Integer> m_arrMinRange7400;
    protected ArrayList<Integer> m_arrMinRange7406;
    
    /**
     * Set by SettingIndicator only when the template holds foreignrate and the screen is 6000, and
     * copied to the view's setting data at the same point.
     */
    public boolean m_bForeignRate;
    
    // Screen 비교 시 common 사용 변수
    ChartCommonData m_commnData7400;
    /**
     * Per-screen last-view data: 7400 for screen 6000, 7406 for screen 6001, M0 for market charts.
     * ReadCommonFile fills them, and SetServiceSort hands one of them to the view by reference
     * rather than as a copy.
     */
    ChartCommonData m_commnData7406;
    ChartCommonData m_commnDataM0;
    ChartCommonData m_commnDataM3;
    ChartCommonData m_commnDataM4;
    /**
     * Extra flags read from the "etc" node by ParseSettingXML and ReadUseTotalPeriod. Its
     * m_bUseTotal_period decides whether settings file names carry a date code or "_0".
     */
    ChartSettingETCData m_etcData;
    
	public boolean saveConfirm;
    
    // 마지막 화면 저장 타이머
    private Timer m_timerSaveLastView;
    
	// Trend Manager
	TrendEnv m_trendEnv;
	
	/**
	 * Used to open bundled assets in CopyFileFromAsset and ReadDocumentFromAssetsFile.
	 */
	protected Context m_currentContext;
	
	/**
	 * Creates the objects Init depends on, then lets Init read the settings files synchronously on
	 * the calling thread.
	 */
	public ChartEnvManager( Context currentContext ) {
		super();
		
		// Created before Init because MakeDefaultIndexItems, which Init reaches, calls
		// m_trendEnv.Init.
		m_trendEnv = new TrendEnv();
		LogLanrilix.d("chart", "*****************************");
		LogLanrilix.d("chart", "ChartEnvManager 생성");
		LogLanrilix.d("chart", "*****************************");

		m_currentContext = currentContext;

		// Filled with empty strings rather than nulls, so CheckVersion can call equals on every
		// slot even when the common file has no version node for a screen.
		for( int i = 0; i < DATETYPE_COUNT; i++ ) {
			m_strCloud7400VersionArray[i] = "";
			m_strCloud7406VersionArray[i] = "";
		}
		
		m_refMultiChartView = null;
		// The per-screen range lists are created here and not in Init, so they keep their values
		// once ReadRangeData has filled them.
		m_arrMinRange7400 = new ArrayList<Integer>();
		m_arrMinRange7406 = new ArrayList<Integer>();
		m_arrSecRange7400 = new ArrayList<Integer>();
		m_arrSecRange7406 = new ArrayList<Integer>();
		m_arrTickRange7400 = new ArrayList<Integer>();
		m_arrTickRange7406 = new ArrayList<Integer>();
		
		m_cldVerService = new ChartCloudVerService( this );
		m_cldService = new ChartCloudService( this );
		// Everything Init reads lands in fields that already exist at this point, including the
		// cloud services built just above.
		Init();
	}

    /**
     * Resets state to defaults and then loads files. The order matters because ReadCommonFile
     * writes into the common data objects created just before it runs.
     */
    protected void Init() {
    	// Instance 초기화
        m_lastDocument = null;
        // m_defaultChartSettingDoc and m_commonSettingDoc are not cleared here. The first keeps
        // any copy already loaded, and the second is replaced by ReadCommonFile.
        m_defaultIndexSettingDoc = null;
        m_currentIndexSettingDoc = null;
        m_tempDocument = null;

        // Initialize
        m_bSettingChanged = false;
        // The setting-changed flag starts false, so SaveChartSettingData writes nothing until
        // SetSettingChange, SetETCData or setSaveChartSettingData raises it.
        m_bAutoTrendLine = false;
        m_bAutoPattern = false;
        m_bVolumePowerData = false;
        m_bForeignRate = false;
        m_bUseCloudService = false;

        // Cloud Service Version Array 값 false 초기화
        for( int i = 0;  i < DATETYPE_COUNT; i++ ) {
        	// Cleared here and set again by ReadCommonFile from the errorN attributes of the
        	// version nodes.
        	m_bError7400VersionArray[i] = false;
        	m_bError7406VersionArray[i] = false;
        }
        
        // default 화면 50개
        m_nVisibleCount = 50;
        // Defaults that ReadCommonFile may replace from the "lastview" node; ReadCommonById copies
        // them whenever a screen node is missing.
        m_nWideVisibleCount = 50;

        m_nLastSubIndex = 0;
        
        // default per 값
        m_nPriceHeightPer = 66;
        m_dPriceHeightMulti= 3;
        
        m_nCloudFlagCallCnt = 2;
        
        m_nIndicatorSelectMain = 0;
        m_nIndicatorSelectSub = 1;
        
        // common object 생성
        m_commnData7400 = new ChartCommonData();
        // These objects must exist before ReadCommonFile, which passes each of them to
        // ReadCommonById to fill.
        m_commnData7406 = new ChartCommonData();
        m_commnDataM0 = new ChartCommonData();
        m_commnDataM3 = new ChartCommonData();
        m_commnDataM4 = new ChartCommonData();
        m_etcData = new ChartSettingETCData( false );

	        // default 설정 file 읽기
        ReadCommonFile();
        // Runs after ReadCommonFile, so the range and last-view nodes are already loaded. Then the
        // three indicator documents load, and finally the default indicator lists are built with
        // TrendEnv initialized for 6000.
        ReadIndicatorDocs();
        MakeDefaultIndexItems( 6000 );
    }

    /**
     * Gives the date code used in file names and in the datetype attribute. For example, MINUTE
     * gives "6", and a null date type gives "0", the total-period slot. An enum value not listed
     * here gives an empty string.
     */
    protected String GetDateTypeString( ChartDateType dateType ) {
    	// DateType 0:null, 1:일, 2:주, 3:월, 4:분기, 5:년, 6:분, 7:초, 8:틱
        return dateType == null  ? "0"
                : dateType == ChartDateType.DAY ? "1" :
                dateType == ChartDateType.WEEK ? "2" :
                        dateType == ChartDateType.MONTH ? "3" :
                                dateType == ChartDateType.QUARTER ? "4" :
                                        dateType == ChartDateType.YEAR ? "5" :
                                        	dateType == ChartDateType.MINUTE ? "6" : 
                                        		dateType == ChartDateType.SECOND ? "7" : 
                                        			dateType == ChartDateType.TICK ? "8" : "";
    }

    /**
     * Reverse of GetDateTypeString for codes 2 to 8. "1", "0" and any other text all fall back to
     * DAY, so "9" becomes DAY. A null argument throws, so callers pass an attribute they have
     * already checked.
     */
    protected ChartDateType GetStringDateType(String nt_time) {
        if (nt_time.equals("2"))
            return ChartDateType.WEEK;
        else if (nt_time.equals("3"))
            return ChartDateType.MONTH;
        else if (nt_time.equals("4"))
            return ChartDateType.QUARTER;
        else if (nt_time.equals("5"))
            return ChartDateType.YEAR;
        else if (nt_time.equals("6"))
            return ChartDateType.MINUTE;
        else if (nt_time.equals("7"))
            return ChartDateType.SECOND;
        else if (nt_time.equals("8"))
            return ChartDateType.TICK;

        return ChartDateType.DAY;
    }
    
    /**
     * Handles a version answer for a screen. An empty value uploads the current settings file, "0"
     * skips the comparison, and any other value goes to CheckVersion.
     */
    void SetCloudVer( int nScreenNum, String md5Value, ChartDateType dateType ) {
    	// 버전 값이 없는 경우
    	if( md5Value.equals( "" ) ) {
			String fileName = "";
			// The file name comes from the stored screen number and the view's current date type,
			// not from the arguments. For screen 6001 in WEEK mode it is
			// "6001_2ChartSettings.xml"; in total-period mode it is "6001_0ChartSettings.xml".
			if( m_etcData.m_bUseTotal_period == false ) {
				fileName = m_nScreenNum + "_" + GetDateTypeString(m_refMultiChartView.m_currentDateType) + CHART_SETTING_FILE;
			}
			else {
				fileName = m_nScreenNum + "_0" + CHART_SETTING_FILE;
			}
    		try {
				// 현재 화면의 버전이 없기 때문에 현재 설정을 저장
				m_cldService.SaveCloudData(false, m_nScreenNum, dateType, fileName );
    		} catch(IOException ex) {
    			LogLanrilix.LogException(ex);
    		}
		} else if( md5Value.equals( "0" ) ) {
			// version 비교가 필요없으면... 아무것도 안함.
			return;
    	} else {
    		// Only this branch uses the nScreenNum argument; the upload above passes m_nScreenNum.
    		CheckVersion( nScreenNum, md5Value, dateType );
    	}
    }
    
    /**
     * 지표화면/일반화면 분리
     */
    public void SetServiceSort( Chart.ChartMode chartMode, ChartViewStatus chartViewStatus, MultiChartView refMultiChartView) {
    	// Set ChartMode
    	m_chartMode = chartMode;
    	// The view must be non-null, since the statements below dereference it before any null
    	// check.
    	m_refMultiChartView = refMultiChartView;
    	
    	switch( m_chartMode ) {
    	case STOCK:
			break;
    	case INDEX:
			break;
    	default:
    		break;
    	}
    	
    	// The view receives the shared object itself, so later changes the view makes land
    	// directly in m_commnData7400, or in m_commnData7406 after the switch below.
    	m_refMultiChartView.m_chartSettingData.m_commonData = m_commnData7400;

    	// MultiChart TotalFlag 여부에 따라 화면 번호 설정
        int nScreenNum = 6000;
        // The screen becomes 6001 only when the view's total flag is set, and the common data
        // switches to the 6001 object in the same step.
        if( m_refMultiChartView != null && m_refMultiChartView.m_bTotalFlag == true ) {
        	m_refMultiChartView.m_chartSettingData.m_commonData = m_commnData7406;
            nScreenNum = 6001;
        }

        // Runs after the view is stored because it reads the same total flag to choose its range
        // lists.
        ReadRangeData(m_chartMode);
        // These are static fields, so the last bound view's price height applies to everything
        // that reads ChartViewInfo.
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER = m_refMultiChartView.m_chartSettingData.m_commonData.m_nPriceHeightPer;
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI = m_refMultiChartView.m_chartSettingData.m_commonData.m_dPriceHeightMulti;
        
    	// Recorded on the view so SaveLastView later chooses the matching lastview node.
    	m_refMultiChartView.m_chartSettingData.m_nScreenNum = nScreenNum;
        // 화면 번호가 변경된 경우에만 기본 Template 설정
        if( m_nScreenNum != nScreenNum ) {
        	// Rebuilding creates new indicator lists and re-initializes TrendEnv, dropping any
        	// selection state the old lists held.
        	m_nScreenNum = nScreenNum;
        	MakeDefaultIndexItems( m_nScreenNum );
        }
        // 전체 기간 사용 여부 설정
        ReadUseTotalPeriod();
        
    	// Must follow ReadUseTotalPeriod, which sets m_bUseTotal_period and so decides whether the
    	// date code or "_0" names the file read here. The false argument means the view's
    	// OnCloudServiceRp callback is not triggered.
    	ReadLastTemplate( false );

		// The trend database is always keyed "6000" here, whichever screen number was chosen.
		TrendDB.GetInstance().SetDB(String.valueOf(6000));
        
        // Cloud Service Request. Wide/Multi 화면에서는 사용X
		if(  !ChartSetting.m_bWide && !ChartSetting.m_bMulti ) {
			// This is the only place the flag becomes true, and only Init resets it to false. Once
			// one call takes this branch, later calls keep passing true to the view.
			m_bUseCloudService = true;
			
			if( ChartSetting.m_bExpand == false ) {
				// Cloud version state is re-initialized only when the stored ID differs from the
				// current user ID.
				if( ChartSetting.IsSameID( ChartExportAdapter.GetUserID() ) == false ) {
					m_cldVerService.Initialize();		
				}
				
				// On screen 6001, versions are requested only when none is stored for the current
				// slot: the date type, or null in total-period mode. The trend check with "6000"
				// runs whether or not a request was made.
				if( m_nScreenNum == 6001 ) {
					// 전체화면
					if( m_etcData.m_bUseTotal_period == false ) {
						if( "".equals( ChartSetting.GetCloudVer( m_nScreenNum, m_refMultiChartView.m_currentDateType ) ) ) {
							// 최초 첫호출
							m_cldVerService.RequestCloudVerData( m_nScreenNum );   
						}
					}
					else {
						String cloudVer = ChartSetting.GetCloudVer( m_nScreenNum, null );
						if( "".equals( cloudVer ) ) {
							// 최초 첫호출
							m_cldVerService.RequestCloudVerData( m_nScreenNum );
						}
					}
					TrendDB.GetInstance().CheckCloudVersion( String.valueOf( 6000 ) );
				}
				else {
					// On other screens, the version request and the trend check both happen only
					// when no version is stored for the slot.
					if( m_etcData.m_bUseTotal_period == false ) {
						String cldVal = ChartSetting.GetCloudVer( m_nScreenNum, m_refMultiChartView.m_currentDateType );
						if( "".equals( cldVal ) ) {
							m_cldVerService.RequestCloudVerData( m_nScreenNum );
							TrendDB.GetInstance().CheckCloudVersion( String.valueOf( m_nScreenNum ) );
						}
					} else {
						if( "".equals( ChartSetting.GetCloudVer( m_nScreenNum, null ) ) ) {
							m_cldVerService.RequestCloudVerData( m_nScreenNum );
							TrendDB.GetInstance().CheckCloudVersion( String.valueOf( m_nScreenNum ) );
						}
					}
				}
			}
		}
		// Copied last so the view sees the flag as it stands after the cloud branch.
		m_refMultiChartView.m_chartSettingData.m_bUseCloudService = m_bUseCloudService;
    }
    
    /**
     * Prepares a market map chart view: it gets the M0 common data, no cloud use and the market
     * flag, and then its template from ReadMarketMapTemplate. The manager's own bound view is not
     * changed.
     */
    public void SetServiceSortAsMarketItem( MultiChartView marketChartView, Chart.ChartMode md, Chart.ChartTemplateType mapViewType ) {
    	// M0 is shared by every market chart view prepared here, and its date type follows screen
    	// 6000 as set in ReadCommonFile and SaveLastView.
    	marketChartView.m_chartSettingData.m_commonData = m_commnDataM0;

    	Chart.ChartMode chartMode = md;
    	
    	switch( chartMode ) {
    	default:
    		break;
    	}
    	
    	// MultiChart TotalFlag 여부에 따라 화면 번호 설정
        int nScreenNum = 6000;
        // The screen number follows the manager's bound view, not marketChartView, and stays 6000
        // while no view is bound.
        if( m_refMultiChartView != null && m_refMultiChartView.m_bTotalFlag == true ) {
            nScreenNum = 6001;
        }
        
        // Overwrites the same static price height fields that SetServiceSort sets.
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER = marketChartView.m_chartSettingData.m_commonData.m_nPriceHeightPer;
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI = marketChartView.m_chartSettingData.m_commonData.m_dPriceHeightMulti;

        // Market Item을 위한 데이터 설정
    	marketChartView.m_chartSettingData.m_nScreenNum = nScreenNum;
    	marketChartView.m_chartSettingData.m_bUseCloudService = false;
    	// SaveLastView returns early for views with this flag, so market charts never write
    	// lastview nodes.
    	marketChartView.m_chartSettingData.m_bMarketChart = true;
    	// The request id passed on becomes the prefix of the local market template file name.
    	ReadMarketMapTemplate( marketChartView, mapViewType, nScreenNum );
    }

    /**
     * Points the three range aliases at the per-screen lists and fills any empty list from the
     * common document. A list that already holds values is kept, so each is read at most once
     * while it stays non-empty.
     */
    public void ReadRangeData(Chart.ChartMode mode)
    {
        // Every mode starts with the id suffix 6000; only a set total flag below changes it to
        // 6001.
        int nType = 6000;
        // STOCK and INDEX use the 7406 lists and every other mode uses the 7400 lists; a set total
        // flag then forces the 7406 lists.
        if (mode == Chart.ChartMode.STOCK || mode == Chart.ChartMode.INDEX)
        {
            nType = 6000;
            m_arrMinRange = m_arrMinRange7406;
            m_arrSecRange = m_arrSecRange7406;
            m_arrTickRange = m_arrTickRange7406;
        }
        else
        {
            nType = 6000;
            m_arrMinRange = m_arrMinRange7400;
            m_arrSecRange = m_arrSecRange7400;
            m_arrTickRange = m_arrTickRange7400;
        }

        if (m_refMultiChartView != null && m_refMultiChartView.m_bTotalFlag == true)
        {
            m_arrMinRange = m_arrMinRange7406;
            m_arrSecRange = m_arrSecRange7406;
            m_arrTickRange = m_arrTickRange7406;
            nType = 6001;
        }

        // m_commonSettingDoc must be non-null here, because nothing below checks it.
        if (m_arrMinRange.size() == 0)
        {
            Element node = null;
            // Looks for the screen-specific node, for example "min_range_6001", and falls back to
            // the generic "min_range" node. If neither exists, the minute list stays empty.
            node = (Element)m_commonSettingDoc.getElementById("min_range_"+nType);
            if (node == null)
                node = (Element)m_commonSettingDoc.getElementById("min_range");
            if (node != null)
            {
                // value1 to value5 have no default. An absent attribute reads as an empty string,
                // Integer.parseInt throws, and this method does not catch the exception.
                int value = Integer.parseInt(node.getAttribute("value1"));
                // The contains checks keep the list free of repeats in first-seen order, so values
                // 1, 3, 3, 5 give [1, 3, 5]. A slot that SaveCommonFile padded with "0" reads back
                // as the number 0, not as missing.
                if (m_arrMinRange.contains(value) == false)//중복값이 있으면 패스
                    m_arrMinRange.add(value);
                value = Integer.parseInt(node.getAttribute("value2"));
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                value = Integer.parseInt(node.getAttribute("value3"));
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                value = Integer.parseInt(node.getAttribute("value4"));
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                value = Integer.parseInt(node.getAttribute("value5"));
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                String value6 = node.getAttribute("value6");
                // value6 to value10 default to 15, 20, 30, 60 and 120 when absent or empty.
                if (value6 == null || value6.equals("") == true) value6 = "15";
                value = Integer.parseInt(value6);
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                String value7 = node.getAttribute("value7");
                if (value7 == null || value7.equals("") == true) value7 = "20";
                value = Integer.parseInt(value7);
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                String value8 = node.getAttribute("value8");
                if (value8 == null || value8.equals("") == true) value8 = "30";
                value = Integer.parseInt(value8);
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                String value9 = node.getAttribute("value9");
                if (value9 == null || value9.equals("") == true) value9 = "60";
                value = Integer.parseInt(value9);
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
                String value10 = node.getAttribute("value10");
                if (value10 == null || value10.equals("") == true) value10 = "120";
                value = Integer.parseInt(value10);
                if (m_arrMinRange.contains(value) == false)
                    m_arrMinRange.add(value);
            }
        }

        if (m_arrSecRange.size() == 0)
        {
            Element node = null;
            // Seconds have no generic fallback node, and value1 to value6 are required. A missing
            // node takes the else branch, which builds defaults.
            node = (Element)m_commonSettingDoc.getElementById("sec_range_"+nType);
            if(node != null)
            {
                int value = Integer.parseInt(node.getAttribute("value1"));
                if(m_arrSecRange.contains(value) == false)//중복값이 있으면 패스
                    m_arrSecRange.add(value);
                value = Integer.parseInt(node.getAttribute("value2"));
                if(m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                value = Integer.parseInt(node.getAttribute("value3"));
                if(m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                value = Integer.parseInt(node.getAttribute("value4"));
                if(m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                value = Integer.parseInt(node.getAttribute("value5"));
                if(m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                value = Integer.parseInt(node.getAttribute("value6"));
                if(m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                String value7 = node.getAttribute("value7");
                if (value7 == null || value7.equals("") == true) value7 = "20";
                value = Integer.parseInt(value7);
                if (m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                String value8 = node.getAttribute("value8");
                if (value8 == null || value8.equals("") == true) value8 = "30";
                value = Integer.parseInt(value8);
                if (m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                String value9 = node.getAttribute("value9");
                if (value9 == null || value9.equals("") == true) value9 = "60";
                value = Integer.parseInt(value9);
                if (m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
                String value10 = node.getAttribute("value10");
                if (value10 == null || value10.equals("") == true) value10 = "120";
                value = Integer.parseInt(value10);
                if (m_arrSecRange.contains(value) == false)
                    m_arrSecRange.add(value);
            }
            else
            {
                // Builds the default seconds node in memory with ten values and attaches it under
                // common_root. It reaches disk only when the common document is next saved.
                node = m_commonSettingDoc.createElement("SETTING_NODE");
                node.setAttribute("id","sec_range_" + nType);
                node.setAttribute("value1","1");
                node.setAttribute("value2","2");
                node.setAttribute("value3","3");
                node.setAttribute("value4","5");
                node.setAttribute("value5","10");
                node.setAttribute("value6","15");
                node.setAttribute("value7","20");
                node.setAttribute("value8","30");
                node.setAttribute("value9","60");
                node.setAttribute("value10","120");
                // Creates a common_root if none exists. Appending it to the document succeeds only
                // while the document has no root element yet; otherwise the DOMException is logged
                // rather than rethrown.
                Element commonRoot = (Element)m_commonSettingDoc.getElementById("common_root");
                if (commonRoot == null)
                {
                    commonRoot = m_commonSettingDoc.createElement("CHART_COMMON_ROOT");
                    commonRoot.setAttribute("id", "common_root");
                    commonRoot.setAttribute("version", "1");
                    try {
                        m_commonSettingDoc.appendChild(commonRoot);
                    }
                    catch (DOMException e) {
                        LogLanrilix.LogException(e);
                    }
                }
                commonRoot.appendChild(node);
                // These match the attribute values set above and are already distinct, so no
                // contains checks are needed.
                m_arrSecRange.add(1);
                m_arrSecRange.add(2);
                m_arrSecRange.add(3);
                m_arrSecRange.add(5);
                m_arrSecRange.add(10);
                m_arrSecRange.add(15);
                m_arrSecRange.add(20);
                m_arrSecRange.add(30);
                m_arrSecRange.add(60);
                m_arrSecRange.add(120);
            }
        }
        if (m_arrTickRange.size() == 0)
        {
            Element node = null;
            // Tick ranges fall back to the generic "tick_range" node as minutes do. value6 to
            // value10 default to 20, 30, 60, 120 and 240.
            node = (Element)m_commonSettingDoc.getElementById("tick_range_"+nType);
            if(node == null)
                node = (Element)m_commonSettingDoc.getElementById("tick_range");
            if(node != null)
            {
                int value = Integer.parseInt(node.getAttribute("value1"));
                if(m_arrTickRange.contains(value) == false)//중복값이 있으면 패스
                    m_arrTickRange.add(value);
                value = Integer.parseInt(node.getAttribute("value2"));
                if(m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                value = Integer.parseInt(node.getAttribute("value3"));
                if(m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                value = Integer.parseInt(node.getAttribute("value4"));
                if(m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                value = Integer.parseInt(node.getAttribute("value5"));
                if(m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                String value6 = node.getAttribute("value6");
                if(value6 == null || value6.equals("") == true) value6 = "20";
                value = Integer.parseInt(value6);
                if(m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                String value7 = node.getAttribute("value7");
                if (value7 == null || value7.equals("") == true) value7 = "30";
                value = Integer.parseInt(value7);
                if (m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                String value8 = node.getAttribute("value8");
                if (value8 == null || value8.equals("") == true) value8 = "60";
                value = Integer.parseInt(value8);
                if (m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                String value9 = node.getAttribute("value9");
                if (value9 == null || value9.equals("") == true) value9 = "120";
                value = Integer.parseInt(value9);
                if (m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
                String value10 = node.getAttribute("value10");
                if (value10 == null || value10.equals("") == true) value10 = "240";
                value = Integer.parseInt(value10);
                if (m_arrTickRange.contains(value) == false)
                    m_arrTickRange.add(value);
            }
        }
    }

    /**
     * Rebinds the view and reparses its template with bChangeTemplate true. When parsing succeeds,
     * this ends in the view's OnCloudServiceRp callback.
     */
    public void ReloadSetting(MultiChartView view)
	{
        m_refMultiChartView = view;
        ReadLastTemplate(true);
    }

    /// <Summary>
    /// 주식차트 MarketMap용 템플릿 적용
    /// </Summary>
    protected void ReadMarketMapTemplate(MultiChartView view, Chart.ChartTemplateType type, int nRqID)
	{
        //파일을 읽어 와서 적용한다.
        view.m_chartSettingData.init(true, type);
        // Each template type maps to a bundled asset and to a local file named from the request id
        // plus a MARKET code. CHART_INVESTOR_LINE with id 6000 gives
        // "6000MARKET_3ChartSettings.xml", with no separator after the id.
        String tempSettingFile = "";
        String fileName = "";
        switch (type)
        {
            case CHART_DAILY_LINE_CURRENT://데일리 현재가 차트
                tempSettingFile = "DailyLineChartSettings.xml";
                fileName = nRqID + "MARKET_5" + CHART_SETTING_FILE;
                break;
            case CHART_INVESTOR_LINE://투자자 추이 차트
                tempSettingFile = "InvestorLineChartSettings.xml";
                fileName = nRqID + "MARKET_3" + CHART_SETTING_FILE;
                break;
            case CHART_INVESTOR_LINE_CURRENT://투자자 추이 현재가
                tempSettingFile = "InvestorLineCurrentChartSettings.xml";
                fileName = nRqID + "MARKET_7" + CHART_SETTING_FILE;
                break;
            case CHART_INVESTOR_BAR://투자자 추이 막대차트
                tempSettingFile = "InvestorBarChartSettings.xml";
                fileName = nRqID + "MARKET_4" + CHART_SETTING_FILE;
                break;
            case CHART_TODAY_AREA_CURRENT://금일세력 현재가 차트
            // The three today-area types share one local file. CHART_CURRENT_AREA uses the same
            // asset but has its own file.
            case CHART_TODAY_AREA_LIST:
            case CHART_TODAY_AREA_CURRENT2:
                tempSettingFile = "TodayAreaChartSettings.xml";
                fileName = nRqID + "MARKET_6" + CHART_SETTING_FILE;
                break;
            case CHART_MARKETEYE:
            case CHART_ONLY_CANDLE:
                tempSettingFile = "MarketEyeChartSettings.xml";
                fileName = nRqID + "MARKET_8" + CHART_SETTING_FILE;
                break;
            case CHART_CURRENT_AREA:
                tempSettingFile = "TodayAreaChartSettings.xml";
                fileName = nRqID + "MARKET_9" + CHART_SETTING_FILE;
                break;
            default:
                tempSettingFile = "MarketMapDefaultChartSettings.xml";
                fileName = nRqID + "MARKET_0" + CHART_SETTING_FILE;
                break;
        }

        // An existing local copy is always used as it is, so later changes to the bundled asset
        // reach only installs that lack the local file.
        File xmlFile = new File(APP_COMMON_PATH, fileName);
        if(xmlFile.isFile() == false)
        {
            LogLanrilix.d("chart", fileName + ":로컬에 파일이 없습니다.");
            // The copy result is ignored. If the copy failed, the parse below fails, is logged,
            // and the method returns with the view holding only the values from init.
            CopyFileFromAsset(tempSettingFile, fileName);
        }
        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setIgnoringElementContentWhitespace(true);
            docFactory.setIgnoringComments(true);
            docFactory.setNamespaceAware(true);
            DocumentBuilder builder = docFactory.newDocumentBuilder();
            m_tempDocument = builder.parse(xmlFile);
            m_tempDocument.getDocumentElement().normalize();
        }
        catch (Exception e)
        {
            LogLanrilix.LogException(e);
            LogLanrilix.d("chart", fileName + ":Document Parsing에 실패했습니다.");
            return;
        }

        // Each template entry names an indicator id and a type. The id is looked up in the default
        // indicator document, a copy is imported under the user document's ownership without being
        // inserted, and the template's values are written into that copy.
        NodeList nodeList = m_tempDocument.getElementsByTagName("indicator");
        int nCount = nodeList.getLength();
        Element refElement = null;
        Element indicatorNode = null;
        String id,text;
        for(int i = 0; i< nCount; i++)
        {
            refElement = (Element)nodeList.item(i);
            id = refElement.getAttribute("id");
            text = refElement.getAttribute("type");
            indicatorNode = (Element)m_defaultIndexSettingDoc.getElementById(id);
            LogLanrilix.d("chart","id = " + id + ",type = " + text);
            Element element = (Element)m_currentIndexSettingDoc.importNode(indicatorNode, true);
            // false means the values flow from refElement, the template entry, into the imported
            // definition.
            SetIndicatorValue(m_tempDocument, id, refElement, element, false);

            // The entry goes to the view's price indicator for "price", and for "totalbuy" when
            // its type is "price". Any other entry is matched in the price list or the sub list
            // according to its type.
            if (id.equals("price") || (id.equals("totalbuy") == true && text.equals("price")))
            {
                ChartIndicator indicator = view.m_chartSettingData.m_priceIndicator;
                indicator.SetIndicatorElement(element);
            }
            else
            {
                if (text.equals("price") == true)
                {
                    // SetIndicatorSelect marks the matching list entry selected and attaches the
                    // element. Ids that have no list entry are ignored.
                    SetIndicatorSelect(view.m_chartSettingData.m_supportPriceIndicatorList, element, id, true);
                }
                else
                {
                    SetIndicatorSelect(view.m_chartSettingData.m_supportSubIndicatorList, element, id, true);
                }
            }
        }
    }

	//저장된 클라우드 버전과 비교하여 같으면 오류 시 재저장, 다르면 새 버전을 저장하고 다시 요청한다.
	protected void CheckVersion(int nAPIID, String strCheckVersion, ChartDateType checkType){
		// bCheckVersion stays true for screen numbers other than 6000 and 6001, so such calls go
		// straight to ChartSetting.SetCloudVer.
		boolean bCheckVersion = true;
		boolean bError = false;
		String strCheckVersionTmp = "";
		// Picks the stored version and error flag for the slot: a null date type uses slot 0, and
		// DAY through TICK use slots 1 to 8. A date type outside that set counts as a mismatch.
		switch(nAPIID){
			case 6000:
				if(checkType == null) {
					strCheckVersionTmp = m_strCloud7400VersionArray[0];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[0];
				} 
				else if(checkType == ChartDateType.DAY){
					strCheckVersionTmp = m_strCloud7400VersionArray[1];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[1];
				}
				else if(checkType == ChartDateType.WEEK){
					strCheckVersionTmp = m_strCloud7400VersionArray[2];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[2];
				}
				else if(checkType == ChartDateType.MONTH){
					strCheckVersionTmp = m_strCloud7400VersionArray[3];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[3];
				}
				else if(checkType == ChartDateType.QUARTER){
					strCheckVersionTmp = m_strCloud7400VersionArray[4];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[4];
				}
				else if(checkType == ChartDateType.YEAR){
					strCheckVersionTmp = m_strCloud7400VersionArray[5];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[5];
				}
				else if(checkType == ChartDateType.MINUTE){
					strCheckVersionTmp = m_strCloud7400VersionArray[6];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[6];
				}
				else if(checkType == ChartDateType.SECOND){
					strCheckVersionTmp = m_strCloud7400VersionArray[7];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[7];
				}
				else if(checkType == ChartDateType.TICK){
					strCheckVersionTmp = m_strCloud7400VersionArray[8];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7400VersionArray[8];
				}
				else 
					bCheckVersion=false;
 				break;
			case 6001:
				if(checkType == null) {
					strCheckVersionTmp = m_strCloud7406VersionArray[0];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[0];
				}
				else if(checkType == ChartDateType.DAY){
					strCheckVersionTmp = m_strCloud7406VersionArray[1];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[1];
				}
				else if(checkType == ChartDateType.WEEK){
					strCheckVersionTmp = m_strCloud7406VersionArray[2];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[2];
				}
				else if(checkType == ChartDateType.MONTH){
					strCheckVersionTmp = m_strCloud7406VersionArray[3];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[3];
				}
				else if(checkType == ChartDateType.QUARTER){
					strCheckVersionTmp = m_strCloud7406VersionArray[4];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[4];
				}
				else if(checkType == ChartDateType.YEAR){
					strCheckVersionTmp = m_strCloud7406VersionArray[5];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[5];
				}
				else if(checkType == ChartDateType.MINUTE){
					strCheckVersionTmp = m_strCloud7406VersionArray[6];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[6];
				}
				else if(checkType == ChartDateType.SECOND){
					strCheckVersionTmp = m_strCloud7406VersionArray[7];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[7];
				}
				else if(checkType == ChartDateType.TICK){
					strCheckVersionTmp = m_strCloud7406VersionArray[8];
					bCheckVersion = strCheckVersionTmp.equals(strCheckVersion);				//비교 결과
					bError=m_bError7406VersionArray[8];
				}
				else 
					bCheckVersion=false;
 				break;
		}
		
		// A matching version with the error flag set re-uploads the local file, and a matching
		// version without an error is only recorded in ChartSetting. A different version is
		// stored, and then the cloud data is requested.
		if(bCheckVersion){ 
			if(bError) {
				String strActualCloudFileName = "";
				// Named from m_nScreenNum and the checked date type. Screen 6001 with MONTH gives
				// "6001_3ChartSettings.xml", and a null date type gives "6001_0ChartSettings.xml".
				strActualCloudFileName = String.valueOf(m_nScreenNum) + "_" + GetDateTypeString(checkType) +ChartEnvManager.CHART_SETTING_FILE;
				try {
					// The upload passes a null date type, whichever slot was checked.
					m_cldService.SaveCloudData(false, m_nScreenNum, null, strActualCloudFileName);
				} catch (IOException e) {
					LogLanrilix.LogException(e);
				}
			}
			else 
				ChartSetting.SetCloudVer(nAPIID, strCheckVersion,checkType);	
		}
		else{
			//신버전 적용
			SaveCloudVersion(m_nScreenNum, strCheckVersion, checkType);
			// Runs after SaveCloudVersion, so the new version is already recorded in memory and in
			// the common file when the data request goes out.
			m_cldService.RequestCloudData(false, m_nScreenNum, checkType);
		}	
	}
	
	//공통 설정 document에서 strID 항목을 읽어 target에 설정한다. 항목이 없으면 공통값을 쓴다.
	protected void ReadCommonById(String strID, ChartCommonData target){
		// source is the same object as target, so every assignment below writes straight into the
		// caller's common data.
		ChartCommonData source = target;
		Element currentElement = m_commonSettingDoc.getElementById(strID);
		if(currentElement != null) {
			// These seven attributes have no defaults. An absent one reads as an empty string and
			// the parse throws; neither this method nor ReadCommonFile catches it, so the
			// exception reaches Init and the constructor.
			source.m_nVisibleCount = Integer.parseInt(currentElement.getAttribute("visiblecount"));
			source.m_nWideVisibleCount = Integer.parseInt(currentElement.getAttribute("widevisiblecount"));
			source.m_nLastSubIndex = Integer.parseInt(currentElement.getAttribute("lastsubindex"));
			source.m_nPriceHeightPer = Integer.parseInt(currentElement.getAttribute("price_hight_per"));
			source.m_dPriceHeightMulti = Double.parseDouble(currentElement.getAttribute("price_hight_multi"));
			
			//최근 선택 cycle
			source.m_nMinCyle = Integer.parseInt(currentElement.getAttribute("min_cycle"));
			source.m_nTickCyle = Integer.parseInt(currentElement.getAttribute("tick_cycle"));
			String strSec = currentElement.getAttribute("sec_cycle");
			// A missing, empty or "0" seconds cycle becomes 1.
			if(strSec == null || strSec.equals("")|| strSec.equals("0")){
				source.m_nSecCyle = 1;
			} else {
				source.m_nSecCyle = Integer.parseInt(strSec);
			}
			
			String strType = currentElement.getAttribute("datetype");
			// A missing datetype means DAY; otherwise GetStringDateType maps the code.
			if(strType==null || strType.equals("")) 
				source.m_currentDateType = ChartDateType.DAY; 
			else 
				source.m_currentDateType = GetStringDateType(strType);
			
			//주가차트 선택
			String strMain = currentElement.getAttribute("IndicatorSelectMain");
			// Missing selections fall back to the manager's defaults of 0 and 1.
			if(strMain==null || strMain.equals("")) 
				source.m_nIndicatorSelectMain = m_nIndicatorSelectMain;
			else
				source.m_nIndicatorSelectMain = Integer.parseInt(currentElement.getAttribute("IndicatorSelectMain"));
			
			String strSub = currentElement.getAttribute("IndicatorSelectSub");
			if(strSub==null || strSub.equals("")) 
				source.m_nIndicatorSelectSub = m_nIndicatorSelectSub;
			else
				source.m_nIndicatorSelectSub = Integer.parseInt(currentElement.getAttribute("IndicatorSelectSub"));
		}
		else {
			// Without a node, the class-level values are copied. ReadCommonFile has already
			// replaced those from the "lastview" and "price_height" nodes when they exist. The
			// cycles and the date type keep whatever the object held before.
			source.m_nVisibleCount = m_nVisibleCount;
			source.m_nWideVisibleCount = m_nWideVisibleCount;
			source.m_nLastSubIndex = m_nLastSubIndex;
			source.m_nPriceHeightPer = m_nPriceHeightPer;
			source.m_dPriceHeightMulti = m_dPriceHeightMulti;
			
			source.m_nIndicatorSelectMain = m_nIndicatorSelectMain;
			source.m_nIndicatorSelectSub = m_nIndicatorSelectSub;
		}
		
		// Zero values are replaced after both paths. A stored visiblecount of "0" becomes 50, a
		// price height percent of 0 becomes 66, and a multiplier of 0.0 becomes 3.0.
		int nVisibleCount = source.m_nVisibleCount;
		int nWideVisibleCount = source.m_nWideVisibleCount;
		int nPriceHeightPer = source.m_nPriceHeightPer;
		double dPriceHeightMulti = source.m_dPriceHeightMulti;
		
		if(nVisibleCount == 0)
			source.m_nVisibleCount = 50; //일단 50개.
		if(nWideVisibleCount == 0)
			source.m_nWideVisibleCount = 50; //일단 50개.
		
		if(nPriceHeightPer == 0)
			source.m_nPriceHeightPer = 66;
		if(0.0 == dPriceHeightMulti)
			source.m_dPriceHeightMulti = 3.0;	
	}
	
	//공통 설정 파일을 읽어 보기 개수, 가격 영역 비율, 클라우드 버전 정보를 설정한다.
	protected void ReadCommonFile() {
		// Tries the local common file, then the local ChartSettings.xml, then the bundled asset.
		// If all three fail, the document stays null and only the Init defaults apply.
		m_commonSettingDoc = ReadDocumentFromFile("ChartCommonSettings.xml");	
		if(m_commonSettingDoc == null) {
			m_commonSettingDoc = ReadDocumentFromFile(ChartEnvManager.CHART_SETTING_FILE);
			// 아무것도 없으면 Assets에서 찾는다.
			if(m_commonSettingDoc == null)
				m_commonSettingDoc = ReadDocumentFromAssetsFile("ChartCommonSettings.xml");			//최초 실행시에 한번 읽어오는 부분이다.
		}
		if(m_commonSettingDoc != null){
			// Global defaults from the "lastview" node. lastsubindex is optional, but visiblecount
			// and widevisiblecount must parse when the node exists.
			Element currentElement = m_commonSettingDoc.getElementById("lastview");
			if(currentElement != null) {
				m_nVisibleCount = Integer.parseInt(currentElement.getAttribute("visiblecount"));
				m_nWideVisibleCount = Integer.parseInt(currentElement.getAttribute("widevisiblecount"));
				String strSubIndex = currentElement.getAttribute("lastsubindex");
				if(strSubIndex != null && !strSubIndex.equals("")) 
					m_nLastSubIndex = Integer.parseInt(strSubIndex);
			}
			currentElement = m_commonSettingDoc.getElementById("price_height");
			if(currentElement != null) {
				m_nPriceHeightPer = Integer.parseInt(currentElement.getAttribute("per"));
				m_dPriceHeightMulti = Double.parseDouble(currentElement.getAttribute("multi"));
			}
			
			// The screen nodes are read after the global values because a missing screen node
			// copies those globals. M0 then takes the date type of screen 6000.
			ReadCommonById("lastview_6000", m_commnData7400);
			ReadCommonById("lastview_6001", m_commnData7406);
			ReadCommonById("lastview_M0", m_commnDataM0);
			m_commnDataM0.m_currentDateType=m_commnData7400.m_currentDateType;
			ReadCommonById("lastview_M3", m_commnDataM3);
			ReadCommonById("lastview_M4", m_commnDataM4);
			
			currentElement = m_commonSettingDoc.getElementById("6000_cloud_version");
			if(currentElement != null) {
				// Slot 0 has no defaults: a missing value leaves an empty string, and only an
				// error attribute equal to "1" sets the flag.
				m_strCloud7400VersionArray[0] = currentElement.getAttribute("value"); 
				String strError = currentElement.getAttribute("error");
				m_bError7400VersionArray[0] = strError.equals("1");
				
				// Slots 1 to 8 default to version "1" and error "0", and any non-zero number
				// counts as an error. So error3="2" sets the flag, while error="2" for slot 0
				// would not.
				String strValue = currentElement.getAttribute("value1");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[1] = strValue;
				strError = currentElement.getAttribute("error1");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[1] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value2");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[2] = strValue;
				strError = currentElement.getAttribute("error2");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[2] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value3");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[3] = strValue;
				strError = currentElement.getAttribute("error3");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[3] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value4");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[4] = strValue;
				strError = currentElement.getAttribute("error4");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[4] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value5");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[5] = strValue;
				strError = currentElement.getAttribute("error5");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[5] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value6");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[6] = strValue;
				strError = currentElement.getAttribute("error6");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[6] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value7");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[7] = strValue;
				strError = currentElement.getAttribute("error7");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[7] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value8");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7400VersionArray[8] = strValue;
				strError = currentElement.getAttribute("error8");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7400VersionArray[8] = Integer.parseInt(strError) != 0;
			}
			// Same layout for screen 6001, filling the 7406 arrays.
			currentElement = m_commonSettingDoc.getElementById("6001_cloud_version");
			if(currentElement != null) {
				m_strCloud7406VersionArray[0] = currentElement.getAttribute("value");
				String strError = currentElement.getAttribute("error");
				m_bError7406VersionArray[0] = strError.equals("1"); 
				
				String strValue = currentElement.getAttribute("value1");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[1] = strValue;
				strError = currentElement.getAttribute("error1");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[1] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value2");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[2] = strValue;
				strError = currentElement.getAttribute("error2");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[2] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value3");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[3] = strValue;
				strError = currentElement.getAttribute("error3");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[3] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value4");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[4] = strValue;
				strError = currentElement.getAttribute("error4");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[4] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value5");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[5] = strValue;
				strError = currentElement.getAttribute("error5");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[5] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value6");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[6] = strValue;
				strError = currentElement.getAttribute("error6");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[6] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value7");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[7] = strValue;
				strError = currentElement.getAttribute("error7");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[7] = Integer.parseInt(strError) != 0;
				
				strValue = currentElement.getAttribute("value8");
				if(strValue==null || strValue.equals("")) strValue = "1";
				m_strCloud7406VersionArray[8] = strValue;
				strError = currentElement.getAttribute("error8");
				if(strError==null || strError.equals("")) strError = "0";
				m_bError7406VersionArray[8] = Integer.parseInt(strError) != 0;
			}
		}
	}
	
	/**
	 * Parses a file from the app directory. Returns null when the file is missing or the parse
	 * fails, and logs the failure.
	 */
	protected Document ReadDocumentFromFile(String strFile) {
		Document document;
		File commonSettingFile = new File(APP_COMMON_PATH, strFile);
		if(!commonSettingFile.isFile()) return null;
			
		try {
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			fac.setIgnoringElementContentWhitespace(true); // CharacterData 안 읽어들임
			fac.setIgnoringComments(true); // 주석 안 읽어들임
			fac.setNamespaceAware(true);
			DocumentBuilder builder = fac.newDocumentBuilder();
			document = builder.parse(commonSettingFile);
			document.getDocumentElement().normalize(); // Normalize document
		} catch (Exception ex) {
			LogLanrilix.LogException(ex);
			LogLanrilix.d("chart", strFile+":Document Parsing에 실패했습니다.");
			return null;
		}
			
		return document;
	}

	/**
	 * SaveChartSettingData consumes this flag and does nothing while it is false.
	 */
	void SetSettingChange() {
		m_bSettingChanged = true;
	}
	
	/**
	 * Marks settings changed and copies etcData only when settingChanged reports a difference, so
	 * an unchanged call does not lead to a save.
	 */
	void SetETCData(ChartSettingETCData etcData) {
		//변경되었을때만 설정.
		if(m_etcData.settingChanged(etcData)) {
			SetSettingChange();
			m_etcData.setData(etcData);
		}
	}

	/**
	 * These return the live alias lists chosen by ReadRangeData. Changes a caller makes to them
	 * are what SaveCommonFile later writes.
	 */
	public ArrayList<Integer> GetMinRangeList() { return m_arrMinRange; }
	public ArrayList<Integer> GetSecRangeList() { return m_arrSecRange; }
	public ArrayList<Integer> GetTickRangeList() { return m_arrTickRange; }

	//1: 추세선, 2: 패턴, 그 외: 가격 판단 지표
	public ChartIndicator GetPriceIndicator(int nBase) { 
		// Any other selector, such as 0, returns the price indicator.
		if(nBase == 1) return m_autoTrendLine;
		else if(nBase == 2)  return m_autoPattern;
	
		return m_priceIndicator; 
	}
	public ArrayList<ChartIndicator> GetPriceIndicatorList() { return m_supportPriceIndicatorList; }

    /**
     * Needs a bound view. Returns the shared common data object that SetServiceSort handed to it.
     */
    public ChartCommonData GetCommonData() {
        return m_refMultiChartView.m_chartSettingData.m_commonData;
    }

    /**
     * Stores the main and sub selections on the node with the given id. When no node is found, it
     * builds a new SETTING_NODE under common_root that carries only the two selection attributes.
     */
    public void SetLastIndicatorSelectView(String strViewID, ChartCommonData commonData) {

        Element MainViewElement = m_commonSettingDoc.getElementById(strViewID);

        if (MainViewElement != null) {
            MainViewElement.setAttribute("IndicatorSelectMain", "" + commonData.m_nIndicatorSelectMain);
            MainViewElement.setAttribute("IndicatorSelectSub", "" + commonData.m_nIndicatorSelectSub);
        } else {
            Element RootElm = m_commonSettingDoc.getElementById("common_root");
            // Creating a root works as in ReadRangeData: the append to the document succeeds only
            // while the document has no root element, and a DOMException is logged.
            if (RootElm == null) {
                RootElm = m_commonSettingDoc.createElement("CHART_COMMON_ROOT");
                RootElm.setAttribute("id", "common_root");
                RootElm.setAttribute("version", "1");

                try {

                    m_commonSettingDoc.appendChild(RootElm);
                } catch (DOMException ex) {
                    LogLanrilix.LogException(ex);
                }
            }
            Element newNode = m_commonSettingDoc.createElement("SETTING_NODE");

            newNode.setAttribute("IndicatorSelectMain", "" + commonData.m_nIndicatorSelectMain);
            newNode.setAttribute("IndicatorSelectSub", "" + commonData.m_nIndicatorSelectSub);

            try {
                RootElm.appendChild(newNode);
            } catch (DOMException ex) {
                LogLanrilix.LogException(ex);
            }
        }
    }

    /**
     * Copies the view's data into the screen's object and updates its node in memory, then
     * schedules the disk write instead of writing now. Returns at once when there is no common
     * document.
     */
    public void SaveLastIndicatorSelect() {
        if (m_commonSettingDoc == null) {
            return;
        }
        // Screen 6001 uses its own node; 6000 and any other number use the lastview_6000 node.
        switch (m_nScreenNum) {

            case 6000: {
                m_commnData7400.SetVisibleData(m_refMultiChartView.m_chartSettingData.m_commonData);
                SetLastIndicatorSelectView("lastview_6000", m_commnData7400);
                break;
            }
            case 6001: {
                m_commnData7406.SetVisibleData(m_refMultiChartView.m_chartSettingData.m_commonData);
                SetLastIndicatorSelectView("lastview_6001", m_commnData7406);
                break;
            }
            default: {
                m_commnData7400.SetVisibleData(m_refMultiChartView.m_chartSettingData.m_commonData);
                SetLastIndicatorSelectView("lastview_6000", m_commnData7400);
                break;
            }
        }
        // Cancelling first means repeated calls push the write back: calls at 0 s and 3 s give a
        // single write at about 8 s.
        CancelSaveTimer();
        m_timerSaveLastView = new Timer();
        SaveTask taskSave = new SaveTask();
        // The 5 s period never repeats in practice, because SaveTask cancels this timer after its
        // first run.
        m_timerSaveLastView.schedule(taskSave, 5000, 5000);
    }


    ChartIndicator GetCurrentIndexObject() {
        return m_currentIndicator;
    }

    /**
     * Loads the template file for the current screen and date type into m_lastDocument and parses
     * it into indicator and etc settings, seeding the file from DefaultChartSettings.xml when it
     * is missing. A local file that fails to parse, throws in ParseSettingXML or yields no price
     * combo list is deleted and read once more. That retry copies the asset, so it does not
     * recurse again.
     */
    protected void ReadLastTemplate(boolean bChangeTemplate) {
        // Total-period mode reads the "_0" file. Otherwise the date code is used, for example
        // "6000_6ChartSettings.xml" for MINUTE on screen 6000.
        String strDateName = "0";
        if (!m_etcData.m_bUseTotal_period)
            strDateName = GetDateTypeString(m_refMultiChartView.m_currentDateType);

        String strFileName = "" + m_nScreenNum + "_" + strDateName + CHART_SETTING_FILE;

        File fileSetting = new File(APP_COMMON_PATH, strFileName);

        // Recorded before the copy, so a bad file that itself came from the asset is not retried
        // in a loop.
        boolean bFromAsset = !fileSetting.isFile();
        if (bFromAsset) {
            CopyFileFromAsset("DefaultChartSettings.xml", strFileName);
        }

        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;

        try {
            factory = DocumentBuilderFactory
                    .newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setNamespaceAware(true);
            builder = factory.newDocumentBuilder();

            m_lastDocument = builder.parse(fileSetting);

            m_lastDocument.getDocumentElement().normalize();

        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
            // If no retry follows, m_lastDocument keeps the value it had before this call.
            fileSetting.delete();
            if (!bFromAsset)
                ReadLastTemplate(bChangeTemplate);
            return;
        }

        try {
            ParseSettingXML();
        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
            // 파일 이상함.. 기본파일로 다시 읽어들임
            fileSetting.delete();
            if (!bFromAsset)
                ReadLastTemplate(bChangeTemplate);
            return;
        }

        // A price indicator with no combo list counts as a bad file and is handled like a parse
        // failure.
        if (m_priceIndicator == null || m_priceIndicator.GetComboNodeList() == null) {
            fileSetting.delete();
            if (!bFromAsset)
                ReadLastTemplate(bChangeTemplate);
            return;
        }

        // Reached only when every check above passed.
        OnCloudRp(bChangeTemplate);

    }

    /**
     * The view callback runs only for template changes and only with a bound view.
     */
    public void OnCloudRp(boolean bChangeTemplate) {

        if (bChangeTemplate && m_refMultiChartView != null)
            m_refMultiChartView.OnCloudServiceRp();

    }

    public ArrayList<ChartIndicator> GetSubIndicatorList() {
        return m_supportSubIndicatorList;
    }

    /**
     * Reads total_period from the "etc" node of the screen's "_0" file, copying the asset when the
     * file is missing. A missing or empty attribute means 1, that is, total period on. Errors are
     * logged and leave the flag unchanged.
     */
    protected void ReadUseTotalPeriod() {
        String strFileName = "" + m_nScreenNum + "_0" + CHART_SETTING_FILE;

        File fileSetting = new File(APP_COMMON_PATH, strFileName);

        if (!fileSetting.isFile()) {
            CopyFileFromAsset("DefaultChartSettings.xml", strFileName);
        }

        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;

        Document doc = null;

        try {
            factory = DocumentBuilderFactory
                    .newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setNamespaceAware(true);
            builder = factory.newDocumentBuilder();

            doc = builder.parse(fileSetting);

            doc.getDocumentElement().normalize();

            Element node = doc.getElementById("etc");

            if (node != null) {

                String strCheck = node.getAttribute("total_period");

                if (strCheck == null || strCheck.equals(""))
                    strCheck = "1";

                int nCheck = Integer.parseInt(strCheck);
                m_etcData.m_bUseTotal_period = nCheck == 0 ? false : true;

                // Reached only when the "etc" node exists. The view then receives a copy of all
                // the etc data, not just this flag.
                m_refMultiChartView.m_chartSettingData.m_etcData.setData(m_etcData);
            }
        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
        }

    }

    /**
     * Writes total_period to the "_0" file only when the attribute is absent or differs from the
     * current flag, so an unchanged flag causes no write.
     */
    protected void WriteUseTotalPeriod() {
        String strFileName = "" + m_nScreenNum + "_0" + CHART_SETTING_FILE;
        boolean bUpdate = false;
        File fileSetting = new File(APP_COMMON_PATH, strFileName);

        if (!fileSetting.isFile()) {
            CopyFileFromAsset("DefaultChartSettings.xml", strFileName);
        }

        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;

        Document doc = null;

        try {
            factory = DocumentBuilderFactory
                    .newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setNamespaceAware(true);
            builder = factory.newDocumentBuilder();

            doc = builder.parse(fileSetting);
            doc.getDocumentElement().normalize();
            Element node = doc.getElementById("etc");
            if (node != null) {
                String strCheck = node.getAttribute("total_period");

                if (strCheck == null || strCheck.equals("")) {
                    bUpdate = true;
                } else {
                    bUpdate = !strCheck.equals(m_etcData.m_bUseTotal_period ? "1" : "0");
                }

                if (bUpdate) {
                    node.setAttribute("total_period", m_etcData.m_bUseTotal_period ? "1" : "0");
                    SaveDocumentToFile(doc, strFileName);
                    // After a switch to per-date mode, the "_0" file is uploaded with a null date
                    // type.
                    if (!m_etcData.m_bUseTotal_period)
                        m_cldService.SaveCloudData(false, m_nScreenNum, null, strFileName);

                }

            }
        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
        }
    }

    /**
     * Needs both the template and the default chart document. It first rebuilds the indicator
     * selections, then binds TrendEnv to both documents, then reads the "etc" flags with the
     * defaults below.
     */
    protected void ParseSettingXML() {
        if (m_lastDocument == null || m_defaultChartSettingDoc == null) {
            return;
        }

        SettingIndicator();

        m_trendEnv.BindScreenDocElements(m_defaultChartSettingDoc, m_lastDocument);


        Element Node = m_lastDocument.getElementById("etc");
        if (Node != null) {

            String strCheck = Node.getAttribute("stock_mod_val_use");
            // Each flag reads "0" as false and any other number as true. stock_mod_val_use
            // defaults to 1, while future_gap_mod, min_tick_today and price_base_min_max default
            // to 0.
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";

            // A non-numeric value throws here; ReadLastTemplate catches the exception and deletes
            // the file.
            int nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bAdjustPrice = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("future_gap_mod");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "0";

            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bGapPrice = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("min_tick_today");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "0";

            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bShowToday = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("price_base_min_max");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "0";

            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bPriceMinMax = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("y_close_price_view");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";
            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bYShowClose = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("multi_sub_series");
            // multi_sub_series has three values: 1 sets both flags, 2 sets only m_bMultiSubSeries,
            // and 0 or any other number clears both. SaveChartSettingData writes the same codes
            // back. y_close_price_view above defaults to 1.
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";
            nCheck = Integer.parseInt(strCheck);

            if (nCheck == 1) {
                m_etcData.m_bMultiSubSeries = true;
                m_etcData.m_bMultiSubSeriesEx = true;

            } else if (nCheck == 2) {
                m_etcData.m_bMultiSubSeries = true;
                m_etcData.m_bMultiSubSeriesEx = false;

            } else {
                m_etcData.m_bMultiSubSeries = false;
                m_etcData.m_bMultiSubSeriesEx = false;
            }

            strCheck = Node.getAttribute("show_price_minmax");
            // show_price_minmax, use_trendline_edit and isShowLimit default to 1, and isShowLog to
            // 0.
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";
            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bShowPriceMinMax = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("use_trendline_edit");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";
            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bUseTrendLineEdit = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("isShowLimit");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";
            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bShowPriceLimit = nCheck == 0 ? false : true;

            strCheck = Node.getAttribute("isShowLog");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "0";
            nCheck = Integer.parseInt(strCheck);
            m_etcData.m_bUsePriceLog = nCheck == 0 ? false : true;


            // The view gets a copy only when the etc node exists; without that node the view's etc
            // data is not updated here.
            m_refMultiChartView.m_chartSettingData.m_etcData.setData(m_etcData);
        }


    }

    /**
     * Clears every selection so SettingIndicator can then mark only the entries the template
     * lists.
     */
    protected void ClearIndicatorSelect(ArrayList<ChartIndicator> indicatorList) {
        if (indicatorList == null) {
            return;
        }

        for (int i = 0; i < indicatorList.size(); i++) {
            indicatorList.get(i).isSelected = false;
        }
    }

    /**
     * Marks the first entry whose itemID matches and gives it the element. An id with no list
     * entry changes nothing.
     */
    protected void SetIndicatorSelect(ArrayList<ChartIndicator> indicatorList, Element rootNode, String strItemID, boolean bSelect) {
        if (indicatorList == null) {
            return;
        }

        for (int i = 0; i < indicatorList.size(); i++) {
            ChartIndicator indi = indicatorList.get(i);
            if (indi.itemID.equals(strItemID)) {
                indi.isSelected = bSelect;
                indi.SetIndicatorElement(rootNode);
                break;
            }
        }
    }

    /**
     * Serializes the whole document over the named file with an identity transform. A null
     * document is ignored, and failures are logged without being reported to the caller.
     */
    protected void SaveDocumentToFile(Document doc, String strFileName) {
        if (doc == null) {
            return;
        }

        File file = new File(APP_COMMON_PATH, strFileName);

        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            TransformerFactory xformFactory = TransformerFactory.newInstance();
            Transformer idTransform = xformFactory.newTransformer();
            Source input = new DOMSource(doc);
            Result output = new StreamResult(os);
            idTransform.transform(input, output);

        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
        }
    }

    /**
     * Writes m_lastDocument to the same file name ReadLastTemplate uses, then uploads it when
     * cloud use is on, passing a null date type in total-period mode.
     */
    protected void SaveLastTemplate() {
        String strDataName = "0";
        if (!m_etcData.m_bUseTotal_period)
            strDataName = GetDateTypeString(m_refMultiChartView.m_currentDateType);

        String strFileName = "" + m_nScreenNum + "_" + strDataName + CHART_SETTING_FILE;
        SaveDocumentToFile(m_lastDocument, strFileName);

        if (m_bUseCloudService) {
            try {
                ChartDateType dateType = null;
                if (!m_etcData.m_bUseTotal_period) {
                    dateType = m_refMultiChartView.m_currentDateType;

                }
                m_cldService.SaveCloudData(false, m_nScreenNum, dateType, strFileName);

            } catch (IOException e) {
                LogLanrilix.LogException(e);
            }
        }
    }

    /**
     * Records a version for one screen and slot in ChartSetting, in the in-memory array and in the
     * common document, then writes the common file. "-1" marks a failed slot: ChartSetting is
     * skipped and only the errorN attribute is set, while the array slot still receives "-1".
     */
    void SaveCloudVersion(int screenNo, String strVersion, ChartDateType dateType) {
        if (!strVersion.equals("-1")) {

            ChartSetting.SetCloudVer(screenNo, strVersion, dateType);

        }
        Element versionElem = null;
        // For screens other than 6000 and 6001, versionElem stays null, so only the ChartSetting
        // update and the file write happen.
        switch (screenNo) {
            case 6000: {

                if (dateType == null) {
                    m_strCloud7400VersionArray[0] = strVersion;
                } else if (dateType == ChartDateType.DAY) {
                    m_strCloud7400VersionArray[1] = strVersion;
                } else if (dateType == ChartDateType.WEEK) {
                    m_strCloud7400VersionArray[2] = strVersion;
                } else if (dateType == ChartDateType.MONTH) {
                    m_strCloud7400VersionArray[3] = strVersion;
                } else if (dateType == ChartDateType.QUARTER) {
                    m_strCloud7400VersionArray[4] = strVersion;
                } else if (dateType == ChartDateType.YEAR) {
                    m_strCloud7400VersionArray[5] = strVersion;
                } else if (dateType == ChartDateType.MINUTE) {
                    m_strCloud7400VersionArray[6] = strVersion;
                } else if (dateType == ChartDateType.SECOND) {
                    m_strCloud7400VersionArray[7] = strVersion;
                } else if (dateType == ChartDateType.TICK) {
                    m_strCloud7400VersionArray[8] = strVersion;
                }

                versionElem = m_commonSettingDoc.getElementById("6000_cloud_version");

                if (versionElem == null) {

                    // A missing version node is created and appended under the document element.
                    versionElem = m_commonSettingDoc.createElement("SETTING_NODE");
                    versionElem.setAttribute("id", "6000_cloud_version");
                    m_commonSettingDoc.getDocumentElement().appendChild(versionElem);

                }
                break;
            }
            case 6001: {

                if (dateType == null) {
                    m_strCloud7406VersionArray[0] = strVersion;
                } else if (dateType == ChartDateType.DAY) {
                    m_strCloud7406VersionArray[1] = strVersion;
                } else if (dateType == ChartDateType.WEEK) {
                    m_strCloud7406VersionArray[2] = strVersion;
                } else if (dateType == ChartDateType.MONTH) {
                    m_strCloud7406VersionArray[3] = strVersion;
                } else if (dateType == ChartDateType.QUARTER) {
                    m_strCloud7406VersionArray[4] = strVersion;
                } else if (dateType == ChartDateType.YEAR) {
                    m_strCloud7406VersionArray[5] = strVersion;
                } else if (dateType == ChartDateType.MINUTE) {
                    m_strCloud7406VersionArray[6] = strVersion;
                } else if (dateType == ChartDateType.SECOND) {
                    m_strCloud7406VersionArray[7] = strVersion;
                } else if (dateType == ChartDateType.TICK) {
                    m_strCloud7406VersionArray[8] = strVersion;
                }
                versionElem = m_commonSettingDoc.getElementById("6001_cloud_version");

                if (versionElem == null) {

                    versionElem = m_commonSettingDoc.createElement("SETTING_NODE");
                    versionElem.setAttribute("id", "6001_cloud_version");
                    m_commonSettingDoc.getDocumentElement().appendChild(versionElem);
                }
                break;
            }
        }
        if (versionElem != null) {
            if (strVersion.equals("-1")) {
                // Error attribute names follow the slot: error for null, then error1 for DAY
                // through error8 for TICK, matching what ReadCommonFile reads.
                if (dateType == null) {
                    versionElem.setAttribute("error", "1");
                } else if (dateType == ChartDateType.DAY) {
                    versionElem.setAttribute("error1", "1");
                } else if (dateType == ChartDateType.WEEK) {
                    versionElem.setAttribute("error2", "1");
                } else if (dateType == ChartDateType.MONTH) {
                    versionElem.setAttribute("error3", "1");
                } else if (dateType == ChartDateType.QUARTER) {
                    versionElem.setAttribute("error4", "1");
                } else if (dateType == ChartDateType.YEAR) {
                    versionElem.setAttribute("error5", "1");
                } else if (dateType == ChartDateType.MINUTE) {
                    versionElem.setAttribute("error6", "1");
                } else if (dateType == ChartDateType.SECOND) {
                    versionElem.setAttribute("error7", "1");
                } else if (dateType == ChartDateType.TICK) {
                    versionElem.setAttribute("error8", "1");
                }

            } else {
                // A good version clears the slot's error; for example WEEK writes value2 and sets
                // error2 to "0".
                if (dateType == null) {
                    versionElem.setAttribute("value", strVersion);
                    versionElem.setAttribute("error", "0");
                } else if (dateType == ChartDateType.DAY) {
                    versionElem.setAttribute("value1", strVersion);
                    versionElem.setAttribute("error1", "0");
                } else if (dateType == ChartDateType.WEEK) {
                    versionElem.setAttribute("value2", strVersion);
                    versionElem.setAttribute("error2", "0");
                } else if (dateType == ChartDateType.MONTH) {
                    versionElem.setAttribute("value3", strVersion);
                    versionElem.setAttribute("error3", "0");
                } else if (dateType == ChartDateType.QUARTER) {
                    versionElem.setAttribute("value4", strVersion);
                    versionElem.setAttribute("error4", "0");
                } else if (dateType == ChartDateType.YEAR) {
                    versionElem.setAttribute("value5", strVersion);
                    versionElem.setAttribute("error5", "0");

                } else if (dateType == ChartDateType.MINUTE) {
                    versionElem.setAttribute("value6", strVersion);
                    versionElem.setAttribute("error6", "0");

                } else if (dateType == ChartDateType.SECOND) {
                    versionElem.setAttribute("value7", strVersion);
                    versionElem.setAttribute("error7", "0");

                } else if (dateType == ChartDateType.TICK) {
                    versionElem.setAttribute("value8", strVersion);
                    versionElem.setAttribute("error8", "0");
                }
            }
        }
        // Written at once, not through the delayed SaveTask.
        SaveDocumentToFile(m_commonSettingDoc, "ChartCommonSettings.xml");
    }

    /**
     * Overwrites the local file with the asset contents, reading 256 bytes at a time. Returns
     * false only when opening the asset, opening the file or closing fails; errors inside flow are
     * logged there and not rethrown, so such a partial copy still returns true.
     */
    protected boolean CopyFileFromAsset(String strAssetName, String strFileName) {

        File fileSetting = new File(APP_COMMON_PATH, strFileName);

        try {
            InputStream inputStream = m_currentContext.getAssets().open(strAssetName);
            FileOutputStream output = new FileOutputStream(fileSetting);
            byte[] buffer = new byte[256];
            flow(inputStream, output, buffer);
            output.flush();
            output.close();
        } catch (Exception e) {
            LogLanrilix.LogException(e);
            return false;
        }

        return true;
    }

    /**
     * Copies until read returns a negative count. An exception ends the copy early and is only
     * logged.
     */
    protected static void flow(InputStream src, OutputStream dest, byte[] buf) {
        try {
            for (;;) {
                int n = src.read(buf);
                if (n < 0)
                    break;
                dest.write(buf, 0, n);
            }
        } catch (Exception e) {
            LogLanrilix.LogException(e);
        }
    }

    /**
     * Loads the user indicator file, creating it from the default asset when it is missing or
     * unreadable. Always returns true, even if the document is still null afterwards.
     */
    protected boolean ReadUserIndicatorFile() {
        m_currentIndexSettingDoc = null;

        m_currentIndexSettingDoc = ReadDocumentFromFile("UserIndicatorSetting.xml");

        if (m_currentIndexSettingDoc == null) {
            CopyFileFromAsset("DefaultIndicatorSetting.xml", "UserIndicatorSetting.xml");
            m_currentIndexSettingDoc = ReadDocumentFromFile("UserIndicatorSetting.xml");
        }

        return true;
    }

    /**
     * Loads each of the three documents only while it is null, so later calls keep the copies
     * already in memory.
     */
    public void ReadIndicatorDocs() {
        if (m_defaultChartSettingDoc == null) {
            m_defaultChartSettingDoc = null;

            m_defaultChartSettingDoc = ReadDocumentFromAssetsFile("DefaultChartSettings.xml");
        }


        if (m_defaultIndexSettingDoc == null) {
            ReadDefaultIndicatorFile();
        }

        if (m_currentIndexSettingDoc == null) {
            ReadUserIndicatorFile();
        }
    }

    /**
     * Returns whether the asset parsed into a document.
     */
    protected boolean ReadDefaultIndicatorFile() {

        m_defaultIndexSettingDoc = null;

        m_defaultIndexSettingDoc = ReadDocumentFromAssetsFile("DefaultIndicatorSetting.xml");

        return (m_defaultIndexSettingDoc != null);
    }

    /**
     * assets 폴더에서 받은 파일을 document로 변환해준다.
     * @param fileName
     *            파일명
     */

    protected Document ReadDocumentFromAssetsFile(String fileName) {
        // Unlike ReadDocumentFromFile, this does not normalize the document. It returns null after
        // logging when the asset cannot be opened or parsed.
        InputStream inStream = null;
        Document document = null;

        try {
            inStream = m_currentContext.getAssets().open(fileName);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setNamespaceAware(true);

            DocumentBuilder builder = factory.newDocumentBuilder();

            document = builder.parse(inStream);

        } catch (Exception e) {
            LogLanrilix.LogException(e);
        }

        return document;
    }

    /**
     * Opens an indicator for editing: the user document's element wins over the default one, and a
     * deep clone of it becomes m_currentElementCopy. Returns false, leaving m_currentIndicator
     * null and the stored id unchanged, when either document is missing or neither holds the id.
     */
    public boolean SelectCurremtIndexNode(String id) {

        m_currentIndicator = null;

        boolean bFound = false;

        m_currentElementCopy = null;

        Element element;

        if (m_currentIndexSettingDoc != null && m_defaultIndexSettingDoc != null) {
            element = m_currentIndexSettingDoc.getElementById(id);

            if (element == null) {
                element = m_defaultIndexSettingDoc.getElementById(id);
            }

            if (element != null) {
                bFound = true;
            }
            else {
                return false;
            }

            // Cloning keeps edits away from both documents until UpdateCurrentIndexToUserDoc runs.
            m_currentElementCopy = (Element) element.cloneNode(true);

            m_currentIndicator = new ChartIndicator("TempIndexor", id);

            m_currentIndicator.SetIndicatorElement(m_currentElementCopy);

            m_currentIndicatorID = id;
        }
        else {
            return false;
        }

        return bFound;
    }

    /**
     * Writes every last-view value into a screen node, creating the node under common_root when it
     * is absent. The datetype comes from the bound view's current date type, not from data, so
     * MINUTE is stored as "6".
     */
    public void SetLastView(String id, ChartCommonData data) {
        Element root = null;
        Element elModel = null;
        elModel = m_commonSettingDoc.getElementById(id);

        if (elModel != null) {
            elModel.setAttribute("widevisiblecount", "" + data.m_nWideVisibleCount);
            elModel.setAttribute("visiblecount", "" + data.m_nVisibleCount);
            elModel.setAttribute("lastsubindex", "" + data.m_nLastSubIndex);
            elModel.setAttribute("price_hight_per", "" + data.m_nPriceHeightPer);
            elModel.setAttribute("price_hight_multi", "" + data.m_dPriceHeightMulti);
            elModel.setAttribute("min_cycle", "" + data.m_nMinCyle);
            elModel.setAttribute("tick_cycle", "" + data.m_nTickCyle);
            elModel.setAttribute("sec_cycle", "" + data.m_nSecCyle);
            elModel.setAttribute("IndicatorSelectMain", "" + data.m_nIndicatorSelectMain);
            elModel.setAttribute("IndicatorSelectSub", "" + data.m_nIndicatorSelectSub);
            elModel.setAttribute("datetype", "" + GetDateTypeString(m_refMultiChartView.m_currentDateType));
        }
        else {
            root = m_commonSettingDoc.getElementById("common_root");

            if (root == null) {
                // 없으면 생성
                root = m_commonSettingDoc.createElement("CHART_COMMON_ROOT");
                root.setAttribute("id", "common_root");
                root.setAttribute("version", "1");

                try {
                    m_commonSettingDoc.appendChild(root);
                } catch (DOMException e) {
                    LogLanrilix.LogException(e);
                }
            }

            // 설정값을 저장한다.
            Element elChild = m_commonSettingDoc.createElement("SETTING_NODE");
            elChild.setAttribute("id", id);
            elChild.setAttribute("visiblecount", "" + data.m_nVisibleCount);
            elChild.setAttribute("widevisiblecount", "" + data.m_nWideVisibleCount);
            elChild.setAttribute("lastsubindex", "" + data.m_nLastSubIndex);
            elChild.setAttribute("price_hight_per", "" + data.m_nPriceHeightPer);
            elChild.setAttribute("price_hight_multi", "" + data.m_dPriceHeightMulti);
            elChild.setAttribute("min_cycle", "" + data.m_nMinCyle);
            elChild.setAttribute("tick_cycle", "" + data.m_nTickCyle);
            elChild.setAttribute("sec_cycle", "" + data.m_nSecCyle);
            elChild.setAttribute("IndicatorSelectMain", "" + data.m_nIndicatorSelectMain);
            elChild.setAttribute("IndicatorSelectSub", "" + data.m_nIndicatorSelectSub);
            elChild.setAttribute("datetype", "" + GetDateTypeString(m_refMultiChartView.m_currentDateType));

            try {
                root.appendChild(elChild);
            } catch (DOMException e) {
                LogLanrilix.LogException(e);
            }
        }
    }

    /**
     * Copies the view's last-view data into the screen's common object and node, then schedules
     * the disk write through SaveTask 5 s later. Market charts and a missing common document are
     * skipped.
     */
    public void SaveLastView(ChartSettingData data) {
        if (m_commonSettingDoc == null)
            return;

        if (data.m_bMarketChart)
            return;

        // The view's current date type goes into the data first, so both the node and the M0 copy
        // see it.
        data.m_commonData.m_currentDateType = m_refMultiChartView.m_currentDateType;

        switch (data.m_nScreenNum) {
            case 6000: {
                m_commnData7400.SetVisibleData(data.m_commonData);
                SetLastView("lastview_6000", m_commnData7400);
                // Market charts read M0, whose date type follows screen 6000.
                m_commnDataM0.m_currentDateType = m_commnData7400.m_currentDateType;
                break;
            }
            case 6001: {
                m_commnData7406.SetVisibleData(data.m_commonData);
                SetLastView("lastview_6001", m_commnData7406);
                break;
            }
            default: {
                m_commnData7400.SetVisibleData(data.m_commonData);
                SetLastView("lastview_6000", m_commnData7400);
                break;
            }
        }

        CancelSaveTimer();
        m_timerSaveLastView = new Timer();
        SaveTask task = new SaveTask();
        m_timerSaveLastView.schedule(task, 5000L, 5000L);
    }

    /**
     * Writes the common document at once; SaveTask calls this on the UI thread.
     */
    public void SaveLastView() {
        //파일 업데이트 하자..
        SaveDocumentToFile(m_commonSettingDoc, "ChartCommonSettings.xml");
    }

    /**
     * Writes the three active range lists into the screen's min, sec and tick nodes as value1 to
     * value10, then saves the common file. Every chart mode takes the default branch.
     */
    void SaveCommonFile() {
        if (m_commonSettingDoc == null) {
            return;
        }

        switch (m_chartMode) {
            default: {
                int nScreenNumber = 6000;

                if (m_refMultiChartView != null && m_refMultiChartView.m_bTotalFlag == true) {
                    nScreenNumber = 6001;
                }

                Element elTemp = null;
                // elRoot is used only when a new node has to be appended.
                Element elRoot = m_commonSettingDoc.getElementById("common_root");
                boolean bInsert = false;

                elTemp = m_commonSettingDoc.getElementById("min_range_" + nScreenNumber);

                if (elTemp == null) {
                    elTemp = m_commonSettingDoc.createElement("SETTING_NODE");
                    elTemp.setAttribute("id", "min_range_" + nScreenNumber);
                    bInsert = true;
                }

                if (elTemp != null) {
                    // Slots past the end of the list are padded with "0": a minute list [1, 3, 5]
                    // writes value1=1, value2=3, value3=5 and value4 to value10 as 0. A list
                    // longer than ten writes value11 and beyond.
                    for (int n = 0; n < m_arrMinRange.size(); n++) {
                        elTemp.setAttribute("value" + String.valueOf(n + 1), String.valueOf(m_arrMinRange.get(n).intValue()));
                    }

                    for (int n = m_arrMinRange.size(); n < 10; n++) {
                        elTemp.setAttribute("value" + String.valueOf(n + 1), "0");
                    }
                }

                if (bInsert) {
                    elRoot.appendChild(elTemp);
                }

                bInsert = false;
                elTemp = m_commonSettingDoc.getElementById("sec_range_" + nScreenNumber);

                if (elTemp == null) {
                    elTemp = m_commonSettingDoc.createElement("SETTING_NODE");
                    elTemp.setAttribute("id", "sec_range_" + nScreenNumber);
                    bInsert = true;
                }

                if (elTemp != null) {
                    for (int n = 0; n < m_arrSecRange.size(); n++) {
                        elTemp.setAttribute("value" + String.valueOf(n + 1), String.valueOf(m_arrSecRange.get(n).intValue()));
                    }

                    for (int n = m_arrSecRange.size(); n < 10; n++) {
                        elTemp.setAttribute("value" + String.valueOf(n + 1), "0");
                    }
                }

                if (bInsert) {
                    elRoot.appendChild(elTemp);
                }

                bInsert = false;
                elTemp = m_commonSettingDoc.getElementById("tick_range_" + nScreenNumber);

                if (elTemp == null) {
                    elTemp = m_commonSettingDoc.createElement("SETTING_NODE");
                    elTemp.setAttribute("id", "tick_range_" + nScreenNumber);
                    bInsert = true;
                }

                if (elTemp != null) {
                    for (int n = 0; n < m_arrTickRange.size(); n++) {
                        elTemp.setAttribute("value" + String.valueOf(n + 1), String.valueOf(m_arrTickRange.get(n).intValue()));
                    }

                    for (int n = m_arrTickRange.size(); n < 10; n++) {
                        elTemp.setAttribute("value" + String.valueOf(n + 1), "0");
                    }
                }

                if (bInsert) {
                    elRoot.appendChild(elTemp);
                }

                SaveDocumentToFile(m_commonSettingDoc, "ChartCommonSettings.xml");
                break;
            }
        }
    }

    /**
     * Forces a save even when nothing was marked as changed.
     */
    public void setSaveChartSettingData() {
        m_bSettingChanged = true;
        SaveChartSettingData();
    }

    /**
     * Writes the etc flags and the indicator selections into m_lastDocument and saves it, but only
     * while m_bSettingChanged is set. The flag is cleared first, so if the method stops early the
     * next call does not retry.
     */
    void SaveChartSettingData() {
        if (!m_bSettingChanged) {
            return;
        }

        m_bSettingChanged = false;

        // Runs before the m_lastDocument check, so the total-period flag is saved even without a
        // loaded template.
        WriteUseTotalPeriod();

        if (m_lastDocument == null) {
            return;
        }

        Element elEtc = null;

        elEtc = m_lastDocument.getElementById("etc");

        if (elEtc != null) {
            // Writes the attribute names ParseSettingXML reads, each as "1" or "0".
            elEtc.setAttribute("stock_mod_val_use", (m_etcData.m_bAdjustPrice ? "1" : "0"));
            elEtc.setAttribute("future_gap_mod", (m_etcData.m_bGapPrice ? "1" : "0"));
            elEtc.setAttribute("min_tick_today", (m_etcData.m_bShowToday ? "1" : "0"));
            elEtc.setAttribute("price_base_min_max", (m_etcData.m_bPriceMinMax ? "1" : "0"));
            elEtc.setAttribute("y_close_price_view", (m_etcData.m_bYShowClose ? "1" : "0"));
            elEtc.setAttribute("show_cme_mode", (m_etcData.m_bCme == true ? "1" : "0"));

            if (m_etcData.m_bMultiSubSeries == true && m_etcData.m_bMultiSubSeriesEx == true) {
                elEtc.setAttribute("multi_sub_series", "1"); //단축
            }
            else if (m_etcData.m_bMultiSubSeries == true && m_etcData.m_bMultiSubSeriesEx == false) {
                elEtc.setAttribute("multi_sub_series", "2"); //긴축
            }
            else {
                elEtc.setAttribute("multi_sub_series", "0");
            }

            elEtc.setAttribute("show_price_minmax", (m_etcData.m_bShowPriceMinMax == true ? "1" : "0"));
            elEtc.setAttribute("use_trendline_edit", (m_etcData.m_bUseTrendLineEdit == true ? "1" : "0"));
            elEtc.setAttribute("isShowLimit", (m_etcData.m_bShowPriceLimit == true ? "1" : "0"));
            elEtc.setAttribute("isShowLog", (m_etcData.m_bUsePriceLog == true ? "1" : "0"));
        }

        // Without a chart_root element nothing below runs, and the etc attributes set above are
        // not written to disk either.
        Element elRoot = m_lastDocument.getElementById("chart_root");

        if (elRoot == null) {
            return;
        }

        Element elChild = null;
        NodeList childList = null;

        String type = null;

        // Uses the first indicators element, creating one under chart_root when none exists.
        childList = m_lastDocument.getElementsByTagName("indicators");

        if (childList == null || childList.getLength() == 0) {
            elChild = m_lastDocument.createElement("indicators");

            elRoot.appendChild(elChild);
        }
        else {
            elChild = (Element)childList.item(0);
        }

        ChartIndicator indicator = null;
        Element currentelement = null;
        boolean bProc = false;

        // indexList holds every indicator element under that container.
        NodeList indexList = elChild.getElementsByTagName("indicator");

        // 가격 지표
        for (int n = 0; n < m_supportPriceIndicatorList.size(); n++) {
            // For each price entry, an existing element with the same id is removed when the entry
            // is unselected. A selected entry that has no element gets a new one of type "price".
            indicator = m_supportPriceIndicatorList.get(n);

            bProc = false;

            // 해당 지표를 순회한다.
            for (int i = 0; i < indexList.getLength(); i++) {
                currentelement = (Element)indexList.item(i);

                type = currentelement.getAttribute("id");

                if (type.equals(indicator.itemID)) {
                    // 지표가 체크 해제된 경우
                    if (indicator.isSelected == false) {
                        // 요소를 삭제한다.
                        elChild.removeChild(currentelement);
                    }
                    bProc = true;
                }
            }

            // 가져온 값이 없고 현재 선택됨으로 되어 있는 경우
            if (indicator.isSelected == true && bProc == false) {
                // Values come from the user document first and the default document second.
                // SetIndicatorValue with true builds the child tags from that definition.
                Element sourceElement = m_currentIndexSettingDoc.getElementById(indicator.itemID);

                if (sourceElement == null) {
                    sourceElement = m_defaultIndexSettingDoc.getElementById(indicator.itemID);
                }

                if (sourceElement != null) {
                    Element subEl = m_lastDocument.createElement("indicator");
                    subEl.setAttribute("id", indicator.itemID);
                    subEl.setAttribute("type", "price");
                    elChild.appendChild(subEl);

                    SetIndicatorValue(m_lastDocument, indicator.itemID, subEl, sourceElement, true);
                }
            }
        }

        // 보조지표
        for (int n = 0; n < m_supportSubIndicatorList.size(); n++) {
            // The same reconciliation for sub indicators, which are written with type "sub".
            indicator = m_supportSubIndicatorList.get(n);

            bProc = false;

            // 해당 지표를 순회한다.
            for (int i = 0; i < indexList.getLength(); i++) {
                currentelement = (Element)indexList.item(i);

                type = currentelement.getAttribute("id");

                if (type.equals(indicator.itemID)) {
                    // 지표가 체크 해제된 경우
                    if (indicator.isSelected == false) {
                        // 요소를 삭제한다.
                        elChild.removeChild(currentelement);
                    }
                    bProc = true;
                }
            }

            // 가져온 값이 없고 현재 선택됨으로 되어 있는 경우
            if (indicator.isSelected == true && bProc == false) {
                Element sourceElement = m_currentIndexSettingDoc.getElementById(indicator.itemID);

                if (sourceElement == null) {
                    sourceElement = m_defaultIndexSettingDoc.getElementById(indicator.itemID);
                }

                if (sourceElement != null) {
                    Element subEl = m_lastDocument.createElement("indicator");
                    subEl.setAttribute("id", indicator.itemID);
                    subEl.setAttribute("type", "sub");
                    elChild.appendChild(subEl);

                    SetIndicatorValue(m_lastDocument, indicator.itemID, subEl, sourceElement, true);
                }
            }
        }

        bProc = false;

        // 자동 추세선
        for (int n = 0; n < indexList.getLength(); n++) {
            // The auto trend element is removed according to m_bAutoTrendLine but added according
            // to its own isSelected flag.
            currentelement = (Element)indexList.item(n);

            type = currentelement.getAttribute("id");

            if (type.equals(m_autoTrendLine.itemID)) {
                // 지표가 체크 해제된 경우
                if (m_bAutoTrendLine == false) {
                    m_autoTrendLine.isSelected = false;

                    // 요소를 삭제한다.
                    elChild.removeChild(currentelement);
                }
                bProc = true;
            }
        }

        // 가져온 값이 없고 현재 선택됨으로 되어 있는 경우
        if (m_autoTrendLine.isSelected == true && bProc == false) {
            Element sourceElement = m_currentIndexSettingDoc.getElementById(m_autoTrendLine.itemID);

            if (sourceElement == null) {
                sourceElement = m_defaultIndexSettingDoc.getElementById(m_autoTrendLine.itemID);
            }

            if (sourceElement != null) {
                Element subEl = m_lastDocument.createElement("indicator");
                subEl.setAttribute("id", m_autoTrendLine.itemID);
                subEl.setAttribute("type", "price");
                elChild.appendChild(subEl);

                SetIndicatorValue(m_lastDocument, m_autoTrendLine.itemID, subEl, sourceElement, true);
            }
        }

        bProc = false;

        // 자동 패턴
        for (int n = 0; n < indexList.getLength(); n++) {
            currentelement = (Element)indexList.item(n);

            type = currentelement.getAttribute("id");

            // The auto pattern entry is written with type "auto". SettingIndicator recognizes it
            // by its id, so this type does not decide how it is read back.
            if (type.equals(m_autoPattern.itemID)) {
                // 지표가 체크 해제된 경우
                if (m_autoPattern.isSelected == false) {
                    // 요소를 삭제한다.
                    elChild.removeChild(currentelement);
                }
                bProc = true;
            }
        }

        // 가져온 값이 없고 현재 선택됨으로 되어 있는 경우
        if (m_autoPattern.isSelected == true && bProc == false) {
            Element sourceElement = m_currentIndexSettingDoc.getElementById(m_autoPattern.itemID);

            if (sourceElement == null) {
                sourceElement = m_defaultIndexSettingDoc.getElementById(m_autoPattern.itemID);
            }

            if (sourceElement != null) {
                Element subEl = m_lastDocument.createElement("indicator");
                subEl.setAttribute("id", m_autoPattern.itemID);
                subEl.setAttribute("type", "auto");
                elChild.appendChild(subEl);

                SetIndicatorValue(m_lastDocument, m_autoPattern.itemID, subEl, sourceElement, true);
            }
        }

        // Writes the file, and uploads it when cloud use is on.
        SaveLastTemplate();
    }

    /**
     * Writes the user indicator document to UserIndicatorSetting.xml. A null document is ignored
     * and failures are logged.
     */
    void SaveCurrentFullDoc( )
    {
        if( m_currentIndexSettingDoc == null ) return;

        File saveFile = new File(APP_COMMON_PATH, "UserIndicatorSetting.xml" );

        try( BufferedOutputStream bofstream = new BufferedOutputStream(new FileOutputStream(saveFile)) )
        {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            DOMSource source = new DOMSource(m_currentIndexSettingDoc);
            StreamResult result = new StreamResult(bofstream);

            transformer.transform(source, result);
        }
        catch(Exception ex)
        {
            LogLanrilix.LogException(ex);
        }
    }

    /**
     * Removes the id from the in-memory user document only; the change reaches disk with the next
     * SaveCurrentFullDoc. Returns false on every path.
     */
    boolean	RemoveIndicatorIDFromCurrentUserDoc(String	nID )
    {
        if( m_currentIndexSettingDoc == null || m_defaultIndexSettingDoc == null ) return false;

        Element	currentEl = m_currentIndexSettingDoc.getElementById(nID);

        if( currentEl != null )
        {
            currentEl.getParentNode().removeChild(currentEl);
        }

        return false;
    }

    /**
     * Imports the edited clone into the user document, replacing the element with the same id and
     * appending the new one at the end of the container, then mirrors it into the template.
     * Returns true whenever an indicators container exists, even if a DOMException was logged.
     */
    boolean UpdateCurrentIndexToUserDoc()
    {
        if( m_currentIndexSettingDoc == null || m_currentElementCopy == null ) return false;

        NodeList nodeList =
                m_currentIndexSettingDoc.getElementsByTagName("indicators");
        if( nodeList != null && nodeList.getLength() > 0 )
        {
            Element indicatorRoot = (Element) nodeList.item(0);
            Element currentEl = m_currentIndexSettingDoc.getElementById(m_currentIndicatorID);

            try
            {
                Element newIndidcatorData = (Element) m_currentIndexSettingDoc.importNode(m_currentElementCopy,true);

                if( currentEl != null )
                {
                    indicatorRoot.removeChild(currentEl);
                }

                indicatorRoot.appendChild(newIndidcatorData);

                // Passes the imported element so the template receives the edited values.
                UpdateCurrentIndexToSaveDoc( newIndidcatorData );

            }
            catch (DOMException ex)
            {
                LogLanrilix.LogException(ex);
            }

            return true;
        }

        return false;
    }

    /**
     * Replaces the template's entry for the current id with a new element of the same type, built
     * from the edited definition. When no entry exists, only "price" and "autotrend" get a new
     * one, both of type "price"; other ids are left out.
     */
    protected boolean UpdateCurrentIndexToSaveDoc( Element currentNewElement )
    {
        if( m_lastDocument == null ) return false;

        NodeList nodeList = m_lastDocument.getElementsByTagName("indicators");

        if( nodeList != null && nodeList.getLength() > 0 ) {
            Element indicatorRoot = (Element) nodeList.item(0);

            Element currentEl = m_lastDocument.getElementById(m_currentIndicatorID);

            try {
                if( currentEl != null ){
                    String strType = currentEl.getAttribute("type");

                    indicatorRoot.removeChild(currentEl);
                    Element newIndidcatorData = m_lastDocument.createElement("indicator");

                    newIndidcatorData.setAttribute("id", m_currentIndicatorID);
                    newIndidcatorData.setAttribute("type", strType);

                    indicatorRoot.appendChild(newIndidcatorData);
                    SetIndicatorValue(m_lastDocument, m_currentIndicatorID, newIndidcatorData, currentNewElement, true);

                } else if( m_currentIndicatorID.equals("price") ){
                    Element newIndidcatorData = m_lastDocument.createElement("indicator");

                    newIndidcatorData.setAttribute("id", m_currentIndicatorID);
                    newIndidcatorData.setAttribute("type", "price");

                    indicatorRoot.appendChild(newIndidcatorData);
                    SetIndicatorValue(m_lastDocument, m_currentIndicatorID, newIndidcatorData, currentNewElement, true);

                }else if( m_currentIndicatorID.equals("autotrend") ){
                    Element newIndidcatorData = m_lastDocument.createElement("indicator");

                    newIndidcatorData.setAttribute("id", m_currentIndicatorID);
                    newIndidcatorData.setAttribute("type", "price");

                    indicatorRoot.appendChild(newIndidcatorData);

                    // At this point the auto trend selection follows m_bAutoTrendLine.
                    m_autoTrendLine.isSelected = m_bAutoTrendLine;
                    SetIndicatorValue(m_lastDocument, m_currentIndicatorID, newIndidcatorData, currentNewElement, true);

                }

            } catch (DOMException ex) {
                LogLanrilix.LogException(ex);
            }

            return true;
        }

        LogLanrilix.d("chart", "Root 노드를 찾을 수 없습니다.");

        return false;
    }

    /**
     * Builds new lists of 14 price indicators and 23 sub indicators, plus the price, auto trend
     * and auto pattern objects, and re-initializes TrendEnv for the service number. Each itemID
     * must match the id used in the indicator documents, and a branch of SetIndicatorValue, for
     * its values to be carried.
     */
    protected void MakeDefaultIndexItems( int nService )
    {
        m_supportPriceIndicatorList	=	new	ArrayList<ChartIndicator>();
        m_supportSubIndicatorList	=	new	ArrayList<ChartIndicator>();

        m_priceIndicator = new ChartIndicator("Price", "price" );

        m_supportPriceIndicatorList.add(new ChartIndicator("Moving Average", "custom_price_ma" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Price & BOX", "box" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("MA Ribbon", "net" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Volume Profile", "custom_vol_at_price" ));

        m_supportPriceIndicatorList.add(new ChartIndicator("Ichimoku Cloud", "ilmok" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Bollinger Band", "bollinger" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("DEMA", "dema" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Envelope", "envelope" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Median", "median" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Parabolic SAR", "parabolic" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Price Channel", "channel" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("TEMA", "tema" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("Weighted Close", "weightedclose" ));
        m_supportPriceIndicatorList.add(new ChartIndicator("ZigZag", "zigzag" ));

        m_autoTrendLine	=	new ChartIndicator("Auto Trend Line", "autotrend" );

        m_autoPattern	=	new ChartIndicator("Auto Pattern","autopattern" );

        m_supportSubIndicatorList.add(new ChartIndicator("Volume",		"volume"));
        m_supportSubIndicatorList.add(new ChartIndicator("Value",		"tradingcost" ));
        m_supportSubIndicatorList.add(new ChartIndicator("ATR",			"atr"));
        m_supportSubIndicatorList.add(new ChartIndicator("Band Width",	"bandwidth"));

        m_supportSubIndicatorList.add(new ChartIndicator("CCI",			"cci" ));
        m_supportSubIndicatorList.add(new ChartIndicator("CO",			"co"));

        m_supportSubIndicatorList.add(new ChartIndicator("Disparity",	"disparity" ));
        m_supportSubIndicatorList.add(new ChartIndicator("DMI",			"dmi" ));

        m_supportSubIndicatorList.add(new ChartIndicator("LRS",			"lrs"));

        m_supportSubIndicatorList.add(new ChartIndicator("MACD",		"macd"));
        m_supportSubIndicatorList.add(new ChartIndicator("MFI",			"mfi"));
        m_supportSubIndicatorList.add(new ChartIndicator("OBV",			"obv"));

        m_supportSubIndicatorList.add(new ChartIndicator("Price ROC","proc"));
        m_supportSubIndicatorList.add(new ChartIndicator("Psychological","psychol"));
        m_supportSubIndicatorList.add(new ChartIndicator("RSI","rsi"));

        m_supportSubIndicatorList.add(new ChartIndicator("R-Squared","rsquared"));
        m_supportSubIndicatorList.add(new ChartIndicator("Sigma", "sigma" ));

        m_supportSubIndicatorList.add(new ChartIndicator("SONAR","sonar"));
        m_supportSubIndicatorList.add(new ChartIndicator("Stochastic Fast","stochfast"));
        m_supportSubIndicatorList.add(new ChartIndicator("Stochastic Slow","stochslow"));

        m_supportSubIndicatorList.add(new ChartIndicator("TRIX",				"trix"));
        m_supportSubIndicatorList.add(new ChartIndicator("Volume Oscillator",	"vo"));
        m_supportSubIndicatorList.add(new ChartIndicator("Volume Power","volumepower"));

        // Receives the number chosen for the screen, for example 6001 for a view with the total
        // flag set.
        m_trendEnv.Init( nService );
    }

    /**
     * Turns the template's indicator entries into selections. It first merges several indicators
     * containers into one. Then, for each entry, it imports the default definition, fills it from
     * the template, swaps it into the user document and marks the matching list entry. Finally it
     * pushes the result onto the view's setting data.
     */
    protected void SettingIndicator()
    {
        // Returns before touching any selection when MakeDefaultIndexItems has not run.
        if( m_supportPriceIndicatorList == null ) return;
        if( m_supportSubIndicatorList == null ) return;

        // getElementsByTagName returns live lists that change as nodes move, which is why the
        // merge below copies them into ArrayLists first.
        NodeList	indexNodeList	=	m_lastDocument.getElementsByTagName("indicator");
        int nNum		=	indexNodeList.getLength();

        NodeList		nodeListOld	=	m_lastDocument.getElementsByTagName("indicators");
        int				nSiz		=	nodeListOld.getLength();
        Element			indicatorRoot = null;
        // Several "indicators" nodes: merge the valid indicators into a single new node
        if( nSiz > 1 )
        {
            // The new container goes under the first chart_setting_root element, which must exist
            // for the append at the end of this block.
            NodeList nodeList = m_lastDocument.getElementsByTagName("chart_setting_root");
            if( nodeList != null && nodeList.getLength() > 0 )
            {
                indicatorRoot = (Element) nodeList.item(0);
            }

            Element	indicatorsRoot	=	m_lastDocument.createElement("indicators");

            ArrayList<Element> indexElements = new ArrayList<Element>();
            // Snapshots of both lists, so moving and removing nodes does not shift the indexes
            // being walked.
            for( int i = 0 ; i < nNum ; i++ )
                indexElements.add((Element)indexNodeList.item(i));
            ArrayList<Element> oldElements = new ArrayList<Element>();
            for( int i = 0 ; i < nSiz ; i++ )
                oldElements.add((Element)nodeListOld.item(i));

            for( int i = 0 ; i < nNum ; i++ )
            {
                Element indexElement = indexElements.get(i);

                String	strI	=	indexElement.getAttribute("id");
                String	strT	=	indexElement.getAttribute("type");

                // Entries missing an id or a type are dropped, and the rest move into the new
                // container in document order. Two containers holding three and two entries, one
                // of them without a type, end up as a single container of four.
                if( strI.equals("") || strT.equals("") )
                {
                    indexElement.getParentNode().removeChild(indexElement);
                    continue;
                }

                indicatorsRoot.appendChild(indexElement);
            }

            // The old containers are removed after their valid entries have moved out.
            for( int i=0; i < nSiz ; i++ )
                oldElements.get(i).getParentNode().removeChild(oldElements.get(i));

            indicatorRoot.appendChild(indicatorsRoot);
            // Refreshed because the merge changed which indicator elements exist.
            indexNodeList = m_lastDocument.getElementsByTagName("indicator");
            nNum = indexNodeList.getLength();
        }
        // From here on, indicatorRoot is the user document's container, which receives the
        // imported definitions.
        NodeList nodeList	=	m_currentIndexSettingDoc.getElementsByTagName("indicators");
        if( nodeList != null && nodeList.getLength() > 0 )
        {
            indicatorRoot = (Element) nodeList.item(0);
        }

        ClearIndicatorSelect( m_supportPriceIndicatorList );
        ClearIndicatorSelect( m_supportSubIndicatorList );

        // Both flags are reset here and set again only if their indicators appear in the template.
        m_bVolumePowerData	=	  m_bForeignRate=false;;

        for( int j = 0 ; j < nNum ; j++ )
        {
            Element indexElement = (Element)indexNodeList.item(j);

            String	strT	=	indexElement.getAttribute("type");
            String	strI	=	indexElement.getAttribute("id");

            // The fresh definition always comes from the default document. The user document's
            // current element is looked up only so it can be replaced.
            Element	defaultEl = m_defaultIndexSettingDoc.getElementById(strI);
            Element currentEl = m_currentIndexSettingDoc.getElementById(strI);

            // Entries without a default definition, an id or a type are skipped.
            if( defaultEl != null && !strI.equals("")  && !strT.equals("") )
            {
                Element newCurrentEl	=	(Element) m_currentIndexSettingDoc.importNode(defaultEl,true);
                // false means the template's values are written into the imported definition.
                SetIndicatorValue(m_lastDocument, strI, indexElement, newCurrentEl, false);

                // The price definition goes to both the manager's and the view's price indicator.
                if( strI.equals( "price" ) )
                {
                    m_priceIndicator.SetIndicatorElement(newCurrentEl);
                    m_refMultiChartView.m_chartSettingData.m_priceIndicator.SetIndicatorElement(newCurrentEl);
                }
                else if( strI.equals( "autotrend" ) )
                {
                    m_autoTrendLine.isSelected = true;
                    m_autoTrendLine.SetIndicatorElement(newCurrentEl);

                    m_refMultiChartView.m_chartSettingData.m_autoTrendLine.isSelected = true;
                    m_refMultiChartView.m_chartSettingData.m_autoTrendLine.SetIndicatorElement(newCurrentEl);

                    m_bAutoTrendLine = true;
                    m_refMultiChartView.m_chartSettingData.m_bAutoTrendLine	= true;
                }
                else if( strI.equals( "autopattern" ) )
                {
                    // Unlike auto trend, the view's setting data is not updated for the auto
                    // pattern here.
                    m_autoPattern.isSelected = true;
                    m_autoPattern.SetIndicatorElement(newCurrentEl);
                    m_bAutoPattern = true;
                }
                else if (strT.equals("price"))
                    SetIndicatorSelect(m_supportPriceIndicatorList, newCurrentEl, strI,true);
                else
                    SetIndicatorSelect(m_supportSubIndicatorList, newCurrentEl, strI,true);

                // Replaces the user document's element for this id with the filled definition, so
                // the user document now mirrors this template's values.
                if( indicatorRoot != null )
                {
                    if( currentEl != null ) indicatorRoot.removeChild(currentEl);
                    indicatorRoot.appendChild(newCurrentEl);
                }
                // volumepower sets its data flag on any screen, while foreignrate sets its flag
                // only on screen 6000.
                if (strI.equals("volumepower"))
                    m_bVolumePowerData = true;
                else if( strI.equals("foreignrate") )
                    m_bForeignRate = m_nScreenNum == 6000 ? true : false;

            }
            else {
                if( strI.equals("") ) continue;
                if( strT.equals("") ) continue;
            }
        }
        // Without an autotrend entry, the view gets the default definition, unselected; the
        // default document must contain "autotrend" for the import. m_bAutoTrendLine is not
        // cleared at the start of this method, so this branch is skipped once an earlier template
        // turned it on.
        if( m_bAutoTrendLine == false )
        {
            Element defaultEl	=	m_defaultIndexSettingDoc.getElementById("autotrend");
            Element currentEl	=	m_currentIndexSettingDoc.getElementById("autotrend");

            Element newCurrentEl	=	(Element) m_currentIndexSettingDoc.importNode(defaultEl,true);
            m_autoTrendLine.SetIndicatorElement(newCurrentEl);

            m_refMultiChartView.m_chartSettingData.m_autoTrendLine.isSelected	=	false;
            m_refMultiChartView.m_chartSettingData.m_autoTrendLine.SetIndicatorElement(newCurrentEl);
            m_refMultiChartView.m_chartSettingData.m_bAutoTrendLine	=	false;
        }
        // The view receives the manager's list objects themselves, not copies.
        m_refMultiChartView.m_chartSettingData.SetIndicatorList( true, m_supportPriceIndicatorList );
        m_refMultiChartView.m_chartSettingData.SetIndicatorList( false, m_supportSubIndicatorList );
        m_refMultiChartView.m_chartSettingData.m_bVolumePowerData	=	m_bVolumePowerData;

        m_refMultiChartView.m_chartSettingData.m_bForeignRate = m_bForeignRate;

        // Keeps the view's remembered sub index in range: with 23 sub indicators, a stored 25
        // becomes 0.
        if( m_refMultiChartView.m_chartSettingData.m_commonData.m_nLastSubIndex >= 
        		m_refMultiChartView.m_chartSettingData.m_supportSubIndicatorList.size() )
        	m_refMultiChartView.m_chartSettingData.m_commonData.m_nLastSubIndex = 0;
    }

	/*
	 * 지표설정들의 값들을 설정창 Value값으로 설정한다.
	 */
	protected void SetIndicatorValue(Document doc, String indicatorTagName, Element uiEnvInfoElement, Element indicatorElement, boolean isMakeElement)
	{
		// Moves one indicator's values between two element shapes. With isMakeElement true, it
		// reads the combo, edit, check and line_prop nodes of indicatorElement and appends plain
		// tags such as arg1 or line_color1 to uiEnvInfoElement in doc. With false, it reads those
		// tags from uiEnvInfoElement and writes them into indicatorElement's nodes. Each id has
		// its own tag layout, and an id with no branch below, such as custom_vol_at_price, is left
		// untouched.
		ArrayList<String> comboVarList = null;
		ArrayList<String> editVarList = null;
		ArrayList<String> colorList = null;
		ArrayList<String> thickList = null;
		ArrayList<String> styleList = null;

		comboVarList = new ArrayList<String>();

		editVarList = new ArrayList<String>();

		colorList = new ArrayList<String>();

		thickList = new ArrayList<String>();

		styleList = new ArrayList<String>();

		// The price branch covers the chart type, the fill and chart-style checks, the candle and
		// alternative chart colors, and eleven numeric arguments.
		if (indicatorTagName.equals("price"))
		{
			ArrayList<String> btncheckList = null;
			btncheckList = new ArrayList<String>();
			
			if (isMakeElement)
			{
				GetComoValue(indicatorElement, comboVarList);
				
				GetCheckValue(indicatorElement, btncheckList);
				
				GetPriceProperty(indicatorElement, colorList, thickList, styleList);
				
				GetEditValue(indicatorElement, editVarList);
				
				// These defaults apply only when the definition has no combo, check or edit nodes
				// at all. A definition with some nodes, even too few, is read as it is.
				if (comboVarList.size() == 0)
					comboVarList.add("1");

				// Twenty default check values, grouped as the comments mark; the tags written
				// below use the first nineteen, in the order compare_close and fills, then pf, tl,
				// kagi and renko flags.
				if (btncheckList.size() == 0)
				{
					btncheckList.add("1");
					// 기본캔들설정
					btncheckList.add("1");
					btncheckList.add("1");
					btncheckList.add("1");
					btncheckList.add("1");
					// pf
					btncheckList.add("0");
					btncheckList.add("0");
					btncheckList.add("1");
					btncheckList.add("0");
					// tl
					btncheckList.add("0");
					btncheckList.add("0");
					// kagi
					btncheckList.add("0");
					btncheckList.add("1");
					btncheckList.add("0");
					// renko
					btncheckList.add("0");
					btncheckList.add("1");
					btncheckList.add("0");
					btncheckList.add("0");
					btncheckList.add("0");
					btncheckList.add("0");
				}
				
				// 값이 초기값인지 검사
				if (editVarList.size() == 0)
				{
					// Eleven default values for arg1 to arg11.
					editVarList.add("3");
					editVarList.add("0");
					editVarList.add("0");
					editVarList.add("2");
					editVarList.add("3");
					editVarList.add("0");
					editVarList.add("0");
					editVarList.add("2");
					editVarList.add("0");
					editVarList.add("0");
					editVarList.add("2");
				}

				
				MakeElementByTagName(doc, uiEnvInfoElement, "chartsort", comboVarList.get(0));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "compare_close", btncheckList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "up_fill", btncheckList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "upminus_fill", btncheckList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "downplus_fill", btncheckList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "dwon_fill", btncheckList.get(4));
		

				// Colors are read by index up to 15 and thicknesses up to 13, while
				// GetPriceProperty pads only to eight entries. The definition therefore has to
				// provide at least sixteen line_prop nodes.
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color", colorList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor", colorList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_upcolor", colorList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_upminuscolor", colorList.get(5));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_downpluscolor", colorList.get(6));
				MakeElementByTagName(doc, uiEnvInfoElement, "candle_downcolor", colorList.get(7));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick2", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(2));
				// line_thick is appended twice, from entries 2 and 3. GetValueByTagName returns
				// the first match, so reading back sees only the first.
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(3));

				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_line_thick1", thickList.get(12));
				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_line_thick2", thickList.get(13));

				MakeElementByTagName(doc, uiEnvInfoElement, "bpfdonwfillflag", btncheckList.get(5));
				MakeElementByTagName(doc, uiEnvInfoElement, "bpfunitnoflag", btncheckList.get(6));
				MakeElementByTagName(doc, uiEnvInfoElement, "bpfminchangeflag", btncheckList.get(7));
				MakeElementByTagName(doc, uiEnvInfoElement, "bpfratioflag", btncheckList.get(8));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "btlupfillflag", btncheckList.get(9));
				MakeElementByTagName(doc, uiEnvInfoElement, "btldonwfillflag", btncheckList.get(10));				
				
				MakeElementByTagName(doc, uiEnvInfoElement, "bkagiunitnoflag", btncheckList.get(11));
				MakeElementByTagName(doc, uiEnvInfoElement, "bkagiminchangeflag", btncheckList.get(12));
				MakeElementByTagName(doc, uiEnvInfoElement, "bkagiratioflag", btncheckList.get(13));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkounitnoflag", btncheckList.get(14));
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkominchangeflag", btncheckList.get(15));
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkoratioflag", btncheckList.get(16));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkoupfillflag", btncheckList.get(17));
				MakeElementByTagName(doc, uiEnvInfoElement, "brenkodonwfillflag", btncheckList.get(18));
				
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg4", editVarList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg5", editVarList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg6", editVarList.get(5));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg7", editVarList.get(6));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg8", editVarList.get(7));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg9", editVarList.get(8));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg10", editVarList.get(9));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg11", editVarList.get(10));

				MakeElementByTagName(doc, uiEnvInfoElement, "pf_upcolor", colorList.get(8));
				MakeElementByTagName(doc, uiEnvInfoElement, "pf_downcolor", colorList.get(9));
				MakeElementByTagName(doc, uiEnvInfoElement, "tl_upcolor", colorList.get(10));
				MakeElementByTagName(doc, uiEnvInfoElement, "tl_downcolor", colorList.get(11));
				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_upcolor", colorList.get(12));
				MakeElementByTagName(doc, uiEnvInfoElement, "kagi_downcolor", colorList.get(13));
				MakeElementByTagName(doc, uiEnvInfoElement, "renko_upcolor", colorList.get(14));
				MakeElementByTagName(doc, uiEnvInfoElement, "renko_downcolor", colorList.get(15));
				
				
			} else
			{
				// When reading back, each missing tag takes a default: "1" for the chart type and
				// the candle fills, and "0" or "1" per flag below.
				String tempBtnCheck = "";
				String tempcolor = "";

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "chartsort");
				comboVarList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "compare_close");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "up_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "upminus_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "downplus_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "dwon_fill");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfdonwfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfunitnoflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfminchangeflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bpfratioflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "btlupfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "btldonwfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");				
				

				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bkagiunitnoflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bkagiminchangeflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "bkagiratioflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");

			
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkounitnoflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkominchangeflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkoratioflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkoupfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "brenkodonwfillflag");
				btncheckList.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");			
				
												
				// line_color1 and line_downcolor1 become the fallbacks for every later up and down
				// color; with candle_upcolor missing, the candle up color takes the line_color1
				// value.
				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_color1");
				colorList.add(tempcolor);
				String DefaultUp = tempcolor;

				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_downcolor1");
				colorList.add(tempcolor);
				String DefaultDown = tempcolor;

				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_color");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "line_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_upminuscolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_downpluscolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "candle_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "pf_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);

				tempcolor = GetValueByTagName(uiEnvInfoElement, "pf_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "tl_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "tl_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);	
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "kagi_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "kagi_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);
				
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "renko_upcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultUp);
				
				tempcolor = GetValueByTagName(uiEnvInfoElement, "renko_downcolor");
				colorList.add((!tempcolor.equals("")) ? tempcolor : DefaultDown);		

				
				// Sixteen thickness entries to match the sixteen colors: four read from tags,
				// eight fixed "1", the two kagi values, then two more "1".
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick2"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick"));

				thickList.add("1");
				thickList.add("1");
				thickList.add("1");
				thickList.add("1");

				thickList.add("1");
				thickList.add("1");
				thickList.add("1");
				thickList.add("1");
				
				thickList.add(GetValueByTagName(uiEnvInfoElement, "kagi_line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "kagi_line_thick2"));
				
				thickList.add("1");
				thickList.add("1");


				// All sixteen styles are "0", since the price tags carry no style.
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");

				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");

				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				styleList.add("0");
				
				styleList.add("0");					
				styleList.add("0");					
				styleList.add("0");					
				styleList.add("0");					
				
				
				String temp = "";

				// Argument defaults when reading back are 3, 10, 1, 2, 3, 10, 1, 2, 10, 1 and 2.
				// They differ from the defaults used when building.
				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add((!temp.equals("")) ? temp : "3");

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");
				editVarList.add((!temp.equals("")) ? temp : "10");

				temp = GetValueByTagName(uiEnvInfoElement, "arg3");
				editVarList.add((!temp.equals("")) ? temp : "1");

				temp = GetValueByTagName(uiEnvInfoElement, "arg4");
				editVarList.add((!temp.equals("")) ? temp : "2");

				temp = GetValueByTagName(uiEnvInfoElement, "arg5");
				editVarList.add((!temp.equals("")) ? temp : "3");

				temp = GetValueByTagName(uiEnvInfoElement, "arg6");
				editVarList.add((!temp.equals("")) ? temp : "10");

				temp = GetValueByTagName(uiEnvInfoElement, "arg7");
				editVarList.add((!temp.equals("")) ? temp : "1");

				temp = GetValueByTagName(uiEnvInfoElement, "arg8");
				editVarList.add((!temp.equals("")) ? temp : "2");

				temp = GetValueByTagName(uiEnvInfoElement, "arg9");
				editVarList.add((!temp.equals("")) ? temp : "10");
			
				temp = GetValueByTagName(uiEnvInfoElement, "arg10");
				editVarList.add((!temp.equals("")) ? temp : "1");
				
				temp = GetValueByTagName(uiEnvInfoElement, "arg11");
				editVarList.add((!temp.equals("")) ? temp : "2");				
				

				//Control
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				// Each setter writes only if the definition has at least as many nodes as there
				// are values. With eighteen check nodes and nineteen check values, no check is
				// updated.
				SetCheckValue((indicatorElement), btncheckList, btncheckList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());

			}

		} else if (indicatorTagName.equals("volume"))
		{

			// Volume uses three arguments padded with "0", an optional comparemethod combo and
			// five line properties. The first two lines are stored as line_color and
			// line_downcolor, the others as line_color1 to line_color3.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);
				
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);
				
				// 값이 초기값인지 검사
				
				if(editVarList.size() < 3)
				{
						int itmp = editVarList.size();
						
						while(itmp < 3)
						{							
							editVarList.add("0");
							itmp++;	
						}																								 
				}			
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				
				if(comboVarList.size() > 0 )
					MakeElementByTagName(doc, uiEnvInfoElement, "comparemethod", comboVarList.get(0));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style", styleList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor", colorList.get(1));
				// line_thick and line_style appear twice, so reading back gives both of the first
				// two lines the first value.
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style", styleList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(2));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color2", colorList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick2", thickList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style2", styleList.get(3));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color3", colorList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick3", thickList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style3", styleList.get(4));
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "comparemethod");

				// Values are taken as read, with no defaults; an absent tag gives an empty string.
				comboVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_downcolor");
				colorList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_color1");
				colorList.add(temp);
								
				temp = GetValueByTagName(uiEnvInfoElement, "line_color2");
				colorList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_color3");
				colorList.add(temp);				
				
				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg3");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick");
				thickList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_thick1");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick2");
				thickList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_thick3");
				thickList.add(temp);												

				
				temp = GetValueByTagName(uiEnvInfoElement, "line_style");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style");
				styleList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_style1");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style2");
				styleList.add(temp);
				
				temp = GetValueByTagName(uiEnvInfoElement, "line_style3");
				styleList.add(temp);												
		
				
				//Control
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());

				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}
		} else if (indicatorTagName.equals("tradingcost"))
		{
			// Same shape as volume, but the five lines are stored as line_color1, line_downcolor1
			// and line_color2 to line_color4, with the first two sharing line_thick1 and
			// line_style1.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

				// 값이 초기값인지 검사

				if(editVarList.size() < 3)
				{
						int itmp = editVarList.size();
						
						while(itmp < 3)
						{							
							editVarList.add("0");
							itmp++;	
						}																								 
				}			
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				if(comboVarList.size() > 0 )
					MakeElementByTagName(doc, uiEnvInfoElement, "comparemethod", comboVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color2", colorList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick2", thickList.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style2", styleList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color3", colorList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick3", thickList.get(3));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style3", styleList.get(3));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color4", colorList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick4", thickList.get(4));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style4", styleList.get(4));
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "comparemethod");

				comboVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color1");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_downcolor1");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color2");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color3");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_color4");
				colorList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg3");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick1");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick1");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick2");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick3");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_thick4");
				thickList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style1");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style1");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style2");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style3");
				styleList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "line_style4");
				styleList.add(temp);

				//Control
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}

		}

		else if (indicatorTagName.equals("custom_price_ma"))
		{
			// Thirty moving averages. The combos are split by name into the nMaMethod and
			// nPriceField groups, and every list is padded to thirty with argument "0", method "1"
			// and price base "4".
			ArrayList<String> comboVarBaseList = new ArrayList<String>();
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);
			
				// Reading by name keeps the two combo groups apart even when they are interleaved
				// in the definition.
				GetComoValueByName(indicatorElement, comboVarList, "nMaMethod");
				GetComoValueByName(indicatorElement, comboVarBaseList, "nPriceField");

				GetLineProperty(indicatorElement, colorList, thickList, styleList
						, 30);
				
				
				// 값이 초기값인지 검사
				
				if(editVarList.size() < 30)
				{
						int itmp = editVarList.size();
						
						while(itmp < 30)
						{							
							editVarList.add("0");
							itmp++;	
						}																								 
				}
				
				
				if(comboVarList.size() < 30)
				{
						int itmp = comboVarList.size();
						
						while(itmp < 30)
						{							
							comboVarList.add("1");
							itmp++;	
						}																								 
				}				

				if(comboVarBaseList.size() < 30)
				{
						int itmp = comboVarBaseList.size();
						
						while(itmp < 30)
						{							
							comboVarBaseList.add("4");
							itmp++;	
						}																								 
				}				
				
				
				
				// Writes the arg, mamethod, pricebase and line tags numbered 1 to 30.
				for (int i = 0; i < 30; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "arg" + (i + 1), editVarList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "mamethod" + (i + 1), comboVarList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "pricebase" + (i + 1), comboVarBaseList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}

			} else
			{
				for (int i = 0; i < 30; i++)
				{
					String temp = "";

					temp = GetValueByTagName(uiEnvInfoElement, "arg" + (i + 1));
					editVarList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "mamethod" + (i + 1));
					comboVarList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "pricebase" + (i + 1));
					comboVarBaseList.add(temp);
					
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);

				}

				//Control
				SetComoValueByName(indicatorElement, comboVarList, comboVarList.size(), "nMaMethod");
				
				// SetComoValueByName writes each value into the combo with the matching numbered
				// name, so empty strings read from absent tags are written as well.
				SetComoValueByName(indicatorElement, comboVarBaseList, comboVarBaseList.size(), "nPriceField");				
				
				SetEditValue(indicatorElement, editVarList, editVarList.size());

				// The line count is fixed at thirty here.
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 30);

			}

		} else if (indicatorTagName.equals("bollinger") || indicatorTagName.equals("envelope")
				|| indicatorTagName.equals("box"))
		{

			// The two-combo default of "1" and "4" applies only when the definition has no combos.
			// box stores a third combo, under method, ahead of mamethod1 and pricebase1.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);
								
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 3);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				// Arguments are written only when present, at most two.
				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
					
				
				if (indicatorTagName.equals("box"))
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));
					MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(1));
					MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(2));
				} else
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
					MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));
				}

				for (int i = 0; i < 3; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}

			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");

				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "arg2");

				editVarList.add(temp);

				// When reading back, box adds method first so the combo order matches the
				// definition's.
				if (indicatorTagName.equals("box"))
				{
					temp = GetValueByTagName(uiEnvInfoElement, "method");

					comboVarList.add(temp);
				}

				temp = GetValueByTagName(uiEnvInfoElement, "mamethod1");

				comboVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "pricebase1");

				comboVarList.add(temp);

				for (int i = 0; i < 3; i++)
				{
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);
				}

				// Control
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());

				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
			}

		}

		else if (indicatorTagName.equals("dema"))
		{
			// One argument defaulting to 21 and one price base combo defaulting to 4.
			if (isMakeElement)
			{

				GetEditValue(indicatorElement, editVarList);
				
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);
				
				// 값이 초기값인지 검사
				
				if(editVarList.size() < 1)
				{
						int itmp = editVarList.size();
						
						while(itmp < 1)
						{							
							editVarList.add("21");
							itmp++;	
						}																								 
				}										

				if(comboVarList.size() < 1)
				{
						int itmp = comboVarList.size();
						
						while(itmp < 1)
						{							
							comboVarList.add("4");
							itmp++;	
						}																								 
				}										

				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "pricebase1");
				comboVarList.add(temp);

				for (int i = 0; i < 1; i++)
				{
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);
				}

				//Control
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
			}

		} else if (indicatorTagName.equals("tema"))
		{
			// Same layout as dema.
			if (isMakeElement)
			{

				GetEditValue(indicatorElement, editVarList);
				
				GetComoValue(indicatorElement, comboVarList);
								
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				// 값이 초기값인지 검사
				
				if(editVarList.size() < 1)
				{
						int itmp = editVarList.size();
						
						while(itmp < 1)
						{							
							editVarList.add("21");
							itmp++;	
						}																								 
				}										

				if(comboVarList.size() < 1)
				{
						int itmp = comboVarList.size();
						
						while(itmp < 1)
						{							
							comboVarList.add("4");
							itmp++;	
						}																								 
				}										
				
				
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				String temp = "";

				temp = GetValueByTagName(uiEnvInfoElement, "arg1");
				editVarList.add(temp);

				temp = GetValueByTagName(uiEnvInfoElement, "pricebase1");
				comboVarList.add(temp);

				for (int i = 0; i < 1; i++)
				{
					temp = GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1));
					colorList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1));
					thickList.add(temp);

					temp = GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1));
					styleList.add(temp);
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}

		} else if (indicatorTagName.equals("net"))
		{
			// Three arguments, two combos, and an up and down color under line_color1 and
			// line_downcolor1; both lines share line_thick1 and line_style1.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

	
				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				
				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));
			} else
			{

				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor1"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}
		}

		else if (indicatorTagName.equals("channel"))
		{
			// One argument and two lines; the line count written back is fixed at two.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		}

		else if (indicatorTagName.equals("ilmok"))
		{
			// Five arguments paired with five lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

				for (int i = 0; i < 5; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "arg" + (i + 1), editVarList.get(i));
					
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				for (int i = 0; i < 5; i++)
				{
					editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg" + (i + 1)));

					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				// Fixed counts of five for both arguments and lines.
				SetEditValue(indicatorElement, editVarList, 5);
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

			}
		}

		else if (indicatorTagName.equals("median"))
		{
			// Only a method combo, defaulting to "1", and one line.
			if (isMakeElement)
			{
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
				}

				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		}

		else if (indicatorTagName.equals("parabolic"))
		{
			// Two arguments and one line.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				// SetLineColor and then SetLineProperty write the same color; the second call also
				// writes thickness and style.
				SetLineColor(indicatorElement, colorList, colorList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		}

		else if (indicatorTagName.equals("autotrend"))
		{
			// Auto trend stores its four check values as arg3 to arg6, its first combo as arg1,
			// its edit as arg2 and its second combo as mamethod1.
			ArrayList<String> arg3List = null;

			arg3List = new ArrayList<String>();
			if (isMakeElement)
			{
				GetCheckValue(indicatorElement, arg3List);
				
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(1));

				// AutoTrend
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", arg3List.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg4", arg3List.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg5", arg3List.get(2));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg6", arg3List.get(3));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}

				LogLanrilix.d("chart", "arg1 = " + comboVarList.get(0) + " / arg2 = " + editVarList.get(0)
						+ " / mamethod1 = " + comboVarList.get(1) + " / arg3 = " + arg3List.get(0));
			} else
			{
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
								
				String tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg3");
				// Missing check tags default to 1, 1, 1 and 0.
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg4");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg5");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "1");
				tempBtnCheck = GetValueByTagName(uiEnvInfoElement, "arg6");
				arg3List.add((!tempBtnCheck.equals("")) ? tempBtnCheck : "0");

				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color2"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick2"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style2"));

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetCheckValue(indicatorElement, arg3List, arg3List.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());
			}
		}

		else if (indicatorTagName.equals("atr") || indicatorTagName.equals("cci")
				|| indicatorTagName.equals("rsquared"))
		{

			// One combo under mamethod1 defaulting to 1, up to two arguments and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		}

		else if (indicatorTagName.equals("co") || indicatorTagName.equals("stochslow"))
		{
			// Up to three arguments and two lines, with no combo.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);
	
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		} else if (indicatorTagName.equals("dmi"))
		{
			// Like co, but with four lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				for (int i = 0; i < 4; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				for (int i = 0; i < 4; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 4);
			}
		} else if (indicatorTagName.equals("lrs") || indicatorTagName.equals("proc")
				|| indicatorTagName.equals("rsi") || indicatorTagName.equals("sigma"))
		{
			// Two combos, mamethod1 and pricebase1, defaulting to 1 and 4, with up to two
			// arguments and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		}

		else if (indicatorTagName.equals("sonar"))
		{
			// Like lrs, with a third argument.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				// arg3 값이 없거나 0이면 1로 설정
				if (GetValueByTagName(uiEnvInfoElement, "arg3").equals("0")
						|| GetValueByTagName(uiEnvInfoElement, "arg3").equals(""))
				{
					editVarList.add("1");
				} else
				{
					editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));
				}

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		} else if (indicatorTagName.equals("macd"))
		{
			// A price base combo defaulting to 4, three arguments and four lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 4; i++)
				{
					// The fourth color is stored as line_downcolor3 while its thickness and style
					// use index 4, so loop index 3 writes line_downcolor3, line_thick4 and
					// line_style4.
					if (i == 3)
						MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor" + 3, colorList.get(i));
					else
						MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));

					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 4; i++)
				{
					if (i == 3)
						colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor" + 3));
					else
						colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));

					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

			}

		} else if (indicatorTagName.equals("mfi"))
		{
			// Two arguments and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("obv"))
		{
			// One argument, a mamethod1 combo defaulting to 1, and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("trix"))
		{
			// Two arguments, a pricebase1 combo defaulting to 4, and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("4");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("vo"))
		{
			// Three arguments, a mamethod1 combo defaulting to 1, and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
					comboVarList.add("1");

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("psychol"))
		{
			// One argument and one line.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		} else if (indicatorTagName.equals("zigzag"))
		{
			// One argument and a pricebase1 combo defaulting to 8, with one line.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("8");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(0));

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		} else if (indicatorTagName.equals("disparity"))
		{
			// Up to four arguments, two combos defaulting to 1 and 4, and four lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));
				if (editVarList.size() > 3)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg4", editVarList.get(3));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 4; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg4"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 4; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 4);

			}
		} else if (indicatorTagName.equals("stochfast"))
		{
			// Two arguments and two lines, with no combo.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}
		} else if (indicatorTagName.equals("weightedclose") || indicatorTagName.equals("foreignrate"))
		{
			// Only one line's color, thickness and style.
			if (isMakeElement)
			{
				GetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

				for (int i = 0; i < 1; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				for (int i = 0; i < 1; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetLineProperty(indicatorElement, colorList, thickList, styleList, 1);

			}
		} else if (indicatorTagName.equals("volumepower"))
		{
			// Three arguments, the mamethod1 and method combos, and five lines. The first two are
			// stored as up and down colors sharing line_thick1 and line_style1, and the rest as
			// line_color2 to line_color4.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

				MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(1));

				// 2개는 up/down으로
				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));

				for (int i = 2; i < 5; i++)
				{
					// Loop index i is used directly as the tag number, so entries 2 to 4 become
					// line_color2 to line_color4.
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i), styleList.get(i));
				}
			} else
			{

				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				// 2개는 up/down으로
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor1"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));

				// Reading back collects line_color2 to line_color6 after the up and down pair,
				// seven entries in all, while only the first five are written into the definition.
				for (int i = 0; i < 5; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 2)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 2)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 2)));
				}

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 5);

			}

		}

		else if (indicatorTagName.equals("personbuy") || indicatorTagName.equals("foreigntotbuy")
				|| indicatorTagName.equals("brokertotbuy"))
		{
			// One method combo and an up and down color pair that share line_thick1 and
			// line_style1.
			if (isMakeElement)
			{
				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_color1", colorList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(0));

				MakeElementByTagName(doc, uiEnvInfoElement, "line_downcolor1", colorList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_thick1", thickList.get(1));
				MakeElementByTagName(doc, uiEnvInfoElement, "line_style1", styleList.get(1));

			} else
			{

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color1"));
				colorList.add(GetValueByTagName(uiEnvInfoElement, "line_downcolor1"));

				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));
				thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick1"));

				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));
				styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style1"));

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}

		} else if (indicatorTagName.equals("totalbuy"))
		{
			// One method combo and three lines.
			if (isMakeElement)
			{

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 3);

				MakeElementByTagName(doc, uiEnvInfoElement, "method", comboVarList.get(0));

				for (int i = 0; i < 3; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "method"));

				for (int i = 0; i < 3; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, colorList.size());

			}
		} else if (indicatorTagName.equals("bandwidth"))
		{
			// Up to three arguments, two combos defaulting to 1 and 4, and two lines.
			if (isMakeElement)
			{
				GetEditValue(indicatorElement, editVarList);

				GetComoValue(indicatorElement, comboVarList);

				GetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

				if (comboVarList.size() == 0)
				{
					comboVarList.add("1");
					comboVarList.add("4");
				}

				if (editVarList.size() > 0)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg1", editVarList.get(0));
				if (editVarList.size() > 1)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg2", editVarList.get(1));
				if (editVarList.size() > 2)
					MakeElementByTagName(doc, uiEnvInfoElement, "arg3", editVarList.get(2));

				MakeElementByTagName(doc, uiEnvInfoElement, "mamethod1", comboVarList.get(0));
				MakeElementByTagName(doc, uiEnvInfoElement, "pricebase1", comboVarList.get(1));

				for (int i = 0; i < 2; i++)
				{
					MakeElementByTagName(doc, uiEnvInfoElement, "line_color" + (i + 1), colorList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_thick" + (i + 1), thickList.get(i));
					MakeElementByTagName(doc, uiEnvInfoElement, "line_style" + (i + 1), styleList.get(i));
				}
			} else
			{
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg1"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg2"));
				editVarList.add(GetValueByTagName(uiEnvInfoElement, "arg3"));

				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "mamethod1"));
				comboVarList.add(GetValueByTagName(uiEnvInfoElement, "pricebase1"));

				for (int i = 0; i < 2; i++)
				{
					colorList.add(GetValueByTagName(uiEnvInfoElement, "line_color" + (i + 1)));
					thickList.add(GetValueByTagName(uiEnvInfoElement, "line_thick" + (i + 1)));
					styleList.add(GetValueByTagName(uiEnvInfoElement, "line_style" + (i + 1)));
				}

				SetEditValue(indicatorElement, editVarList, editVarList.size());
				SetComoValue(indicatorElement, comboVarList, comboVarList.size());
				SetLineProperty(indicatorElement, colorList, thickList, styleList, 2);

			}

		}
	}

	// Text content of the first element with the given tag name, or "" if there is none
	protected String GetValueByTagName(Element element, String tagName) {
		// getElementsByTagName searches all descendants, so a same-named tag nested deeper still
		// matches if it comes first in document order.
		NodeList nodes = element.getElementsByTagName(tagName);
		return nodes != null && nodes.getLength() > 0
				? nodes.item(0).getTextContent() : "";
	}

	/**
	 * Appends the value attribute of each check node in document order; a node without the
	 * attribute contributes an empty string.
	 */
	protected void GetCheckValue(Element element, ArrayList<String> result) {
		NodeList nodes = element.getElementsByTagName("check");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			for (int index = 0; index < length; index++) {
				result.add(((Element) nodes.item(index)).getAttribute("value"));
			}
		}
	}

	/**
	 * Appends each combo's selected_index in document order, whatever the combo's name.
	 */
	protected void GetComoValue(Element element, ArrayList<String> result) {
		NodeList nodes = element.getElementsByTagName("combo");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			for (int index = 0; index < length; index++) {
				result.add(((Element) nodes.item(index)).getAttribute("selected_index"));
			}
		}
	}

	// Collects combos named prefix1, prefix2, ... in document order
	protected void GetComoValueByName(Element element, ArrayList<String> result, String namePrefix) {
		// Takes only combos whose names continue the sequence. With combos nMaMethod1,
		// nPriceField1 and nMaMethod2 and prefix nMaMethod, the first and third are read. A name
		// out of sequence, such as nMaMethod3 met before nMaMethod2, is skipped.
		NodeList nodes = element.getElementsByTagName("combo");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			int nameIndex = 1;
			for (int index = 0; index < length; index++) {
				Element combo = (Element) nodes.item(index);
				String name = namePrefix + nameIndex;
				if (combo.getAttribute("name").equals(name)) {
					result.add(combo.getAttribute("selected_index"));
					nameIndex++;
				}
			}
		}
	}

	/**
	 * Appends the text content of each edit node.
	 */
	protected void GetEditValue(Element element, ArrayList<String> result) {
		NodeList nodes = element.getElementsByTagName("edit");
		int length = nodes.getLength();
		if (nodes != null && length > 0) {
			for (int index = 0; index < length; index++) {
				result.add(((Element) nodes.item(index)).getTextContent());
			}
		}
	}

	// Reads the line properties and pads them up to 8 entries, alternating the first two colors
	protected void GetPriceProperty(Element element, ArrayList<String> colors, ArrayList<String> thicks,
			ArrayList<String> styles) {
		// Reads the color, thickness and style of each line_prop, substituting defaults for
		// missing parts. It then pads to eight entries, alternating the first two colors read, or
		// two fixed colors when there is no line_prop. The padding thickness is the last thickness
		// read, or "1".
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null) {
			int length = nodes.getLength();
			String thick = "1";
			int fillIndex = 0;
			int remaining = 8;
			String evenColor;
			String oddColor;
			if (length > 0) {
				thick = "1";
				for (int index = 0; index < length; index++) {
					Element lineProp = (Element) nodes.item(index);
					if (lineProp != null) {
						NodeList colorNodes = lineProp.getElementsByTagName("line_color");
						if (colorNodes != null && colorNodes.getLength() > 0) {
							colors.add(colorNodes.item(0).getTextContent());
						} else {
							colors.add("0xffffffff");
						}
						NodeList thickNodes = lineProp.getElementsByTagName("line_thick");
						if (thickNodes != null && thickNodes.getLength() > 0) {
							thick = thickNodes.item(0).getTextContent();
							thicks.add(thick);
						} else {
							thicks.add(thick);
						}
						NodeList styleNodes = lineProp.getElementsByTagName("line_style");
						if (styleNodes != null && styleNodes.getLength() > 0) {
							styles.add(styleNodes.item(0).getTextContent());
						} else {
							styles.add("0");
						}
						// remaining counts down from eight, so three line_prop nodes leave five
						// pads with colors 0, 1, 0, 1, 0. With more than eight nodes it goes
						// negative and nothing is padded.
						remaining--;
					}
				}
				// Indexes from the start of colors, so the list is expected to be empty on entry.
				evenColor = colors.get(0);
				oddColor = colors.get(1);
			} else {
				evenColor = "0xff0000";
				oddColor = "0x0000ff";
			}
			if (remaining > 0) {
				for (; fillIndex < remaining; fillIndex++) {
					if (fillIndex % 2 == 0) {
						colors.add(evenColor);
					} else {
						colors.add(oddColor);
					}
					thicks.add(thick);
					styles.add("0");
				}
			}
		}
	}

	// Reads the line properties and pads them with defaults up to count entries
	protected void GetLineProperty(Element element, ArrayList<String> colors, ArrayList<String> thicks,
			ArrayList<String> styles, int count) {
		// Reads the nodes as GetPriceProperty does, but pads with the default color string,
		// thickness "1" and style "0" up to count entries. With count 5 and two nodes, three
		// defaults are appended.
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null) {
			int length = nodes.getLength();
			int fillIndex = 0;
			if (length > 0) {
				for (int index = 0; index < length; index++) {
					Element lineProp = (Element) nodes.item(index);
					if (lineProp != null) {
						NodeList colorNodes = lineProp.getElementsByTagName("line_color");
						if (colorNodes != null && colorNodes.getLength() > 0) {
							colors.add(colorNodes.item(0).getTextContent());
						} else {
							colors.add("0xffffffff");
						}
						NodeList thickNodes = lineProp.getElementsByTagName("line_thick");
						if (thickNodes != null && thickNodes.getLength() > 0) {
							thicks.add(thickNodes.item(0).getTextContent());
						} else {
							thicks.add("1");
						}
						NodeList styleNodes = lineProp.getElementsByTagName("line_style");
						if (styleNodes != null && styleNodes.getLength() > 0) {
							styles.add(styleNodes.item(0).getTextContent());
						} else {
							styles.add("0");
						}
						count--;
					}
				}
			}
			if (count > 0) {
				for (; fillIndex < count; fillIndex++) {
					colors.add("0xffffffff");
					thicks.add("1");
					styles.add("0");
				}
			}
		}
	}

	/**
	 * Writes the first count values into the first count combos, but only when there are at least
	 * count combos. With two values and one combo nothing is written, and a count of 0 writes
	 * nothing.
	 */
	protected void SetComoValue(Element element, ArrayList<String> values, int count) {
		NodeList nodes = element.getElementsByTagName("combo");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				((Element) nodes.item(index)).setAttribute("selected_index", values.get(index));
			}
		}
	}

	// Writes values into combos named prefix1, prefix2, ..., searching forward from the last match
	protected void SetComoValueByName(Element element, ArrayList<String> values, int count, String namePrefix) {
		// For each value numbered n, searches from just after the previous match for a combo named
		// prefix + n. A missing name leaves start where it was, so that value is dropped and the
		// next search begins at the same place.
		NodeList nodes = element.getElementsByTagName("combo");
		int length = nodes.getLength();
		if (nodes != null) {
			int start = 0;
			int next;
			for (int valueIndex = 0; valueIndex < count; valueIndex = next) {
				next = valueIndex + 1;
				String name = namePrefix + next;
				for (int index = start; index < length; index++) {
					Element combo = (Element) nodes.item(index);
					if (combo.getAttribute("name").equals(name)) {
						combo.setAttribute("selected_index", values.get(valueIndex));
						index++;
						start = index;
						break;
					}
				}
			}
		}
	}

	/**
	 * Sets the text of the first count edit nodes, with the same all-or-nothing guard as
	 * SetComoValue.
	 */
	protected void SetEditValue(Element element, ArrayList<String> values, int count) {
		NodeList nodes = element.getElementsByTagName("edit");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				((Element) nodes.item(index)).setTextContent(values.get(index));
			}
		}
	}

	/**
	 * Updates only the color of the first count line_prop nodes, under the same guard.
	 */
	protected void SetLineColor(Element element, ArrayList<String> colors, int count) {
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				Element lineProp = (Element) nodes.item(index);
				if (lineProp != null) {
					NodeList colorNodes = lineProp.getElementsByTagName("line_color");
					if (colorNodes != null && colorNodes.getLength() > 0) {
						colorNodes.item(0).setTextContent(colors.get(index));
					}
				}
			}
		}
	}

	/**
	 * Writes color, thickness and style into the first count line_prop nodes, skipping any part
	 * whose tag is absent. The three lists must each hold at least count entries.
	 */
	protected void SetLineProperty(Element element, ArrayList<String> colors, ArrayList<String> thicks,
			ArrayList<String> styles, int count) {
		NodeList nodes = element.getElementsByTagName("line_prop");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				Element lineProp = (Element) nodes.item(index);
				if (lineProp != null) {
					NodeList colorNodes = lineProp.getElementsByTagName("line_color");
					if (colorNodes != null && colorNodes.getLength() > 0) {
						colorNodes.item(0).setTextContent(colors.get(index));
					}
					NodeList thickNodes = lineProp.getElementsByTagName("line_thick");
					if (thickNodes != null && thickNodes.getLength() > 0) {
						thickNodes.item(0).setTextContent(thicks.get(index));
					}
					NodeList styleNodes = lineProp.getElementsByTagName("line_style");
					if (styleNodes != null && styleNodes.getLength() > 0) {
						styleNodes.item(0).setTextContent(styles.get(index));
					}
				}
			}
		}
	}

	// Appends a child element with the given tag name and text value
	protected void MakeElementByTagName(Document document, Element parent, String tagName, String value) {
		// Always appends, so calling it twice with one tag leaves two children, and
		// GetValueByTagName reads the first.
		Element child = document.createElement(tagName);
		Text text = document.createTextNode(value);
		parent.appendChild(child);
		child.appendChild(text);
	}

	// An empty value is stored as "1"
	protected void SetCheckValue(Element element, ArrayList<String> values, int count) {
		// Needs at least count check nodes, or writes none at all.
		NodeList nodes = element.getElementsByTagName("check");
		if (nodes != null && nodes.getLength() > count - 1) {
			for (int index = 0; index < count; index++) {
				String value = values.get(index);
				if (value.equals("")) {
					value = "1";
				}
				((Element) nodes.item(index)).setAttribute("value", value);
			}
		}
	}

	/**
	 * Cancels any pending last-view write and clears the field, so the next schedule always starts
	 * from a new Timer.
	 */
	protected void CancelSaveTimer() {
		Timer timer = this.m_timerSaveLastView;
		if (timer != null) {
			timer.cancel();
			this.m_timerSaveLastView = null;
		}
	}

	public TrendEnv GetTrendEnv() {
		return m_trendEnv;
	}

	public Document GetDefaultDoc() {
		return m_defaultChartSettingDoc;
	}

	public Document GetLastDoc() {
		return m_lastDocument;
	}

	/**
	 * Null until SetServiceSort or ReloadSetting binds a view.
	 */
	public MultiChartView GetChartView() {
		return m_refMultiChartView;
	}

	// Saves the last view on the UI thread, then stops the save timer
	class SaveTask extends TimerTask {
		@Override
		public void run() {
			// run executes on the Timer's own thread. Posting with runOnUiThread makes the
			// document write and the cancel happen on the UI thread, after which the timer does
			// not fire again.
			ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ChartEnvManager.this.SaveLastView();
					ChartEnvManager.this.CancelSaveTimer();
				}
			});
		}
	}

}

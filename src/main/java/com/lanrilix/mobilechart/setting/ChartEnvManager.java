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
    
    protected Document m_defaultIndexSettingDoc;
    protected Document m_defaultChartSettingDoc;
    protected Document m_lastDocument;
    protected Document m_tempDocument;
    protected Document m_currentIndexSettingDoc;
    protected Document m_commonSettingDoc;

    // Chart Setting 변경 여부 flag
    protected boolean m_bSettingChanged;
    
    // AutoTrendLine, AutoPattern 체크 flag
    protected boolean m_bAutoTrendLine;
    protected boolean m_bAutoPattern;
    // 추세선 영역 계산 정보 class
    protected ChartIndicator m_autoTrendLine;
    protected ChartIndicator m_autoPattern;
    
    // MultiChartView reference handler 및 화면 번호
    protected MultiChartView m_refMultiChartView;
    protected int m_nScreenNum;
    
    // Volume/ Power Data 사용 여부 flag
    public boolean m_bVolumePowerData;

    // Cloud Service 사용 여부 flag
    public boolean m_bUseCloudService;
    
    // 화면에 표시할 데이터 개수
    protected int m_nVisibleCount;
    // 화면에 표시할 데이터 개수 (Wide 화면)
    protected int m_nWideVisibleCount;
    
    protected int m_nLastSubIndex;
    
    // 가격:지표 height 설정 값
    protected int   m_nPriceHeightPer;		// Per 값에 따른 설정 값
    protected double m_dPriceHeightMulti;	// Multi 값에 따른 설정 값
    
    // Cloud Version Check 및 적용 관련 상태 변수
    protected int m_nCloudFlagCallCnt;
    
    // 메인/보조 지표 선택 값
    protected int m_nIndicatorSelectMain;
    protected int m_nIndicatorSelectSub;

    // 지표 정보
    protected ChartIndicator m_priceIndicator;
    protected ArrayList<ChartIndicator> m_supportPriceIndicatorList;
    protected ArrayList<ChartIndicator> m_supportSubIndicatorList;
    protected String m_currentIndicatorID = "cci";
    protected ChartIndicator m_currentIndicator;
    protected Element m_currentElementCopy;

    protected String m_strItemCode;
    protected String m_strItemName;

    // cloud service
    protected ChartCloudVerService m_cldVerService;
    protected ChartCloudService m_cldService;
    // cloud service version Array String
    protected String[] m_strCloud7400VersionArray = new String[DATETYPE_COUNT];
    protected String[] m_strCloud7406VersionArray = new String[DATETYPE_COUNT];
    // cloud service version Array error flag
    protected boolean[] m_bError7400VersionArray = new boolean[DATETYPE_COUNT];
    protected boolean[] m_bError7406VersionArray = new boolean[DATETYPE_COUNT];
    
    // Tick 기준 range Array 정보
    protected ArrayList<Integer> m_arrTickRange;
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
    
    public boolean m_bForeignRate;
    
    // Screen 비교 시 common 사용 변수
    ChartCommonData m_commnData7400;
    ChartCommonData m_commnData7406;
    ChartCommonData m_commnDataM0;
    ChartCommonData m_commnDataM3;
    ChartCommonData m_commnDataM4;
    ChartSettingETCData m_etcData;
    
	public boolean saveConfirm;
    
    // 마지막 화면 저장 타이머
    private Timer m_timerSaveLastView;
    
	// Trend Manager
	TrendEnv m_trendEnv;
	
	protected Context m_currentContext;
	
	public ChartEnvManager( Context currentContext ) {
		super();
		
		m_trendEnv = new TrendEnv();
		LogLanrilix.d("chart", "*****************************");
		LogLanrilix.d("chart", "ChartEnvManager 생성");
		LogLanrilix.d("chart", "*****************************");

		m_currentContext = currentContext;

		for( int i = 0; i < DATETYPE_COUNT; i++ ) {
			m_strCloud7400VersionArray[i] = "";
			m_strCloud7406VersionArray[i] = "";
		}
		
		m_refMultiChartView = null;
		m_arrMinRange7400 = new ArrayList<Integer>();
		m_arrMinRange7406 = new ArrayList<Integer>();
		m_arrSecRange7400 = new ArrayList<Integer>();
		m_arrSecRange7406 = new ArrayList<Integer>();
		m_arrTickRange7400 = new ArrayList<Integer>();
		m_arrTickRange7406 = new ArrayList<Integer>();
		
		m_cldVerService = new ChartCloudVerService( this );
		m_cldService = new ChartCloudService( this );
		Init();
	}

    protected void Init() {
    	// Instance 초기화
        m_lastDocument = null;
        m_defaultIndexSettingDoc = null;
        m_currentIndexSettingDoc = null;
        m_tempDocument = null;

        // Initialize
        m_bSettingChanged = false;
        m_bAutoTrendLine = false;
        m_bAutoPattern = false;
        m_bVolumePowerData = false;
        m_bForeignRate = false;
        m_bUseCloudService = false;

        // Cloud Service Version Array 값 false 초기화
        for( int i = 0;  i < DATETYPE_COUNT; i++ ) {
        	m_bError7400VersionArray[i] = false;
        	m_bError7406VersionArray[i] = false;
        }
        
        // default 화면 50개
        m_nVisibleCount = 50;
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
        m_commnData7406 = new ChartCommonData();
        m_commnDataM0 = new ChartCommonData();
        m_commnDataM3 = new ChartCommonData();
        m_commnDataM4 = new ChartCommonData();
        m_etcData = new ChartSettingETCData( false );

	        // default 설정 file 읽기
        ReadCommonFile();
        ReadIndicatorDocs();
        MakeDefaultIndexItems( 6000 );
    }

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
    
    void SetCloudVer( int nScreenNum, String md5Value, ChartDateType dateType ) {
    	// 버전 값이 없는 경우
    	if( md5Value.equals( "" ) ) {
			String fileName = "";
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
    		CheckVersion( nScreenNum, md5Value, dateType );
    	}
    }
    
    /**
     * 지표화면/일반화면 분리
     */
    public void SetServiceSort( Chart.ChartMode chartMode, ChartViewStatus chartViewStatus, MultiChartView refMultiChartView) {
    	// Set ChartMode
    	m_chartMode = chartMode;
    	m_refMultiChartView = refMultiChartView;
    	
    	switch( m_chartMode ) {
    	case STOCK:
			break;
    	case INDEX:
			break;
    	default:
    		break;
    	}
    	
    	m_refMultiChartView.m_chartSettingData.m_commonData = m_commnData7400;

    	// MultiChart TotalFlag 여부에 따라 화면 번호 설정
        int nScreenNum = 6000;
        if( m_refMultiChartView != null && m_refMultiChartView.m_bTotalFlag == true ) {
        	m_refMultiChartView.m_chartSettingData.m_commonData = m_commnData7406;
            nScreenNum = 6001;
        }

        ReadRangeData(m_chartMode);
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER = m_refMultiChartView.m_chartSettingData.m_commonData.m_nPriceHeightPer;
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI = m_refMultiChartView.m_chartSettingData.m_commonData.m_dPriceHeightMulti;
        
    	m_refMultiChartView.m_chartSettingData.m_nScreenNum = nScreenNum;
        // 화면 번호가 변경된 경우에만 기본 Template 설정
        if( m_nScreenNum != nScreenNum ) {
        	m_nScreenNum = nScreenNum;
        	MakeDefaultIndexItems( m_nScreenNum );
        }
        // 전체 기간 사용 여부 설정
        ReadUseTotalPeriod();
        
    	ReadLastTemplate( false );

		TrendDB.GetInstance().SetDB(String.valueOf(6000));
        
        // Cloud Service Request. Wide/Multi 화면에서는 사용X
		if(  !ChartSetting.m_bWide && !ChartSetting.m_bMulti ) {
			m_bUseCloudService = true;
			
			if( ChartSetting.m_bExpand == false ) {
				if( ChartSetting.IsSameID( ChartExportAdapter.GetUserID() ) == false ) {
					m_cldVerService.Initialize();		
				}
				
				if( m_nScreenNum == 6001 ) {
					// 전체화면
					if( m_etcData.m_bUseTotal_period == false ) {
						if( ChartSetting.GetCloudVer( m_nScreenNum, m_refMultiChartView.m_currentDateType ) == "" ) {
							// 최초 첫호출
							m_cldVerService.RequestCloudVerData( m_nScreenNum );   
						}
					}
					else {
						String cloudVer = ChartSetting.GetCloudVer( m_nScreenNum, null );
						if( cloudVer == "" ) {
							// 최초 첫호출
							m_cldVerService.RequestCloudVerData( m_nScreenNum );
						}
					}
					TrendDB.GetInstance().CheckCloudVersion( String.valueOf( 6000 ) );
				}
				else {
					if( m_etcData.m_bUseTotal_period == false ) {
						String cldVal = ChartSetting.GetCloudVer( m_nScreenNum, m_refMultiChartView.m_currentDateType );
						if( cldVal == "" ) {
							m_cldVerService.RequestCloudVerData( m_nScreenNum );
							TrendDB.GetInstance().CheckCloudVersion( String.valueOf( m_nScreenNum ) );
						}
					} else {
						if( ChartSetting.GetCloudVer( m_nScreenNum, null ) == "" ) {
							m_cldVerService.RequestCloudVerData( m_nScreenNum );
							TrendDB.GetInstance().CheckCloudVersion( String.valueOf( m_nScreenNum ) );
						}
					}
				}
			}
		}
		m_refMultiChartView.m_chartSettingData.m_bUseCloudService = m_bUseCloudService;
    }
    
    public void SetServiceSortAsMarketItem( MultiChartView marketChartView, Chart.ChartMode md, Chart.ChartTemplateType mapViewType ) {
    	marketChartView.m_chartSettingData.m_commonData = m_commnDataM0;

    	Chart.ChartMode chartMode = md;
    	
    	switch( chartMode ) {
    	default:
    		break;
    	}
    	
    	// MultiChart TotalFlag 여부에 따라 화면 번호 설정
        int nScreenNum = 6000;
        if( m_refMultiChartView != null && m_refMultiChartView.m_bTotalFlag == true ) {
            nScreenNum = 6001;
        }
        
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_PER = marketChartView.m_chartSettingData.m_commonData.m_nPriceHeightPer;
        ChartViewInfo.CHART_VIEW_PRICE_HEIGHT_MULTI = marketChartView.m_chartSettingData.m_commonData.m_dPriceHeightMulti;

        // Market Item을 위한 데이터 설정
    	marketChartView.m_chartSettingData.m_nScreenNum = nScreenNum;
    	marketChartView.m_chartSettingData.m_bUseCloudService = false;
    	marketChartView.m_chartSettingData.m_bMarketChart = true;
    	ReadMarketMapTemplate( marketChartView, mapViewType, nScreenNum );
    }

}

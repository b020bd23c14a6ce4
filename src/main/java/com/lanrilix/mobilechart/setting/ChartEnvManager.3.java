package com.lanrilix.mobilechart.setting;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartEnvManager {
	
	protected static String APP_COMMON_PATH = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath(); //app 내부 files 경로.
	protected static String CHART_SETTING_FILE = "ChartSettings.xml";
	
	protected int m_nScreenNum;
	protected String[] m_strCloud7400VersionArray;
	protected String[] m_strCloud7406VersionArray;
	
	protected boolean[] m_bError7400VersionArray;
	protected boolean[] m_bError7406VersionArray;
	
	protected ChartCloudService m_cldService;
	
	protected Document m_commonSettingDoc;			//공통적인 부분만을 관리하기 위한 설정 document
	
	protected int m_nVisibleCount;		//차트 보이는 캔들갯수.
	protected int m_nWideVisibleCount;	//차트 Wide 상태일때  보이는 캔들갯수.
	protected int m_nLastSubIndex;		//마지막 활성화된 subindex
	protected int m_nPriceHeightPer;	//가격 영역 비율
	protected double m_dPriceHeightMulti;	//가격 영역 스케일 비율;
	protected int m_nIndicatorSelectMain;  //주가선택
	protected int m_nIndicatorSelectSub; 	//부가선택
	
	//(1) 인터발 범위
	protected ArrayList<Integer> m_arrTickRange;		//tick 인터발  범위 리스트
	protected ArrayList<Integer> m_arrMinRange;			//min 인터발  범위 리스트
	protected ArrayList<Integer> m_arrSecRange;
	
	protected ChartIndicator m_priceIndicator;			//가격 판단 보조지표
	protected ChartIndicator m_autoTrendLine;			//추세선 보조지표
	protected ChartIndicator m_autoPattern;			//패턴 보조지표
	
	protected ArrayList<ChartIndicator> m_supportPriceIndicatorList;
	protected boolean m_bSettingChanged;
	
	ChartCommonData m_commnData7400;
	ChartCommonData m_commnData7406;
	ChartCommonData m_commnDataM0;
	ChartCommonData m_commnDataM3;
	ChartCommonData m_commnDataM4;
	
	ChartSettingETCData m_etcData;
	
	//저장된 클라우드 버전과 비교하여 같으면 오류 시 재저장, 다르면 새 버전을 저장하고 다시 요청한다.
	protected void CheckVersion(int nAPIID, String strCheckVersion, ChartDateType checkType){
		boolean bCheckVersion = true;
		boolean bError = false;
		String strCheckVersionTmp = "";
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
		
		if(bCheckVersion){ 
			if(bError) {
				String strActualCloudFileName = "";
				strActualCloudFileName = String.valueOf(m_nScreenNum) + "_" + GetDateTypeString(checkType) +ChartEnvManager.CHART_SETTING_FILE;
				try {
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
			m_cldService.RequestCloudData(false, m_nScreenNum, checkType);
		}	
	}
	
	//공통 설정 document에서 strID 항목을 읽어 target에 설정한다. 항목이 없으면 공통값을 쓴다.
	protected void ReadCommonById(String strID, ChartCommonData target){
		ChartCommonData source = target;
		Element currentElement = m_commonSettingDoc.getElementById(strID);
		if(currentElement != null) {
			source.m_nVisibleCount = Integer.parseInt(currentElement.getAttribute("visiblecount"));
			source.m_nWideVisibleCount = Integer.parseInt(currentElement.getAttribute("widevisiblecount"));
			source.m_nLastSubIndex = Integer.parseInt(currentElement.getAttribute("lastsubindex"));
			source.m_nPriceHeightPer = Integer.parseInt(currentElement.getAttribute("price_hight_per"));
			source.m_dPriceHeightMulti = Double.parseDouble(currentElement.getAttribute("price_hight_multi"));
			
			//최근 선택 cycle
			source.m_nMinCyle = Integer.parseInt(currentElement.getAttribute("min_cycle"));
			source.m_nTickCyle = Integer.parseInt(currentElement.getAttribute("tick_cycle"));
			String strSec = currentElement.getAttribute("sec_cycle");
			if(strSec == null || strSec.equals("")|| strSec.equals("0")){
				source.m_nSecCyle = 1;
			} else {
				source.m_nSecCyle = Integer.parseInt(strSec);
			}
			
			String strType = currentElement.getAttribute("datetype");
			if(strType==null || strType.equals("")) 
				source.m_currentDateType = ChartDateType.DAY; 
			else 
				source.m_currentDateType = GetStringDateType(strType);
			
			//주가차트 선택
			String strMain = currentElement.getAttribute("IndicatorSelectMain");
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
			source.m_nVisibleCount = m_nVisibleCount;
			source.m_nWideVisibleCount = m_nWideVisibleCount;
			source.m_nLastSubIndex = m_nLastSubIndex;
			source.m_nPriceHeightPer = m_nPriceHeightPer;
			source.m_dPriceHeightMulti = m_dPriceHeightMulti;
			
			source.m_nIndicatorSelectMain = m_nIndicatorSelectMain;
			source.m_nIndicatorSelectSub = m_nIndicatorSelectSub;
		}
		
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
		m_commonSettingDoc = ReadDocumentFromFile("ChartCommonSettings.xml");	
		if(m_commonSettingDoc == null) {
			m_commonSettingDoc = ReadDocumentFromFile(ChartEnvManager.CHART_SETTING_FILE);
			// 아무것도 없으면 Assets에서 찾는다.
			if(m_commonSettingDoc == null)
				m_commonSettingDoc = ReadDocumentFromAssetsFile("ChartCommonSettings.xml");			//최초 실행시에 한번 읽어오는 부분이다.
		}
		if(m_commonSettingDoc != null){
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
			
			ReadCommonById("lastview_6000", m_commnData7400);
			ReadCommonById("lastview_6001", m_commnData7406);
			ReadCommonById("lastview_M0", m_commnDataM0);
			m_commnDataM0.m_currentDateType=m_commnData7400.m_currentDateType;
			ReadCommonById("lastview_M3", m_commnDataM3);
			ReadCommonById("lastview_M4", m_commnDataM4);
			
			currentElement = m_commonSettingDoc.getElementById("6000_cloud_version");
			if(currentElement != null) {
				m_strCloud7400VersionArray[0] = currentElement.getAttribute("value"); 
				String strError = currentElement.getAttribute("error");
				m_bError7400VersionArray[0] = strError.equals("1");
				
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

	void SetSettingChange() {
		m_bSettingChanged = true;
	}
	
	void SetETCData(ChartSettingETCData etcData) {
		//변경되었을때만 설정.
		if(m_etcData.settingChanged(etcData)) {
			SetSettingChange();
			m_etcData.setData(etcData);
		}
	}

	public ArrayList<Integer> GetMinRangeList() { return m_arrMinRange; }
	public ArrayList<Integer> GetSecRangeList() { return m_arrSecRange; }
	public ArrayList<Integer> GetTickRangeList() { return m_arrTickRange; }

	//1: 추세선, 2: 패턴, 그 외: 가격 판단 지표
	public ChartIndicator GetPriceIndicator(int nBase) { 
		if(nBase == 1) return m_autoTrendLine;
		else if(nBase == 2)  return m_autoPattern;
	
		return m_priceIndicator; 
	}
	public ArrayList<ChartIndicator> GetPriceIndicatorList() { return m_supportPriceIndicatorList; }
}

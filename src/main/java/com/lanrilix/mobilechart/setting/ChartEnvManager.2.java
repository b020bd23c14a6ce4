package com.lanrilix.mobilechart.setting;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChartEnvManager
{
	protected static String APP_COMMON_PATH = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
	protected static String CHART_SETTING_FILE = "ChartSettings.xml";
    protected ArrayList<Integer> m_arrMinRange7400;
    protected ArrayList<Integer> m_arrMinRange7406;
    protected ArrayList<Integer> m_arrTickRange7400;
    protected ArrayList<Integer> m_arrTickRange7406;
    protected ArrayList<Integer> m_arrSecRange7400;
    protected ArrayList<Integer> m_arrSecRange7406;
    protected ArrayList<Integer> m_arrMinRange;
    protected ArrayList<Integer> m_arrTickRange;
    protected ArrayList<Integer> m_arrSecRange;

    protected Document m_defaultIndexSettingDoc = null;
    protected Document m_commonSettingDoc = null;
    protected Document m_currentIndexSettingDoc = null;
    protected Document m_tempDocument = null;
    protected MultiChartView m_refMultiChartView = null;

    public void ReadRangeData(Chart.ChartMode mode)
    {
        int nType = 6000;
        if (mode == Chart.ChartMode.STOCK || mode == Chart.ChartMode.INDEX)
        {
            nType = 6001;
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

        if (m_arrMinRange.size() == 0)
        {
            Element node = null;
            node = (Element)m_commonSettingDoc.getElementById("min_range_"+nType);
            if (node == null)
                node = (Element)m_commonSettingDoc.getElementById("min_range");
            if (node != null)
            {
                int value = Integer.parseInt(node.getAttribute("value1"));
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

        File xmlFile = new File(APP_COMMON_PATH, fileName);
        if(xmlFile.isFile() == false)
        {
            LogLanrilix.d("chart", fileName + ":로컬에 파일이 없습니다.");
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
        }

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
            SetIndicatorValue(m_tempDocument, id, refElement, element, false);

            if (id.equals("price") || (id.equals("totalbuy") == true && text.equals("price")))
            {
                ChartIndicator indicator = view.m_chartSettingData.m_priceIndicator;
                indicator.SetIndicatorElement(element);
            }
            else
            {
                if (text.equals("price") == true)
                {
                    SetIndicatorSelect(view.m_chartSettingData.m_supportPriceIndicatorList, element, id, true);
                }
                else
                {
                    SetIndicatorSelect(view.m_chartSettingData.m_supportSubIndicatorList, element, id, true);
                }
            }
        }
    }
}

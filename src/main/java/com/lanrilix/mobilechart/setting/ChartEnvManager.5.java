package com.lanrilix.mobilechart.setting;

import android.content.Context;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChartEnvManager {
    protected MultiChartView m_refMultiChartView;

    protected Document m_commonSettingDoc;  //공통
    protected Document m_currentIndexSettingDoc;
    protected Document m_lastDocument; // EDIT하기 위한 DOC

    public Chart.ChartMode m_chartMode;

    protected Document m_defaultChartSettingDoc;
    protected Document m_defaultIndexSettingDoc;

    protected Context m_currentContext;

    protected int m_nScreenNum;

    protected String m_currentIndicatorID;
    protected Element m_currentElementCopy;
    protected ChartIndicator m_currentIndicator;

    protected ArrayList<ChartIndicator> m_supportPriceIndicatorList;
    protected ArrayList<ChartIndicator> m_supportSubIndicatorList;

    protected ChartIndicator m_autoTrendLine;
    protected ChartIndicator m_autoPattern;

    protected boolean m_bAutoTrendLine;

    private Timer m_timerSaveLastView;

    ChartSettingETCData m_etcData;
    ChartCommonData m_commnData7400;
    ChartCommonData m_commnData7406;
    ChartCommonData m_commnDataM0;

    protected boolean m_bSettingChanged;

    protected ArrayList<Integer> m_arrMinRange;
    protected ArrayList<Integer> m_arrSecRange;
    protected ArrayList<Integer> m_arrTickRange;

    class SaveTask extends TimerTask {
        @Override
        public void run() {
            ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChartEnvManager.this.SaveLastView();
                    ChartEnvManager.this.CancelSaveTimer();
                }
            });
        }
    }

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

    protected boolean ReadUserIndicatorFile() {
        m_currentIndexSettingDoc = null;

        m_currentIndexSettingDoc = ReadDocumentFromFile("UserIndicatorSetting.xml");

        if (m_currentIndexSettingDoc == null) {
            CopyFileFromAsset("DefaultIndicatorSetting.xml", "UserIndicatorSetting.xml");
            m_currentIndexSettingDoc = ReadDocumentFromFile("UserIndicatorSetting.xml");
        }

        return true;
    }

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

    public void SaveLastView(ChartSettingData data) {
        if (m_commonSettingDoc == null)
            return;

        if (data.m_bMarketChart)
            return;

        data.m_commonData.m_currentDateType = m_refMultiChartView.m_currentDateType;

        switch (data.m_nScreenNum) {
            case 6000: {
                m_commnData7400.SetVisibleData(data.m_commonData);
                SetLastView("lastview_6000", m_commnData7400);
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

    public void SaveLastView() {
        //파일 업데이트 하자..
        SaveDocumentToFile(m_commonSettingDoc, "ChartCommonSettings.xml");
    }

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
                Element elRoot = m_commonSettingDoc.getElementById("common_root");
                boolean bInsert = false;

                elTemp = m_commonSettingDoc.getElementById("min_range_" + nScreenNumber);

                if (elTemp == null) {
                    elTemp = m_commonSettingDoc.createElement("SETTING_NODE");
                    elTemp.setAttribute("id", "min_range_" + nScreenNumber);
                    bInsert = true;
                }

                if (elTemp != null) {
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

    public void setSaveChartSettingData() {
        m_bSettingChanged = true;
        SaveChartSettingData();
    }

    void SaveChartSettingData() {
        if (!m_bSettingChanged) {
            return;
        }

        m_bSettingChanged = false;

        WriteUseTotalPeriod();

        if (m_lastDocument == null) {
            return;
        }

        Element elEtc = null;

        elEtc = m_lastDocument.getElementById("etc");

        if (elEtc != null) {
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

        Element elRoot = m_lastDocument.getElementById("chart_root");

        if (elRoot == null) {
            return;
        }

        Element elChild = null;
        NodeList childList = null;

        String type = null;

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

        NodeList indexList = elChild.getElementsByTagName("indicator");

        // 가격 지표
        for (int n = 0; n < m_supportPriceIndicatorList.size(); n++) {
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

        SaveLastTemplate();
    }

}

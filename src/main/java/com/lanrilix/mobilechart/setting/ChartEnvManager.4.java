package com.lanrilix.mobilechart.setting;

import android.content.Context;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.trend.TrendEnv;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartEnvManager {
    protected MultiChartView m_refMultiChartView;
    protected static String APP_COMMON_PATH = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
    protected static String CHART_SETTING_FILE = "ChartSettings.xml";

    public boolean m_bUseCloudService;
    protected ChartCloudService m_cldService;
    protected String[] m_strCloud7400VersionArray;
    protected String[] m_strCloud7406VersionArray;

    protected Context m_currentContext;

    protected int m_nScreenNum;

    protected Document m_lastDocument;
    protected Document m_defaultChartSettingDoc;
    protected Document m_commonSettingDoc;

    ChartCommonData m_commnData7400;
    ChartCommonData m_commnData7406;
    ChartSettingETCData m_etcData;

    protected ChartIndicator m_priceIndicator;
    TrendEnv m_trendEnv;

    public ChartCommonData GetCommonData() {
        return m_refMultiChartView.m_chartSettingData.m_commonData;
    }

    public void SetLastIndicatorSelectView(String strViewID, ChartCommonData commonData) {

        Element MainViewElement = m_commonSettingDoc.getElementById(strViewID);

        if (MainViewElement != null) {
            MainViewElement.setAttribute("IndicatorSelectMain", "" + commonData.m_nIndicatorSelectMain);
            MainViewElement.setAttribute("IndicatorSelectSub", "" + commonData.m_nIndicatorSelectSub);
        } else {
            Element RootElm = m_commonSettingDoc.getElementById("common_root");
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

    public void SaveLastIndicatorSelect() {
        if (m_commonSettingDoc == null) {
            return;
        }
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
        CancelSaveTimer();
        m_timerSaveLastView = new Timer();
        SaveTask taskSave = new SaveTask();
        m_timerSaveLastView.schedule(taskSave, 5000, 5000);
    }


    ChartIndicator GetCurrentIndexObject() {
        return m_currentIndicator;
    }

    private Timer m_timerSaveLastView;

    protected void ReadLastTemplate(boolean bChangeTemplate) {
        String strDateName = "0";
        if (!m_etcData.m_bUseTotal_period)
            strDateName = GetDateTypeString(m_refMultiChartView.m_currentDateType);

        String strFileName = "" + m_nScreenNum + "_" + strDateName + CHART_SETTING_FILE;

        File fileSetting = new File(APP_COMMON_PATH, strFileName);

        if (!fileSetting.isFile()) {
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
        }

        try {
            ParseSettingXML();
        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
            // 파일 이상함.. 기본파일로 다시 읽어들임
            fileSetting.delete();
            ReadLastTemplate(bChangeTemplate);
            return;
        }

        if (m_priceIndicator == null || m_priceIndicator.GetComboNodeList() == null) {
            fileSetting.delete();
            ReadLastTemplate(bChangeTemplate);
            return;
        }

        OnCloudRp(bChangeTemplate);

    }

    public void OnCloudRp(boolean bChangeTemplate) {

        if (bChangeTemplate && m_refMultiChartView != null)
            m_refMultiChartView.OnCloudServiceRp();

    }


    protected ArrayList<ChartIndicator> m_supportSubIndicatorList;

    public ArrayList<ChartIndicator> GetSubIndicatorList() {
        return m_supportSubIndicatorList;
    }

    protected ChartIndicator m_currentIndicator;

    class SaveTask extends TimerTask {
        public void run() {
            ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
                public void run() {
                    SaveLastView();
                    CancelSaveTimer();
                }
            });

        }

    }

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

                m_refMultiChartView.m_chartSettingData.m_etcData.setData(m_etcData);
            }
        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
        }

    }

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
                    if (!m_etcData.m_bUseTotal_period)
                        m_cldService.SaveCloudData(false, m_nScreenNum, null, strFileName);

                }

            }
        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
        }
    }

    protected void ParseSettingXML() {
        if (m_lastDocument == null || m_defaultChartSettingDoc == null) {
            return;
        }

        SettingIndicator();

        m_trendEnv.BindScreenDocElements(m_defaultChartSettingDoc, m_lastDocument);


        Element Node = m_lastDocument.getElementById("etc");
        if (Node != null) {

            String strCheck = Node.getAttribute("stock_mod_val_use");
            if (strCheck == null || strCheck.equals(""))
                strCheck = "1";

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


            m_refMultiChartView.m_chartSettingData.m_etcData.setData(m_etcData);
        }


    }

    protected void ClearIndicatorSelect(ArrayList<ChartIndicator> indicatorList) {
        if (indicatorList == null) {
            return;
        }

        for (int i = 0; i < indicatorList.size(); i++) {
            indicatorList.get(i).isSelected = false;
        }
    }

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

    protected void SaveDocumentToFile(Document doc, String strFileName) {
        if (doc == null) {
            return;
        }

        try {
            File file = new File(APP_COMMON_PATH, strFileName);

            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            TransformerFactory xformFactory = TransformerFactory.newInstance();
            Transformer idTransform = xformFactory.newTransformer();
            Source input = new DOMSource(doc);
            Result output = new StreamResult(os);
            idTransform.transform(input, output);

        } catch (Exception ex) {
            LogLanrilix.LogException(ex);
        }
    }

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

    void SaveCloudVersion(int screenNo, String strVersion, ChartDateType dateType) {
        if (!strVersion.equals("-1")) {

            ChartSetting.SetCloudVer(screenNo, strVersion, dateType);

        }
        Element versionElem = null;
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
        SaveDocumentToFile(m_commonSettingDoc, "ChartCommonSettings.xml");
    }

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


}

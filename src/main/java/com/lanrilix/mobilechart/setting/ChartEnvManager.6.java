package com.lanrilix.mobilechart.setting;

import com.lanrilix.mobilechart.multi.MultiChartView;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.trend.TrendEnv;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChartEnvManager
{
    protected static String	APP_COMMON_PATH = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();

    protected MultiChartView	m_refMultiChartView;

    //if true show Volume Power MainIndicator
    public boolean				m_bVolumePowerData;

    public boolean				m_bForeignRate;

    protected ChartIndicator 	m_priceIndicator;
    protected ArrayList<ChartIndicator>	m_supportPriceIndicatorList;
    protected ArrayList<ChartIndicator>	m_supportSubIndicatorList;
    protected boolean 			m_bAutoTrendLine;
    protected ChartIndicator 	m_autoTrendLine;
    protected boolean 			m_bAutoPattern;
    protected ChartIndicator 	m_autoPattern;

    protected int				m_nScreenNum;

    TrendEnv					m_trendEnv;

    protected	Document		m_defaultIndexSettingDoc;
    protected	Document		m_currentIndexSettingDoc;
    protected	Document		m_lastDocument;

    protected String			m_currentIndicatorID;

    protected Element			m_currentElementCopy;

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

        m_trendEnv.Init( nService );
    }

    protected void SettingIndicator()
    {
        if( m_supportPriceIndicatorList == null ) return;
        if( m_supportSubIndicatorList == null ) return;

        NodeList	indexNodeList	=	m_lastDocument.getElementsByTagName("indicator");
        int nNum		=	indexNodeList.getLength();

        NodeList		nodeListOld	=	m_lastDocument.getElementsByTagName("indicators");
        int				nSiz		=	nodeListOld.getLength();
        Element			indicatorRoot = null;
        // Several "indicators" nodes: merge the valid indicators into a single new node
        if( nSiz > 1 )
        {
            NodeList nodeList = m_lastDocument.getElementsByTagName("chart_setting_root");
            if( nodeList != null && nodeList.getLength() > 0 )
            {
                indicatorRoot = (Element) nodeList.item(0);
            }

            Element	indicatorsRoot	=	m_lastDocument.createElement("indicators");

            for( int i = 0 ; i < nNum ; i++ )
            {
                Element indexElement = (Element)indexNodeList.item(i);

                String	strI	=	indexElement.getAttribute("id");
                String	strT	=	indexElement.getAttribute("type");

                if( strI.equals("") || strT.equals("") )
                {
                    m_lastDocument.removeChild(indexElement);
                    continue;
                }

                indicatorsRoot.appendChild(indexElement);
            }

            for( int i=0; i < nSiz ; i++ )
                m_lastDocument.removeChild(nodeListOld.item(i));

            indicatorRoot.appendChild(indicatorsRoot);
        }
        NodeList nodeList	=	m_currentIndexSettingDoc.getElementsByTagName("indicators");
        if( nodeList != null && nodeList.getLength() > 0 )
        {
            indicatorRoot = (Element) nodeList.item(0);
        }

        ClearIndicatorSelect( m_supportPriceIndicatorList );
        ClearIndicatorSelect( m_supportSubIndicatorList );

        m_bVolumePowerData	=	  m_bForeignRate=false;;

        for( int j = 0 ; j < nNum ; j++ )
        {
            Element indexElement = (Element)indexNodeList.item(j);

            String	strT	=	indexElement.getAttribute("type");
            String	strI	=	indexElement.getAttribute("id");

            Element	defaultEl = m_defaultIndexSettingDoc.getElementById(strI);
            Element currentEl = m_currentIndexSettingDoc.getElementById(strI);

            if( defaultEl != null && !strI.equals("")  && !strT.equals("") )
            {
                Element newCurrentEl	=	(Element) m_currentIndexSettingDoc.importNode(defaultEl,true);
                SetIndicatorValue(m_lastDocument, strI, indexElement, newCurrentEl, false);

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
                    m_autoPattern.isSelected = true;
                    m_autoPattern.SetIndicatorElement(newCurrentEl);
                    m_bAutoPattern = true;
                }
                else if (strT.equals("price"))
                    SetIndicatorSelect(m_supportPriceIndicatorList, newCurrentEl, strI,true);
                else
                    SetIndicatorSelect(m_supportSubIndicatorList, newCurrentEl, strI,true);

                if( indicatorRoot != null )
                {
                    if( currentEl != null ) indicatorRoot.removeChild(currentEl);
                    indicatorRoot.appendChild(newCurrentEl);
                }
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
        m_refMultiChartView.m_chartSettingData.SetIndicatorList( true, m_supportPriceIndicatorList );
        m_refMultiChartView.m_chartSettingData.SetIndicatorList( false, m_supportSubIndicatorList );
        m_refMultiChartView.m_chartSettingData.m_bVolumePowerData	=	m_bVolumePowerData;

        m_refMultiChartView.m_chartSettingData.m_bForeignRate = m_bForeignRate;

        if( m_refMultiChartView.m_chartSettingData.m_commonData.m_nLastSubIndex >= 
        		m_refMultiChartView.m_chartSettingData.m_supportSubIndicatorList.size() )
        	m_refMultiChartView.m_chartSettingData.m_commonData.m_nLastSubIndex = 0;
    }
}

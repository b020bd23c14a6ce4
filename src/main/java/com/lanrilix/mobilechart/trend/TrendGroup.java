/*
 * Holds the trend objects of one chart area. It rebuilds them from TrendDB for the area's item
 * code, cycle and major indicator, draws them, and routes touches to them. Trends later in
 * m_trends are drawn on top and tested first for touches. On candle areas, standard lines are
 * drawn after the trends.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.setting.ChartEnvManager;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;

public class TrendGroup {
    public ArrayList<TrendBase> m_trends;
    RectF m_area;
    ChartArea m_refArea;
    protected TrendStandard m_trendStandard;

    public TrendGroup(ChartArea area){
        m_trends = new ArrayList<TrendBase>();
        m_area = new RectF();
        m_refArea = area;
    }

    /**
     * The list is rebuilt from stored settings each time. A null result leaves the group empty,
     * and settings that build to null are skipped.
     */
    public void ReloadTrends(){
        m_trends.clear();
        String itemCode = m_refArea.m_refChartDataManager.m_itemCode;
        String cycleName = m_refArea.m_refChartDataManager.m_dateType.GetPresentString();
        String majorName = m_refArea.m_majorIndicatorID;
        ArrayList<TrendSetting> ss = TrendDB.GetInstance().GetTrends(itemCode, cycleName, majorName);
        if(ss == null) return;
        for(int i=0; i<ss.size(); i++){
            TrendBase tempTrend = TrendDB.GetInstance().BuildTrend(ss.get(i), m_refArea);
            if(tempTrend != null) m_trends.add(tempTrend);
        }
    }

    public void OnDraw(Canvas canvas, int startIndex, int endIndex, double minY, double maxY){
        // The drawing area covers the whole chart area, starting at the origin.
        m_area.set(0, 0, m_refArea.getWidth(), m_refArea.getHeight());
        for(int i=0; i<m_trends.size(); i++){
            // SettingToDraw runs for every trend, visible or not, so each one's position follows
            // the current index range and y scale.
            m_trends.get(i).SettingToDraw(startIndex, minY, maxY);
            if(m_trends.get(i).m_isVisible) {
                m_trends.get(i).Draw(canvas, m_area);
            }
        }
        if (m_refArea.m_hasCandleSeries) {//Candle영역
            Chart.ChartTemplateType chartType = m_refArea.m_refChartDataManager.m_chartTmpType;
            Chart.ChartTemplateType chartType2 = m_refArea.m_refChartDataManager.m_chartTmpType;
            // Standard lines are skipped for the CHART_CURRENT_AREA template. Their settings are
            // read again from the environment on every draw and drawn only when at least one
            // exists.
            if (chartType != Chart.ChartTemplateType.CHART_CURRENT_AREA) {
                //Standard 표준선 그려요
                if (m_trendStandard == null) m_trendStandard = new TrendStandard();
                ChartEnvManager chartEnvManager = ChartSetting.GetChartEnvManager(ObserverManager.getObserverRoot());
                m_trendStandard.m_data = chartEnvManager.GetTrendEnv().GetStandardLineSettings();
                if(m_trendStandard.m_data != null && m_trendStandard.m_data.size() > 0) {
                    m_trendStandard.Draw(canvas, m_area, m_refArea);
                }
            }
        }
    }

    public void Clear(){
        for(int i=0; i<m_trends.size(); i++){
            m_trends.get(i).mode = TOUCH_AREA.NONE;
        }
    }

    public boolean TouchDownAdd(float x, float y, TrendBase addTrend){
        // The new trend is appended, so it draws last and is the first one tested on touch.
        m_trends.add(addTrend);
        addTrend.TouchDownAdd(x ,y);
        Invalidate();
        return true;
    }

    public TrendBase TouchDown(float x, float y, boolean checkTouch){
        RectF trendBox = Editor.GetTouchRect(x, y);
        TrendBase selectTrend = null;
        // Walking backwards finds the topmost trend first. Only the first trend that reports a hit
        // is selected, and every other trend is reset to NONE. With checkTouch false no trend is
        // tested, so all are reset and null is returned.
        for(int i=m_trends.size()-1; i>=0 ; i--){
            TrendBase t = m_trends.get(i);
            if(checkTouch && (selectTrend == null) && t.TouchDown(x, y, trendBox)){
                selectTrend = t;
            }
            else{
                t.mode = TOUCH_AREA.NONE;
            }
        }
        Invalidate();
        return selectTrend;
    }

    public void Invalidate(){
        // Redrawing goes through the area's trend series view, not through the group itself.
        m_refArea.m_trendSeries.invalidate();
    }
}

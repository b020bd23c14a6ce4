/*
 * Holds the chart enums. ChartMode ties each mode to a ChartServiceManager service sort and a
 * launching string, and can map a string back to its mode. ChartStatus and ChartTemplateType are
 * plain constant sets with no behaviour.
 */
package com.lanrilix.chart;

import com.lanrilix.mobilechart.service.ChartServiceManager;

public class Chart {
    public enum ChartMode                { STOCK(ChartServiceManager.ChartServiceSort.STOCK,"STOCK"),
                                            INDEX(ChartServiceManager.ChartServiceSort.INDEX,"INDEX");

        ChartServiceManager.ChartServiceSort m_linkedService = null;
        String m_chartLaunchingString = null;

        ChartMode(ChartServiceManager.ChartServiceSort type,String launchingString) {
            m_linkedService = type;
            m_chartLaunchingString = launchingString;
        }

        public ChartServiceManager.ChartServiceSort GetLinkedService(){ return m_linkedService; }
        public String GetChartLaunchingString() { return m_chartLaunchingString; }

        /**
         * Checks the STOCK launching string first, then INDEX, using exact case-sensitive equals.
         * Any other string returns null, and so does a null argument, because equals on the
         * constant strings returns false for null.
         */
        public static ChartMode GetChartModeByString(String type) {
            ChartMode mode = null;
            mode = ChartMode.STOCK;
            if ( mode.GetChartLaunchingString().equals(type) ) {
                return mode;
            }
            mode = ChartMode.INDEX;
            if ( mode.GetChartLaunchingString().equals(type) ) {
                return mode;
            }
            return null;
        }
    }

    public enum ChartStatus {
        MULTI_ON,
        MULTI_OFF,
        EXPAND_ON,
        EXPAND_OFF,
        SHOW_SETTING,
        CHANGE_SETTING,
        CHANGE_PRICEHEIGHT,
        CHANGE_DEFAULT
    };

    public enum ChartTemplateType {
        CHART_DEFAULT, CHART_ONLY_CANDLE,CHART_ONLY_LINE,
        CHART_INVESTOR_LINE, CHART_INVESTOR_BAR,
        CHART_DAILY_LINE_CURRENT,
        CHART_TODAY_AREA_CURRENT,
        CHART_TODAY_AREA_LIST,
        CHART_INVESTOR_LINE_CURRENT,
        CHART_TODAY_AREA_CURRENT2,
        CHART_MARKETEYE,
        CHART_CURRENT_AREA
    };
}

/*
 * Turns a chart indicator's setting data into a drawable series and attaches it to a chart area,
 * and also installs the default grid, label and guide parts of an area. BuildSeries maps the
 * indicator's item ID string to one concrete series class and tags it with that ID and a
 * calculation type. The AddSeriesBySettingData methods then bind that series to the area, load the
 * settings into it and register it. AddDefaultGriedSeries puts the grid series at the front of the
 * area's list, appends the trend-and-label series through AddTrendAndLabelSeries, and finally adds
 * the guide area.
 */
package com.lanrilix.mobilechart.area;

import android.content.Context;

import com.lanrilix.mobilechart.series.AtrSeries;
import com.lanrilix.mobilechart.series.AutoTrendLineSeries;
import com.lanrilix.mobilechart.series.BandWidthSeries;
import com.lanrilix.mobilechart.series.BollingerBandSeries;
import com.lanrilix.mobilechart.series.BoxSeries;
import com.lanrilix.mobilechart.series.CCISeries;
import com.lanrilix.mobilechart.series.CandleSeries;
import com.lanrilix.mobilechart.series.CoSeries;
import com.lanrilix.mobilechart.series.DEMASeries;
import com.lanrilix.mobilechart.series.DisparitySeries;
import com.lanrilix.mobilechart.series.DmiSeries;
import com.lanrilix.mobilechart.series.EnvelopeSeries;
import com.lanrilix.mobilechart.series.ForeignRateSeries;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.series.IlmokSeries;
import com.lanrilix.mobilechart.series.LrsSeries;
import com.lanrilix.mobilechart.series.MACDSeries;
import com.lanrilix.mobilechart.series.MedianPriceSeries;
import com.lanrilix.mobilechart.series.MfiSeries;
import com.lanrilix.mobilechart.series.NetSeries;
import com.lanrilix.mobilechart.series.ObvSeries;
import com.lanrilix.mobilechart.series.PSARSeries;
import com.lanrilix.mobilechart.series.PriceChannelSeries;
import com.lanrilix.mobilechart.series.PriceMASeries;
import com.lanrilix.mobilechart.series.ProcSeries;
import com.lanrilix.mobilechart.series.RSISeries;
import com.lanrilix.mobilechart.series.RsquaredSeries;
import com.lanrilix.mobilechart.series.SigmaSeries;
import com.lanrilix.mobilechart.series.SimriSeries;
import com.lanrilix.mobilechart.series.SonarSeries;
import com.lanrilix.mobilechart.series.StochasticFastSeries;
import com.lanrilix.mobilechart.series.StochasticSlowSeries;
import com.lanrilix.mobilechart.series.TEMASeries;
import com.lanrilix.mobilechart.series.TrendAndLabelSeries;
import com.lanrilix.mobilechart.series.TrixSeries;
import com.lanrilix.mobilechart.series.ValueSeries;
import com.lanrilix.mobilechart.series.VoSeries;
import com.lanrilix.mobilechart.series.VolumAtPriceSeries;
import com.lanrilix.mobilechart.series.VolumePowerSeries;
import com.lanrilix.mobilechart.series.VolumeSeries;
import com.lanrilix.mobilechart.series.WeightedCloseSeries;
import com.lanrilix.mobilechart.series.ZigzagSeries;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

/**
 * ChartArea의 Series을 생성하여 추가한다.
 * */
public class SeriesBuilder
{
    /**
     * 새로 차트지표를 추가한다.
     * @param area 지표추가될 차트영역
     * @param settingData 추가할 지표의 정보
     * */
    public void AddSeriesBySettingData(ChartArea area, ChartIndicator settingData)
    {
        // BuildSeries returns null for any item ID it does not recognize, so an unknown indicator
        // is skipped here without error and the area is left unchanged.
        Series series = BuildSeries(settingData, area.getContext());
        if(series != null)
        {
            // The series is bound to its area before the settings are imported, and only then
            // added to the area's list; the indexed overload below keeps the same order.
            series.InitSeries(area);
            series.ImportSettingData(settingData);
            area.AddSeries(series);
        }
    }

    /**
     * 새로 차트지표를 추가한다.
     * @param area 지표추가될 차트영역
     * @param settingData 추가할 지표의 정보
     * @param index series정보가 저장될 index
     * */
    public void AddSeriesBySettingData(ChartArea area, ChartIndicator settingData, int index)
    {
        // Same steps as the two-argument overload; only the final insertion differs, placing the
        // series at the given list position instead of appending it.
        Series series = BuildSeries(settingData, area.getContext());
        if(series != null)
        {
            series.InitSeries(area);
            series.ImportSettingData(settingData);
            area.AddSeries(index, series);
        }
    }

    /** 기본 Grid/Label Series와 GuideArea를 추가 */
    public void AddDefaultGriedSeries(ChartArea chartArea, boolean bShowDate, boolean bYClose)
    {
        // The grid series gets no setting data: it is bound to the area and then configured
        // directly through its own switches.
        Series gridSeries = new GridLabelSeries(chartArea.getContext());
        gridSeries.InitSeries(chartArea);

        GridLabelSeries refGrid = (GridLabelSeries)gridSeries;
        // Horizontal grid lines are always on here, while the date label follows bShowDate.
        refGrid.EnableHorizontalGrid(true);
        refGrid.EnableDateLabel(bShowDate);

        // Inserted at index 0 so the grid sits ahead of every series already in the list, whereas
        // the trend-and-label series added next is appended at the end.
        chartArea.AddSeries(0, gridSeries);

        AddTrendAndLabelSeries(chartArea, bShowDate, bYClose);

        /** GuideArea 추가 */
        chartArea.AddGuideArea();
    }

    /** Value, Date Label과 전일종가를 그려주는 Series를 추가 */
    public void AddTrendAndLabelSeries(ChartArea chartArea, boolean bShowDate, boolean bYClose)
    {
        Series trendSeries = new TrendAndLabelSeries(chartArea.getContext());
        trendSeries.InitSeries(chartArea);
        // Unlike the grid series, this one is also stored in the area's m_trendSeries field, so
        // the area holds a direct reference to it besides the list entry.
        chartArea.m_trendSeries = trendSeries;
        TrendAndLabelSeries refGrid = (TrendAndLabelSeries)trendSeries;
        // The value label is always enabled; the date label and the previous-close line follow the
        // caller's flags.
        refGrid.EnableValueLabel(true);
        refGrid.EnableDateLabel(bShowDate);
        refGrid.EnableYClosePrice(bYClose);

        chartArea.AddSeries(trendSeries);
    }

    /**
     * 삽입될 Series를 생성하여 반환한다.
     * @param settingData 생성할 Series정보가 등록된 SettingData
     * @return 생성된 series
     * */
    protected Series BuildSeries(ChartIndicator settingData, Context context)
    {
        Series series = null;
        // itemID is compared with equals, so a null itemID throws a NullPointerException instead
        // of falling through to a null result.
        String indID = settingData.itemID;
        // Calculation type passed to SetIndID: 2 for every ID except "volume" and "tradingcost",
        // which set 0. For example "cci" yields a CCISeries tagged ("cci", 2), while "volume"
        // yields a VolumeSeries tagged ("volume", 0).
        int nCalType = 2;

        // IDs are matched exactly and case-sensitively and the first match wins; an ID that
        // matches no branch, such as "Price", leaves series null.
        if(indID.equals("price"))
        {
            series = new CandleSeries(context);
        }
        else if(indID.equals("volume"))
        {
            series = new VolumeSeries(context);
            nCalType = 0;
        }
        else if(indID.equals("custom_price_ma"))
        {
            series = new PriceMASeries(context);
        }
        else if(indID.equals("custom_vol_at_price"))
        {
            series = new VolumAtPriceSeries(context);
        }
        else if(indID.equals("cci"))
            series = new CCISeries(context);
        else if(indID.equals("macd"))
            series = new MACDSeries(context);
        else if(indID.equals("stochslow"))
            series = new StochasticSlowSeries(context);
        else if(indID.equals("rsi"))
            series = new RSISeries(context);
        else if(indID.equals("bollinger"))
            series = new BollingerBandSeries(context);
        else if(indID.equals("channel"))
            series = new PriceChannelSeries(context);
        else if(indID.equals("envelope"))
            series = new EnvelopeSeries(context);
        else if(indID.equals("parabolic"))
            series = new PSARSeries(context);
        else if(indID.equals("ilmok"))
            series = new IlmokSeries(context);
        else if(indID.equals("atr"))
            series = new AtrSeries(context);
        else if(indID.equals("co"))
            series = new CoSeries(context);
        else if(indID.equals("disparity"))
            series = new DisparitySeries(context);
        else if(indID.equals("dmi"))
            series = new DmiSeries(context);
        else if(indID.equals("lrs"))
            series = new LrsSeries(context);
        else if(indID.equals("mfi"))
            series = new MfiSeries(context);
        else if(indID.equals("obv"))
            series = new ObvSeries(context);
        else if(indID.equals("proc"))
            series = new ProcSeries(context);
        else if(indID.equals("sonar"))
            series = new SonarSeries(context);
        else if(indID.equals("psychol"))
            series = new SimriSeries(context);
        else if(indID.equals("trix"))
            series = new TrixSeries(context);
        else if(indID.equals("vo"))
            series = new VoSeries(context);
        else if(indID.equals("stochfast"))
            series = new StochasticFastSeries(context);
        else if(indID.equals("sigma"))
            series = new SigmaSeries(context);
        else if(indID.equals("rsquared"))
            series = new RsquaredSeries(context);
        else if(indID.equals("box"))
            series = new BoxSeries(context);
        else if(indID.equals("net"))
            series = new NetSeries(context);
        else if(indID.equals("dema"))
            series = new DEMASeries(context);
        else if(indID.equals("tema"))
            series = new TEMASeries(context);
        else if(indID.equals("median"))
            series = new MedianPriceSeries(context);
        else if(indID.equals("weightedclose"))
            series = new WeightedCloseSeries(context);
        else if(indID.equals("zigzag"))
            series = new ZigzagSeries(context);
        else if(indID.equals("tradingcost"))
        {
            // The "tradingcost" indicator is drawn by a ValueSeries and, like volume, uses
            // calculation type 0.
            series = new ValueSeries(context);
            nCalType = 0;
        }
        else if(indID.equals("volumepower"))
            series = new VolumePowerSeries(context);
        else if(indID.equals("foreignrate"))
            series = new ForeignRateSeries(context);
        else if(indID.equals("bandwidth"))
            series = new BandWidthSeries(context);
        else if(indID.equals("autotrend"))
            series = new AutoTrendLineSeries(context);

        // Only a built series is tagged; for an unknown ID the method returns null and both
        // callers add nothing.
        if(series != null)
        {
            series.SetIndID(indID, nCalType);
        }

        return series;
    }
}

/*
 * Draws a data-window panel over a chart for one selected index. The panel has a black title strip
 * with the date, then Open, High, Low and Close rows showing the percent change against the
 * previous node's close. A Volume row shows the ratio of volume to the previous node's volume,
 * followed by rows for each price moving-average line and for the other non-price indicator lines.
 * SetChartDataManager must run before anything is drawn, because onDraw returns while the data
 * manager is null; it also sets the panel height once per Init cycle from the series the chart
 * areas hold. SetPosX chooses the index, and GetDiffRate and GetDisparity build the percentage
 * text that closes each row's parenthesis.
 */
package com.lanrilix.mobilechart.multi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.zalmeno.trademaster.R;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.ChartManager;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.data.ChartPriceNode;
import com.lanrilix.mobilechart.series.SeriesLineInfo;
import com.lanrilix.mobilechart.service.ChartServiceManager;
import com.lanrilix.observer.ObserverManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

//-----------------------------------------------------------------------------
// 차트 데이타 뷰
//-----------------------------------------------------------------------------

public class ChartDataView extends View {
/**
 * For stock data, a price above this limit (above _INDEX_LIMIT for other data) switches the row
 * text to the smaller size so wide numbers still fit.
 */
final int _STOCK_LIMIT = 99999;
final int _INDEX_LIMIT = 9999;

/**
 * Field initializers run before the constructor body, so every dp-based size below, and
 * m_nBaseHeight, is already scaled by this density.
 */
private float m_density = ChartExportAdapter.GetDeviceDensity ();

private int m_nDefaultSize = (int) (11 * m_density);
private int m_nSmallSize = (int) (10 * m_density);
private int m_nMoreSmallSize = (int) (9 * m_density);

/**
 * Row pitch of default text size plus 3 dp; each drawn row advances the y position by this, and
 * the height calculation adds one per extra line.
 */
private int m_textHeight = m_nDefaultSize + (int) (3 * m_density);

/**
 * Data index shown; SetPosX keeps it at least 0 and onDraw pulls it back to the last date index.
 */
int m_posX;
int m_nBaseHeight;
/**
 * Base height plus one row per moving-average line and per counted indicator line, set by
 * SetChartDataManager and returned by GetHeight(false).
 */
int m_nHeight;
boolean m_bStock, m_bIsMinTick;

ChartDateType m_dateType;
Series m_refPriceMASeries;
/**
 * Reused buffers that GetPriceNodeByIndex fills on each draw for the selected and the previous
 * index.
 */
ChartPriceNode m_preNode, m_curNode;

Paint m_titleRectPaint, m_dataRectPaint;
Paint m_titlePaint, m_textPaint, m_textRightPaint;

ChartDataManager m_refChartDataManager;
ChartManager m_refChartManger;

private DecimalFormat m_integerFormat;
private DecimalFormat m_doubleFormat;
/**
 * Gates the height calculation so it runs only on the first mode-0 call after construction or
 * Init.
 */
private boolean m_bSetData; // once

//-----------------------------------------------------------------------------
// 생성자.
//-----------------------------------------------------------------------------
public ChartDataView(Context context) {
    super(context);

    // Fixed part of the panel before any moving-average or indicator rows are added.
    m_nBaseHeight = (int) (95 * m_density);
    m_nHeight = m_nBaseHeight;
    m_refPriceMASeries = null;
    m_preNode = new ChartPriceNode();
    m_curNode = new ChartPriceNode();

    // black
    m_titleRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    m_titleRectPaint.setColor(Color.BLACK);

    // translucent black
    m_dataRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Alpha 150 of 255 keeps the chart under the data rows partly visible.
    m_dataRectPaint.setColor(Color.argb(150, 0, 0, 0));

    // title
    m_titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    m_titlePaint.setColor(ObserverManager.getObserverRoot().getResources().getColor(R.color.Color_p));
    m_titlePaint.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
    m_titlePaint.setTextSize(m_nDefaultSize);

    // text, left aligned
    m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    m_textPaint.setColor(ObserverManager.getObserverRoot().getResources().getColor(R.color.Color11));
    m_textPaint.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
    m_textPaint.setTextAlign(Paint.Align.LEFT);

    // text, right aligned
    m_textRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    m_textRightPaint.setColor(ObserverManager.getObserverRoot().getResources().getColor(R.color.Color11));
    m_textRightPaint.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
    m_textRightPaint.setTextAlign(Paint.Align.RIGHT);

    // Integers get thousands grouping and no decimals; the double format always shows two decimals
    // with a leading digit, e.g. 1234.5 gives "1,234.50" and 0 gives "0.00".
    m_integerFormat = new DecimalFormat("###,###,###,###");
    m_doubleFormat = new DecimalFormat("###,###,##0.00");

    m_bSetData = false;
}

//-----------------------------------------------------------------------------
// 초기화.
//-----------------------------------------------------------------------------
public void Init() {
    // Clearing the flag makes the next mode-0 SetChartDataManager call rebuild the height.
    m_bSetData = false;
}

//-----------------------------------------------------------------------------
// 차트 데이타 매니저를 지정 한다.
// nMode (0 - set data, 1 - set only time type)
//-----------------------------------------------------------------------------
public void SetChartDataManager(ChartManager refChartManger, ChartDataManager refChartDataManager, int nIndex, int nMode) {
    int nSubLine = 0;

    m_refChartManger = refChartManger;
    m_refChartDataManager = refChartDataManager;
    // Date type and stock flag refresh on every call, including mode 1 and repeat calls, because
    // they come before the early return.
    m_dateType = m_refChartManger.GetChartDateType();
    // Minute, second and tick charts show the date text without the "Date " prefix.
    m_bIsMinTick = (m_dateType == ChartDateType.MINUTE || m_dateType == ChartDateType.SECOND || m_dateType == ChartDateType.TICK);

    if (m_refChartDataManager.GetChartServieSort() == ChartServiceManager.ChartServiceSort.STOCK)
        m_bStock = true;
    else m_bStock = false;

    // The series walk below runs only on the first mode-0 call since Init.
    if (m_bSetData == true || nMode != 0) return;

    m_bSetData = true;

    // Reset first so a repeated walk after Init does not add to the previous height.
    m_nHeight = m_nBaseHeight;
    m_refPriceMASeries = null;

    ArrayList<ChartArea> refChartAreaList = m_refChartManger.GetChartAreaList();

    for (int i = 0; i < refChartAreaList.size(); i++) {
        ArrayList<Series> refSeriesList = refChartAreaList.get(i).GetSeriesList();
        for (int j = 0; j < refSeriesList.size(); j++) {
            Series refSeries = refSeriesList.get(j);

            // If several moving-average series exist, the last one found is kept; every other
            // non-price series except "volume" adds all its lines to nSubLine.
            if (refSeries.IsPriceMA())
                m_refPriceMASeries = refSeries;
            else if (!refSeries.GetIsPrice() && !"volume".equals(refSeries.GetIndID()))
                nSubLine += refSeries.GetSeriesLineInfoList().size();
        }
    }

    if (m_refPriceMASeries != null) {
        int nMALine = m_refPriceMASeries.GetSeriesLineInfoList().size();
        // Example: with 3 moving-average lines and 2 indicator lines, the height is base + 5 ×
        // m_textHeight.
        m_nHeight = m_nBaseHeight + (nMALine * m_textHeight);
    }

    m_nHeight += nSubLine * m_textHeight;
}

//-----------------------------------------------------------------------------
// HeigHt 를 리턴 한다.
//-----------------------------------------------------------------------------
public int GetHeight(boolean bBase) {
    if (bBase == true) return m_nBaseHeight;
    return m_nHeight;
}

//-----------------------------------------------------------------------------
// 가격 값에 대해서 콤마사용 소수점 자리수 포멧을 한다.
//-----------------------------------------------------------------------------
protected String GetFormattedVal(boolean bDouble, double dVal, int nDecimal) {
    // When bDouble is true, nDecimal is ignored and the value always gets two decimals with
    // grouping.
    String strOut;

    if (bDouble == true) {
        strOut = m_doubleFormat.format(dVal);
    } else {
        //int 값에 대해 소수자리수 보다 작을 경우 처리
        if (nDecimal == 0) {
            strOut = m_integerFormat.format(dVal);
        } else {
            // "%%" escapes the percent sign, so nDecimal 3 builds the pattern "%,.3f".
            String strDecimal = String.format("%%,.%df", nDecimal);

            double dPow = Math.pow(10, nDecimal);

            // Truncates toward zero instead of rounding, e.g. 1.2349 with 3 decimals becomes
            // 1234.9, then 1234, then 1.234, giving "1.234".
            strOut = String.format(strDecimal, (double) (((long) (dVal * dPow)) / dPow));
        }
    }

    return strOut;
}

//-----------------------------------------------------------------------------
// 그린다.
//-----------------------------------------------------------------------------
@Override
protected void onDraw(Canvas canvas) {
    // Nothing is drawn, not even the background, until a data manager has been set.
    if (m_refChartDataManager == null) return;
    super.onDraw(canvas);

    ArrayList<Double> dateList = null;
    boolean bNext = false;
    boolean bPre = false;
    double closeVal = 0; // 전일대비를 위한 전일 종가
    double volVal = 0;  // 전일대비 거래량

    String str1, str2, str3, str4, str5, str6;
    // Right margin of one dp, used as the anchor for all right-aligned text.
    int nRight = (int) m_density;
    int nDrawWidth = getWidth();
    String strTemp;

    int top = m_textHeight;

    // The title strip is one row pitch plus 4 px tall; the translucent part fills the rest of the
    // view's height.
    canvas.drawRect(0, 0, getWidth(), top + 4, m_titleRectPaint);                  // title
    canvas.drawRect(0, top + 4, getWidth(), getHeight(), m_dataRectPaint);      // etc

    dateList = m_refChartDataManager.GetDataList(ChartDataType.DATE, 0);
    if (dateList == null) return;

    // With an empty date list m_posX becomes -1, and the rows then depend on GetPriceNodeByIndex
    // returning true.
    if (dateList.size() <= m_posX)
        m_posX = (dateList.size() - 1);

    bNext = m_refChartDataManager.GetPriceNodeByIndex(m_posX, m_curNode);

    // At index 0, or when this lookup fails, closeVal and volVal stay 0, so both percentage
    // helpers return "0.00%)".
    bPre = m_refChartDataManager.GetPriceNodeByIndex(m_posX - 1, m_preNode);

    if (bPre == true) {
        closeVal = m_preNode.cprice;
        volVal = m_preNode.vol;
    }

    if (bNext == true) {
        double oVal = m_curNode.oprice;
        double hVal = m_curNode.hprice;
        double lVal = m_curNode.lprice;
        double cVal = m_curNode.cprice;
        double vVal = m_curNode.vol;

        if (m_bIsMinTick == true)
            strTemp = m_refChartDataManager.GetDisplayDateByIndex(m_posX);
        else strTemp = "Date " + m_refChartDataManager.GetDisplayDateByIndex(m_posX);

        // Volume is shown as a whole number with thousands grouping.
        str5 = String.format("%,.0f", vVal);
        int nDefault = m_nDefaultSize;

        // Example: a stock close of 123456 exceeds 99999, so all rows use the 10 dp size.
        if (m_bStock == true) {
            if (oVal > this._STOCK_LIMIT
                    || hVal > this._STOCK_LIMIT
                    || lVal > this._STOCK_LIMIT
                    || cVal > this._STOCK_LIMIT) nDefault = m_nSmallSize;
        } else {
            if (oVal > this._INDEX_LIMIT
                    || hVal > this._INDEX_LIMIT
                    || lVal > this._INDEX_LIMIT
                    || cVal > this._INDEX_LIMIT) nDefault = m_nSmallSize;
        }

        m_textPaint.setTextSize(nDefault);
        m_textRightPaint.setTextSize(nDefault);

        str1 = GetFormattedVal(true, oVal, 2);
        str2 = GetFormattedVal(true, hVal, 2);
        str3 = GetFormattedVal(true, lVal, 2);
        str4 = GetFormattedVal(true, cVal, 2);

        Rect bounds = new Rect();
        // Reserves a right column as wide as "000.00%)"; each value is right-aligned just left of
        // it and ends with "(", so a row reads like "1,234.50(1.23%)".
        m_textRightPaint.getTextBounds("000.00%)", 0, 8, bounds);
        int nMaxWidth = bounds.width();

        // The baseline sits 4 px above the row pitch, which places the date inside the black title
        // strip.
        canvas.drawText(strTemp, 5, top - 4, m_titlePaint);

        top += m_textHeight; // + Y pos for draw line
        canvas.drawText("Open", 5, top, m_textPaint);
        canvas.drawText(str1 + "(", (nDrawWidth - nRight - nMaxWidth), top, m_textRightPaint);
        canvas.drawText(GetDiffRate(oVal, closeVal), nDrawWidth - nRight, top, m_textRightPaint);

        top += m_textHeight;
        canvas.drawText("High", 5, top, m_textPaint);
        canvas.drawText(str2 + "(", (nDrawWidth - nRight - nMaxWidth), top, m_textRightPaint);
        canvas.drawText(GetDiffRate(hVal, closeVal), nDrawWidth - nRight, top, m_textRightPaint);

        top += m_textHeight;
        canvas.drawText("Low", 5, top, m_textPaint);
        canvas.drawText(str3 + "(", (nDrawWidth - nRight - nMaxWidth), top, m_textRightPaint);
        canvas.drawText(GetDiffRate(lVal, closeVal), nDrawWidth - nRight, top, m_textRightPaint);

        top += m_textHeight;
        canvas.drawText("Close", 5, top, m_textPaint);
        canvas.drawText(str4 + "(", (nDrawWidth - nRight - nMaxWidth), top, m_textRightPaint);
        canvas.drawText(GetDiffRate(cVal, closeVal), nDrawWidth - nRight, top, m_textRightPaint);

        top += m_textHeight;

        // Volume: the label is drawn only if it fits beside the value
        Rect boundsVol = new Rect();
        // str6 joins the volume and its ratio only to measure them; the label is skipped when that
        // text would reach into it.
        m_textPaint.getTextBounds("Volume", 0, 6, boundsVol);
        int nLeftVolWidth = boundsVol.width();

        // The volume ratio is the current volume as a percent of the previous one, e.g. 150
        // against 100 gives "150.00%)".
        str6 = GetDisparity(vVal, volVal);
        str6 = str5 + "(" + str6;

        Rect boundsRightVol = new Rect();
        m_textRightPaint.getTextBounds(str6, 0, str6.length(), boundsRightVol);
        int nRightVolWidth = boundsRightVol.width();

        if (nLeftVolWidth < nDrawWidth - nRight - nRightVolWidth)
            canvas.drawText("Volume", 5, top, m_textPaint);

        canvas.drawText(str5 + "(", (nDrawWidth - nRight - nMaxWidth), top, m_textRightPaint);
        canvas.drawText(GetDisparity(vVal, volVal), nDrawWidth - nRight, top, m_textRightPaint);

        // 이동평균선 Data
        if (m_refPriceMASeries != null) {
            String strLine;
            double dVal;
            ArrayList<SeriesLineInfo> refLine = m_refPriceMASeries.GetSeriesLineInfoList();
            int nSubLine = refLine.size();

            for (int j = 0; j < nSubLine; j++) {
                top += m_textHeight;
                strLine = refLine.get(j).lineName;
                canvas.drawText(strLine, 5, top, m_textPaint);

                // DBL_MAX marks an index with no value, which is shown as "N/A " at the right
                // edge.
                dVal = m_refPriceMASeries.GetDataFromIndex(m_posX, j, false);
                if (dVal == DSChartIndicator.DBL_MAX) {
                    canvas.drawText("N/A ", nDrawWidth - nRight, top, m_textRightPaint);
                } else {
                    strTemp = GetFormattedVal(true, dVal, 2);
                    canvas.drawText(strTemp + "(", (nDrawWidth - nRight - nMaxWidth), top, m_textRightPaint);
                    // The moving-average row's percentage is the close's disparity against that
                    // average, not a change from the previous node.
                    canvas.drawText(GetDisparity(cVal, dVal), nDrawWidth - nRight, top, m_textRightPaint);
                }
            }
        }

        // etc
        ArrayList<ChartArea> refChartAreaList = m_refChartManger.GetChartAreaList();
        for (int i = 0; i < refChartAreaList.size(); i++) {
            ArrayList<Series> refSeriesList = refChartAreaList.get(i).GetSeriesList();
            for (int j = 0; j < refSeriesList.size(); j++) {
                Series refSeries = refSeriesList.get(j);
                // These rows also skip "autotrend" series, which the height calculation does not
                // exclude.
                if (!refSeries.IsPriceMA()
                        && !refSeries.GetIsPrice()
                        && !"volume".equals(refSeries.GetIndID())
                        && !"autotrend".equals(refSeries.GetIndID())) {
                    ArrayList<SeriesLineInfo> refLine = refSeries.GetSeriesLineInfoList();
                    for (int m = 0; m < refLine.size(); m++) {
                        top += m_textHeight; // + Y pos for draw line
                        strTemp = refLine.get(m).lineName;
                        canvas.drawText(strTemp, 5, top, m_textPaint);
                        double dVal = refSeries.GetDataFromIndex(m_posX, m, false);
                        if (dVal == DSChartIndicator.DBL_MAX) {
                            canvas.drawText("N/A ", nDrawWidth - nRight, top, m_textRightPaint);
                        } else {
                            // Indicator values use the series' own decimal count, truncated, with
                            // no percentage column; the trailing space keeps them off the edge.
                            strTemp = GetFormattedVal(false, dVal, refSeries.GetDecimalPoint());
                            canvas.drawText(strTemp + " ", nDrawWidth - nRight, top, m_textRightPaint);
                        }
                    }
                }
            }
        }
    }
}

//-----------------------------------------------------------------------------
// X 차트 데이타을 지정 한다.
//-----------------------------------------------------------------------------
public void SetPosX(int posX) {
    m_posX = posX;
    // Only the lower bound is checked here; the upper bound is applied in onDraw against the date
    // list size.
    if (m_posX < 0) m_posX = 0;
}

//-----------------------------------------------------------------------------
// 두 수의 등락율를 구한다.
//-----------------------------------------------------------------------------
public String GetDiffRate(double chVal, double closeVal) {
    // Gets percent change rounded half away from zero to two decimals: the ratio is scaled by
    // 10000, offset by ±0.5, truncated by the long cast and divided by 100. For example, 101.234
    // against 100 gives 123.9, then 123, giving "1.23%)", and 98.765 gives -124.0, giving
    // "-1.24%)".
    double dValue = 0.0f;
    long iLong;

    // A zero base leaves the rate at 0, giving "0.00%)".
    if (closeVal != 0) {
        double dDiff = chVal - closeVal;
        if (dDiff < 0)
            dDiff = dDiff / closeVal * 10000 - 0.5;
        else
            dDiff = dDiff / closeVal * 10000 + 0.5;

        iLong = (long) dDiff; // round()
        dValue = iLong;
        dValue /= 100;
    }

    return m_doubleFormat.format(dValue) + "%)";
}

//-----------------------------------------------------------------------------
// 두 수의 이격도를 구한다.
//-----------------------------------------------------------------------------
String GetDisparity(double chVal, double closeVal) {
    // Gets chVal as a percent of closeVal, since (diff/close + 1) equals chVal/closeVal, e.g. 105
    // against 100 gives 10500, then 105.00, giving "105.00%)".
    double dValue = 0.0f;
    long iLong;

    if (closeVal > 0) dValue = chVal - closeVal;

    // A zero or negative base returns "0.00%)", because the difference was never assigned.
    if (closeVal <= 0) return m_doubleFormat.format(dValue) + "%)";

    dValue = dValue / closeVal + 1;
    dValue *= 10000;

    // Only a negative chVal reaches this branch; the value drops by 0.5 unless that lands on a
    // whole number, in which case the 0.5 is given back, so -10000.5 becomes -10000 rather than
    // -10001.
    if (dValue < 0) {
        dValue -= 0.5;
        if (dValue - (long) dValue == 0.0f) dValue += 0.5;
    } else {
        dValue += 0.5;
    }

    iLong = (long) dValue;

    dValue = iLong;
    dValue /= 100;

    return m_doubleFormat.format(dValue) + "%)";
}
}

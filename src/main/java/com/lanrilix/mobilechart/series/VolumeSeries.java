package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class VolumeSeries extends Series {

    /**
     * Holds one volume moving average: its period, line style, and the scratch arrays that
     * CalculateData passes to DSChartIndicator.getMA between calls.
     */
    public class VolumeMAData {
        public int m_nTerm;                     // 기간
        public int m_nLineColor = Color.RED;
        public int m_nLineWidth = 1;
        public boolean m_bLineShow = true;

        // 계산을 위한 변수들
        public char m_maKind = 'S';     // 이동평균선이 계산될 방법
        public double  [] m_buffer;          // 내부 계산에 사용될 버퍼
        public double  [] m_dataBuffer;      // 계산을 하기위해서 필요한 데이터를 모아놓기 위한 버퍼. 가장 최근데이터를 저장한다.
    }

    protected ArrayList<VolumeMAData> m_dataList;   // 수집된 MA 선을 append하기 위한 용도

    protected double[] m_indBuffer;		// 이평 계산정보를 서로 공유하기 위한 용도
    /**
     * Picks how DrawVolume sorts a bar into the up or down group. 2 compares open with close, 3
     * compares close with the previous close, 4 compares high with the previous high, and any
     * other value, such as this default of 1, compares volume with the previous volume.
     */
    protected int m_compareMethod = 1;
    protected int m_upColor = Color.rgb( 59, 206,  33);
    protected int m_downColor = Color.rgb(232,  39,  24);

    /**
     * The paths and paints are created on the first draw and reused by every later draw.
     */
    private Path m_upPath;
    private Path m_dnPath;
    private Paint m_upBrush;
    private Paint m_dnBrush;
    /**
     * Minimum bar height in pixels, so that a bar with nonzero volume stays visible even when it
     * scales to almost nothing.
     */
    private int m_lineWidth;

    public VolumeSeries(Context context)
    {
        super(context);
        m_bZerobase = true;

        m_bDrawVolume = true;
    }

    @Override
    public void ImportSettingData(ChartIndicator config)
    {
        // The list is rebuilt on every import, so averages from an earlier configuration do not
        // carry over, even when config is null.
        m_dataList = new ArrayList<VolumeMAData>();

        if(null == config)
            return;

        // update indicator configuration
        ArrayList<ChartIndicatorNode> indexList = config.GetIndexNodeList();
        ArrayList<ChartIndicatorComboNode> comboList = config.GetComboNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyList = config.GetLinePropertyNodeList();

        if(indexList != null)
        {
            for(int i=0 ; i<indexList.size() ; ++i)
            {
                // 거래량 이평선 데이터
                VolumeMAData MA = new VolumeMAData();
                // A period of 0 or less keeps this average out of the legend and out of
                // CalculateData.
                MA.m_nTerm = (int)indexList.get(i).GetCurrentVal();

                m_dataList.add(MA);
            }

            if(comboList != null && comboList.size() > 0)
            {
                // Integer.parseInt throws NumberFormatException if the selected combo value is not
                // a whole number.
                int volFlag = Integer.parseInt(comboList.get(0).GetSelectedComboValue());
                m_compareMethod = volFlag;
            }
        }

        if(linePropertyList != null)
        {
            for(int i=0 ; i<linePropertyList.size() ; ++i)
            {
                ChartIndicatorLinePropertyNode lineNode = linePropertyList.get(i);
                if( 1 == i )
                {
                    m_downColor = lineNode.GetLineColor();
                    continue;
                }

                LineData lineData = new LineData();
                lineData.m_bLineShow = lineNode.GetLineFlag();
                lineData.m_nLineColor = lineNode.GetLineColor();
                lineData.m_nLineWidth = lineNode.GetLineWidth();

                if (0 == i )
                {
                    m_upColor = lineData.m_nLineColor;
                }
                m_lineDataList.add(lineData);
            }
        }

        // The legend is rebuilt from scratch on each import.
        m_lineInfoList.clear();

        if(m_lineDataList.get(0).m_bLineShow)
        {
            SeriesLineInfo info = new SeriesLineInfo();
            info.lineColor = m_lineDataList.get(0).m_nLineColor;
            info.lineName = "Volume";
            info.lineVal = "";
            info.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(info);
        }

        for(int i=0, lineDataIdx = 0 ; i<m_dataList.size() ; ++i)
        {
            VolumeMAData maData = m_dataList.get(i);
            LineData lineData = m_lineDataList.get(++lineDataIdx);

            if(maData.m_nTerm > 0 && lineData.m_bLineShow)
            {
                SeriesLineInfo info = new SeriesLineInfo();
                info.lineColor = lineData.m_nLineColor;
                info.lineName = String.valueOf(maData.m_nTerm) + "MA";
                info.lineVal = String.valueOf(maData.m_nTerm);
                info.BuildInfoStringRect(m_textPaint);
                m_lineInfoList.add(info);
            }
        }
    }

    @Override
    public void CalculateData(boolean bIsFirstData)
    {
        // A fresh data set drops the old results and scratch buffers, so the next pass recomputes
        // everything.
        if (bIsFirstData)
        {
            if (m_dataList != null)
            {
                for(int i=0 ; i<m_dataList.size() ; ++i)
                {
                    VolumeMAData maData = m_dataList.get(i);
                    maData.m_buffer = null;
                    maData.m_dataBuffer = null;
                }
            }

            m_lineDataList.get(1).m_dataArray = null;
            m_lineDataList.get(2).m_dataArray = null;
            m_lineDataList.get(3).m_dataArray = null;
        }

        int chartDataCount = m_refChartDataManager.GetChartDataSize();
        if (chartDataCount <= 0)
            return;

        // 거래량선을 그리기 위해 필요한 데이터를 가져옴
        m_lineDataList.get(0).m_dataArray = m_refChartDataManager.GetChartArray(ChartDataType.VOLUME);

        for (int i=0 ; i<m_dataList.size() ; ++i)
        {
            VolumeMAData maData = m_dataList.get(i);
            LineData lineData = m_lineDataList.get(i + 1);

            // The period must be smaller than the bar count, so the start index used in the
            // incremental path, chartDataCount - term - 1, is never negative.
            if (chartDataCount > maData.m_nTerm && maData.m_nTerm > 0)
            {
                // A missing array or a changed bar count leads to a full recomputation over all
                // bars. The same count means only the last bar changed.
                if (lineData.m_dataArray == null || chartDataCount != lineData.m_dataArray.length)
                {
                    lineData.m_dataArray = new double[chartDataCount];
                    maData.m_buffer = new double[3];
                    DSChartIndicator.getMA(maData.m_maKind, m_lineDataList.get(0).m_dataArray, lineData.m_dataArray, maData.m_buffer, maData.m_nTerm, chartDataCount, 0, 0);
                }
                else
                {
                    if (maData.m_dataBuffer == null)
                    {
                        // Term + 1 slots hold the newest volumes that are needed to update the
                        // latest average.
                        maData.m_dataBuffer = new double[maData.m_nTerm + 1];
                    }
                    if (m_indBuffer == null)
                    {
                        m_indBuffer = new double[1];	// 최신 값 하나만 계산
                    }
                    if (maData.m_buffer == null)
                    {
                        maData.m_buffer = new double[3];
                    }

                    // Copies the last term + 1 volumes. For example, with 25 bars and a period of
                    // 20, it copies 21 values starting at index 4, which covers indexes 4 to 24.
                    m_refChartDataManager.GetChartArray(ChartDataType.VOLUME,chartDataCount - maData.m_nTerm - 1, maData.m_nTerm + 1, maData.m_dataBuffer);
                    // The one-slot m_indBuffer is shared by all averages. This works because each
                    // result is copied out on the next line before the next average reuses the
                    // buffer.
                    DSChartIndicator.getMA(maData.m_maKind, maData.m_dataBuffer, m_indBuffer, maData.m_buffer, maData.m_nTerm, chartDataCount, chartDataCount - 1, 1);
                    lineData.m_dataArray[chartDataCount - 1] = m_indBuffer[0];
                }
            }
        }
    }

    @Override
    protected void DrawVolume(Canvas canvas, int fromIdx, int toIdx, double cellWidth, double spacing)
    {
        // With a zero maximum there is no volume scale to draw against, so nothing is drawn.
        if(0.0 == _maxValue)
            return;

        ArrayList<Double> openList = m_refChartDataManager.GetDataList(ChartDataType.OPEN, 0);
        ArrayList<Double> highList = m_refChartDataManager.GetDataList(ChartDataType.HIGH, 0);
        ArrayList<Double> closeList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);
        ArrayList<Double> volList = m_refChartDataManager.GetDataList(ChartDataType.VOLUME, 0);

        int count = volList.size();

        if(fromIdx >= count)
            return;

        // The colors are copied into the paints only here, on the first draw.
        if(m_upPath == null) {
            m_upPath = new Path();
            m_dnPath = new Path();

            m_upBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
            m_dnBrush = new Paint(Paint.ANTI_ALIAS_FLAG);

            m_upBrush.setStyle(Paint.Style.FILL);
            m_dnBrush.setStyle(Paint.Style.FILL);

            m_upBrush.setAntiAlias(true);
            m_dnBrush.setAntiAlias(true);

            m_upBrush.setColor(m_upColor);
            m_dnBrush.setColor(m_downColor);

            // High-density screens get a two-pixel minimum bar height instead of one.
            if( m_density > 3.0f)
                m_lineWidth = 2;
            else
                m_lineWidth = 1;
        }
        else {
            m_upPath.reset();
            m_dnPath.reset();
        }

        // When drawing starts after the first bar, the bar just before fromIdx seeds the
        // comparison. At index 0 the previous values stay 0, so with the default rule the first
        // bar counts as up.
        int prevIdx = (fromIdx > 0) ? fromIdx-1 : 0;
        double prevClose = 0.0;
        double prevVol = 0.0;
        double prevHigh = 0.0;

        if(fromIdx > 0) // 전일 데이터 조회
        {
            prevVol = volList.get(prevIdx);
            prevClose = closeList.get(prevIdx);
            prevHigh = highList.get(prevIdx);
        }

        double    top = 0.0;
        double    posX = _posX;

        double spaceCellWidth = cellWidth + spacing;
        double bottom = m_totalBounds.getHeight();

        for(int i=fromIdx ; i<= toIdx && i < count ; ++i)
        {
            double open = openList.get(i);
            double high = highList.get(i);
            double close = closeList.get(i);
            double vol = volList.get(i);

            // 비교 방식에 따라 상승/하락 막대 구분
            Path curPath;
            // For example, with the default rule, a volume of 800 after 1000 goes to the down
            // path, and an equal volume goes to the up path.
            switch(m_compareMethod) {
                case 2:
                    // Open below close means up and open above close means down. When open equals
                    // close, the bar is down only if close fell from the previous close.
                    curPath = (open < close) ? m_upPath : ((open > close) ? m_dnPath : ((prevClose > close) ? m_dnPath : m_upPath));
                    break;
                case 3:
                    curPath = (close < prevClose) ? m_dnPath : m_upPath;
                    break;
                case 4:
                    curPath = (high < prevHigh) ? m_dnPath : m_upPath;
                    break;
                default:
                    curPath = (vol < prevVol) ? m_dnPath : m_upPath;
                    break;
            }

            top = priceToPosY(vol);
            // For example, with bottom 300 and top 299.6, the height truncates to 0, so the top
            // becomes 299 and the bar is one pixel tall.
            if((int)(bottom - top) < m_lineWidth && vol > 0.0) {
                top = bottom - m_lineWidth;
            }

            // Each bar is cellWidth wide. posX then moves by cellWidth + spacing, which leaves the
            // spacing as a gap between bars.
            curPath.addRect((float)posX, (float)top, (float)posX + (float)cellWidth, (float)bottom, Path.Direction.CW);

            posX += spaceCellWidth;

            prevHigh = high;
            prevClose = close;
            prevVol = vol;
        }

        // The down path is painted after the up path.
        canvas.drawPath(m_upPath, m_upBrush);
        canvas.drawPath(m_dnPath, m_dnBrush);
    }
}

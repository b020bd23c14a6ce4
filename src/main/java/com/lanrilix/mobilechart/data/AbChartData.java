/*
 * Turns the ordinary bar series held by a ChartDataManager into box-based series for Point &
 * Figure, TLB, Kagi and Renko charts (chart kinds 4, 5, 6 and 7), and keeps them as parallel
 * lists, one per ChartDataType. SetChartKind stores the kind and the box-size settings.
 * MakeChartData reads the source lists, fills the working double arrays, calls the matching
 * DSChartIndicator routine and copies its box output into the lists through SetDataArray or
 * SetKagiDataArray. UpdateAbnormalChartData then refreshes those lists for the newest bar, reusing
 * the working arrays and the two ten-slot buffers left by the previous indicator call, so
 * MakeChartData must run first. GetDataList, GetChartArray and getData read the results back by
 * data type.
 */
package com.lanrilix.mobilechart.data;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.common.ChartDataType;

import java.util.ArrayList;

/**
 * 비정형 차트 데이터 관리자
 */
public class AbChartData
{
    /**
     * Source of the raw date, time, OHLC and volume lists; every build and update reads them
     * through GetDataList with index -1.
     */
    ChartDataManager        m_refChartDataManager   = null;


    //Boxes
    double[]        m_aBoxStart                 = null;//start
    /**
     * Together with m_aBoxStart above, these are the per-box output arrays the DSChartIndicator
     * routines fill. SetDataArray reads entries 0 to the returned count minus one, and casts start
     * and end to int to use them as positions in the source lists.
     */
    double[]        m_aBoxEnd                   = null;//end
    double[]        m_aBoxOpen                  = null;//open
    double[]        m_aBoxHigh                  = null;//high
    double[]        m_aBoxLow                   = null;//low
    double[]        m_aBoxClose                 = null;//Price
    double[]        m_aBoxCount                 = null;//Count
    /**
     * Filled only by getKAGI and copied into m_reverseList and m_bullbearList by SetKagiDataArray.
     */
    double[]        m_aBoxReverse               = null;//reverse
    double[]        m_aBoxBullBear              = null;//TypeOfReverse

    //Buffer
    double[]        m_aBuffer1                  = new double[10];
    /**
     * Both buffers are passed to every TLB, Renko, Kagi and P&F call and keep their contents
     * afterwards. The Renko update reads slots 0 and 1 of them as bounds, and the P&F code reads
     * slots 0, 2 and 3 of m_aBuffer2 to set the recalculation band. InitDataList replaces both
     * with zeroed arrays.
     */
    double[]        m_aBuffer2                  = new double[10];
    /**
     * One-slot output: after each indicator call, slot 0 holds the number of boxes produced, and
     * that number sizes the copy into the lists.
     */
    int[]           m_aDataCount                = new   int [1];

    //temp arr
    double[]        m_aOpen                     = null;
    /**
     * With m_aOpen and m_aClose, these are copies of the source bars handed to the indicator
     * routines. The update path overwrites only the last slot when no reload is asked for, so
     * their length must still equal the source size.
     */
    double[]        m_aHigh                     = null;
    double[]        m_aLow                      = null;
    double[]        m_aClose                    = null;
    /**
     * Length the box arrays were last allocated with. The update path compares the list size plus
     * one against it to decide whether to reallocate them at the source size. InitDataList resets
     * it to 0.
     */
    int             m_nArrSize                  = 0;
    /**
     * Lowest and highest close seen by the last automatic box-size pass; their difference is the
     * range the size is taken from.
     */
    double          m_minPrice                  = 0;
    double          m_maxPrice                  = 0;

    //-------------------------------------------------
    //Chart Parameter
    //-------------------------------------------------
    int             m_chartKind                 = 1;

    //Setting Info
    int             m_nRadio                    = 0;
    /**
     * Passed to getTLB and getPNF, and multiplied with the box size to set the far side of the P&F
     * recalculation band.
     */
    int             m_nConversion               = 1;
    /**
     * Multiplier applied to the given box size when m_nRadio is 0.
     */
    int             m_nUnitNoValue              = 1;
    /**
     * Current box size. MakeChartData replaces it with the automatic or manual value and raises it
     * to 1.0 if it ends up zero or negative.
     */
    double          m_dChangeValue              = 1.0;
    /**
     * Percentage of the close range used as the box size when m_nRadio is 2.
     */
    double          m_dRatioValue               = 5.0;

    /**
     * Price band for P&F: an update rebuilds the chart only when the newest close reaches the
     * upper value or falls to the lower one. Both start at 0.0, so after InitDataList any close of
     * at least 0 passes the upper test.
     */
    double          m_dReCalcUpper              = 0.0;
    double          m_dReCalcLower              = 0.0;
    
    /**
     * Output series with one entry per box, kept in step by index; all stay null until a build
     * method creates them. Only SetKagiDataArray or SetChartData create the reverse and bull/bear
     * lists, so code that touches them checks for null first.
     */
    ArrayList<Double> m_dateList                = null;
    ArrayList<Double> m_timeList                = null;
    ArrayList<Double> m_startIndexList          = null;
    ArrayList<Double> m_endIndexList            = null;
    ArrayList<Double> m_openPriceList           = null;
    ArrayList<Double> m_highPriceList           = null;
    ArrayList<Double> m_lowPriceList            = null;
    ArrayList<Double> m_closePriceList          = null;
    ArrayList<Double> m_boxCountList            = null;
    ArrayList<Double> m_volumeList              = null;
    ArrayList<Double> m_reverseList             = null;
    ArrayList<Double> m_bullbearList            = null;
    ArrayList<Double> m_medianPriceList         = null;
    ArrayList<Double> m_typicalPriceList        = null;
    
    /**
     * Keeps the manager reference and starts with no output lists, so GetChartDataSize returns 0
     * until a build runs.
     */
    public AbChartData(ChartDataManager dataManager)
    {
        m_refChartDataManager = dataManager;
        InitDataList();
    }
    
    /**
     * Drops every output list (readers then see null), clears the P&F band and the array length,
     * and swaps in fresh ten-slot buffers. Any state carried from an earlier indicator call is
     * lost, so callers that need the old buffer contents must read them before calling this.
     */
    public void InitDataList()
    {
        m_dateList              = null;
        m_timeList              = null;
        m_openPriceList         = null;
        m_highPriceList         = null;
        m_lowPriceList          = null;
        m_closePriceList        = null;
        m_volumeList            = null;
        m_startIndexList        = null;
        m_endIndexList          = null;
        m_boxCountList          = null;
        m_reverseList           = null;
        m_bullbearList          = null;
        m_medianPriceList       = null;
        m_typicalPriceList      = null;
        
        
        m_nArrSize              = 0;
        m_dReCalcUpper          = 0.0;
        m_dReCalcLower          = 0.0;

        m_aBuffer1              = new   double[10];
        m_aBuffer2              = new   double[10];        
    }
    
    /**
     * Only stores settings; nothing is recomputed until MakeChartData. nRatioNo becomes the manual
     * multiplier, dValue1 the box size and dValue2 the automatic percentage.
     */
    public void SetChartKind(int nChartKind, int nConversion, int nRadio, int nRatioNo, double dValue1, double dValue2)
    {
        m_chartKind     = nChartKind;
        m_nRadio        = nRadio;
        m_nConversion   = nConversion;
        m_nUnitNoValue  = nRatioNo;
        m_dChangeValue  = dValue1;
        m_dRatioValue   = dValue2;
    }
    
    /**
     * The index argument is not used. A type without a case returns null, as does any list not yet
     * built.
     */
    public ArrayList<Double> GetDataList(ChartDataType dataType, int index)
    {
        switch (dataType)
        {
        case DATE:        return m_dateList;
        case TIME:        return m_timeList;
        case OPEN:        return m_openPriceList;
        case HIGH:        return m_highPriceList;
        case LOW:         return m_lowPriceList;
        case CLOSE:       return m_closePriceList;
        case VOLUME:      return m_volumeList;
        case STARTINDEX:  return m_startIndexList;
        case ENDINDEX:    return m_endIndexList;
        case BOXCOUNT:    return m_boxCountList;
        case REVERSE:     return m_reverseList;
        case BULLBEAR:    return m_bullbearList;
        case MEDIAN:      return m_medianPriceList;
        case TYPICAL:     return m_typicalPriceList;
        }
        
        return null;
    }
    
    /**
     * Copies the list into a new array of the same length, unboxing each Double. Returns null when
     * the list for that type is null, so callers must check before indexing.
     */
    public double[] GetChartArray(ChartDataType dataType)
    {
        ArrayList<Double> dataList = GetDataList(dataType, 0);
        double[] dData = null;
        if (dataList != null)
        {
            int nSize = dataList.size();
            if(nSize >= 0)
            {
                dData = new double[nSize];
            }
            for(int i=0 ; i<nSize ; i++)
            {
                dData[i] = dataList.get(i);
            }
        }
        return dData;
    }
    
    /*
     * 비정형 차트 데이터 관련 ArrayList 데이터 비우기
     */
    public void ClearDataList()
    {
        if (m_dateList != null)
        {
            m_dateList.clear();
            m_timeList.clear();
            m_openPriceList.clear();
            m_highPriceList.clear();
            m_lowPriceList.clear();
            m_closePriceList.clear();
            m_volumeList.clear();
            m_startIndexList.clear();
            m_endIndexList.clear();
            m_boxCountList.clear();
            m_medianPriceList.clear();
            m_typicalPriceList.clear();
        }
        
        if (m_reverseList != null)
        {
            m_reverseList.clear();
            m_bullbearList.clear();
        }
    }
    
    /*
     * 비정형 차트의 데이터 개수
     */
    public int GetChartDataSize()
    {
        if (m_dateList == null)
        {
            return 0;
        }
        return m_dateList.size();
    }
    
    /*
     * 비정형 차트 데이터 생성
     */
    public void SetDataArray(double dBoxStart[], double dBoxEnd[], double dBoxOpen[], double dBoxHigh[], 
            double dBoxLow[], double dBoxClose[], double dBoxCount[],ArrayList<Double> arrDate, ArrayList<Double> arrTime, ArrayList<Double> arrVolume, int nSize)
    {
        // Rebuilds twelve of the lists from scratch from the first nSize boxes; the reverse and
        // bull/bear lists are left as they were. dBoxStart and dBoxEnd hold positions in the
        // source lists. Every position from start to end must exist in arrVolume, and the end
        // position must exist in arrDate and arrTime.
        m_dateList              = new ArrayList<Double>(nSize); 
        m_timeList              = new ArrayList<Double>(nSize);
        m_openPriceList         = new ArrayList<Double>(nSize);
        m_highPriceList         = new ArrayList<Double>(nSize);
        m_lowPriceList          = new ArrayList<Double>(nSize);
        m_closePriceList        = new ArrayList<Double>(nSize);
        m_volumeList            = new ArrayList<Double>(nSize);
        m_startIndexList        = new ArrayList<Double>(nSize);
        m_endIndexList          = new ArrayList<Double>(nSize);
        m_boxCountList          = new ArrayList<Double>(nSize);
        m_medianPriceList       = new ArrayList<Double>(nSize);
        m_typicalPriceList      = new ArrayList<Double>(nSize);

        // 날짜, 시간은 박스의 마지막 인덱스 기준, 거래량은 박스 구간의 합계
        for (int i=0; i<nSize; i++)
        {
            // The box bounds arrive as doubles and are truncated to list positions, so any
            // fractional part is dropped.
            int startIdx    = (int)dBoxStart[i];
            int endIdx      = (int)dBoxEnd[i];
            
            m_dateList.add(arrDate.get(endIdx));
            m_timeList.add(arrTime.get(endIdx));
            m_startIndexList.add(dBoxStart[i]);
            m_endIndexList.add(dBoxEnd[i]);
            m_openPriceList.add(dBoxOpen[i]);
            m_highPriceList.add(dBoxHigh[i]);
            m_lowPriceList.add(dBoxLow[i]);
            m_closePriceList.add(dBoxClose[i]);
            m_boxCountList.add(dBoxCount[i]);
            m_medianPriceList.add(GetMedianPrice(dBoxHigh[i], dBoxLow[i]));
            m_typicalPriceList.add(GetTypicalPrice(dBoxHigh[i], dBoxLow[i], dBoxClose[i]));
            
            double dVolume = 0.0;
            // Sums an inclusive range: a box from 3 to 5 adds volume[3] + volume[4] + volume[5].
            // If start is above end the loop adds nothing and the volume is 0.
            for (; startIdx <=endIdx; startIdx++)
            {
                dVolume += arrVolume.get(startIdx);
            }
            m_volumeList.add(dVolume);
        }
    }
    
    /**
     * Same build as SetDataArray plus two more series, reversal and bull/bear, taken per box from
     * dReverse and dBullBear, so all fourteen lists end up with nSize entries.
     */
    public void SetKagiDataArray(double dBoxStart[], double dBoxEnd[], double dBoxOpen[], double dBoxHigh[], 
            double dBoxLow[], double dBoxClose[], double dBoxCount[], double dReverse[], double dBullBear[], 
            ArrayList<Double> arrDate, ArrayList<Double> arrTime, ArrayList<Double> arrVolume, int nSize)
    {
        m_dateList              = new ArrayList<Double>(nSize); 
        m_timeList              = new ArrayList<Double>(nSize);
        m_openPriceList         = new ArrayList<Double>(nSize);
        m_highPriceList         = new ArrayList<Double>(nSize);
        m_lowPriceList          = new ArrayList<Double>(nSize);
        m_closePriceList        = new ArrayList<Double>(nSize);
        m_volumeList            = new ArrayList<Double>(nSize);
        m_startIndexList        = new ArrayList<Double>(nSize);
        m_endIndexList          = new ArrayList<Double>(nSize);
        m_boxCountList          = new ArrayList<Double>(nSize);
        m_reverseList           = new ArrayList<Double>(nSize);
        m_bullbearList          = new ArrayList<Double>(nSize);
        m_medianPriceList       = new ArrayList<Double>(nSize);
        m_typicalPriceList      = new ArrayList<Double>(nSize);

        for (int i=0; i<nSize; i++)
        {
            int startIdx = (int)dBoxStart[i];
            int endIdx   = (int)dBoxEnd[i];
            m_dateList.add(arrDate.get(endIdx));
            m_timeList.add(arrTime.get(endIdx));
            m_startIndexList.add(dBoxStart[i]);
            m_endIndexList.add(dBoxEnd[i]);
            m_openPriceList.add(dBoxOpen[i]);
            m_highPriceList.add(dBoxHigh[i]);
            m_lowPriceList.add(dBoxLow[i]);
            m_closePriceList.add(dBoxClose[i]);
            m_boxCountList.add(dBoxCount[i]);
            m_reverseList.add(dReverse[i]);
            m_bullbearList.add(dBullBear[i]);
            m_medianPriceList.add(GetMedianPrice(dBoxHigh[i], dBoxLow[i]));
            m_typicalPriceList.add(GetTypicalPrice(dBoxHigh[i], dBoxLow[i], dBoxClose[i]));
            
            double dVolume = 0.0;
            // Inclusive start-to-end volume sum, as in SetDataArray.
            for (; startIdx <= endIdx; startIdx++)
            {
                dVolume += arrVolume.get(startIdx);
            }
            m_volumeList.add(dVolume);
        }
    }
    
    /*
     * 비정형 차트 데이터 갱신
     */
    public void UpdateDataArray(int idx, double dStartIndex, double dEndIndex, double dOpen, double dHigh, 
            double dLow, double dClose, double dReverse, double dBullBear, double dCount)
    {
        // Writes one box at position idx: it overwrites the entry when the list already has that
        // index, otherwise it appends. An idx far beyond the end still appends just one entry at
        // the end. Date and time come from the box's end position in the source lists, and volume
        // is summed again over the box's full range.
        ArrayList<Double>  arrDate   = m_refChartDataManager.GetDataList(ChartDataType.DATE, -1);
        ArrayList<Double>  arrTime   = m_refChartDataManager.GetDataList(ChartDataType.TIME, -1);
        ArrayList<Double>  arrVolume = m_refChartDataManager.GetDataList(ChartDataType.VOLUME, -1);

        int nInx = (int) dEndIndex;
        double dVolume = 0;
        // For example, start 10 and end 12 add three source volumes, positions 10, 11 and 12.
        for (int i=(int) dStartIndex; i <= nInx; i++)
        {
            dVolume += arrVolume.get(i);
        }

        if (m_dateList.size() > idx)
        {
            m_dateList.set(idx, arrDate.get(nInx));
            m_timeList.set(idx, arrTime.get(nInx));
            m_startIndexList.set(idx, dStartIndex);
            m_endIndexList.set(idx, dEndIndex);
            m_openPriceList.set(idx, dOpen);
            m_highPriceList.set(idx, dHigh);
            m_lowPriceList.set(idx, dLow);
            m_closePriceList.set(idx, dClose);
            m_boxCountList.set(idx, dCount);
            m_volumeList.set(idx, dVolume);
            m_medianPriceList.set(idx, GetMedianPrice(dHigh, dLow));
            m_typicalPriceList.set(idx, GetTypicalPrice(dHigh, dLow, dClose));
            // Reverse and bull/bear are written only when those lists exist; the TLB update passes
            // 0.0 for both.
            if (m_reverseList != null)
            {
                m_reverseList.set(idx, dReverse);
                m_bullbearList.set(idx, dBullBear);
            }
        }
        else
        {
            // 마지막 갱신
            m_dateList.add(arrDate.get(nInx));
            m_timeList.add(arrTime.get(nInx));
            m_startIndexList.add(dStartIndex);
            m_endIndexList.add(dEndIndex);
            m_openPriceList.add(dOpen);
            m_highPriceList.add(dHigh);
            m_lowPriceList.add(dLow);
            m_closePriceList.add(dClose);
            m_boxCountList.add(dCount);
            m_volumeList.add(dVolume);
            m_medianPriceList.add(GetMedianPrice(dHigh, dLow));
            m_typicalPriceList.add(GetTypicalPrice(dHigh, dLow, dClose));
            if (m_reverseList != null)
            {
                m_reverseList.add(dReverse);
                m_bullbearList.add(dBullBear);
            }
        }
    }
    
    /**
     * Removes one box from the twelve lists SetDataArray builds, shifting later entries down. The
     * reverse and bull/bear lists are not touched. It is called only from the TLB update path.
     */
    private void RemoveData(int idx)
    {
        m_dateList.remove(idx);
        m_timeList.remove(idx);
        m_startIndexList.remove(idx);
        m_endIndexList.remove(idx);
        m_openPriceList.remove(idx);
        m_highPriceList.remove(idx);
        m_lowPriceList.remove(idx);
        m_closePriceList.remove(idx);
        m_boxCountList.remove(idx);
        m_volumeList.remove(idx);
        m_medianPriceList.remove(idx);
        m_typicalPriceList.remove(idx);
    }
    
    /**
     * 비정형 차트 데이터 초기화
     * @param     dataType
     * @param     arrData
     * @param     nSize
     */
    public void SetChartData(ChartDataType dataType, double[] arrData, int nSize)
    {
        // Replaces the list for one type with a new list holding arrData[0] to arrData[nSize-1].
        // The other lists are untouched, so callers that set several types must keep the lengths
        // equal themselves.
        ArrayList<Double> dataList = null;
        switch (dataType)
        {
        case DATE: 
            m_dateList       = new ArrayList<Double>(nSize);
            dataList = m_dateList;
            break;
        case TIME: 
            m_timeList       = new ArrayList<Double>(nSize);
            dataList = m_timeList;
            break;
        case OPEN: 
            m_openPriceList  = new ArrayList<Double>(nSize);
            dataList = m_openPriceList;
            break;
        case HIGH: 
            m_highPriceList  = new ArrayList<Double>(nSize);
            dataList = m_highPriceList;
            break;
        case LOW:        
            m_lowPriceList   = new ArrayList<Double>(nSize);
            dataList = m_lowPriceList;
            break;
        case CLOSE:         
            m_closePriceList = new ArrayList<Double>(nSize);
            dataList = m_closePriceList;
            break;
        case VOLUME:       
            m_volumeList     = new ArrayList<Double>(nSize);
            dataList = m_volumeList;
            break;
        case STARTINDEX:
            m_startIndexList = new ArrayList<Double>(nSize);
            dataList = m_startIndexList;
            break;
        case ENDINDEX:
            m_endIndexList   = new ArrayList<Double>(nSize);
            dataList = m_endIndexList;
            break;
        case BOXCOUNT:
            m_boxCountList   = new ArrayList<Double>(nSize);
            dataList = m_boxCountList;
            break;
        case REVERSE:
            m_reverseList    = new ArrayList<Double>(nSize);
            dataList = m_reverseList;
            break;
        case BULLBEAR:
            m_bullbearList   = new ArrayList<Double>(nSize);
            dataList = m_bullbearList;
            break;
        case MEDIAN:
            m_medianPriceList  = new ArrayList<Double>(nSize);
            dataList = m_medianPriceList;
            break;
        case TYPICAL:
            m_typicalPriceList = new ArrayList<Double>(nSize);
            dataList = m_typicalPriceList;
            break;
        default:
            break;
        }
        
        for (int i=0; i<nSize; i++)
        {
            dataList.add(arrData[i]);
        }
    }
    
    public double getData(ChartDataType dataType, int idx)
    {
        // Unboxes one entry. A type without a case gives 0, and an index outside the list throws
        // from ArrayList.get.
        switch (dataType)
        {
        case DATE:        return m_dateList.get(idx);
        case TIME:        return m_timeList.get(idx);
        case OPEN:        return m_openPriceList.get(idx);
        case HIGH:        return m_highPriceList.get(idx);
        case LOW:         return m_lowPriceList.get(idx);
        case CLOSE:       return m_closePriceList.get(idx);
        case VOLUME:      return m_volumeList.get(idx);
        case STARTINDEX:  return m_startIndexList.get(idx);
        case ENDINDEX:    return m_endIndexList.get(idx);
        case BOXCOUNT:    return m_boxCountList.get(idx);
        case REVERSE:     return m_reverseList.get(idx);
        case BULLBEAR:    return m_bullbearList.get(idx);
        case MEDIAN:      return m_medianPriceList.get(idx);
        case TYPICAL:     return m_typicalPriceList.get(idx);
        }
        
        return 0;
    }
    
    /**
     * 비정형 차트 데이터 생성
     * @param     dChangeValue
     */
    public void MakeChartData(double dChangeValue)
    {
        // Full build from the source series. dChangeValue is used as the box size only when
        // m_nRadio is 0; with 2 it is replaced by the automatic size, and with any other value the
        // stored m_dChangeValue is kept. An empty close list leaves every output as it was.
        ArrayList<Double>  arrOpen   = m_refChartDataManager.GetDataList(ChartDataType.OPEN, -1);
        ArrayList<Double>  arrHigh   = m_refChartDataManager.GetDataList(ChartDataType.HIGH, -1);
        ArrayList<Double>  arrLow    = m_refChartDataManager.GetDataList(ChartDataType.LOW, -1);
        ArrayList<Double>  arrClose  = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, -1);
        ArrayList<Double>  arrDate   = m_refChartDataManager.GetDataList(ChartDataType.DATE, -1);
        ArrayList<Double>  arrTime   = m_refChartDataManager.GetDataList(ChartDataType.TIME, -1);
        ArrayList<Double>  arrVolume = m_refChartDataManager.GetDataList(ChartDataType.VOLUME, -1);

        // The close list sets the bar count. Open, high, low, date, time and volume are read at
        // the same positions, so they must be at least as long.
        int nSize = arrClose.size();
        if (nSize <= 0)
            return;
        
        // m_chartKind picks the indicator; any other kind, including the starting value 1, leaves
        // the lists as they were.
        switch (m_chartKind)
        {
            case 5: // TLB
            {
                // TLB needs only closes. The box arrays get one slot per bar, and m_aDataCount[0]
                // afterwards tells how many of them SetDataArray copies.
                m_nArrSize        = nSize;
                m_aClose          = new double[nSize];
                m_aBoxStart       = new double[nSize];
                m_aBoxEnd         = new double[nSize];
                m_aBoxOpen        = new double[nSize];
                m_aBoxHigh        = new double[nSize];
                m_aBoxLow         = new double[nSize];
                m_aBoxClose       = new double[nSize];
                m_aBoxCount       = new double[nSize];
                for (int i=0; i<nSize; i++)
                {
                    m_aClose[i]    = arrClose.get(i);
                }
                // The update path calls the same routine with start argument nSize-1 and last
                // argument 1 or 2 instead of 0, 0.
                DSChartIndicator.getTLB(
                    m_aClose, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, 
                    m_aBuffer1, m_aBuffer2, m_aDataCount, m_nConversion,
                    nSize, 0, 0);

                int nBoxCount = m_aDataCount[0];
                SetDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                    arrDate, arrTime, arrVolume, nBoxCount);
                break;
            }
            case 7: // RENKO
            {
                // Renko sizes its output with a first count-only call, so the box arrays are
                // allocated only after the box size is known.
                m_aClose          = new double[nSize];
                if(m_nRadio == 2)
                {
                    //계산 자동   
                    double dTemp = 0.0;
                    if (nSize > 0)
                    {
                        m_minPrice        = arrClose.get(0);
                        m_maxPrice        = arrClose.get(0);
                        m_aClose[0]       = arrClose.get(0);

                        for (int i=1; i<nSize; i++)
                        {
                            dTemp = arrClose.get(i);
                            m_maxPrice = Math.max(m_maxPrice, dTemp);
                            m_minPrice = Math.min(m_minPrice, dTemp);                    
                            m_aClose[i]    = arrClose.get(i);
                        }
                        
                        dTemp = m_maxPrice - m_minPrice;
                    }
                    else
                    {
                        dTemp = 0.0;
                    }

                    // The automatic size is m_dRatioValue percent of the close range. For range
                    // 0.4 and ratio 5 the result is 0.4 * 5 * 0.01 = 0.02. For range 20 and ratio
                    // 5 it is 20 * 5 + 0.5 = 100.5, truncated to 100, times 0.01 = 1.0.
                    if (dTemp < 1.0)
                    {
                        //1 미만은 소수점 그대로
                        m_dChangeValue = dTemp * m_dRatioValue * 0.01;
                    }
                    else
                    {
                        //1이상부터는 소수점 없이
                        double tmpDValue = dTemp * m_dRatioValue + 0.5;
                        int nGrade = (int)(tmpDValue);
                        
                        m_dChangeValue = (double)(nGrade * 0.01);
                    }
                }
                else
                {
                    //계산 수동
                    if(m_nRadio == 0)
                    {
                        // The manual size is the given value times the unit multiplier when that
                        // multiplier is positive; for example, 0.5 with 4 gives 2.0.
                        if(m_nUnitNoValue > 0)
                        {
                            dChangeValue = (double)(dChangeValue*((double)m_nUnitNoValue));
                        }
                        
                        m_dChangeValue = dChangeValue;
                    }

                    for (int i=0; i<nSize; i++)
                    {
                        m_aClose[i]    = arrClose.get(i);
                    }
                }
                
                // A zero or negative size, such as one from a flat range in automatic mode, falls
                // back to 1.0, which also keeps GetBoxCount's divisor positive.
                if(m_dChangeValue <= 0.0)
                {
                    m_dChangeValue = 1.0;
                }
                // The first call passes null for all outputs and is used only for the count it
                // leaves in m_aDataCount[0].
                DSChartIndicator.getRENKO(
                    m_aClose, null, null, null, null, null, null, null, null, null,
                    m_dChangeValue, m_aDataCount,
                    nSize, 0, 0);

                int nBrickCount = m_aDataCount[0];
                // With no bricks, the lists keep whatever an earlier build left in them.
                if(nBrickCount > 0)
                {
                    m_nArrSize        = nBrickCount;
                    m_aBoxStart       = new double[nBrickCount];
                    m_aBoxEnd         = new double[nBrickCount];
                    m_aBoxOpen        = new double[nBrickCount];
                    m_aBoxHigh        = new double[nBrickCount];
                    m_aBoxLow         = new double[nBrickCount];
                    m_aBoxClose       = new double[nBrickCount];
                    m_aBoxCount       = new double[nBrickCount];

                    // The second call fills the arrays sized by that count. It also leaves state
                    // in both buffers, and UpdateAbnormalChartData later compares the newest close
                    // against it.
                    DSChartIndicator.getRENKO(
                        m_aClose, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, m_aBuffer1, m_aBuffer2,
                        m_dChangeValue, m_aDataCount,
                        nSize, 0, 0);

                    SetDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                        arrDate, arrTime, arrVolume, nBrickCount);
                }
                break;
            }
            case 6: // KAGI
            {
                // Kagi works from opens and closes and also returns a reversal value and a
                // bull/bear value per box, so it uses SetKagiDataArray to fill the two extra
                // lists.
                m_nArrSize        = nSize;
                m_aClose          = new double[nSize];
                m_aOpen           = new double[nSize];
                m_aBoxStart       = new double[nSize];
                m_aBoxEnd         = new double[nSize];
                m_aBoxOpen        = new double[nSize];
                m_aBoxHigh        = new double[nSize];
                m_aBoxLow         = new double[nSize];
                m_aBoxClose       = new double[nSize];
                m_aBoxCount       = new double[nSize];
                m_aBoxReverse     = new double[nSize];
                m_aBoxBullBear    = new double[nSize];
                if(m_nRadio == 2)
                {
                    //계산 자동   
                    double dTemp = 0.0;
                    // The automatic branch needs at least two bars. With one bar the range is
                    // taken as 0, giving a size of 0 that the guard below turns into 1.0.
                    if (nSize > 1)
                    {
                        m_minPrice        =  arrClose.get(0);
                        m_maxPrice        =  arrClose.get(0);
                        m_aOpen[0]         = arrOpen.get(0);
                        m_aClose[0]        = arrClose.get(0);

                        for (int i=1; i<nSize; i++)
                        {
                            dTemp = arrClose.get(i);
                            m_maxPrice = Math.max(m_maxPrice, dTemp);
                            m_minPrice = Math.min(m_minPrice, dTemp);                    
                            m_aClose[i]    = arrClose.get(i);
                            m_aOpen[i]     = arrOpen.get(i);
                        }
                        
                        dTemp = m_maxPrice - m_minPrice;
                    }
                    else
                    {
                        dTemp = 0.0;
                    }

                    if (dTemp < 1.0)
                    {
                        //1 미만은 소수점 그대로
                        m_dChangeValue = dTemp * m_dRatioValue * 0.01;
                    }
                    else
                    {
                        //1이상부터는 소수점 없이
                        double tmpDValue = dTemp * m_dRatioValue + 0.5;
                        int nGrade = (int)(tmpDValue);
                        
                        m_dChangeValue = (double)(nGrade * 0.01);
                    }
                }
                else
                {
                    //계산 수동
                    if(m_nRadio == 0)
                    {
                        if(m_nUnitNoValue > 0)
                        {
                            dChangeValue = (double)(dChangeValue*((double)m_nUnitNoValue));
                        }
                        
                        m_dChangeValue = dChangeValue;
                    }

                    for (int i=0; i<nSize; i++)
                    {
                        m_aClose[i]    = arrClose.get(i);
                        m_aOpen[i]     = arrOpen.get(i);
                    }
                }

                if(m_dChangeValue <= 0.0)
                {
                    m_dChangeValue = 1.0;
                }
                
                DSChartIndicator.getKAGI(
                    m_aOpen, m_aClose, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, 
                    m_aBoxCount, m_aBoxReverse, m_aBoxBullBear, m_aBuffer1, m_aBuffer2, m_dChangeValue, m_aDataCount,
                    nSize, 0, 0);
                
                // nSize is reused here for the number of Kagi boxes returned.
                nSize = m_aDataCount[0];
                    SetKagiDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, m_aBoxReverse, m_aBoxBullBear,
                arrDate, arrTime, arrVolume, nSize);
                
                break;
            }
            case 4: // Point & Figure
            {
                // Point & Figure copies all four prices, though only the close range drives the
                // automatic box size.
                m_nArrSize        = nSize;
                m_aOpen           = new double[nSize];
                m_aHigh           = new double[nSize];
                m_aLow            = new double[nSize];
                m_aClose          = new double[nSize];
                m_aBoxStart       = new double[nSize];
                m_aBoxEnd         = new double[nSize];
                m_aBoxOpen        = new double[nSize];
                m_aBoxHigh        = new double[nSize];
                m_aBoxLow         = new double[nSize];
                m_aBoxClose       = new double[nSize];
                m_aBoxCount       = new double[nSize];
                
                //RatioValue
                if(m_nRadio == 2)
                {
                    //계산 자동   
                    double dTemp = 0.0;
                    if (nSize > 0)
                    {
                        m_minPrice        =  arrClose.get(0);
                        m_maxPrice        =  arrClose.get(0);

                        m_aOpen[0]         = arrOpen.get(0);
                        m_aHigh[0]         = arrHigh.get(0);
                        m_aLow[0]          = arrLow.get(0);
                        m_aClose[0]        = arrClose.get(0);
                        
                        for (int i=1; i<nSize; i++)
                        {
                            dTemp = arrClose.get(i);
                            m_maxPrice = Math.max(m_maxPrice, dTemp);
                            m_minPrice = Math.min(m_minPrice, dTemp);                    

                            m_aOpen[i]         = arrOpen.get(i);
                            m_aHigh[i]         = arrHigh.get(i);
                            m_aLow[i]          = arrLow.get(i);
                            m_aClose[i]        = arrClose.get(i);
                        }
                        
                        dTemp = m_maxPrice - m_minPrice;
                    }
                    else
                    {
                        dTemp = 0.0;
                    }

                    if (dTemp < 1.0)
                    {
                        //1 미만은 소수점 그대로
                        m_dChangeValue = dTemp * m_dRatioValue * 0.01;
                    }
                    else
                    {
                        //1이상부터는 소수점 없이
                        double tmpDValue = dTemp * m_dRatioValue + 0.5;
                        int nGrade = (int)(tmpDValue);
                        
                        m_dChangeValue = (double)(nGrade * 0.01);
                    }
                }
                else
                {
                    //계산 수동
                    if(m_nRadio == 0)
                    {
                        if(m_nUnitNoValue > 0)
                        {
                            dChangeValue = (double)(dChangeValue*((double)m_nUnitNoValue));
                        }
                        
                        m_dChangeValue = dChangeValue;
                    }

                    for (int i=0; i<nSize; i++)
                    {
                        m_aOpen[i]     = arrOpen.get(i);
                        m_aHigh[i]        = arrHigh.get(i);
                        m_aLow[i]         = arrLow.get(i);
                        m_aClose[i]    = arrClose.get(i);
                    }
                }
                
                if(m_dChangeValue <= 0.0)
                {
                    m_dChangeValue = 1.0;
                }
                
                // m_aBuffer2 is read after this call to build the recalculation band below.
                DSChartIndicator.getPNF(
                    m_aOpen, m_aHigh, m_aLow, m_aClose,
                    m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                    m_aBuffer1, m_aBuffer2, m_aDataCount, m_nConversion, m_dChangeValue,
                    nSize, 0, 0);

                nSize = m_aDataCount[0];
                SetDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                    arrDate, arrTime, arrVolume, nSize);
                
                // 재계산 기준 상/하한
                if(m_aBuffer2[0] == 1.0)
                {
                    //Upward
                    m_dReCalcUpper = m_aBuffer2[2] + m_dChangeValue;
                    // Upward case: one box above m_aBuffer2[2] and m_nConversion boxes below it.
                    // With 100, size 1 and conversion 3 the band is 97 to 101. The downward case
                    // mirrors this around m_aBuffer2[3], giving 99 to 103 for 100.
                    m_dReCalcLower = m_aBuffer2[2] - (m_dChangeValue*(double)m_nConversion);
                }
                else
                {
                    //Downward
                    m_dReCalcUpper = m_aBuffer2[3] + (m_dChangeValue*(double)m_nConversion);
                    m_dReCalcLower = m_aBuffer2[3] - m_dChangeValue;
                }

                break;
            }   
            default:
                break;
        }
    }
    /**
     * 비정형  차트 데이터 갱신
     * @param     bRetTurn
     */
    public void UpdateAbnormalChartData(boolean bRetTurn)
    {
        // Refreshes the box lists for the latest source bar. bRetTurn true reloads the working
        // arrays from the whole source. False copies only the last close (and for P&F also the
        // last high and low) into them, so their length must still equal the source size.
        ArrayList<Double>  arrOpen   = m_refChartDataManager.GetDataList(ChartDataType.OPEN, -1);
        ArrayList<Double>  arrHigh   = m_refChartDataManager.GetDataList(ChartDataType.HIGH, -1);
        ArrayList<Double>  arrLow    = m_refChartDataManager.GetDataList(ChartDataType.LOW, -1);
        ArrayList<Double>  arrClose  = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, -1);
        ArrayList<Double>  arrDate   = m_refChartDataManager.GetDataList(ChartDataType.DATE, -1);
        ArrayList<Double>  arrTime   = m_refChartDataManager.GetDataList(ChartDataType.TIME, -1);
        ArrayList<Double>  arrVolume = m_refChartDataManager.GetDataList(ChartDataType.VOLUME, -1);

        int nSize = arrClose.size();
        // Current box count in the lists. TLB uses it to choose between removing and updating the
        // last box, and TLB, Kagi and P&F use it to decide whether to reallocate the box arrays.
        int nArrSize = m_closePriceList.size();
        // Latest source close. The source must not be empty and MakeChartData must have built the
        // lists, otherwise these reads throw.
        double close = arrClose.get(nSize-1);
        
        switch (m_chartKind)
        {
            case 7: // RENKO
            {
                // The newest close is tested against bounds from the previous Renko call: slots 0
                // and 1 of m_aBuffer2 when reloading, slots 0 and 1 of m_aBuffer1 otherwise. The
                // chart is rebuilt only when the close moves at least one full box past them;
                // otherwise the lists stay as they are.
                double[] arrTmp = new double[] {close};
                int nBoxCount = 0;
                if (bRetTurn)
                {
                    nBoxCount = GetBoxCount(arrTmp[0], m_aBuffer2[0], m_aBuffer2[1]);
                    if (bRetTurn)
                    {
                        m_aClose = new double[nSize];
                        for (int i=0; i<nSize; i++)
                        {
                            m_aClose[i] = arrClose.get(i);
                        }
                    }
                }
                else
                {
                    nBoxCount = GetBoxCount(arrTmp[0], m_aBuffer1[0], m_aBuffer1[1]);
                    m_aClose[nSize-1] = arrClose.get(nSize-1);
                }
                
                if (nBoxCount > 0)
                {
                    // The lists are dropped and rebuilt with the same two-call pattern as
                    // MakeChartData, using the stored box size rather than a new one. InitDataList
                    // also replaces both buffers before the calls refill them.
                    InitDataList();
                    DSChartIndicator.getRENKO(
                            m_aClose, null, null, null, null, null, null, null, null, null,
                            m_dChangeValue, m_aDataCount,
                            nSize, 0, 0);
                    
                    int nBrickCount = m_aDataCount[0];
                    if(nBrickCount > 0)
                    {
                        m_nArrSize        = nBrickCount;
                        m_aBoxStart       = new double[nBrickCount];
                        m_aBoxEnd         = new double[nBrickCount];
                        m_aBoxOpen        = new double[nBrickCount];
                        m_aBoxHigh        = new double[nBrickCount];
                        m_aBoxLow         = new double[nBrickCount];
                        m_aBoxClose       = new double[nBrickCount];
                        m_aBoxCount       = new double[nBrickCount];

                        DSChartIndicator.getRENKO(
                            m_aClose, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, m_aBuffer1, m_aBuffer2,
                            m_dChangeValue, m_aDataCount,
                            nSize, 0, 0);

                        SetDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                            arrDate, arrTime, arrVolume, nBrickCount);
                    }
                }
                                
                break;
            }
            case 5: // TLB
            {
                // TLB is updated step by step: only the newest close is passed, with start
                // position nSize-1. The box arrays and buffers from earlier calls are passed
                // again, not reset.
                double[] arrTmp = new double[] {close};
                if (bRetTurn)
                {
                    m_aClose = new double[nSize];
                    for (int i=0; i<nSize; i++)
                    {
                        m_aClose[i] = arrClose.get(i);
                    }
                    // The box arrays are enlarged to the source size when the list size plus one
                    // exceeds the length last allocated; the new arrays start zeroed.
                    if (nArrSize+1 > m_nArrSize)
                    {
                        m_aBoxStart    = new double[nSize];
                        m_aBoxEnd      = new double[nSize];
                        m_aBoxOpen     = new double[nSize];
                        m_aBoxHigh     = new double[nSize];
                        m_aBoxLow      = new double[nSize];
                        m_aBoxClose    = new double[nSize];
                        m_aBoxCount    = new double[nSize];
                        m_nArrSize     = nSize;
                    }
                    DSChartIndicator.getTLB(
                        arrTmp, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, m_aBuffer1, m_aBuffer2,
                        m_aDataCount, m_nConversion, nSize, nSize-1, 2);
                    
                    // The last returned box is written at its own position, so UpdateDataArray
                    // either overwrites the last list entry or appends a new one.
                    int lastPos = m_aDataCount[0]-1;
                    UpdateDataArray(lastPos, m_aBoxStart[lastPos], m_aBoxEnd[lastPos], m_aBoxOpen[lastPos], m_aBoxHigh[lastPos], m_aBoxLow[lastPos], m_aBoxClose[lastPos], 0.0, 0.0, m_aBoxCount[lastPos]);
                }
                else
                {
                    m_aClose[nSize-1] = arrClose.get(nSize-1);
                    DSChartIndicator.getTLB(
                        arrTmp, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, m_aBuffer1, m_aBuffer2,
                        m_aDataCount, m_nConversion, nSize, nSize-1, 1);                    
                    // When the routine now reports fewer boxes than the lists hold, the last list
                    // entry is removed; otherwise the last box is rewritten or appended.
                    int nBoxCount = m_aDataCount[0];
                    if (nBoxCount < nArrSize)
                    {
                        RemoveData(nArrSize-1);
                    }
                    else
                    {
                        UpdateDataArray(nBoxCount-1, m_aBoxStart[nBoxCount-1], m_aBoxEnd[nBoxCount-1], m_aBoxOpen[nBoxCount-1], 
                                m_aBoxHigh[nBoxCount-1], m_aBoxLow[nBoxCount-1], m_aBoxClose[nBoxCount-1], 0.0, 0.0, m_aBoxCount[nBoxCount-1]);
                    }
                }

                break;
            }
            case 6: // KAGI
                // Kagi is rebuilt in full on every update, with the lists dropped first. With
                // bRetTurn false, only the last close in m_aClose is refreshed before the call.
                InitDataList();
                if (bRetTurn)
                {
                    m_aOpen  = new double[nSize];
                    m_aHigh  = new double[nSize];
                    m_aLow   = new double[nSize];
                    m_aClose = new double[nSize];
                    for (int i=0; i<nSize; i++)
                    {
                        m_aOpen[i]  = arrOpen.get(i);
                        m_aHigh[i]  = arrHigh.get(i);
                        m_aLow[i]   = arrLow.get(i);
                        m_aClose[i] = arrClose.get(i);
                    }
                    // InitDataList has just set m_nArrSize to 0, so this test holds for any list
                    // size and all Kagi box arrays are reallocated at the source size.
                    if (nArrSize+1 > m_nArrSize)
                    {
                        m_nArrSize      = nSize;
                        m_aBoxStart     = new double[nSize];
                        m_aBoxEnd       = new double[nSize];
                        m_aBoxOpen      = new double[nSize];
                        m_aBoxHigh      = new double[nSize];
                        m_aBoxLow       = new double[nSize];
                        m_aBoxClose     = new double[nSize];
                        m_aBoxCount     = new double[nSize];
                        m_aBoxReverse   = new double[nSize];
                        m_aBoxBullBear  = new double[nSize];
                    }
                }
                else
                {
                    m_aClose[nSize-1] = arrClose.get(nSize-1);
                }
                
                DSChartIndicator.getKAGI(
                    m_aOpen, m_aClose, m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, 
                    m_aBoxCount, m_aBoxReverse, m_aBoxBullBear, m_aBuffer1, m_aBuffer2, m_dChangeValue, m_aDataCount,
                    nSize, 0, 0);

                nSize = m_aDataCount[0];

                SetKagiDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount, m_aBoxReverse, m_aBoxBullBear,
                    arrDate, arrTime, arrVolume, nSize);
                break;
            case 4: // Point & Figure
            {
                // A reload copies all four source prices before the band check, so a reload that
                // stays inside the band still refreshes the working arrays without touching the
                // lists.
                if(bRetTurn)
                {
                    m_aOpen  = new double[nSize];
                    m_aHigh  = new double[nSize];
                    m_aLow   = new double[nSize];
                    m_aClose = new double[nSize];
                    
                    for (int i=0; i<nSize; i++)
                    {
                        m_aOpen[i]  = arrOpen.get(i);
                        m_aHigh[i]  = arrHigh.get(i);
                        m_aLow[i]   = arrLow.get(i);
                        m_aClose[i] = arrClose.get(i);
                    }
                }
                
                // Rebuilds only when the newest close reaches the upper limit or falls to the
                // lower one. With a band of 97 to 101, a close of 97 or 101 rebuilds, while 99
                // leaves the lists unchanged.
                if(m_dReCalcUpper <= close || close <= m_dReCalcLower)
                {
                    InitDataList();
                    if (bRetTurn)
                    {
                        // InitDataList just zeroed m_nArrSize, so the incremented size is always
                        // above it and the box arrays are reallocated at the source size.
                        nArrSize += 1;
                        if (nArrSize > m_nArrSize)
                        {
                            m_aBoxStart    = new double[nSize];
                            m_aBoxEnd      = new double[nSize];
                            m_aBoxOpen     = new double[nSize];
                            m_aBoxHigh     = new double[nSize];
                            m_aBoxLow      = new double[nSize];
                            m_aBoxClose    = new double[nSize];
                            m_aBoxCount    = new double[nSize];
                            m_nArrSize     = nSize;
                        }
                    }
                    else
                    {
                        // Without a reload, only the last close, high and low are refreshed; the
                        // last open is kept.
                        m_aClose[nSize-1] = arrClose.get(nSize-1);
                        m_aHigh[nSize-1]  = arrHigh.get(nSize-1);
                        m_aLow[nSize-1]   = arrLow.get(nSize-1);
                    }
                    DSChartIndicator.getPNF(
                        m_aOpen, m_aHigh, m_aLow, m_aClose,
                        m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                        m_aBuffer1, m_aBuffer2, m_aDataCount, m_nConversion, m_dChangeValue,
                        nSize, 0, 0);

                    nSize = m_aDataCount[0];
                    SetDataArray(m_aBoxStart, m_aBoxEnd, m_aBoxOpen, m_aBoxHigh, m_aBoxLow, m_aBoxClose, m_aBoxCount,
                        arrDate, arrTime, arrVolume, nSize);
                    
                    // 재계산 기준 상/하한
                    if(m_aBuffer2[0] == 1.0)
                    {
                        //Upward
                        m_dReCalcUpper = m_aBuffer2[2] + m_dChangeValue;
                        // The band is recalculated from the new getPNF state in the same way as in
                        // MakeChartData.
                        m_dReCalcLower = m_aBuffer2[2] - (m_dChangeValue*(double)m_nConversion);
                    }
                    else
                    {
                        //Downward
                        m_dReCalcUpper = m_aBuffer2[3] + (m_dChangeValue*(double)m_nConversion);
                        m_dReCalcLower = m_aBuffer2[3] - m_dChangeValue;
                    }
                }
            }
        default:
            break;
        }
    }
    
    /**
     * Counts the whole boxes by which dClose lies outside the range from dLower to dUpper, and
     * returns 0 inside it. The small epsilon keeps an exact multiple from truncating down. Close
     * 105, upper 103 and size 1.0 give (2 + 0.0000001) / 1.0, truncated to 2, and a difference
     * computed as 1.9999999999 still gives 2.
     */
    private int GetBoxCount(double dClose, double dUpper, double dLower)
    {
        double dFlag = 0.0;

        if(dUpper < dClose)
        {
            dFlag = dClose - dUpper;
        }
        else if(dLower > dClose)
        {
            dFlag = dLower - dClose;
        }

        return (int)((dFlag + 0.0000001) / m_dChangeValue);
    }

    /**
     * Midpoint of high and low; for example, 110 and 100 give 105. Stored per box as the median
     * series.
     */
    public double GetMedianPrice(double dHigh, double dLow)
    {
        return (dHigh + dLow) / 2.0;
    }
    /**
     * Mean of high, low and close; for example, 110, 100 and 105 give 105. Stored per box as the
     * typical series.
     */
    public double GetTypicalPrice(double dHigh, double dLow, double dClose)
    {
        return (dHigh + dLow + dClose) / 3.0;
    }
}

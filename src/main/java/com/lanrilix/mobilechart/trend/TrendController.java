/*
 * Turns touch gestures on a vertical stack of chart areas into trend-line creation, selection,
 * dragging, editing and deletion. ProcessTouchEvent receives one event at a time. ACTION_DOWN
 * picks the area under the finger and either places a new trend (once PrepareAdd has armed add
 * mode), hits the edit or delete button of the selected trend, or hit-tests existing trends.
 * ACTION_MOVE drags the chosen trend. ACTION_UP finishes the gesture and starts TrendDB's save
 * timer. The edit dialog calls back into OnConfirm, which snaps the edited dates to existing bars
 * and drops the selection.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuToast;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.setting.ChartIndicatorEditLineDlg;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.mobilechart.setting.ISettingButtonClick;
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;

public class TrendController implements ISettingButtonClick{
    /**
     * The button rectangles are tested against the raw x and the y relative to the selected area's
     * top, so they hold area-local coordinates. Being static, they are shared by every controller.
     */
    public static Rect m_editButtonRect = new Rect();
    public static Rect m_deleteButtonRect = new Rect();

    protected char m_addingDateType;
    protected String m_addingItemCode;
    protected String m_addingIndicator;
    protected String m_addingTrendID;
    ArrayList<ChartArea> m_refAreas = null;
    /**
     * This index into m_refAreas is fixed on ACTION_DOWN and reused by MOVE and UP. It is -1 when
     * the touch hit no area.
     */
    protected int m_selectedArea = -1;
    ChartIndicatorEditLineDlg m_editDlg;

    public TrendController(ArrayList<ChartArea> areas){
        m_refAreas = areas;
    }

    /**
     * Arms add mode only; the trend itself is built on the next ACTION_DOWN, which also takes the
     * indicator from the touched area.
     */
    public void PrepareAdd(String trendID, String itemCode, char dateType){
        m_addMode = true;
        m_addingTrendID = trendID;
        m_addingItemCode = itemCode;
        m_addingDateType = dateType;
    }
    /**
     * Only y is tested, and bounds are inclusive, so the first matching area wins on a shared
     * edge. For areas spanning 0..100 and 100..200, y=100 returns 0.
     */
    protected int FindArea(float x, float y){
        for(int i=0; i<m_refAreas.size(); i++){
            ChartArea area = m_refAreas.get(i);
            if(area.getTop() <= y && area.getBottom() >= y)
                return i;
        }
        return -1;
    }
    /**
     * Survives between gestures, so a later tap can still reach the edit or delete button of the
     * trend selected earlier.
     */
    public TrendBase m_editingTrend = null;
    public boolean m_addMode = false;

    public boolean ProcessTouchEvent(float x, float y, int event){
        switch(event){
            case MotionEvent.ACTION_DOWN:
            {
                // Every touch down first deselects trends in all areas; TouchDown below may then
                // select one again.
                GroupModeClear();
                m_selectedArea = FindArea(x, y);
                if(m_selectedArea != -1){
                    ChartArea area = m_refAreas.get(m_selectedArea);

                    if(m_addMode){
                        // An area without data cancels add mode but still consumes the event.
                        if(area.IsEmptyData()) {
                            m_addMode = false;
                            return true;
                        }
                        m_addingIndicator  = area.m_majorIndicatorID;
                        m_editingTrend = TrendDB.GetInstance().BuildAddingTrend(m_addingTrendID, area);
                        area.m_trendGroup.TouchDownAdd(x, y - area.getTop(), m_editingTrend);
                        // The new trend is stored in TrendDB right away, before its size is known,
                        // so the ACTION_UP path has to undo it with RemoveLastTrend if the line
                        // turns out too short.
                        TrendDB.GetInstance().AddTrend(m_addingItemCode, m_addingDateType, m_editingTrend.m_setting, true);
                        return true;
                    } else if(m_editingTrend != null){
                        int rel_y = (int)(y - area.getTop());
                        if(m_editButtonRect.contains((int)x, rel_y) ){
                            // m_editDlg stays set until OnConfirm clears it, so further edit taps
                            // are ignored while a dialog is pending.
                            if(m_editDlg != null) return false;
                            m_editDlg = new ChartIndicatorEditLineDlg(ObserverManager.getObserverRoot(), R.style.Dialog);
                            m_editDlg.SetSelectedTrend(m_editingTrend, this);
                            m_editDlg.show();
                            return false;
                        } else if(m_deleteButtonRect.contains((int)x, rel_y) ){
                            CcuToast.ShowCustomToast("Delete", Toast.LENGTH_SHORT);
                            // Removal uses the trend's own item code and date type. Reloading the
                            // group afterwards stops the deleted trend from being drawn.
                            TrendDB.GetInstance().RemoveTrend(m_editingTrend.m_setting.itemCode, m_editingTrend.m_setting.dateType, m_editingTrend.m_setting);
                            m_editingTrend = null;
                            area.m_trendGroup.ReloadTrends();
                            area.TrendSeriesInvalidate();
                            TrendDB.GetInstance().StartSaveTimer();
                            return false;
                        }
                    }

                    // The chart's trend-line-edit option is passed to the hit test. A trend that
                    // is hit becomes the editing trend and is flagged as being edited.
                    boolean trendEdit = area.m_refChartDataManager.GetChartManager().m_refMultiChartView.m_chartSettingData.m_etcData.m_bUseTrendLineEdit;
                    m_editingTrend = area.m_trendGroup.TouchDown(x, y - area.getTop(), trendEdit);
                    if(m_editingTrend != null) {
                        m_editingTrend.m_editing = true;
                        return true;
                    }
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                int area_index = FindArea(x, y);
                // Dragging only continues while the finger stays in the area where the gesture
                // began. Each move writes the drawn geometry back into the setting and marks the
                // item dirty; saving waits for ACTION_UP.
                if(area_index == m_selectedArea && m_selectedArea != -1){
                    if(m_editingTrend == null) return false;
                    ChartArea area = m_refAreas.get(m_selectedArea);
                    m_editingTrend.TouchMove(x, y - area.getTop());
                    m_editingTrend.DrawToSetting();
                    area.TrendSeriesInvalidate();
                    TrendDB.GetInstance().SetDirty(m_editingTrend.m_setting.itemCode, true);
                    return true;
                }
            }   break;
            case MotionEvent.ACTION_UP:
            {
                if(m_addMode){
                    ChartSetting.GetChartEnvManager(ObserverManager.getObserverRoot()).GetChartView().OpenTrendToolbar();
                    if(m_editingTrend instanceof TrendBaseLine){
                        // A new line shorter than five scaled units is discarded: it is removed as
                        // the last trend stored for the adding code and date type, and its area is
                        // reloaded.
                        if(Line2d.Length(((TrendBaseLine) m_editingTrend).m_line) < GlobalDeviceData.getScaled2(5)){ // 추세선 크기가 작으면 추가가 되지 않도록 하기
                            m_addMode = false;
                            m_editingTrend = null;
                            TrendDB.GetInstance().RemoveLastTrend(m_addingItemCode, m_addingDateType);
                            ChartArea area = m_refAreas.get(m_selectedArea);
                            area.m_trendGroup.ReloadTrends();
                            area.TrendSeriesInvalidate();
                            CcuToast.ShowCustomToast("Trendline size is too small to add.", Toast.LENGTH_SHORT);
                            return true;
                        }
                    }
                    // 현재 아이템 코드에 제한 개수 이상 추세선을 그었다면 다른 영역의 추세선을 다시 읽는다.
                    if(TrendDB.GetInstance().CheckTrendMaxOver(m_addingItemCode)){
                        for(int i=0; i<m_refAreas.size(); i++){
                            ChartArea area = m_refAreas.get(i);
                            area.m_trendGroup.ReloadTrends();
                            area.TrendSeriesInvalidate();
                        }
                    }
                }
                // Add mode ends on every ACTION_UP, whether or not a trend was kept.
                m_addMode = false;
                if(m_selectedArea != -1){
                    if(m_editingTrend != null){
                        ChartArea area = m_refAreas.get(m_selectedArea);
                        m_editingTrend.m_editing = false;
                        m_editingTrend.DrawToSetting();
                        // Ends the edit: the flag is cleared, geometry is written back to the
                        // setting, and the trend's touch mode returns to BODY before the save
                        // timer starts.
                        m_editingTrend.mode = TOUCH_AREA.BODY;
                        area.TrendSeriesInvalidate();
                        TrendDB.GetInstance().StartSaveTimer();
                        return true;
                    }
                }
            }   break;
        }

        return false;
    }

    protected void GroupModeClear(){
        for(int i=0; i<m_refAreas.size(); i++){
            ChartArea area = m_refAreas.get(i);
            area.m_trendGroup.Clear();
            area.TrendSeriesInvalidate();
        }
    }

    /**
     * Dates are integers truncated by arithmetic. For a value of 1234567, 'M' clears the last two
     * digits to give 1234500, and 'Y' clears four to give 1230000. Other date types pass through
     * unchanged.
     */
    protected void ModifyResultDate(){
        switch(m_editingTrend.m_setting.dateType){
            case 'M':
                m_editingTrend.m_setting.strDateTime.date = m_editingTrend.m_setting.strDateTime.date - (m_editingTrend.m_setting.strDateTime.date % 100);
                m_editingTrend.m_setting.endDateTime.date = m_editingTrend.m_setting.endDateTime.date - (m_editingTrend.m_setting.endDateTime.date % 100);
                break;
            case 'Y':
                m_editingTrend.m_setting.strDateTime.date = m_editingTrend.m_setting.strDateTime.date - (m_editingTrend.m_setting.strDateTime.date % 10000);
                m_editingTrend.m_setting.endDateTime.date = m_editingTrend.m_setting.endDateTime.date - (m_editingTrend.m_setting.endDateTime.date % 10000);
                break;
        }

        CheckDateTimeAsExist(m_editingTrend);
    }

    /**
     * The end date is snapped for every trend. The start date is snapped only for line trends that
     * are not candle-count trends. A false result from UpdateDateTimeAsExists produces a toast
     * only; the trend is still kept.
     */
    protected void CheckDateTimeAsExist(TrendBase trend){
        ChartDataManager dataManager = trend.m_refArea.m_refChartDataManager;
        boolean bExistedEndTime = dataManager.UpdateDateTimeAsExists(trend.m_setting.endDateTime, trend.m_setting.dateType);
        if(!bExistedEndTime){
            CcuToast.ShowCustomToast("The end date has not been calibrated to the nearest date.", Toast.LENGTH_SHORT);
        }
        if(trend instanceof TrendBaseLine && !(trend instanceof TrendCandleCount)){
            boolean bExistedStrTime = dataManager.UpdateDateTimeAsExists(trend.m_setting.strDateTime, trend.m_setting.dateType);
            if(!bExistedStrTime)
                CcuToast.ShowCustomToast("The start date has not been calibrated to the nearest date.", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnConfirm() {
        ModifyResultDate();
        GroupModeClear();
        TrendDB.GetInstance().SetDirty(m_editingTrend.m_setting.itemCode, true);
        TrendDB.GetInstance().StartSaveTimer();
        m_editingTrend = null;
        m_editDlg = null;
    }

    @Override
    public void OnReset() {
    }
}

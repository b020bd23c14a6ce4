/*
 * Fetches the server's per-code version stamps for a chart screen, page by page, and compares them
 * with the versions stored locally in the "TrendDB" SharedPreferences file. RequestVersion sends a
 * request. ReceiveRP matches the reply by request ID and merges its rows into m_codeVersions. It
 * then either requests the next page or, on the last page, hands the codes whose local version
 * differs to the bound TrendDBCloud through RequestReads. Bind must be called before a last page
 * arrives, because m_refCloud is used at that point.
 */
package com.lanrilix.mobilechart.trend;

import android.content.SharedPreferences;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ITMCODSET_VNCHK;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TrendDBVersion implements DibInterface {
    /**
     * ID of the outstanding request. Replies with any other ID are ignored, and the ID is reset to
     * 0 once its reply is handled.
     */
    int m_rqIDVersion;

    MTS_CLD_CHART_ITMCODSET_VNCHK m_service = new MTS_CLD_CHART_ITMCODSET_VNCHK();
    TrendDBCloud m_refCloud;
    /**
     * Maps each server item code to its version string, accumulated across continuation pages. A
     * code that repeats keeps the last version seen.
     */
    HashMap<String, String> m_codeVersions;

    public TrendDBVersion(){
        m_codeVersions = new HashMap<String, String>();
    }

    /**
     * Continuation key sent as the next item code; an empty value starts from the first page.
     */
    String m_continueCodeVersion = "";
    String m_tempVersion;
    protected String m_screen;

    public void Bind(TrendDBCloud cloud){
        m_refCloud = cloud;
    }

    public void RequestVersion(String screen, boolean bContinue){
        m_screen = screen;

        // A fresh request drops both the key and the accumulated map. A continuation keeps both,
        // so that the pages add up.
        if(!bContinue){
            m_continueCodeVersion = "";
            m_codeVersions.clear();
        }
        String strHts = ChartExportAdapter.GetUserID();
        m_service._RQ_cmuc_id = strHts;
        m_service._RQ_use_ds = "B";
        m_service._RQ_data_ds = 1;
        m_service._RQ_scrnno = m_screen;
        m_service._RQ_next_itm_cod = m_continueCodeVersion;

        DibRQHeader header = new DibRQHeader();
        header.isContinueData = bContinue;
        LogLanrilix.w("KUSAMA", "TrendCloud 버전을 요청합니다.:" + m_screen + bContinue);
        m_rqIDVersion = DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.itmcodset.vnchk", m_service, header);
        if(m_rqIDVersion <= 0){
            
        }
    }

    @Override
    public void ReceiveRP(ArrayList arrayList, DibRPPBHeader header) {
        if(header.requestID != m_rqIDVersion){
            return;
        }
        m_rqIDVersion = 0;
        if(header.isErrMsg){
            LogLanrilix.d(header.subjectName + " Error : " + header.errMsgString);
            return;
        }
        DibClient.GetInstance().DibRP(m_service, arrayList);
        // A reply with no rows returns here without calling RequestReads, even when earlier pages
        // were already collected.
        if(m_service.data_cnt == 0){
            LogLanrilix.w("KUSAMA", "TrendCloud 버전 정보가 없습니다.:" + m_screen);
            return;
        }
        for(int i=0; i<m_service.data_cnt; i++){
            // Codes and versions are trimmed, so padding does not make map keys or version
            // comparisons differ.
            String code = m_service.arrData[i].itm_cod.trim();
            String version = m_service.arrData[i].altr_dt.trim();
            m_codeVersions.put(code, version);
            LogLanrilix.w("KUSAMA", "TrendCloud 버전이 있습니다.:" + m_screen + "/" + code + "/" + version);
        }

        // When more pages remain, the server's next key is stored and the request is sent again
        // with bContinue true. The comparison waits until the last page.
        if(header.isContinue){
            m_continueCodeVersion = m_service.next_itm_cod;
            RequestVersion(m_screen, true);
        }else {
            ArrayList<String> missData = new ArrayList<String>();
            String screen = m_service.scrnno.trim();
            Set entrySet = m_codeVersions.entrySet();
            Iterator it = entrySet.iterator();

            while(it.hasNext()){
                Map.Entry me = (Map.Entry)it.next();
                String code = (String)me.getKey();
                String serverVersion = (String)me.getValue();
                // A code with no saved version reads as "-1", so a code never stored locally is
                // counted as changed unless the server also reports "-1".
                String localVersion = ReadVersion(TrendDBFile.GetCodeFileName(screen, code));
                if(!localVersion.equals(serverVersion)){
                    LogLanrilix.w("KUSAMA", "TrendCloud 로컬 버전과 다르네요.:" + code + "/" + localVersion + "/" + serverVersion);
                    missData.add(code);
                }
            }

            // RequestReads receives an empty list when every local version matches the server's.
            m_refCloud.RequestReads(m_screen, missData);
        }
    }

    public void SaveServerCodeListToLocal(String screen){
        if(m_codeVersions == null || m_codeVersions.size() == 0)
            return;

        // The list is saved only when it belongs to the screen last requested, so a list fetched
        // for another screen is not stored for this one.
        if(!screen.equals(m_screen))
            return;

        TrendDB.GetInstance().SaveCodeListToPref(m_codeVersions.keySet());
    }

    @Override
    public void ReceivePB(ArrayList arrayList, DibRPPBHeader header) {

    }

    protected void SaveVersion(String codeName, String version) {

        SharedPreferences pref = ObserverManager.getObserverRoot().getSharedPreferences("TrendDB", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(codeName, version);
        // commit() writes synchronously, and ReadVersion reads the value back under the same key.
        edit.commit();
    }

    protected String ReadVersion(String codeName) {
        SharedPreferences pref = ObserverManager.getObserverRoot().getSharedPreferences("TrendDB", 0);
        String ret = pref.getString(codeName, "-1");
        return ret;
    }

}

/*
 * Sends a chart-settings request to the cloud service through DibClient and receives the reply as
 * a DibInterface. StartClearing only stores the callback and builds a list of two screen numbers.
 * SaveCloudData fills the request subject and sends it under the "cld.chart.envset.unt" name with
 * this object as the receiver. ReceiveRP only logs server errors, and neither reply method calls
 * the stored callback.
 */
package com.lanrilix.mobilechart.setting;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ENVSET_UNT;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ChartCloudClearService  implements DibInterface {
	
	public void StartClearing(CALL_BACK callback) {
		m_callback = callback;
		m_screenListToClear = new ArrayList<Integer>();
		m_screenListToClear.add(6000);
		m_screenListToClear.add(7406);
		m_screenListToClear.size();
	}
	
	protected void SaveCloudData(int index) {
		// The field is already created where it is declared, so this branch runs only if it has
		// been set to null; otherwise the same subject is overwritten and reused on each call.
		if(m_cldSubject == null) {
		    m_cldSubject = new MTS_CLD_CHART_ENVSET_UNT();
		}
		
		//요청 처리 구분 코드
		m_cldSubject._RQ_prc_dscd = "2";
		
		//유저ID
		m_cldSubject._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		
		//사용 구분 코드
        m_cldSubject._RQ_use_ds = "B";
		
		// The length is zero to match the empty user-data string that follows.
		m_cldSubject._RQ_usr_data_len = 0;
		m_cldSubject._RQ_usr_data = "";
		
		DibRQHeader header = new DibRQHeader();
		DibClient.GetInstance().DibRQ(this, "cld.chart.envset.unt", m_cldSubject, header);
	}
	

	@Override
	public void ReceiveRP(ArrayList arrayStructs, DibRPPBHeader RPheader) {
		// Only error replies are handled, by writing the server's error code and message to the
		// log.
		if(RPheader.isErrMsg) {
			LogLanrilix.d("설정파일 RP 서버에러.."+"("+RPheader.errMsgCode+")"+RPheader.errMsgString);
		}
	}

	@Override
	public void ReceivePB(ArrayList arrayStructs, DibRPPBHeader PBheader) {
		
	}
	
	public interface CALL_BACK {
		public void CLEAR_FINISHED(boolean bresult);
	};
	ArrayList<Integer> m_screenListToClear;
	CALL_BACK m_callback;
	
	MTS_CLD_CHART_ENVSET_UNT m_cldSubject = new MTS_CLD_CHART_ENVSET_UNT();
}

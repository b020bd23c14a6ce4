/*
 * Sends read, save and delete requests for one screen and item code's trend file to the server
 * through DibClient, and handles the replies in ReceiveRP. Every request and reply goes through
 * the single shared m_service object, so each call overwrites the previous request fields. Save
 * and read replies record the server's alteration time through the bound TrendDBVersion. Read
 * replies also write the returned data into the local code file. When the last code pending from
 * RequestReads has arrived, the server code list is stored locally and TrendDB reloads and
 * refreshes the chart.
 */
package com.lanrilix.mobilechart.trend;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ITMCODSET_UNT;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class TrendDBCloud implements DibInterface{
	MTS_CLD_CHART_ITMCODSET_UNT m_service = new MTS_CLD_CHART_ITMCODSET_UNT();
	TrendDBVersion m_refVersion;
	public void Bind(TrendDBVersion refVersion) {
		m_refVersion = refVersion;
	}
	/**
	 * Keeps the caller's list itself and removes each code from it as its reply arrives, so that
	 * list shrinks over time.
	 */
	public void RequestReads(String screen, ArrayList<String> codes) {
		m_readingCodes = codes;
		for (int i = 0; i < m_readingCodes.size(); i++) {
			RequestRead(screen, m_readingCodes.get(i));
		}
	}
	ArrayList<String> m_readingCodes;
	protected void RequestRead(String screen, String code){
		LogLanrilix.w("KUSAMA", "추세선 클라우딩 데이터 요청 :" + screen + code);

		// Process code "1" is handled as a read in ReceiveRP; "2" is save and "3" is delete.
		m_service._RQ_prc_dscd = "1";
		m_service._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		m_service._RQ_data_ds = 1;
		m_service._RQ_scrnno = screen;
		m_service._RQ_itm_cod = code;
		m_service._RQ_use_ds = "B";
		DibRQHeader header = new DibRQHeader();
		DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.itmcodset.unt", m_service, header);
	}
	public void RequestDelete(String screen, String code) {
		m_service._RQ_prc_dscd = "3";
		m_service._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		m_service._RQ_data_ds = 1;
		m_service._RQ_scrnno = screen;
		m_service._RQ_itm_cod = code;
		m_service._RQ_use_ds = "B";
		LogLanrilix.w("KUSAMA", "추세선 클라우딩 데이터 삭제 :" + screen + code);
		
		DibRQHeader header = new DibRQHeader();
		DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.itmcodset.unt", m_service, header);
	}
	/**
	 * The bytes are sent as a String built with the platform default charset, with the byte count
	 * as the length field.
	 */
	public void RequestSave(String screen, String code, byte[] data) {
		if(data==null)
			return;

		m_service._RQ_prc_dscd = "2";
		m_service._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		m_service._RQ_data_ds = 1;
		m_service._RQ_scrnno = screen;
		m_service._RQ_itm_cod = code;
		m_service._RQ_use_ds = "B";
		
		LogLanrilix.w("KUSAMA", "추세선 클라우딩 데이터 저장 :" + data.length);

		m_service._RQ_usr_data_len = data.length;
		m_service._RQ_usr_data = new String(data);
		DibRQHeader header = new DibRQHeader();
		DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.itmcodset.unt", m_service, header);
	}

	/**
	 * An error reply is only logged. A read that fails this way stays in m_readingCodes, so the
	 * reload at the end of the batch does not run.
	 */
	@Override
	public void ReceiveRP(ArrayList msg, DibRPPBHeader header) {
		/** 서비스 에러시 **/
		if (header.isErrMsg) {
			LogLanrilix.w("KUSAMA", header.subjectName + " Error : " + header.errMsgString);
			return;
		}
		
		// Fills m_service's reply fields from msg; the branches below read them.
		DibClient.GetInstance().DibRP(m_service, msg);

		if ("2".equals(m_service.prc_dscd)) {//save
			String spec = TrendDBFile.GetCodeFileName(m_service.scrnno.trim(), m_service.itm_cod.trim());
			String time = m_service.altr_dt.trim();
			m_refVersion.SaveVersion(spec, time);
			LogLanrilix.w("KUSAMA", "추세선 데이터 서버 저장 완료 :" + spec + "/" + time);
		} else if ("3".equals(m_service.prc_dscd)) {//delete
			LogLanrilix.w("KUSAMA", "추세선 데이터 서버 삭제 완료 :" + m_service.scrnno.trim() + "/" + m_service.itm_cod.trim());
		} else if("1".equals(m_service.prc_dscd)){//read
			String screen = m_service.scrnno.trim();
			String code = m_service.itm_cod.trim();
			String time = m_service.altr_dt.trim();
			// Replies for codes not pending from RequestReads are ignored.
			if(m_readingCodes.contains(code)==false)
				return;
			String spec = TrendDBFile.GetCodeFileName(screen, code);
			m_refVersion.SaveVersion(spec, time);
			LogLanrilix.w("KUSAMA", "추세선 클라우딩 정보를 읽어왔습니다.:" + spec + "/" + m_service.usr_data_len);
			// The version is recorded even when no data came back, but a file is written only for
			// a positive length.
			if(m_service.usr_data_len>0L)
				TrendDB.GetInstance().SaveByteFile(spec, m_service.usr_data.getBytes());
			m_readingCodes.remove(code);
			// Only when this was the last pending code are the code list saved and the trends
			// reloaded and redrawn.
			if (m_readingCodes.size() == 0) {
				m_refVersion.SaveServerCodeListToLocal(screen);
				
				//reload trend
				TrendDB.GetInstance().UpdateDB();
				TrendDB.GetInstance().UpdateChart();
			}


		}
	}

	@Override
	public void ReceivePB(ArrayList msg, DibRPPBHeader header) {

	}

}

/*
 * Loads and saves chart settings for one chart screen on the server through DibClient, and handles
 * the replies. RequestCloudData sends a query ("1") and starts a 5-second timer. SaveCloudData
 * reads a local settings file into the request and sends a save ("2"). ReceiveRP unpacks each
 * reply into the shared m_cldSubject. For a query it writes the returned data to a local file; for
 * a save it records the returned version through ChartEnvManager. m_cldSubject, m_nScreenNum and
 * m_bRQData are overwritten on every call, so a reply is read against whichever request was sent
 * last.
 */
package com.lanrilix.mobilechart.setting;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ENVSET_UNT;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ChartCloudService implements DibInterface
{	
	/**
	 * Receives saved or failed versions and, once every pending load has answered, rereads the
	 * period and template settings.
	 */
	ChartEnvManager	m_envMgr;
	MTS_CLD_CHART_ENVSET_UNT	m_cldSubject;
	/**
	 * Id returned by DibRQ. The timeout and a handled reply set it back to 0, but ReceiveRP never
	 * checks it.
	 */
	int m_nRqID;
	int m_nScreenNum;
	boolean		m_bHasMoreData;		// 추가 Data 존재 여부
	boolean		m_bRQData;			// save data 인지 request data 인지 구분 (false:save)
	Timer		m_timer;
	int			m_nTotalCount;		// 응답 대기 중인 요청 개수
	public ChartCloudService(ChartEnvManager envMgr)
	{
		m_envMgr = envMgr;
		m_cldSubject = new MTS_CLD_CHART_ENVSET_UNT(); 
		m_nRqID = 0;
		m_bHasMoreData = false;
		m_bRQData = true;
		m_timer = null;
		m_nTotalCount = 0;
	}

	/**
	 * Maps dataType to a template id: null is 0, then DAY through TICK are 1 to 8, so WEEK sends
	 * 2. bMoreData becomes the header's continuation flag.
	 */
	public void RequestCloudData(boolean bMoreData, int nScreenNum, ChartDateType dataType)
	{
		if(m_cldSubject == null)
		{
			m_cldSubject = new MTS_CLD_CHART_ENVSET_UNT();
		}
		
		LogLanrilix.d("cloud RQ..." + nScreenNum);
		m_nScreenNum = nScreenNum;
		// The server echoes this code in head.prc_dscd, and ReceiveRP branches on it.
		m_cldSubject._RQ_prc_dscd = "1";
		m_cldSubject._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		m_cldSubject._RQ_scrnno = Integer.toString(nScreenNum);
		m_cldSubject._RQ_use_ds = "B";
		if( dataType == null )
			m_cldSubject._RQ_tmp_id = 0;
		else if( dataType == ChartDateType.DAY )
			m_cldSubject._RQ_tmp_id = 1;
		else if( dataType == ChartDateType.WEEK )
			m_cldSubject._RQ_tmp_id = 2;
		else if( dataType == ChartDateType.MONTH )
			m_cldSubject._RQ_tmp_id = 3;
		else if( dataType == ChartDateType.QUARTER )
			m_cldSubject._RQ_tmp_id = 4;
		else if( dataType == ChartDateType.YEAR )
			m_cldSubject._RQ_tmp_id = 5;
		else if( dataType == ChartDateType.MINUTE )
			m_cldSubject._RQ_tmp_id = 6;
		else if( dataType == ChartDateType.SECOND )
			m_cldSubject._RQ_tmp_id = 7;
		else if( dataType == ChartDateType.TICK )
			m_cldSubject._RQ_tmp_id = 8;
		
		DibRQHeader dibHeader = new DibRQHeader();
		dibHeader.isContinueData = bMoreData;
		m_nRqID = DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.envset.unt", m_cldSubject, dibHeader);
		// A failed send adds nothing to m_nTotalCount and starts no timer.
		if( m_nRqID <= 0 )
		{
			m_bRQData = false;
			return;
		}
		
		// Counted only after a successful send, so ReceiveRP's decrement brings the count back to
		// 0 once every reply is in.
		m_nTotalCount++;
		m_bRQData = true;
		m_timer = new Timer();
		
		TimerTask task = new TimerTask()
		{
			@Override
			public void run()
			{
				// TimerTask runs on a timer thread, so the change to m_nRqID is posted to the UI
				// thread. It clears only the id; it leaves m_nTotalCount and the settings alone.
				ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
					
					@Override
					public void run()
					{
						LogLanrilix.d("타임아웃");
						ChartCloudService.this.m_nRqID = 0;
					}
				});
			}
		};
		// Delay is in milliseconds: 5 * 1000 = 5 seconds.
		m_timer.schedule(task, 5 * 1000);
		
	}
	
	/**
	 * Uses the same template-id mapping as RequestCloudData. A missing file is logged and the
	 * request is still sent, without data read in this call. Other IOExceptions from reading
	 * propagate to the caller.
	 */
	public void SaveCloudData(boolean bMoreData, int nScreenNum, ChartDateType dataType, String sFilename) throws IOException
	{
		if(m_cldSubject == null)
			m_cldSubject = new MTS_CLD_CHART_ENVSET_UNT();
		
		m_cldSubject._RQ_prc_dscd = "2";
		m_cldSubject._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		m_cldSubject._RQ_scrnno = Integer.toString(nScreenNum);
		m_nScreenNum = nScreenNum;
		m_cldSubject._RQ_use_ds = "B";
		if( dataType == null )
			m_cldSubject._RQ_tmp_id = 0;
		else if( dataType == ChartDateType.DAY )
			m_cldSubject._RQ_tmp_id = 1;
		else if( dataType == ChartDateType.WEEK )
			m_cldSubject._RQ_tmp_id = 2;
		else if( dataType == ChartDateType.MONTH )
			m_cldSubject._RQ_tmp_id = 3;
		else if( dataType == ChartDateType.QUARTER )
			m_cldSubject._RQ_tmp_id = 4;
		else if( dataType == ChartDateType.YEAR )
			m_cldSubject._RQ_tmp_id = 5;
		else if( dataType == ChartDateType.MINUTE )
			m_cldSubject._RQ_tmp_id = 6;
		else if( dataType == ChartDateType.SECOND )
			m_cldSubject._RQ_tmp_id = 7;
		else if( dataType == ChartDateType.TICK )
			m_cldSubject._RQ_tmp_id = 8;
		
		try
		{
			File file = new File(ChartEnvManager.APP_COMMON_PATH, sFilename);
			// The file length sizes the buffer exactly, so readFully reads the whole file; an
			// empty file gives length 0.
			int nReadedSize = (int)file.length();
			byte[] bytes = new byte[nReadedSize];
			//// 데이터 읽기
			DataInputStream dataIn = new DataInputStream(new FileInputStream(file));
			dataIn.readFully(bytes);
			
			m_cldSubject._RQ_usr_data_len = nReadedSize;
			// The bytes are turned into a String with the platform default charset. The length
			// sent is the byte count, not the character count.
			m_cldSubject._RQ_usr_data = new String(bytes);
			LogLanrilix.d("C클라우드 저장....크기 = " + nReadedSize);
		} 
		catch (FileNotFoundException e) 
		{
			LogLanrilix.LogException(e);
		}
		LogLanrilix.d("chart", "setting save id = " + m_cldSubject._RQ_cmuc_id);
		
		DibRQHeader dibHeader = new DibRQHeader();
		dibHeader.isContinueData = bMoreData;
		m_nRqID = DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.envset.unt", m_cldSubject, dibHeader);
		// Marks this as a save, so a server error reply stores version "-1". No timeout timer is
		// started for saves.
		m_bRQData = false;
		m_timer = null;
		
		if( m_nRqID > 0)
			m_nTotalCount++;
	}
	
	/**
	 * Decrements the pending count and cancels the timer first. Unlike the version service, it
	 * does not compare dibHeader.requestID with m_nRqID.
	 */
	@Override
	public void ReceiveRP(ArrayList list, DibRPPBHeader dibHeader)
	{
		m_nTotalCount--;
		
		if( m_timer != null )
			m_timer.cancel();
		
		LogLanrilix.d("설정파일 타이머 취소");
		// Returns early, so m_nRqID keeps its value on a server error.
		if( dibHeader.isErrMsg )
		{
			LogLanrilix.d("설정파일 RP 서버에러.." + "(" + dibHeader.errMsgCode + ")" + dibHeader.errMsgString);
			
			// 저장시 서버 에러시는 버전을 -1로 해서 저장하자 (클라우드 저장 실패한경우임)
			if( !m_bRQData )
				if( m_envMgr != null )
					m_envMgr.SaveCloudVersion(m_nScreenNum, "-1", null);
			return;
		}
		
		// Fills m_cldSubject.head and usr_data from the reply list.
		DibClient.GetInstance().DibRP(m_cldSubject, list);
		m_bHasMoreData = dibHeader.isContinue;
		
		if( m_cldSubject.head.prc_dscd.equals("1") )	// 조회인경우
		{
			// 서버에 데이터 존재 유무 확인 
			if( m_cldSubject.head.usr_data_len > 0 )
			{
				// For example, screen 7001 with tmp_id 2 gives "7001_2" followed by
				// CHART_SETTING_FILE.
				String fileName = m_nScreenNum + "_" + Integer.toString(m_cldSubject.head.tmp_id) + ChartEnvManager.CHART_SETTING_FILE;
				try
				{
					File file = new File(ChartEnvManager.APP_COMMON_PATH, fileName);
					int nReadedSize = (int)m_cldSubject.head.usr_data_len;
					// Writes the whole string as default-charset bytes; nReadedSize is only
					// logged.
					byte[] bytes = m_cldSubject.usr_data.getBytes();
					DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(file));
					dataOut.write(bytes);
					LogLanrilix.d("C클라우드 불러옴....크기 = " + nReadedSize);
					// Only when no other reply is pending, so several queued loads cause a single
					// reload after the last one arrives.
					if( m_nTotalCount == 0 )
					{
						m_envMgr.ReadUseTotalPeriod();
						m_envMgr.ReadLastTemplate(true);
					}
				} 
				catch (Exception e) 
				{
					LogLanrilix.LogException(e);
				}
				
			}
		}
		else										// 저장인경우 
		{
			LogLanrilix.d("버전 = " + m_cldSubject.head.altr_dt);
			if( m_envMgr != null )
			{
				ChartDateType type = null;
				// Reverses the request mapping. An id outside 1 to 8 leaves type null, the same as
				// 0.
				if( m_cldSubject.head.tmp_id == 0)
					type = null;
				else if( m_cldSubject.head.tmp_id == 1 )
					type = ChartDateType.DAY;
				else if( m_cldSubject.head.tmp_id == 2 )
					type = ChartDateType.WEEK;
				else if( m_cldSubject.head.tmp_id == 3 )
					type = ChartDateType.MONTH;
				else if( m_cldSubject.head.tmp_id == 4 )
					type = ChartDateType.QUARTER;
				else if( m_cldSubject.head.tmp_id == 5 )
					type = ChartDateType.YEAR;
				else if( m_cldSubject.head.tmp_id == 6 )
					type = ChartDateType.MINUTE;
				else if( m_cldSubject.head.tmp_id == 7 )
					type = ChartDateType.SECOND;
				else if( m_cldSubject.head.tmp_id == 8 )
					type = ChartDateType.TICK;
				// The server's altr_dt is stored as the version of this screen's template.
				m_envMgr.SaveCloudVersion(m_nScreenNum, m_cldSubject.head.altr_dt, type);
			}
		}
		
		m_nRqID = 0;
		
	}

	/**
	 * Only request/response traffic is used; pushed data is ignored.
	 */
	@Override
	public void ReceivePB(ArrayList allData, DibRPPBHeader dibHeader)
	{
		// DO NOTHING
	}
}

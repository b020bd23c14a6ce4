/*
 * Asks the server which setting versions it holds for a chart screen and reports each one through
 * ChartEnvManager.SetCloudVer. Each request starts a 3-second timer. A failed send, a timeout or a
 * server error all report "0". An empty result reports "". Otherwise each entry's altr_dt is
 * reported with its date type. ReceiveRP accepts only the reply whose id matches m_nRqID. Once the
 * timeout or a handled reply resets m_nRqID to 0, late replies are dropped.
 */
package com.lanrilix.mobilechart.setting;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ENVSET_VNCHK;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ChartCloudVerService implements DibInterface
{
	ChartEnvManager	m_refManager;
	MTS_CLD_CHART_ENVSET_VNCHK m_cldSubject;
	/**
	 * Id of the outstanding request; 0 means none, and ReceiveRP then ignores every reply.
	 */
	int m_nRqID;
	int m_nScreenNum;
	Timer m_timer;
	
	public ChartCloudVerService(ChartEnvManager main)
	{
		m_refManager = main;
		m_cldSubject = new MTS_CLD_CHART_ENVSET_VNCHK();
		m_timer = null;
		Initialize();
	}
	
	/**
	 * Any earlier timer is cancelled before a new one starts, so only the latest request can time
	 * out.
	 */
	public void RequestCloudVerData(int nScreenNum)	// nScreenNum 차트화면번호
	{
		m_nScreenNum = nScreenNum;
		m_cldSubject._RQ_cmuc_id = ChartExportAdapter.GetUserID();
		m_cldSubject._RQ_use_ds = "B";
		m_cldSubject._RQ_scrnno = Integer.toString(nScreenNum);
		
		DibRQHeader dibHeader = new DibRQHeader();
		dibHeader.isContinueData = false;
		m_nRqID = DibClient.GetInstance().DibRQ(this, "bsiis.cld.chart.envset.vnchk", m_cldSubject, dibHeader);
		
		if( m_nRqID <= 0 )
		{
			// "0" tells the manager the version could not be fetched.
			m_refManager.SetCloudVer(m_nScreenNum, "0", null);
			return;
		}
		else
		{
			if( m_timer != null )
			{
				m_timer.cancel();
				m_timer = null;
			}
			
			m_timer = new Timer();
			
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					// Timer threads are not the UI thread, so the reset and the SetCloudVer call
					// are posted there.
					ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
						
						@Override
						public void run()
						{
							LogLanrilix.d("타임아웃 ///////////////////////////////////////////////////////////////////");
							ChartCloudVerService.this.m_nRqID = 0;
							ChartCloudVerService.this.m_refManager.SetCloudVer(ChartCloudVerService.this.m_nScreenNum, "0", null);
						}
					});
				}
			};
			// 3 * 1000 ms = 3 seconds.
			m_timer.schedule(task, 3 * 1000);
		}
	}

	@Override
	public void ReceiveRP(ArrayList allData, DibRPPBHeader dibHeader)
	{
		if( m_nRqID <= 0 )
			return;
			
		// A reply for an older request falls to the else branch and is only logged.
		if( dibHeader.requestID == m_nRqID )
		{
			if( m_timer != null )
			{
				LogLanrilix.d("chart", "버전 RP ...타이머취소");
				m_timer.cancel();
				m_timer = null;
			}
				
			if( dibHeader.isErrMsg )
			{
				LogLanrilix.d("버전정보 RP 서버에러.." + "(" + dibHeader.errMsgCode + ")" + dibHeader.errMsgString);
				m_refManager.SetCloudVer(m_nScreenNum, "0", null);
				return;
			}
		
			DibClient.GetInstance().DibRP(m_cldSubject, allData);
			// "" means the server has no stored data, unlike "0", which means the request failed.
			if( 0 == m_cldSubject.head.data_cnt )		// 클라우드에 데이터 없을경우..
				m_refManager.SetCloudVer(m_nScreenNum, "", null);	// 빈문자열로 세팅.
			else
			{
				// Declared outside the loop, so an entry whose tmp_id is not 1 to 8 reuses the
				// previous entry's type, or null if it comes first.
				ChartDateType type = null;
				
				for( int i = 0; i < m_cldSubject.head.data_cnt; i++ )
				{
					if( m_cldSubject.arrData[i].tmp_id == 1 )
						type = ChartDateType.DAY;
					else if( m_cldSubject.arrData[i].tmp_id == 2 )
						type = ChartDateType.WEEK;
					else if( m_cldSubject.arrData[i].tmp_id == 3 )
						type = ChartDateType.MONTH;
					else if( m_cldSubject.arrData[i].tmp_id == 4 )
						type = ChartDateType.QUARTER;
					else if( m_cldSubject.arrData[i].tmp_id == 5 )
						type = ChartDateType.YEAR;
					else if( m_cldSubject.arrData[i].tmp_id == 6 )
						type = ChartDateType.MINUTE;
					else if( m_cldSubject.arrData[i].tmp_id == 7 )
						type = ChartDateType.SECOND;
					else if( m_cldSubject.arrData[i].tmp_id == 8 )
						type = ChartDateType.TICK;
					
					// Called once per returned entry, so one screen can receive several versions,
					// one per template.
					m_refManager.SetCloudVer(m_nScreenNum, m_cldSubject.arrData[i].altr_dt, type);
				}
			}
		
			// Clearing the id makes any duplicate or late reply return at the first check.
			m_nRqID = 0;
		}
		else
			LogLanrilix.d("버전 RQ 아이디가 맞지 않습니다..");
	}

	@Override
	public void ReceivePB(ArrayList allData, DibRPPBHeader dibHeader)
	{
		//realtime receive
		
	}

	/**
	 * Resetting the id makes ReceiveRP ignore replies until the next request.
	 */
	public void Initialize()
	{
		m_nRqID = 0;
	}
}

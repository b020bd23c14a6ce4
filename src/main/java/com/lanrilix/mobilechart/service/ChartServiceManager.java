/*
 * Fronts a single chart service object: ChangeService builds or keeps the service for the
 * requested sort and hands it the data manager, and the other public methods forward their calls
 * to that service. Until ChangeService has run, the forwarding methods do nothing and the boolean
 * queries return false. The data manager should be set with SetChartDataManager before
 * ChangeService, since only ChangeService passes it on to the service.
 */
package com.lanrilix.mobilechart.service;

import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.setting.ChartSettingData;

import java.util.ArrayList;

public class ChartServiceManager {
	
	public enum ChartServiceSort {
		STOCK             /** 국내                   */
		,INDEX             /** 지수                   */
	}

	/** 현재 서비스 객체 */
	ChartBaseService	m_serviceObject		= null;
	
	/** 현재 서비스 종류 */
	ChartServiceSort 	m_currentServiceSort;
	
	/** 차트 데이터 관리자 */
	ChartDataManager	m_refChartDataManager;
		
	public ChartServiceSort GetChartType() {
		return m_currentServiceSort;
	}

	/**
	 * Records the sort, then builds or reuses the service; the data manager is passed again even
	 * when the existing service is kept, so a manager set since the last change reaches it here.
	 */
	public void ChangeService(ChartServiceSort _chartType)
	{
		m_currentServiceSort = _chartType;
		BuildServiceObject(_chartType);
		m_serviceObject.SetChartDataManager(m_refChartDataManager);
	}

	public boolean GetHasMoreData() {
		if ( null == m_serviceObject )
			return false;
		
		return m_serviceObject.GetHasMoreData();
	}
	
	public void SetHasMoreData(boolean bHasMoreData) {
		if ( null == m_serviceObject )
			return;

		m_serviceObject.SetHasMoreData(bHasMoreData);
	}


	public void RequestChartData( boolean bRqCont, ChartSettingData etcData) {
		if ( null == m_serviceObject )
			return;
		
		m_serviceObject.RequestChartData(bRqCont, etcData);
	}
	
	/**
	 * With bRp true the SB request is sent unless the service has m_doNotSBAtRP set; with bRp
	 * false the SBC request is sent instead.
	 */
	public void RequestRTSChartData(boolean bRp) {
		if ( null == m_serviceObject )
			return;

		if ( bRp )
		{
			if ( !m_serviceObject.m_doNotSBAtRP )
				m_serviceObject.RequestSBData();
		}
		else
		{
			m_serviceObject.RequestSBCData();
		}
	}
	
	public void ResetChartData() {
		if ( null == m_serviceObject )
			return;
		
		m_serviceObject.ResetChartData();
	}
	
	// 종목코드 설정
	public void SetItemCode(String itemCode) {
		if ( null == m_serviceObject )
			return;

		m_serviceObject.SetItemCode(itemCode);
	}	
	
	// 차트 타입 설정
	public void SetChartDateType(ChartDateType _chartType) {
		if ( null == m_serviceObject )
			return;

		m_serviceObject.SetChartDateType(_chartType);
	}
	
	// 주기범위를 설정한다.
	public void SetCycleRange(int cycleRange)
	{
		if ( null == m_serviceObject )
			return;

		m_serviceObject.SetCycleRange(cycleRange);
	}
	
	public void SetRequestType(ChartBaseService.REQUEST_TYPE _type, int reqCount, boolean bForceCount) {
		if ( null == m_serviceObject )
			return;
		
		m_serviceObject.SetRequestType(_type, reqCount, bForceCount);
	}
	
	public void SetChartDataManager(ChartDataManager _manager)
	{
		m_refChartDataManager = _manager;
	}
	
	protected void BuildServiceObject(ChartServiceSort type) {
		// An existing service of the same sort is kept, so whatever state it holds survives a
		// repeated ChangeService call with that sort; any other sort gets a new ChartServiceStock.
		if ( null != m_serviceObject && m_serviceObject.serviceSort == type )
			return;
			
		// **** 주의 : 서비스 객체 생성후 반드시 SetChartDataManager() 를 호출해 주어야 한다.
		
		m_serviceObject = new ChartServiceStock(type);
		SetChartDataManager(m_refChartDataManager);
    }
	
	public void ParseUpdateData(ArrayList listTrData)
	{
		if ( null == m_serviceObject )
			return;
	}
	
	// 복수형 차트인가?
	public void SetMulti( boolean _isMulti) {
		if ( null == m_serviceObject )
			return;
		
		m_serviceObject.SetMulti(_isMulti);
	}
	
	// 현재 들어와있는 rp 요청을 처리가 완료하였는가?
	public boolean IsCompleteRp()
	{
		if ( null == m_serviceObject )
			return false;
		
		return m_serviceObject.IsCompleteRp();
	}
}

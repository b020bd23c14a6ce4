/*
 * Decodes one real-time index quote into public fields, reading a fixed sequence from the byte
 * buffer through a fresh StructConverter on each call. The layout follows the stock quote record
 * but has no odd-lot, status, order-book or side fields, and it ends in a 20-byte reserved string.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_STOCK_INDEXI_ extends DibSubject {

	/**
	 * Subject pattern string with wildcard segments. Because it is static, every instance shares
	 * it.
	 */
	public static String NHIOSBJ_IXCR_SB = "ixcr.*.";
	
	public String idx_symbol;	// 지표심볼명
	public String mkt_id; // 시장잘볌자
	public long bsop_date; // 영업일자
	public long event_cnt; // 체결건수 
	public long event_time; // 체결시간
	public float open_value; // 시가 
	public float high_value; // 고가 
	public float low_value; // 저가 
	public float value; // 현재가
	public String change_flag; // 전일대비구분
	public float change; // 전일대비
	public float pchange; // 등락률
	public long cntg_vol; // 체결량 
	public long total_vol; // 누적거래량 
	public double cntg_val; // 체결대금
	public double total_val; // 누적거래대금
	public String reserved; // 예약
	
	/**
	 * The read order is the wire layout: fixed-width strings, then 32-bit date, count and time,
	 * then 32-bit float values, then 64-bit volumes and 64-bit amounts. Reordering any read shifts
	 * every later field.
	 */
	@Override
	public void SetResponseData(byte[] RAWDATA) {
		StructConverter converter = new StructConverter();
		converter.setRawCData(RAWDATA);
		
		this.idx_symbol = converter.getEStringData(20);
		this.mkt_id = converter.getEStringData(1);
		this.bsop_date = converter.getIntData(C_TYPE.INT_32);
		this.event_cnt = converter.getIntData(C_TYPE.INT_32);
		this.event_time = converter.getIntData(C_TYPE.INT_32);
		this.open_value = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.high_value = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.low_value = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.value = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.change_flag = converter.getEStringData(1);
		this.change = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.pchange = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.cntg_vol = converter.getIntData(C_TYPE.INT_64);
		this.total_vol = converter.getIntData(C_TYPE.INT_64);
		this.cntg_val = (double) converter.getFloatData(C_TYPE.FLOAT_64);
		this.total_val = (double) converter.getFloatData(C_TYPE.FLOAT_64);
		// The trailing reserved string is 20 bytes here, not the 4 bytes used by the stock quote
		// record.
		this.reserved = converter.getEStringData(20);
	}

}

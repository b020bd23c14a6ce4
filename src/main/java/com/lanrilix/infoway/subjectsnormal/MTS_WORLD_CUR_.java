/*
 * Decodes one world-market quote record into public fields. Every price and volume arrives as a
 * 32-bit integer and is stored in a long. GetRequestData supplies null instead of request bytes,
 * and SetResponseData reads a fixed sequence through a fresh StructConverter on each call.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_WORLD_CUR_ extends DibSubject {

	/**
	 * Subject pattern string. Because it is static, all instances share one value.
	 */
	public static String NHIOSBJ_WORLDCUR_SB = "world.cur.";
	
	public String symbol; 
	public long cprice; //현재가
	public long diff; // 전일 대비
	public long diff_rate; // 전일 대비율
	public long oprice; // 시가
	public long hprice; // 고가
	public long lprice; // 저가
	public long close; // 전일 종가
	public long high_52week; // 52주 고가 
	public long low_52week; // 52주 저가
	public long bid; // 매도 호가
	public long ask; // 매수 호가
	public long volume; // 누적 거래량
	public long bid_rest; // 매도 잔량
	public long ask_rest; // 매수 잔량
	public String p_check; // 체결 매수/매도
	public long time; // 체결 시간
	public long date; // 체결 일자
	public String reserved; // 예약
	
	/**
	 * Returns null rather than an empty array, so callers of GetRequestData on this subject
	 * receive no buffer.
	 */
	@Override
	public byte[] GetRequestData() {
		return null;
	}

	/**
	 * The read order differs from the field declaration order. p_check comes right after cprice,
	 * and volume comes before the quote prices, so the reads, not the declarations, define the
	 * wire layout.
	 */
	@Override
	public void SetResponseData(byte[] RAWDATA) {
		StructConverter converter = new StructConverter();
		converter.setRawCData(RAWDATA);
		
		this.symbol = converter.getStringData(10);
		this.cprice = converter.getIntData(C_TYPE.INT_32);
		this.p_check = converter.getStringData(1);
		this.diff = converter.getIntData(C_TYPE.INT_32);
		this.diff_rate = converter.getIntData(C_TYPE.INT_32);
		this.volume = converter.getIntData(C_TYPE.INT_32);
		this.bid = converter.getIntData(C_TYPE.INT_32);
		this.ask = converter.getIntData(C_TYPE.INT_32);
		this.bid_rest = converter.getIntData(C_TYPE.INT_32);
		this.ask_rest = converter.getIntData(C_TYPE.INT_32);
		this.oprice = converter.getIntData(C_TYPE.INT_32);
		this.hprice = converter.getIntData(C_TYPE.INT_32);
		this.lprice = converter.getIntData(C_TYPE.INT_32);
		this.close = converter.getIntData(C_TYPE.INT_32);
		this.high_52week = converter.getIntData(C_TYPE.INT_32);
		this.low_52week = converter.getIntData(C_TYPE.INT_32);
		// Time and date are read last among the numbers, and a 30-byte reserved string then ends
		// the record.
		this.time = converter.getIntData(C_TYPE.INT_32);
		this.date = converter.getIntData(C_TYPE.INT_32);
		this.reserved = converter.getStringData(30);
	}

}

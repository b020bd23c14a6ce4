/*
 * Decodes one real-time stock quote record from a raw byte buffer into public fields.
 * SetResponseData wraps the bytes in a fresh StructConverter and pulls each field in a fixed
 * sequence, so the order of the reads, not the order of the field declarations, defines the
 * layout. The instance keeps the decoded values until the next call overwrites them.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_STOCK_CUR_ extends DibSubject {

	/**
	 * Subject pattern string with wildcard segments. Because it is static, one value is shared by
	 * every instance.
	 */
	public static String NHIOSBJ_STCR_SB = "stcr.*.*.";
	
	public String symbol; 
	public String is_oddlot; // 정규 or 시간외
	public String mkt_id; // 시장잘볌자
	public long bsop_date; // 영업일자
	public String status; // 장상태
	public long cntg_cnt; // 체결건수 
	public long cntg_time; // 체결시간
	public float open_price; // 시가 
	public float high_price; // 고가 
	public float low_price; // 저가 
	public float price; // 현재가
	public float bid1; // 매도1
	public float ask1; // 매수1
	public long bid_vol1; // 매도1 잔량
	public long ask_vol1; // 매수1 잔량
	public String change_flag; // 전일대비구분
	public float change; // 전일대비
	public float pchange; // 등락률
	public long cntg_vol; // 체결량 
	public long total_vol; // 누적거래량 
	public double cntg_val; // 체결대금
	public double total_val; // 누적거래대금
	public String side_flag; // 체결구분
	public long tot_bid_vol; // 총 매도잔량 
	public long tot_ask_vol; // 총 매수잔량 
	public double avg_price; // 평균가
	public long tot_bid_vol2; // 총 매도잔량
	public long tot_ask_vol2; // 총 매수잔량
	public String reserved; // 예약
	
	/**
	 * Each getter call takes the next width from the buffer, so adding, removing or reordering a
	 * read shifts every field after it. Strings are read with the fixed widths passed here: 20, 1
	 * and 4 bytes.
	 */
	@Override
	public void SetResponseData(byte[] RAWDATA) {
		StructConverter converter = new StructConverter();
		converter.setRawCData(RAWDATA);
		
		this.symbol = converter.getEStringData(20);
		this.is_oddlot = converter.getEStringData(1);
		this.mkt_id = converter.getEStringData(1);
		// Integer fields mix INT_32 and INT_64 reads, and both land in a Java long. The width
		// passed to the getter, not the field's type, decides how many bytes are consumed.
		this.bsop_date = converter.getIntData(C_TYPE.INT_32);
		this.status = converter.getEStringData(1);
		this.cntg_cnt = converter.getIntData(C_TYPE.INT_32);
		this.cntg_time = converter.getIntData(C_TYPE.INT_32);
		this.open_price = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.high_price = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.low_price = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.price = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.bid1 = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.ask1 = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.bid_vol1 = converter.getIntData(C_TYPE.INT_64);
		this.ask_vol1 = converter.getIntData(C_TYPE.INT_64);
		this.change_flag = converter.getEStringData(1);
		this.change = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.pchange = (float) converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.cntg_vol = converter.getIntData(C_TYPE.INT_64);
		this.total_vol = converter.getIntData(C_TYPE.INT_64);
		this.cntg_val = (double) converter.getFloatData(C_TYPE.FLOAT_64);
		this.total_val = (double) converter.getFloatData(C_TYPE.FLOAT_64);
		this.side_flag = converter.getEStringData(1);
		this.tot_bid_vol = converter.getIntData(C_TYPE.INT_64);
		this.tot_ask_vol = converter.getIntData(C_TYPE.INT_64);
		// Unlike the other prices, avg_price is a double and takes the 32-bit read without a float
		// cast.
		this.avg_price = converter.getFloat32Data(C_TYPE.FLOAT_32);
		this.tot_bid_vol2 = converter.getIntData(C_TYPE.INT_64);
		this.tot_ask_vol2 = converter.getIntData(C_TYPE.INT_64);
		// The 4-byte reserved string is the last read, so nothing after it in the buffer is
		// decoded.
		this.reserved = converter.getEStringData(4);
	}

}

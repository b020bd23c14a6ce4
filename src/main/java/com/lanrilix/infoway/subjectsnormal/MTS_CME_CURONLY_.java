/*
 * Decodes a fixed-layout response record into public fields. SetResponseData reads the byte array
 * in sequence through one StructConverter, so each field's position follows from the reads before
 * it. The layout is an 8-length code string, eighteen INT_32 values, a 1-length sign flag, one
 * more INT_32, a 1-length flag and a 19-length reserved string.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_CME_CURONLY_ extends DibSubject {

	public static String NHIOSBJ_CMECURONLY_SB = "cme.curonly.";

	public String code = new String("");
	
	public long cprice;        /* 현재가      9(08) */
	public long diff;          /* 차이가      9(08) */
	public long t_index;       /* 이론가      9(08) */
	public long basis;         /* Basis      9(08) */
	public long bprice;        /* 기준가      9(08) */
	public long oprice;        /* 시가        9(08) */
	public long hprice;        /* 고가        9(08) */
	public long lprice;        /* 저가        9(08) */
	public long acc_volume;    /* 누적거래량  9(08) */
	public long acc_value;     /* 누적거래대금 9(08) */
	public long interest;      /* 미결제약정량 9(08) */
	public long time;          /* 체결시간    hh(2)/mm(2)/ss(2) */
	public long bid_p1;        /* 매수 1호가  9(08)  */
	public long bid_v1;        /* 매수 1호량  9(05)  */
	public long offer_p1;      /* 매도 1호가  9(08)  */
	public long offer_v1;      /* 매도 1호량  9(05)  */
	public long boffer_vol;    /* 총매도 호가  9(08)  */
	public long bbid_vol;      /* 총매수 호가  9(08)  */
	public String cvol_flag= new String("");    /* 체결 거래량 부호  1(1), 1:+C'L', 2:-C'F'*/
	public long base_cprice;    /* 전일종가           S9(08)  */
	public String clear_gb= new String("");       /* 상한가/하한가      1(1)  */
	
	
	public String reserved= new String("");        /* Reserved          x(19)  */
	
	@Override
	public void SetResponseData(byte[] dat) {
		
		StructConverter c = new StructConverter();
		
		// The converter is read with no offsets, so the order of the reads below is the record
		// order; adding, dropping or reordering one shifts every later field.
		c.setRawCData(dat);
		
		this.code = c.getStringData(8);

		// If INT_32 reads 4 bytes and strings take one byte per character, the record spans 8 + 72
		// + 1 + 4 + 1 + 19 = 105 bytes.
		this.cprice = c.getIntData(C_TYPE.INT_32);

		this.diff = c.getIntData(C_TYPE.INT_32);
		
		this.t_index = c.getIntData(C_TYPE.INT_32);		
		this.basis = c.getIntData(C_TYPE.INT_32);		
		this.bprice = c.getIntData(C_TYPE.INT_32);		
		this.oprice = c.getIntData(C_TYPE.INT_32);
		
		this.hprice = c.getIntData(C_TYPE.INT_32);
		this.lprice = c.getIntData(C_TYPE.INT_32);
		this.acc_volume = c.getIntData(C_TYPE.INT_32);
		this.acc_value = c.getIntData(C_TYPE.INT_32);
		this.interest = c.getIntData(C_TYPE.INT_32);
		this.time = c.getIntData(C_TYPE.INT_32);
		this.bid_p1 = c.getIntData(C_TYPE.INT_32);
		this.bid_v1 = c.getIntData(C_TYPE.INT_32);
		this.offer_p1 = c.getIntData(C_TYPE.INT_32);
		this.offer_v1 = c.getIntData(C_TYPE.INT_32);
		this.boffer_vol = c.getIntData(C_TYPE.INT_32);
		this.bbid_vol = c.getIntData(C_TYPE.INT_32);
		// The single-character volume sign sits between the integer block and base_cprice.
		this.cvol_flag = c.getStringData(1);
		this.base_cprice = c.getIntData(C_TYPE.INT_32);
		this.clear_gb = c.getStringData(1);
		// The trailing 19-length reserved string is the last read and ends the record.
		this.reserved = c.getStringData(19);
	}
	
}

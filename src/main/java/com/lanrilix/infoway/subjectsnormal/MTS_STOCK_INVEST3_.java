/*
 * Decodes a record made of a one-byte string and a 32-bit time, followed by 13 fixed blocks of
 * four 32-bit amounts. Each block becomes a new NHIODEF_TUJAJA_GUBUN stored in ARRAY in arrival
 * order.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_STOCK_INVEST3_ extends DibSubject {

	public static String NHIOSBJ_STOCKINVEST3_SB = "stock.invest3.";

	public String gubun = "";
	public long time; //시간

	public class NHIODEF_TUJAJA_GUBUN {
		public long offer_volume; //매도거래량
		public long offer_value; //매도거래대금
		public long bid_volume; //매수거래량
		public long bid_value; //매수거래대금
	}

	/**
	 * Sized for exactly 13 entries. SetResponseData fills every slot with a new object on each
	 * call, so slots are null only before the first call.
	 */
	public NHIODEF_TUJAJA_GUBUN ARRAY[] = new NHIODEF_TUJAJA_GUBUN[13];


	@Override
	public void SetResponseData(byte[] RAWDATA) {
		StructConverter converter = new StructConverter();
		converter.setRawCData(RAWDATA);
		
		gubun = converter.getEStringData(1);
		time = converter.getIntData(C_TYPE.INT_32);

		// The count of 13 is fixed in the code and not read from the data. Taking INT_32 as four
		// bytes, the blocks take 208 bytes after the 5-byte header.
		for(int i=0; i<13; i++) {
			NHIODEF_TUJAJA_GUBUN data = new NHIODEF_TUJAJA_GUBUN();
			data.offer_volume = converter.getIntData(C_TYPE.INT_32);
			data.offer_value = converter.getIntData(C_TYPE.INT_32);
			data.bid_volume = converter.getIntData(C_TYPE.INT_32);
			data.bid_value = converter.getIntData(C_TYPE.INT_32);
			ARRAY[i] = data;
		}
	}

}

/*
 * Decodes one binary futures quote record into the public fields of a DibSubject subclass.
 * SetResponseData wraps the given bytes in a fresh StructConverter and reads every field in
 * declaration order. Most fields are read as 32-bit integers stored in long, with a few
 * fixed-width strings and one 16-bit value. After decoding, a code whose first character is '1' is
 * cut to its first five characters.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_FUTURE_CURONLY_ extends DibSubject
{
	public static String NHIOSBJ_FUTURECURONLY_SB = "future.curonly.";
	
	//Field Variables
	public String code;
	public long cprice;
	public long diff;
	public long t_index;
	public long kospi200;
	public long basis;
	public long bprice;
	public long oprice;
	
	public long hprice;
	public long lprice;
	public long best_hprice;
	public long best_lprice;
	public long lst_date;
	public long acc_volume;
	public long interest;
	public long time;
	
	public long nearby_price;
	public long far_price;
	public long offer;
	public long bid;
	public long offer_v;
	public long bid_v;
	public long boffer_vol;
	public long bbid_vol;
	public String cvol_flag;
	
	public long base_code_cprice;	//기초종목 현재가
	public long acc_value;
	public long pre_price;
	public int ctype;
	public long nego_mass_volume;
	public String tr_flag;
	public long real_high_price;
	public long real_low_price;
	public String reserved;
	
	
	@Override
	public void SetResponseData(byte[] btData) 
	{
		// The converter is a local created on each call, so every record is read from its start
		// and no read position carries over between calls.
		StructConverter converter = new StructConverter();
		converter.setRawCData(btData);
		
		// Each read follows the record layout in strict sequence, so moving, dropping or resizing
		// any read shifts every later field; the order here must match the sender's layout.
		code = converter.getEStringData(8);
		cprice = converter.getIntData(C_TYPE.INT_32);
		diff = converter.getIntData(C_TYPE.INT_32);
		t_index = converter.getIntData(C_TYPE.INT_32);
		kospi200 = converter.getIntData(C_TYPE.INT_32);
		basis = converter.getIntData(C_TYPE.INT_32);
		bprice = converter.getIntData(C_TYPE.INT_32);
		oprice = converter.getIntData(C_TYPE.INT_32);
		
		hprice = converter.getIntData(C_TYPE.INT_32);
		lprice = converter.getIntData(C_TYPE.INT_32);
		best_hprice = converter.getIntData(C_TYPE.INT_32);
		best_lprice = converter.getIntData(C_TYPE.INT_32);
		lst_date = converter.getIntData(C_TYPE.INT_32);
		acc_volume = converter.getIntData(C_TYPE.INT_32);
		interest = converter.getIntData(C_TYPE.INT_32);
		time = converter.getIntData(C_TYPE.INT_32);
		
		nearby_price = converter.getIntData(C_TYPE.INT_32);
		far_price = converter.getIntData(C_TYPE.INT_32);
		offer = converter.getIntData(C_TYPE.INT_32);
		bid = converter.getIntData(C_TYPE.INT_32);
		offer_v = converter.getIntData(C_TYPE.INT_32);
		bid_v = converter.getIntData(C_TYPE.INT_32);
		boffer_vol = converter.getIntData(C_TYPE.INT_32);
		bbid_vol = converter.getIntData(C_TYPE.INT_32);
		cvol_flag = converter.getEStringData(1);
		
		base_code_cprice = converter.getIntData(C_TYPE.INT_32);
		acc_value = converter.getIntData(C_TYPE.INT_32);
		pre_price = converter.getIntData(C_TYPE.INT_32);
		// ctype is the only 16-bit field in this record, and a 16-bit value always fits in an int,
		// so the cast loses nothing.
		ctype = (int)converter.getIntData(C_TYPE.INT_16);
		nego_mass_volume = converter.getIntData(C_TYPE.INT_32);
		tr_flag = converter.getEStringData(1);
		real_high_price = converter.getIntData(C_TYPE.INT_32);
		real_low_price = converter.getIntData(C_TYPE.INT_32);
		reserved = converter.getEStringData(7);
		
		//첫번째 값이 1일경우 앞에서 5개만 잘라서 사용
		if(code.length() > 0)
		{
			// The length check above keeps charAt from failing on an empty code. For example
			// "1ABCDEFG" becomes "1ABCD", while a code starting with any other character is left
			// whole.
			if('1' == code.charAt(0))
				code = code.substring(0, 5);
		}
	}
}

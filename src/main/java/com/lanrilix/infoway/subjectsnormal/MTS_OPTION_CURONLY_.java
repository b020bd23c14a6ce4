/*
 * Decodes one binary options quote record into the public fields of a DibSubject subclass.
 * SetResponseData wraps the bytes in a new StructConverter and reads each field in declaration
 * order. The record opens with three fixed-width strings, then holds mostly 32-bit integers stored
 * in long, one-character flags, one 16-bit value and a trailing string. Unlike the futures record,
 * no field is adjusted after decoding.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_OPTION_CURONLY_ extends DibSubject 
{
	public static String NHIOSBJ_OPTIONCURONLY_SB = "option.curonly.";
	
	//Field Variables
	public String market_chk;
	public String code;
	public String ptime;
	public long cprice;
	public long diff;
	public long oprice;
	public long hprice;
	public long lprice;
	
	public long acc_volume;
	public long acc_value;
	public long tv;
	public long iv;
	public long delta;
	public long gamma;
	public long theta;
	public long vega;
	public long rho;
	public long interest;
	public long offer;
	public long bid;
	
	public long offer_v;
	public long bid_v;
	public String cflag;
	public long pre_price;
	public int ctype;
	public long nego_mass_volume;	//협의대량 거래량
	public String tr_flag;			//1:협의대장 종목
	public long real_high_price;	//장중최고가
	public long real_low_price;		//장중최저가
	public String reserved;
	
	
	@Override
	public void SetResponseData(byte[] btData) 
	{
		StructConverter converter = new StructConverter();
		converter.setRawCData(btData);
		
		// market_chk, code and ptime are read as strings of widths 2, 8 and 8 before any numeric
		// field, so changing one of these widths shifts every later field.
		market_chk = converter.getEStringData(2);
		code = converter.getEStringData(8);
		ptime = converter.getEStringData(8);
		cprice = converter.getIntData(C_TYPE.INT_32);
		diff = converter.getIntData(C_TYPE.INT_32);
		oprice = converter.getIntData(C_TYPE.INT_32);
		hprice = converter.getIntData(C_TYPE.INT_32);
		lprice = converter.getIntData(C_TYPE.INT_32);
		acc_volume = converter.getIntData(C_TYPE.INT_32);
		acc_value = converter.getIntData(C_TYPE.INT_32);
		tv = converter.getIntData(C_TYPE.INT_32);
		iv = converter.getIntData(C_TYPE.INT_32);
		delta = converter.getIntData(C_TYPE.INT_32);
		gamma = converter.getIntData(C_TYPE.INT_32);
		theta = converter.getIntData(C_TYPE.INT_32);
		vega = converter.getIntData(C_TYPE.INT_32);
		rho = converter.getIntData(C_TYPE.INT_32);
		interest = converter.getIntData(C_TYPE.INT_32);
		offer = converter.getIntData(C_TYPE.INT_32);
		bid = converter.getIntData(C_TYPE.INT_32);
		
		offer_v = converter.getIntData(C_TYPE.INT_32);
		bid_v = converter.getIntData(C_TYPE.INT_32);
		cflag = converter.getEStringData(1);
		pre_price = converter.getIntData(C_TYPE.INT_32);
		// ctype is read as a 16-bit value between the 32-bit pre_price and nego_mass_volume, then
		// narrowed to int.
		ctype = (int)converter.getIntData(C_TYPE.INT_16);
		nego_mass_volume = converter.getIntData(C_TYPE.INT_32);
		tr_flag = converter.getEStringData(1);
		real_high_price = converter.getIntData(C_TYPE.INT_32);
		real_low_price = converter.getIntData(C_TYPE.INT_32);
		// reserved is the last read, so it closes the decoded layout; nothing after it is taken
		// from btData.
		reserved = converter.getEStringData(7);
	}
}

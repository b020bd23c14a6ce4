package com.zalmeno.trademaster;

import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ENVSET_UNT;
import com.lanrilix.infoway.subjectsnormal.MTS_CLD_CHART_ENVSET_VNCHK;
import com.lanrilix.infoway.subjectsnormal.MTS_STOCK_INDEXI_;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StructConverterTest
{
	@Test
	public void subjectsRoundTripSignedAndWideIntegers()
	{
		// the settings save shares its layout with the reply: a negative INT_16 comes back signed
		MTS_CLD_CHART_ENVSET_UNT unt = new MTS_CLD_CHART_ENVSET_UNT();
		unt._RQ_tmp_id = -2;
		unt._RQ_usr_data = "abc";
		unt._RQ_usr_data_len = 3;
		// The request bytes are fed straight back to the response parser, so both sides must agree
		// on layout and sign.
		unt.SetResponseData(unt.GetRequestData());
		assertEquals(-2, unt.head.tmp_id);
		assertEquals("abc", unt.usr_data);

		// a SHORT takes its two bytes and the fields after it stay in place
		StructConverter vn = new StructConverter();
		// Widths follow the VNCHK record: 45, 1, 5, 2, 100, 2, 50 and 14 bytes.
		vn.appendStringData("user", 45);
		vn.appendStringData("B", 1);
		vn.appendStringData("06000", 5);
		vn.appendIntData(1, C_TYPE.INT_16);
		vn.appendStringData("", 100);
		vn.appendIntData(-7, C_TYPE.SHORT);
		vn.appendStringData("", 50);
		vn.appendStringData("20240105143000", 14);
		MTS_CLD_CHART_ENVSET_VNCHK vnchk = new MTS_CLD_CHART_ENVSET_VNCHK();
		vnchk.SetResponseData(vn.ConvertCData());
		assertEquals(-7, vnchk.arrData[0].tmp_id);
		assertEquals("20240105143000", vnchk.arrData[0].altr_dt);

		// an index push with a volume past 32 bits
		StructConverter ix = new StructConverter();
		ix.appendStringData("SET", 20);
		ix.appendStringData("2", 1);
		ix.appendIntData(20240105, C_TYPE.INT_32);
		ix.appendIntData(812, C_TYPE.INT_32);
		ix.appendIntData(143000, C_TYPE.INT_32);
		for (float v : new float[] { 1400.5f, 1410f, 1395.25f, 1402.75f })
			ix.appendFloatData(v, C_TYPE.FLOAT_32);
		ix.appendStringData("2", 1);
		ix.appendFloatData(2.25f, C_TYPE.FLOAT_32);
		ix.appendFloatData(0.16f, C_TYPE.FLOAT_32);
		ix.appendIntData(-5L, C_TYPE.INT_64);
		// 6000000123 is more than 2^32 = 4294967296, so the value only survives a full 64-bit
		// read.
		ix.appendIntData(6000000123L, C_TYPE.INT_64);
		ix.appendFloatData(1.5e10, C_TYPE.FLOAT_64);
		ix.appendFloatData(2.5e10, C_TYPE.FLOAT_64);
		ix.appendStringData("", 20);
		MTS_STOCK_INDEXI_ index = new MTS_STOCK_INDEXI_();
		index.SetResponseData(ix.ConvertCData());
		assertEquals(-5L, index.cntg_vol);
		assertEquals(6000000123L, index.total_vol);
		assertEquals(1402.75f, index.value, 0f);
		assertEquals(2.5e10, index.total_val, 0);
	}
}

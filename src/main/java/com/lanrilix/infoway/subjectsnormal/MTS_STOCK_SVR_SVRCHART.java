/*
 * Builds a server chart request and decodes its reply. GetRequestData writes the _RQ_ fields in
 * the NHIODEF_HEAD layout. SetResponseData reads that header back, then reads a 32-bit count and
 * that many 32-bit values into lData, storing the count itself in slot 0.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_STOCK_SVR_SVRCHART extends DibSubject {

	/**
	 * Apart from _RQ_acReserved, these fields start as null or zero, and GetRequestData sends
	 * whatever they hold.
	 */
	public String _RQ_acCode;
	public String _RQ_cMarket;
	public byte[] _RQ_acReqItem;
	public int _RQ_wItemCnt;
	public long _RQ_dwReqCnt;
	public long _RQ_dwFromDate;
	public long _RQ_dwToDate;
	public String _RQ_acReserved = "";


	//input data
	public class NHIODEF_HEAD {
		/**
		 * The widths in these comments add up to 48 bytes, the size of the request header.
		 */
		public String acCode; //12
		public String cMarket; //1
		public byte[] acReqItem; //8
		public int wItemCnt; //2
		public long dwReqCnt; //4
		public long dwFromDate; //4
		public long dwToDate; //4
		public String acReserved = ""; //13
	}

	public NHIODEF_HEAD head;

	public long[] lData;

	/**
	 * The field order and widths here must match the NHIODEF_HEAD reads in SetResponseData.
	 */
	@Override
	public byte[] GetRequestData() {
		StructConverter converter = new StructConverter();

		converter.appendStringData(_RQ_acCode, 12);
		converter.appendStringData(_RQ_cMarket, 1);
		converter.appendCharData(_RQ_acReqItem, 8);
		converter.appendIntData(_RQ_wItemCnt, C_TYPE.INT_16);
		converter.appendIntData(_RQ_dwReqCnt, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwFromDate, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwToDate, C_TYPE.INT_32);
		converter.appendStringData(_RQ_acReserved, 13);
		
		return converter.ConvertCData();
	}

	@Override
	public void SetResponseData(byte[] RAWDATA) {
		head = new NHIODEF_HEAD();
		StructConverter converter = new StructConverter();
		converter.setRawCData(RAWDATA);
		
		head.acCode = converter.getStringData(12);
		head.cMarket = converter.getStringData(1);
		head.acReqItem = (byte[]) converter.getCharData(8);
		head.wItemCnt = (int) converter.getIntData(C_TYPE.INT_16);
		head.dwReqCnt = converter.getIntData(C_TYPE.INT_32);
		head.dwFromDate = converter.getIntData(C_TYPE.INT_32);
		head.dwToDate = converter.getIntData(C_TYPE.INT_32);
		head.acReserved = converter.getStringData(13);
		
		// The count is read right after the header and capped by boundedCount. A negative value or
		// a null buffer gives 0.
		int wCount = boundedCount(converter.getIntData(C_TYPE.INT_32), RAWDATA);
		// Values start at index 1, so a count of 3 gives [3, v1, v2, v3] and a count of 0 gives
		// the one-element array [0].
		lData = new long[wCount+1]; // int -> long (0번째에는 이 변수의 ARRAY사이즈가 들어 있음)
		lData[0] = wCount; 

		for(int i=1; i<wCount+1; i++) {
			long result = converter.getIntData(C_TYPE.INT_32);
			lData[i] = result;
		}
	}

	/**
	 * Uses the same rule as MTS_STOCK_FORE_8300.boundedCount: zero for a negative count or a null
	 * buffer, otherwise the count capped at the buffer length divided by four.
	 */
	private static int boundedCount(long count, byte[] raw) {
		if (count < 0 || raw == null) {
			return 0;
		}
		return (int) Math.min(count, raw.length / 4);
	}

	
		

}

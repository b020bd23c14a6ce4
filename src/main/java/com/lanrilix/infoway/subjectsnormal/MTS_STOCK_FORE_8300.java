/*
 * Builds a chart-data request and decodes its reply. GetRequestData writes the _RQ_ fields in a
 * fixed layout; their defaults fill every field except _RQ_acReqItem, which starts null.
 * SetResponseData reads an echo of that layout into head1, then a summary block into head2, then a
 * flat run of 32-bit values into lData, whose length comes from two head2 counts. Each response
 * call replaces head1, head2 and lData with new objects.
 */
package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_STOCK_FORE_8300 extends DibSubject {

	// Request Data
	public String _RQ_acCode = "";
	/**
	 * Each _RQ_ field maps to the same-named member of NHIODEF_HEAD1, and GetRequestData writes
	 * them in that order.
	 */
	public String _RQ_cMarket = "0";
	public String _RQ_cMode = "D";
	public int _RQ_wCycle = 1;
	public String _RQ_cGabBojung = "0";
	public String _RQ_cSujung = "0";
	public String _RQ_cVolGubun = "1";
	public long _RQ_dwSeq1 = 0;
	public long _RQ_dwSeq2 = 0;
	/**
	 * This field has no default. GetRequestData passes it to appendCharData with a width of 20.
	 */
	public byte[] _RQ_acReqItem;
	/**
	 * The default count of 180 is sent as a 32-bit value.
	 */
	public long _RQ_dwReqCnt = 180;
	public long _RQ_dwFromDate = 0;
	public long _RQ_dwToDate = 0;
	public String _RQ_flag = "2";
	public long _RQ_lBojungVal = 0;
	public long _RQ_dwOprice = 0;
	public String _RQ_cInvtFlag = "";
	public String _RQ_cCmeFlag = "";
	public String _RQ_cGrade = "";
	public int _RQ_wReqItemNum = 6;
	public long _RQ_dwSeq3 = 0;
	public String _RQ_acReserved = "";


	// Response Data
	public class NHIODEF_HEAD1 {
		/**
		 * The trailing numbers give each field's byte width. Together they total 93 bytes, the
		 * same layout GetRequestData writes.
		 */
		public String acCode; // 12
		public String cMarket; // 1
		public String cMode; // 1
		public int wCycle; // 2
		public String cGabBojung; // 1
		public String cSujung; // 1
		public String cVolGubun; // 1
		public long dwSeq1; // 4
		public long dwSeq2; // 4
		public byte[] acReqItem; // 20
		public long dwReqCnt; // 4
		public long dwFromDate; // 4
		public long dwToDate; // 4
		public String flag; // 1
		public long lBojungVal; // 4
		public long dwOprice; // 4
		public String cInvtFlag; // 1
		public String cCmeFlag; // 1
		public String cGrade; // 1
		public int wReqItemNum; // 2
		public long dwSeq3; // 4
		public String acReserved; //16
	}

	/**
	 * Summary block read right after head1. Its widths sum to 77 bytes, and wItemCnt times wArray
	 * sets how many 32-bit values follow it.
	 */
	public class NHIODEF_HEAD2 {
		public int wItemCnt; //2
		public int wArray; //2
		public int wTicCnt; //2
		public long dwDate; //4
		public int wTrTime; //2
		public long dwCprice; //4
		public String cDiffSign; //1
		public long dwDiff; //4
		public long dwVolume; //4
		public long dwOpen; //4
		public long dwHigh; //4
		public long dwLow; //4
		public long dwValue; //4
		public long dwLstClose; //4
		public long dwLstOpen; //4
		public long dwLstHigh; //4
		public long dwLstLow; //4
		public long dwLstVolume; //4
		public long dwMulPrice; //4
		public long dwPowerPrice; //4
		public long dwMulVolume; //4
		public long dwPowerVolume; //4
	}

	/**
	 * These fields are null until SetResponseData runs, and each call replaces all three.
	 */
	public NHIODEF_HEAD1 head1;
	public NHIODEF_HEAD2 head2;
	public long[] lData;



	/**
	 * Writes the request in the same order and widths as NHIODEF_HEAD1. Any change to an order or
	 * width here must be matched in the head1 reads of SetResponseData.
	 */
	@Override
	public byte[] GetRequestData() {
		StructConverter converter = new StructConverter();

		converter.appendStringData(_RQ_acCode, 12);
		converter.appendStringData(_RQ_cMarket, 1);
		converter.appendStringData(_RQ_cMode, 1);
		converter.appendIntData(_RQ_wCycle, C_TYPE.INT_16);
		converter.appendStringData(_RQ_cGabBojung, 1);
		converter.appendStringData(_RQ_cSujung, 1);
		converter.appendStringData(_RQ_cVolGubun, 1);
		converter.appendIntData(_RQ_dwSeq1, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwSeq2, C_TYPE.INT_32);
		// _RQ_acReqItem goes in as a raw 20-byte block rather than as a string.
		converter.appendCharData(_RQ_acReqItem, 20);
		converter.appendIntData(_RQ_dwReqCnt, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwFromDate, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwToDate, C_TYPE.INT_32);
		converter.appendStringData(_RQ_flag, 1);
		converter.appendIntData(_RQ_lBojungVal, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwOprice, C_TYPE.INT_32);
		converter.appendStringData(_RQ_cInvtFlag, 1);
		converter.appendStringData(_RQ_cCmeFlag, 1);
		converter.appendStringData(_RQ_cGrade, 1);
		converter.appendIntData(_RQ_wReqItemNum, C_TYPE.INT_16);
		converter.appendIntData(_RQ_dwSeq3, C_TYPE.INT_32);
		converter.appendStringData(_RQ_acReserved, 16);
		
		return converter.ConvertCData();
	}

	/**
	 * Decodes head1, then head2, then the value array, strictly in that sequence, because each
	 * read moves forward through the buffer.
	 */
	@Override
	public void SetResponseData(byte[] RAWDATA) {
		head1 = new NHIODEF_HEAD1();
		head2 = new NHIODEF_HEAD2();
		StructConverter converter = new StructConverter();
		converter.setRawCData(RAWDATA);
		
		// The code is read with getStringDataFast and a true flag, unlike the getStringData calls
		// used for the other head1 strings.
		head1.acCode = converter.getStringDataFast(12,true);
		head1.cMarket = converter.getStringData(1);
		head1.cMode = converter.getStringData(1);
		head1.wCycle = (int) converter.getIntData(C_TYPE.INT_16);
		head1.cGabBojung = converter.getStringData(1);
		head1.cSujung = converter.getStringData(1);
		head1.cVolGubun = converter.getStringData(1);
		head1.dwSeq1 = converter.getIntData(C_TYPE.INT_32);
		head1.dwSeq2 = converter.getIntData(C_TYPE.INT_32);
		head1.acReqItem = (byte[]) converter.getCharData(20);
		head1.dwReqCnt = converter.getIntData(C_TYPE.INT_32);
		head1.dwFromDate = converter.getIntData(C_TYPE.INT_32);
		head1.dwToDate = converter.getIntData(C_TYPE.INT_32);
		head1.flag = converter.getStringData(1);
		head1.lBojungVal = converter.getIntData(C_TYPE.INT_32);
		head1.dwOprice = converter.getIntData(C_TYPE.INT_32);
		head1.cInvtFlag = converter.getStringData(1);
		head1.cCmeFlag = converter.getStringData(1);
		head1.cGrade = converter.getStringData(1);
		head1.wReqItemNum = (int) converter.getIntData(C_TYPE.INT_16);
		head1.dwSeq3 = converter.getIntData(C_TYPE.INT_32);
		head1.acReserved = converter.getStringData(16);

		head2.wItemCnt = (int) converter.getIntData(C_TYPE.INT_16);
		head2.wArray = (int) converter.getIntData(C_TYPE.INT_16);
		head2.wTicCnt = (int) converter.getIntData(C_TYPE.INT_16);
		head2.dwDate = converter.getIntData(C_TYPE.INT_32);
		head2.wTrTime =  (int) converter.getIntData(C_TYPE.INT_16);
		head2.dwCprice = converter.getIntData(C_TYPE.INT_32);
		head2.cDiffSign = converter.getStringData(1);
		head2.dwDiff = converter.getIntData(C_TYPE.INT_32);
		head2.dwVolume = converter.getIntData(C_TYPE.INT_32);
		head2.dwOpen = converter.getIntData(C_TYPE.INT_32);
		head2.dwHigh =converter.getIntData(C_TYPE.INT_32);
		head2.dwLow = converter.getIntData(C_TYPE.INT_32);
		head2.dwValue = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstClose = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstOpen = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstHigh = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstLow = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstVolume = converter.getIntData(C_TYPE.INT_32);
		head2.dwMulPrice = converter.getIntData(C_TYPE.INT_32);
		head2.dwPowerPrice = converter.getIntData(C_TYPE.INT_32);
		head2.dwMulVolume = converter.getIntData(C_TYPE.INT_32);
		head2.dwPowerVolume = converter.getIntData(C_TYPE.INT_32);

		int wItemCnt = head2.wItemCnt;
		int wArray = head2.wArray;
		// The product is computed in long so that two large counts cannot overflow int before
		// boundedCount caps it. For example, wItemCnt 6 and wArray 180 ask for 1080 values, and a
		// 2000-byte buffer caps that at 500.
		int dataCnt = boundedCount((long) wItemCnt * wArray, RAWDATA);
		lData = new long[dataCnt];

		// Values are stored flat in read order. Splitting them by item and array position is left
		// to whoever reads lData.
		for(int i=0; i<dataCnt; i++) {
			lData[i] = converter.getIntData(C_TYPE.INT_32);
		}
		
	}

	/**
	 * Returns 0 for a negative count or a null buffer. Otherwise it returns the count capped at
	 * the whole buffer's length divided by four, so the array allocation stays tied to the buffer
	 * size.
	 */
	private static int boundedCount(long count, byte[] raw) {
		if (count < 0 || raw == null) {
			return 0;
		}
		return (int) Math.min(count, raw.length / 4);
	}


}

package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

//선물차트
public class MTS_FUTOPT_CHART extends DibSubject
{
	//gemCommon.dshd.h의 NHIODEF_HEAD 구조체 사용

	//NHIODEF_HEAD1의 request 문자열
	public String _RQ_acCode = "";
	public String _RQ_cMarket = "1";
	public String _RQ_cMode = "D";		///day(D), week(N), year(Y) 
	public int _RQ_wCycle;				// 틱:1-99, 일 : cMode값이 'D'일 경우 1-99, 초 : 'Z' 1-59, 분 : 'Y' 1-59
	public String _RQ_cGabBojung = "0";	//0 실 1 보
	public String _RQ_cSujung = "0"; 	//수정주가(0)아님(1)
	public String _RQ_cVolGubun = "1";	//vol구분 1모두 2전량 3유상 4무상 5상각 
	public long _RQ_dwSeq1;
	public long _RQ_dwSeq2;
	public byte[] _RQ_acReqItem;		// 요청하는 차트 item정보 (존재비트 설정), 주)ITEM_MARK_DSHD.h
										// Byte0 0(open)000 (low)0000 (high)00 (close)0 
										// Byte1 0000(a1) 0000(qsale) 
										// Byte2 0000(preclose) 0(MA2) 000(MA1) 
										// Byte3 00(MA4) 00(MA3) 0(vol)000 (fpspec) 
										// Byte4 0000(btmcnt) 0000(acsale)
	public long _RQ_dwReqCnt;		// 또는 20(웹에서는 최대 60)의 배수, 넘어온값의 20 배수로 512이하만허용
	public long _RQ_dwFromDate;
	public long _RQ_dwToDate;
	public String _RQ_flag = "2";  		// 0:Default . 1:역순데이타
	public long _RQ_lBojungVal;
	public long _RQ_dwOprice;
	public String _RQ_cInvtFlag = "";  // 틱일때만 사용한다. 0:체결(FID) 마지막 호가시간(각 종목 마다 다름 BOFFER_TIME) , 1:호가
	public String _RQ_cCmeFlag = "";
	public String _RQ_acReserved = "";

	public NHIODEF_HEAD1 head1; 
	public NHIODEF_HEAD2 head2; 
	public long[] lData;	//차트 데이터 (wItemCnt x wArray)
	
	
	public class NHIODEF_HEAD1
	{
		///					// 차트 ITEM BITS수는  실제 종목의 ITEM수만큼 분배한다. 
		///					// _RQ_acReqItem과 _RS_acRetItem을 각각 8bytes를 기준으로 BIT연산으로 
		///					// 단일 종목의 item을 추가한다.
		///					// 기본 item set를 그대로 사용한다. 
		public String acCode;		//공통해더와는 별개로 종목코드정보
		public String cMarket;		
		public String cMode;		//day(D), week(N), year(Y) 
		public int wCycle;				// 틱:1-99, 일 : cMode값이 D일 경우 1-99, 초 : Z 1-59, 분 : Y 1-59
		public String cGabBojung;	//0 실 1 보
		public String cSujung; 	//주가구분0수정주가 아님1 수정주가
		public String cVolGubun;	//vol구분 1모두 2전량 3유상 4무상 5상각 
		public long dwSeq1;
		public long dwSeq2;
		public byte[] acReqItem;		// 요청하는 차트 item정보 (존재비트 설정), 주)ITEM_MARK_DSHD.h
		///					// Byte0 0(open)000 (low)0000 (high)00 (close)0 
		///					// Byte1 0000(a1) 0000(qsale) 
		///					// Byte2 0000(preclose) 0(MA2) 000(MA1) 
		///					// Byte3 00(MA4) 00(MA3) 0(vol)000 (fpspec) 
		///					// Byte4 0000(btmcnt) 0000(acsale)
		public long dwReqCnt;		// 또는 20(웹에서는 최대 60)의 배수, 넘어온값의 20 배수로 512이하만허용
		public long dwFromDate;
		public long dwToDate;
		public String flag;  		// 0:Default . 1:역순데이타
		public long lBojungVal;
		public long dwOprice;
		public String cInvtFlag;  // 틱일때만 사용한다. 0:체결(FID) 마지막 호가시간(각 종목 마다 다름 BOFFER_TIME) , 1:호가
		public String cCmeFlag;   //00:당월물, 01:당월물외
		public String acReserved;
	};


	public class NHIODEF_HEAD2
	{
		public int wItemCnt;			// 요청한 차트 ITEM 수
		public int wArray;			// 차트 항목당 데이타 개수
		public int wTicCnt;			// QuoteCount 
		public long dwDate;			// 날짜 
		public long dwLstPrice;		// 전일 가격 
		public long dwCprice;			// 현재 체결 가격 
		public String cDiffSign;		// 대비 부호 
		public long dwDiff;			// 전일 대비 
		public long dwVolume;			// 거래량 
		public long dwOffer;			// 매도 호가 
		public long dwBid;				// 매수 호가 
		public long dwOpen;			// Open Price 
		public long dwHigh;			// 고가
		public long dwLow;			// 저가
		public long dwValue;			// 거래대금 
		public long lBasis;			// 베이시스 
		public long dwInterest;		// 미결제약정 
		public long dwKospi200;		// kospi200 
		public String cControl;		// Control Bit
		public long dwRegNum;			// 발행 주식수 
		public long dwRegCapital;		// 상장주식수 
		public long dwBeforeVolume;	// 1:장초동시호가 체결량 
		public long dwTime;			// 시간 
		public long dwUlimit;			// 상한가
		public long dwLlimit;			// 하한가
		public String acBaseStockCode; //기초자산에 대한 코드 
		public long dwLstOprice;		// 전일시가 
		public long dwLstHprice;		// 전일고가 
		public long dwLstLprice;		// 전일저가 
		public String cAllFlag;		// all FID flag 
		public long dwLstDate;		// 전일날짜 
		public String cCmeStatus;		//00:당월물, 01:당월물외
	};
	
	
	@Override
	public byte[] GetRequestData()
	{
		StructConverter converter = new StructConverter();
		//header
		converter.appendStringData(_RQ_acCode, 12);
		converter.appendStringData(_RQ_cMarket, 1);
		converter.appendStringData(_RQ_cMode, 1);
		converter.appendIntData(_RQ_wCycle, C_TYPE.INT_16);
		converter.appendStringData(_RQ_cGabBojung, 1);
		converter.appendStringData(_RQ_cSujung, 1);
		converter.appendStringData(_RQ_cVolGubun, 1);
		converter.appendIntData(_RQ_dwSeq1, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwSeq2, C_TYPE.INT_32);
		//byte[]
		converter.appendCharData(_RQ_acReqItem, 8);
		converter.appendIntData(_RQ_dwReqCnt, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwFromDate, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwToDate, C_TYPE.INT_32);
		converter.appendStringData(_RQ_flag, 1);
		converter.appendIntData(_RQ_lBojungVal, C_TYPE.INT_32);
		converter.appendIntData(_RQ_dwOprice, C_TYPE.INT_32);
		converter.appendStringData(_RQ_cInvtFlag, 1);
		converter.appendStringData(_RQ_cCmeFlag, 1);
		converter.appendStringData(_RQ_acReserved, 14);
		
		return converter.ConvertCData();
	}
	@Override
	public void SetResponseData(byte[] btData)
	{
		//clear
		head1 = new NHIODEF_HEAD1();
		head2 = new NHIODEF_HEAD2();
		StructConverter converter = new StructConverter();
		converter.setRawCData(btData);
		
		//head1 
		head1.acCode = converter.getStringData(12);
		head1.cMarket = converter.getStringData(1);
		head1.cMode = converter.getStringData(1);
		head1.wCycle = (int)converter.getIntData(C_TYPE.INT_16);
		head1.cGabBojung = converter.getStringData(1);
		head1.cSujung = converter.getStringData(1);
		head1.cVolGubun = converter.getStringData(1);
		head1.dwSeq1 = converter.getIntData(C_TYPE.INT_32);
		head1.dwSeq2 = converter.getIntData(C_TYPE.INT_32);
		head1.acReqItem = converter.getCharData(8);
		head1.dwReqCnt = converter.getIntData(C_TYPE.INT_32);
		head1.dwFromDate = converter.getIntData(C_TYPE.INT_32);
		head1.dwToDate = converter.getIntData(C_TYPE.INT_32);
		head1.flag = converter.getStringData(1);
		head1.lBojungVal = converter.getIntData(C_TYPE.INT_32);
		head1.dwOprice = converter.getIntData(C_TYPE.INT_32);
		head1.cInvtFlag = converter.getStringData(1);
		head1.cCmeFlag = converter.getStringData(1);
		head1.acReserved = converter.getStringData(14);

		//head2
		head2.wItemCnt = (int)converter.getIntData(C_TYPE.INT_16);
		head2.wArray = (int)converter.getIntData(C_TYPE.INT_16);
		head2.wTicCnt = (int)converter.getIntData(C_TYPE.INT_16);
		head2.dwDate = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstPrice = converter.getIntData(C_TYPE.INT_32);
		head2.dwCprice = converter.getIntData(C_TYPE.INT_32);
		head2.cDiffSign = converter.getStringData(1);
		head2.dwDiff = converter.getIntData(C_TYPE.INT_32);
		head2.dwVolume = converter.getIntData(C_TYPE.INT_32);
		head2.dwOffer = converter.getIntData(C_TYPE.INT_32);
		head2.dwBid = converter.getIntData(C_TYPE.INT_32);
		head2.dwOpen = converter.getIntData(C_TYPE.INT_32);
		head2.dwHigh = converter.getIntData(C_TYPE.INT_32);
		head2.dwLow = converter.getIntData(C_TYPE.INT_32);
		head2.dwValue = converter.getIntData(C_TYPE.INT_32);
		head2.lBasis = converter.getIntData(C_TYPE.INT_32);
		head2.dwInterest = converter.getIntData(C_TYPE.INT_32);
		head2.dwKospi200 = converter.getIntData(C_TYPE.INT_32);
		head2.cControl = converter.getStringData(1);
		head2.dwRegNum = converter.getIntData(C_TYPE.INT_32);
		head2.dwRegCapital = converter.getIntData(C_TYPE.INT_32);
		head2.dwBeforeVolume = converter.getIntData(C_TYPE.INT_32);
		head2.dwTime = converter.getIntData(C_TYPE.INT_32);
		head2.dwUlimit = converter.getIntData(C_TYPE.INT_32);
		head2.dwLlimit = converter.getIntData(C_TYPE.INT_32);
		head2.acBaseStockCode = converter.getStringData(12);
		head2.dwLstOprice = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstHprice = converter.getIntData(C_TYPE.INT_32);
		head2.dwLstLprice = converter.getIntData(C_TYPE.INT_32);
		head2.cAllFlag = converter.getStringData(1);
		head2.dwLstDate = converter.getIntData(C_TYPE.INT_32);
		head2.cCmeStatus = converter.getStringData(1);
		
		
		//차트 데이터
		int count = (int)head2.wItemCnt * (int)head2.wArray;
		lData = new long[count];
		for(int i = 0; i <count; i++)
		{
			lData[i] = converter.getIntData(C_TYPE.INT_32);
		}
	}
}

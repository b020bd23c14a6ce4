package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_CLD_CHART_ITMCODSET_VNCHK extends DibSubject {


	public String cmuc_id;
	public String use_ds;
	public String scrnno;
	public int data_ds;
	public int data_cnt;
	public String next_itm_cod = "";
	public String reserved;
	public STRUCK[] arrData;

	public String _RQ_cmuc_id;
	public String _RQ_use_ds;
	public String _RQ_scrnno;
	public int _RQ_data_ds;
	public int _RQ_data_cnt;
	public String _RQ_next_itm_cod = "";
	public String _RQ_reserved = "";

	// request 데이터를 생성하는 함수
	// 바로 전송할 수 있는 데이터를 생성!
	@Override
	public byte[] GetRequestData() {
		// init Conveter
		StructConverter c = new StructConverter();

		// Request Start------------------------------------------------------
		// 사용자 ncid
		c.appendStringData(_RQ_cmuc_id, 45);

		// 매체사용구분
		c.appendStringData(_RQ_use_ds, 1);

		// 화면번호
		c.appendStringData(_RQ_scrnno, 5);

		// 데이터구분
		c.appendIntData(_RQ_data_ds, C_TYPE.INT_16);

		// 데이터건수
		c.appendIntData(_RQ_data_cnt, C_TYPE.INT_16);

		// 다음종목코드
		c.appendStringData(_RQ_next_itm_cod, 20);

		// reserved
		c.appendStringData(_RQ_reserved, 100);

		// return data
		return c.ConvertCData();
	}

	// response data를 해석하는 함수
	@Override
	public void SetResponseData(byte[] dat) {
		// 알아서 response 데이터를 파싱해서 DATA속 필드들에 값을 담아놓을것!
		StructConverter c = new StructConverter();

		c.setRawCData(dat);

		// Response Start------------------------------------------------------
		// 사용자 ncid
		cmuc_id = c.getStringData(45);

		// 매체사용구분
		use_ds = c.getStringData(1);

		// 화면번호
		scrnno = c.getStringData(5);

		// 데이터구분
		data_ds = (int) c.getIntData(C_TYPE.INT_16);

		// 데이터건수
		data_cnt = (int) c.getIntData(C_TYPE.INT_16);

		// 다음종목코드
		next_itm_cod = c.getStringData(20);

		// reserved
		reserved = c.getStringData(100);

		// 배열데이터
		arrData = new STRUCK[data_cnt];
		for (int i = 0; i < data_cnt; i++) {
			STRUCK r = new STRUCK();

			// 종목코드
			r.itm_cod = c.getStringData(20);
			// 변경일시
			r.altr_dt = c.getStringData(14);

			// reserved
			r.reserved = c.getStringData(30);

			arrData[i] = r;
		}
	}

	
	public class STRUCK {
		public String itm_cod;
		public String altr_dt;
		public String reserved;
	}

}

package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_CLD_CHART_ITMCODSET_UNT extends DibSubject {
	// request 변수들
	public String _RQ_prc_dscd = "1";
	public String _RQ_cmuc_id = "";
	public String _RQ_use_ds = "B";
	public String _RQ_scrnno = "06000";
	public int _RQ_data_ds = 0;
	public String _RQ_itm_cod = "";
	public String _RQ_altr_dt = "";
	public long _RQ_usr_data_len = 0;
	public String _RQ_reserved = "";
	public String _RQ_usr_data;

	// response 변수들
	public String prc_dscd = "1";
	public String cmuc_id;
	public String use_ds;
	public String scrnno;
	public int data_ds = 0 ;
	public String itm_cod = "";
	public String altr_dt = "";
	public long usr_data_len;
	public String reserved;
	public String usr_data;

	// request 데이터를 생성하는 함수
	// 바로 전송할 수 있는 데이터를 생성!
	@Override
	public byte[] GetRequestData() {
		// init Conveter
		StructConverter c = new StructConverter();

		// Request Start------------------------------------------------------
		// 처리구분
		c.appendStringData(_RQ_prc_dscd, 1);

		// 사용자 ncid
		c.appendStringData(_RQ_cmuc_id, 45);

		// 매체사용구분
		c.appendStringData(_RQ_use_ds, 1);

		// 화면번호
		c.appendStringData(_RQ_scrnno, 5);

		// 데이터구분
		c.appendIntData(_RQ_data_ds, C_TYPE.INT_16);

		// 종목코드
		c.appendStringData(_RQ_itm_cod, 20);

		// 변경일시
		c.appendStringData(_RQ_altr_dt, 14);

		// 사용자데이터길이
		c.appendIntData(_RQ_usr_data_len, C_TYPE.INT_32);

		// reserved
		c.appendStringData(_RQ_reserved, 10);

		// 사용자데이터; 사용자데이터길이에 정해진 길이만큼 보내면됨.
		if (_RQ_usr_data_len > 0) {
			c.appendStringData(_RQ_usr_data, (int) _RQ_usr_data_len);
		}

		// return data
		return c.ConvertCData();
	}

	// response data를 해석하는 함수
	@Override
	public void SetResponseData(byte[] dat) {

		// 알아서 response 데이터를 파싱해서 DATA속 필드들에 값을 담아놓을것!
		StructConverter c = new StructConverter();

		c.setRawCData(dat);

		// 처리구분
		prc_dscd = c.getStringData(1);

		// 사용자 ncid
		cmuc_id = c.getStringData(45);

		// 매체사용구분
		use_ds = c.getStringData(1);

		// 화면번호
		scrnno = c.getStringData(5);

		// 데이터구분
		data_ds = (int) c.getIntData(C_TYPE.INT_16);

		// 종목코드
		itm_cod = c.getStringData(20);

		// 변경일시
		altr_dt = c.getStringData(14);

		// 사용자데이터길이
		usr_data_len = c.getIntData(C_TYPE.INT_32);

		// reserved
		reserved = c.getStringData(10);

		if ((int) usr_data_len > 0) {
			usr_data = c.getStringData((int) usr_data_len);
		}
	}

}

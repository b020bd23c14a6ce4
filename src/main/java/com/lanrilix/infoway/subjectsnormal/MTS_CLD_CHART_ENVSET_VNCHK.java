package com.lanrilix.infoway.subjectsnormal;

import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

public class MTS_CLD_CHART_ENVSET_VNCHK extends DibSubject {

	public NHIODEF_HEAD head;
	public NHIODEF_DATA[] arrData;

	// request필드들
	public String _RQ_cmuc_id;
	public String _RQ_use_ds = "B";
	public String _RQ_scrnno = "6000";
	public int _RQ_data_cnt;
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

		// 데이터건수
		c.appendIntData(_RQ_data_cnt, C_TYPE.INT_16);

		// reserved
		c.appendStringData(_RQ_reserved, 100);

		// return data
		return c.ConvertCData();
	}

	// response data를 해석하는 함수
	@Override
	public void SetResponseData(byte[] dat) {

		head = new NHIODEF_HEAD();

		// 알아서 response 데이터를 파싱해서 DATA속 필드들에 값을 담아놓을것!
		StructConverter c = new StructConverter();

		c.setRawCData(dat);

		// Response Start------------------------------------------------------
		// 사용자 ncid
		head.cmuc_id = c.getStringData(45);

		// 매체사용구분
		head.use_ds = c.getStringData(1);

		// 화면번호
		head.scrnno = c.getStringData(5);

		// 데이터건수
		head.data_cnt = (int) c.getIntData(C_TYPE.INT_16);

		// reserved
		head.reserved = c.getStringData(100);

		arrData = new NHIODEF_DATA[head.data_cnt];
		for (int i = 0; i < head.data_cnt; i++) {
			NHIODEF_DATA v = new NHIODEF_DATA();

			// 템플릿ID
			v.tmp_id = (int) c.getIntData(C_TYPE.INT_16);

			// 템플릿명
			v.tmp_nm = c.getStringData(50);

			// 변경일시
			v.altr_dt = c.getStringData(14);

			arrData[i] = v;
		}

	}

	public class NHIODEF_HEAD {
		public String cmuc_id;
		public String use_ds;
		public String scrnno;
		public int data_cnt;
		public String reserved;
	}

	public class NHIODEF_DATA {
		public int tmp_id;
		public String tmp_nm;
		public String altr_dt;
	}

}

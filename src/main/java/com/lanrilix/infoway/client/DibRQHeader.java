/*
 * Caller-set options for one request, which the DibRQ overloads copy field by field into the
 * engine's full request header.
 */
package com.lanrilix.infoway.client;

/**
 * 요청(Request) Header 정보<br />
 * e2eData는 ','로 구분된 정수 목록입니다.
 */
public class DibRQHeader {
	public static enum CERT_TYPE{

		/**
		 * DibClient maps each level to an engine sign type by constant, not by this number.
		 */
		FULL(1),
		PARTITIAL(2),
		NONE(0);

		int m_val;

		CERT_TYPE(int nVal) {
			m_val = nVal;
		}
		public int GetVal() {
			return m_val;
		}
	}
	
	public boolean isCipher = false;
	public boolean hasOneWayEncData = false;
	public String e2eData = "";
	public boolean hasCertData = false;
	public CERT_TYPE certLevel = CERT_TYPE.NONE;
	public boolean isContinueData = false;
	public int userRQID;
	
	public String screenID = "";
	public boolean isNoReply = false;
}

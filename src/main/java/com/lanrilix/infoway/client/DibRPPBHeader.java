/*
 * Plain data holder that OnDibRP and OnDibPB fill and pass along with each delivered result;
 * dataType tells a reply (RP) from a pushed update (PB).
 */
package com.lanrilix.infoway.client;

/**
 * <p><b>Response/PB Header</b></p>
 */
public class DibRPPBHeader {
	public static enum DataType {
		RP_DATA,
		PB_DATA
	}

	public int requestID;
	public DataType dataType;
	public boolean isContinue;
	public boolean isErrMsg;
	public String errMsgCode;
	public String errMsgString;
	
	public boolean isSvrMsg;
	public String svrMsgString;
	public String subjectName;
	public int numPBData;
}

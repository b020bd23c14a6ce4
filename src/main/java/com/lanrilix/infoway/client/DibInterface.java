package com.lanrilix.infoway.client;

import java.util.ArrayList;

/**
 * <p><b>DIB 응답(RP)/구독(PB) 수신 Interface</b></p>
 */
public interface DibInterface {

	/**
	 * 응답(RP)를 처리하는 메소드<br/>
	 * @param dataArray
	 * 0. 전문명<br/>
	 * 1, 2. 빈 byte 배열<br/>
	 * 3. "ERRMSGON" : 에러인 경우, "ERRMSGOFF" : 에러가 아닌 경우<br/>
	 * 에러인 경우 : 4. "MSGON", 5. 에러코드, 6. 에러메시지(전문명)<br/>
	 * 서버메시지가 있는 경우 : 4. "MSGON", 5. "", 6. 서버메시지, 7. "DATAON"/"DATAOFF", 8. 데이터("DATAON"인 경우)<br/>
	 * 서버메시지가 없는 경우 : 4. "MSGOFF", 5. "DATAON", 6. 데이터<br/>
	 */
 	public void ReceiveRP(ArrayList dataArray, DibRPPBHeader dibHeader);
	/**
	 * 구독(PB)를 처리하는 메소드<br/>
	 * @param dataArray
	 * 0. "PB"<br/>
	 * 1. 전문명<br/>
	 * 2. 빈 byte 배열<br/>
	 * 3. 수신 데이터<br/>
	 * PB 데이터가 여러개인 경우 위 형식의 리스트들이 들어옵니다.<br/>
	 */
	public void ReceivePB(ArrayList dataArray, DibRPPBHeader dibHeader );
}

/*
 * Gives scripts direct request and subscription access by forwarding to the DibClient singleton.
 * Each call requires a DXDibRequester and returns -1 for anything else; otherwise the DibClient
 * result is returned unchanged.
 */
package com.lanrilix.dxplatform.infoway;

import com.lanrilix.infoway.client.DibClient;
import com.lanrilix.infoway.client.DibRQHeader;
import com.lanrilix.util.LogLanrilix;

/**
 * 스크립트에서 다이레트 액세스시 사용.
 * 
 */
public class DXScriptDibManager {
	DXRQDataBuilder m_rqDataBuilder;

	public DXScriptDibManager() {
		m_rqDataBuilder = new DXRQDataBuilder();
	}

	public int DibRQ(Object _dibRequester,
			String subjectName) {
		if (!(_dibRequester instanceof DXDibRequester)) {
			return -1;
		}

		DXDibRequester dxDibRequester = (DXDibRequester) _dibRequester;

		DibRQHeader header = new DibRQHeader();

		// The requester is passed twice, and the header is a freshly constructed DibRQHeader with
		// nothing set on it here.
		return DibClient.GetInstance().DibRQ(dxDibRequester, subjectName,
				dxDibRequester, header);
	}

	public int DibSB(Object _dibRequester,
			String subjectName, String sbTypeString) {
		if (!(_dibRequester instanceof DXDibRequester)) {
			return -1;
		}

		DXDibRequester dxDibRequester = (DXDibRequester) _dibRequester;

		// Null keeps SB_NORMAL; an unrecognised string is logged and also keeps SB_NORMAL, so
		// "latest" in lower case subscribes normally.
		DibClient.SB_TYPE sbType = DibClient.SB_TYPE.SB_NORMAL;
		if (sbTypeString != null) {
			if (sbTypeString.equals("LATEST")) {
				sbType = DibClient.SB_TYPE.SB_LATEST;
			} else if (sbTypeString.equals("ARRAY")) {
				sbType = DibClient.SB_TYPE.SB_ARRAY;
			} else if (sbTypeString.equals("NORMAL")) {
				sbType = DibClient.SB_TYPE.SB_NORMAL;
			} else {
				LogLanrilix.d("인자 포멧에 맞지 않습니다.");
			}
		}

		return DibClient.GetInstance().DibSB(dxDibRequester, subjectName, sbType);
	}

	public Object GetDibRequester() {
		return null;
	}

}

/*
 * Subclasses decode raw response bytes in SetResponseData; GetRequestData yields null unless
 * overridden.
 */
package com.lanrilix.infoway.subjects;

import org.json.JSONObject;

public abstract class DibSubject {
	public JSONObject m_rqJSONData;

	// 아래 2 함수 overriding 필요
	public byte[] GetRequestData() {
		return null;
	}

	public abstract void SetResponseData(byte[] dat);
}

/*
 * Accumulates request data as typed C values in a StructConverter, created on first append or
 * afresh by MakeNewData, and hands back the converted bytes from GetMadeRqData, which returns null
 * before anything was added.
 */
package com.lanrilix.dxplatform.infoway;

import com.lanrilix.util.C_TYPE;
import com.lanrilix.util.StructConverter;

/**
 * RQ데이터의 빌더를 나타냄.
 * 
 */
public class DXRQDataBuilder {
	StructConverter m_currentConvertor;

	public void MakeNewData() {
		m_currentConvertor = new StructConverter();
	}

	public void AddIntData(int data, String type) {
		if (m_currentConvertor == null) {
			MakeNewData();
		}
		C_TYPE ctype = C_TYPE.INT_32;

		// A null or unrecognised type string keeps the INT_32 default; "i8" still receives a Java
		// int value.
		if (type == null) {
			ctype = C_TYPE.INT_32;
		} else if (type.equals("i2")) {
			ctype = C_TYPE.INT_16;
		} else if (type.equals("i4")) {
			ctype = C_TYPE.INT_32;
		} else if (type.equals("i8")) {
			ctype = C_TYPE.INT_64;
		}
		m_currentConvertor.appendIntData(data, ctype);
	}

	public void AddFloatData(double data) {
		if (m_currentConvertor == null) {
			MakeNewData();
		}
		// All floats are appended as FLOAT_64.
		m_currentConvertor.appendFloatData(data, C_TYPE.FLOAT_64);
	}

	public void AddStringData(String data, int needSize, boolean useSizeFilling,
			boolean swapData) {
		if (m_currentConvertor == null) {
			MakeNewData();
		}
		m_currentConvertor.appendStringData3(data, needSize, swapData,
				useSizeFilling);
		m_currentConvertor.ConvertCData();
	}

	public byte[] GetMadeRqData() {
		if (m_currentConvertor == null) {
			return null;
		}
		return m_currentConvertor.ConvertCData();
	}

}

/*
 * Delivers incoming RP and PB responses to a Lua script. Each receive method looks up a named
 * global table on the shared Lua stack and gets its ReceiveRP or ReceivePB function. It pushes the
 * response list as a Java object plus a header table, then calls the function under pcall and
 * restores the stack. The request-side members return null or do nothing.
 */
package com.lanrilix.dxplatform.infoway;

import android.util.Log;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.infoway.subjects.DibSubject;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * 다이브 요청자.
 */
public class DXDibRequester extends DibSubject implements DibInterface {

	/**
	 * Lua stack shared with the engine; every path below pops what it pushed, so the stack depth
	 * is unchanged afterwards.
	 */
	LuaState m_refStack;
	/**
	 * Name of the global Lua table holding the callbacks; null or empty skips delivery entirely.
	 */
	String m_callbackTable;

	public DXDibRequester(LuaState refStack, String callbackTable) {
		m_refStack = refStack;
		m_callbackTable = callbackTable;
	}

	@Override
	public byte[] GetRequestData() {
		return null;
	}

	@Override
	public void SetResponseData(byte[] data) {

	}

	@Override
	public void ReceiveRP(ArrayList _lstRP, DibRPPBHeader header) {
		if (m_callbackTable == null || m_callbackTable.equals("")) {
			LogLanrilix.d(this, "콜백 테이블이 없습니다.");
			return;
		}
		
		m_refStack.getGlobal(m_callbackTable);
		// Only the nil global is on the stack here, hence a single pop.
		if (m_refStack.isNil(-1) == true) {
			LogLanrilix.d(this, "테이블 참조에 실패했습니다.");
			m_refStack.pop(1);
			return;
		}

		m_refStack.getField(-1, "ReceiveRP");
		if (m_refStack.isNil(-1) == true) {
			LogLanrilix.d(this, "콜백 인터페이스 구성이 되어있지 않습니다.");
			// Pops the nil field and the callback table beneath it.
			m_refStack.pop(2);
			return;
		}
		m_refStack.pushJavaObject(_lstRP);
		PushHeaderTable(m_refStack, header);

		int result = DXLuaEngine.LUA_RESULT.SYNTAX_ERROR.GetCode();
		result = m_refStack.pcall(2, 0, 0);
		Log.d("", "result = " + result);
		// pcall(2, 0, 0) consumes the function and both arguments, leaving the table; on failure
		// an error object sits above it, so two pops are needed instead of one.
		if (result != DXLuaEngine.LUA_RESULT.SUCCESS.GetCode()) {
			Log.d("", "ReceiveRP호출 실패");
			m_refStack.pop(2);
		} else {
			Log.d("", "ReceiveRP호출 성공");
			m_refStack.pop(1);
		}
	}

	/**
	 * Leaves exactly one new table on top of the stack. The index is absolute, so each setField
	 * still targets the table while values are pushed. requestID is stored under the key "id".
	 */
	public void PushHeaderTable(LuaState stack, DibRPPBHeader header) {
		stack.newTable();
		int currentIndex = stack.getTop();

		stack.pushString(header.subjectName);
		stack.setField(currentIndex, "subjectName");

		stack.pushNumber(header.requestID);
		stack.setField(currentIndex, "id");

		stack.pushBoolean(header.isErrMsg);
		stack.setField(currentIndex, "isErrMsg");

		stack.pushString(header.errMsgCode);
		stack.setField(currentIndex, "errMsgCode");

		stack.pushString(header.errMsgString);
		stack.setField(currentIndex, "errMsgString");

		stack.pushBoolean(header.isSvrMsg);
		stack.setField(currentIndex, "isSvrMsg");

		stack.pushString(header.svrMsgString);
		stack.setField(currentIndex, "svrMsgString");

		stack.pushBoolean(header.isContinue);
		stack.setField(currentIndex, "isContinue");

		stack.pushNumber(header.numPBData);
		stack.setField(currentIndex, "numPBData");
	}

	/**
	 * Same stack protocol as ReceiveRP, but calls the table's ReceivePB with the PB list.
	 */
	@Override
	public void ReceivePB(ArrayList _lstPB, DibRPPBHeader header) {
		if (m_callbackTable == null || m_callbackTable.equals("")) {
			LogLanrilix.d(this, "콜백 테이블이 없습니다.");
			return;
		}

		m_refStack.getGlobal(m_callbackTable);
		if (m_refStack.isNil(-1) == true) {
			LogLanrilix.d(this, "테이블 참조에 실패했습니다.");
			m_refStack.pop(1);
			return;
		}

		m_refStack.getField(-1, "ReceivePB");
		if (m_refStack.isNil(-1) == true) {
			LogLanrilix.d(this, "콜백 인터페이스 구성이 되어있지 않습니다.");
			m_refStack.pop(2);
			return;
		}
		m_refStack.pushJavaObject(_lstPB);
		PushHeaderTable(m_refStack, header);

		int result = DXLuaEngine.LUA_RESULT.SYNTAX_ERROR.GetCode();
		result = m_refStack.pcall(2, 0, 0);
		Log.d("", "result = " + result);
		if (result != DXLuaEngine.LUA_RESULT.SUCCESS.GetCode()) {
			Log.d("", "ReceivePB호출 실패");
			m_refStack.pop(2);
		} else {
			Log.d("", "ReceivePB호출 성공");
			m_refStack.pop(1);
		}
	}

	protected static void SendRPDataToScript(String luaFunc) {

	}

	protected static void SendPBDataToScript(String luaFunc) {

	}

	protected Byte[] GetSendingRQData(String subjectName, String luaTable) {
		return null;
	}
}

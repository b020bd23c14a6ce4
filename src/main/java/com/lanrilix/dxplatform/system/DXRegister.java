/*
 * Exposes the app's default SharedPreferences to Lua scripts as static functions under the class
 * name "reg". Setters stage values on one Editor, kept for the instance's lifetime, and those
 * values take effect only once commit is called. Getters read the stored preferences, so they do
 * not see uncommitted values. Every function builds its key from two Lua stack strings through
 * GetMadeKey.
 */
package com.lanrilix.dxplatform.system;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXJavaFunction;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXScriptCallableObject;
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;

public class DXRegister implements DXScriptCallableObject {
	protected SharedPreferences m_prefManager;
	protected SharedPreferences.Editor m_editor;

	public static DXRegister m_instance;

	/**
	 * Creates the shared instance lazily on the first call. The constructor is public, so other
	 * instances with their own editor can also exist.
	 */
	public static DXRegister GetInstance()
	{
		if(m_instance == null)
			m_instance = new DXRegister();
		return m_instance;
	}

	public DXRegister()
	{
		m_prefManager = PreferenceManager.getDefaultSharedPreferences(ObserverManager.getObserverRoot());
		m_editor = m_prefManager.edit();
	}

	protected String GetMadeKey(int firstPosition, int secondPosition, LuaState L)
	{
		String first  = L.toString(firstPosition);
		String second = L.toString(secondPosition);

		// The string at the second position comes first. Example: "score" at firstPosition and
		// "level1" at secondPosition give "level1__score".
		return second + "__" + first;
	}

	@Override
	public void PushStaticFunctions(LuaState L) {
		ArrayList<DXJavaFunction> list = new ArrayList<DXJavaFunction>();

		DXJavaFunction func;

		// setBoolean
		func = new DXJavaFunction(L, "setBoolean") {
			@Override
			public int execute() throws LuaException {
				// The value is on top of the stack and the two key strings sit below it at -3 and
				// -2. The function returns no Lua results.
				boolean value = L.toBoolean(-1);

				String key = GetMadeKey(-3, -2, L);

				m_editor.putBoolean(key, value);


				return 0;
			}
		};
		list.add(func);

		// setNumber
		func = new DXJavaFunction(L, "setNumber") {
			@Override
			public int execute() throws LuaException {
				double value = L.toNumber(-1);

				String key = GetMadeKey(-3, -2, L);

				// The number is stored as a float, so a double loses precision, and getNumber
				// later returns that float widened back.
				m_editor.putFloat(key, (float) value);

				return 0;
			}
		};
		list.add(func);

		// setString
		func = new DXJavaFunction(L, "setString") {
			@Override
			public int execute() throws LuaException {
				String value = L.toString(-1);

				String key = GetMadeKey(-3, -2, L);

				m_editor.putString(key, value);

				return 0;
			}
		};
		list.add(func);

		// commit
		func = new DXJavaFunction(L, "commit") {
			@Override
			public int execute() throws LuaException {

				m_editor.commit();

				return 0;
			}
		};
		list.add(func);

		// getBoolean
		func = new DXJavaFunction(L, "getBoolean") {
			@Override
			public int execute() throws LuaException {

				// With no value argument, the key parts sit at -2 and -1. A missing key yields
				// false, and one Lua result is pushed.
				String key = GetMadeKey(-2, -1, L);

				boolean value = m_prefManager.getBoolean(key, false);

				L.pushBoolean(value);

				return 1;
			}
		};
		list.add(func);

		// getNumber
		func = new DXJavaFunction(L, "getNumber") {
			@Override
			public int execute() throws LuaException {

				String key = GetMadeKey(-2, -1, L);

				float value = m_prefManager.getFloat(key, 0);

				L.pushNumber(value);

				return 1;
			}
		};
		list.add(func);

		// getString
		func = new DXJavaFunction(L, "getString") {
			@Override
			public int execute() throws LuaException {

				String key = GetMadeKey(-2, -1, L);

				String value = m_prefManager.getString(key, "");

				L.pushString(value);

				return 1;
			}
		};
		list.add(func);

		// All seven functions are registered together under "reg".
		DXLuaEngine.PushStaticFunctionAtClass(L, "reg", list);
	}

}

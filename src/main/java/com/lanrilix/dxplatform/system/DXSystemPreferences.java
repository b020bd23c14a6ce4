/*
 * Wraps a named, app-private SharedPreferences file ("DEFAULT" unless a name is given) with typed
 * getters and setters for this package and its subclasses. Setters stage changes on a single
 * Editor, and those changes persist only when Commit runs. Numbers are kept as strings and parsed
 * when read.
 */
package com.lanrilix.dxplatform.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxplatform.engine.DXRuntimeMethodCallable;
import com.lanrilix.observer.ObserverManager;

public class DXSystemPreferences implements DXRuntimeMethodCallable{
	protected SharedPreferences m_preferece;
	protected SharedPreferences.Editor m_editor;

	public DXSystemPreferences()
	{
		InitManager( ObserverManager.getObserverRoot().getApplicationContext(), "DEFAULT");
	}
	public DXSystemPreferences(String strPrefName)
	{
		InitManager( ObserverManager.getObserverRoot().getApplicationContext(), strPrefName);
	}
	protected void InitManager(Context ctx, String strPrefName)
	{
		m_preferece = ctx.getSharedPreferences(strPrefName, Context.MODE_PRIVATE);
		m_editor = m_preferece.edit();
		m_editor.commit();
	}
	protected  boolean GetBoolean(String key)
	{
		return  m_preferece.getBoolean(key, false);		
	}
	
	protected  double GetNumber(String key)
	{
		// A missing key reads as "0" and parses to 0.0. Text that is not a number, such as "abc",
		// prints a stack trace and also yields 0.0.
		String value = m_preferece.getString(key, "0");
		
		if(value != null)
		{
			try
			{
				return Double.parseDouble(value);
			}
			catch (NumberFormatException nfe)
			{
				nfe.printStackTrace();
			}
		}
		
		return 0.0;
	}
	
	protected  String GetString(String key)
	{
		return  m_preferece.getString(key, "");
	}
	
	protected void SetBoolean(String key, boolean bValue)
	{
		m_editor.putBoolean(key, bValue);
	}
	protected void SetNumber(String key, String nValue)
	{
		// The caller's string is stored unchanged, so whether it parses is decided later, in
		// GetNumber.
		m_editor.putString(key, nValue);
	}
	protected void SetString(String key, String string)
	{
		m_editor.putString(key, string);
	}
	
	protected void Commit()
	{
		m_editor.commit();
	}

	@Override
	public int OnScriptCall(int methodTableID, int methodClosureID) throws LuaException {
		return 0;
	}

}

/*
 * Provides a password field that shows masked text instead of accepting typed input. Tapping the
 * TextView makes this editor the current one in DXOpenedSecureManager; the display only ever holds
 * asterisks or a gray title placeholder. Stored passwords go either to DXPlatformAdapter setters
 * or to a DXCipherKeyStore tied to the Lua state, selected by m_passwordType. Scripts set pad
 * options, read the stored length, clear the value, or mask the display through function IDs.
 * SendCallback records a result and length, then fires event 1900, whose callback table gets
 * "result" and "count" fields.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.engine.DXCipherKeyStore;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.util.LogLanrilix;

public class DXSecureEdit extends DXTView {
	
	/**
	 * Written by SendCallback and read when the event table is built for event 1900.
	 */
	boolean		m_currentResult 	= false;
	int			m_currentPWDLength 	= 0;
	private DXCipherKeyStore 	m_cipherStore 	= null;
	
	/**
	 * Placeholder shown whenever the display holds no asterisk; scripts replace it through
	 * "titleText".
	 */
	protected String m_padTitleText 	= "\ube44\ubc00\ubc88\ud638 \uc785\ub825";
	protected int m_padTitleTextSize 	= 13;
	protected int m_padTitleTextColor 	= 0xFF000000;
	protected int m_padBackgroundColor 	= 0xFFFFFFFF;
	protected int m_padkeyType 			= 3;
	protected int m_padPasswordLength 	= 30;
	
	/**
	 * Selects the password slot: in single-state mode, 1 to 3 go to DXPlatformAdapter setters, and
	 * any other value uses the cipher store.
	 */
	protected int m_passwordType 		= 1;
	
	public DXSecureEdit(DXLayout _p) {
		super(_p);

		// The store is looked up by the native Lua state pointer, so editors on the same state
		// share it.
		m_cipherStore = DXCipherKeyStore.GetCipherKeyStore(_p.L.getCPtrPeer());
	}
	
	public void OpenSecureKeyPad(View v){
		
		// Records this editor as the current one before anything else reads m_padkeyType.
		DXOpenedSecureManager.GetInstance().SetCurrentEditor(this);
		
		int nPadType = m_padkeyType;
		
		
	
	}
	
	protected void UpdateTextState() {
		String text = ((TextView)m_View).getText().toString();
		// Any asterisk counts as entered input and is shown black; otherwise the text is replaced
		// by the gray placeholder.
		if(text != null && text.contains("*") ) 
		{
			((TextView)m_View).setTextColor(Color.BLACK);
		}
		else 
		{
			((TextView)m_View).setTextColor(Color.LTGRAY);
			((TextView)m_View).setText(m_padTitleText);
		}
	}
		
	@Override
	protected void BuildControlObject() {
		if(m_View == null) {
			// A single-line, white, non-editable TextView; input only arrives through the pad
			// opened on click.
			m_View = new TextView(m_parentLayout.GetObject().getContext());
			((TextView)m_View).setSingleLine();
			((TextView)m_View).setBackgroundColor(Color.WHITE);

			m_View.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenSecureKeyPad(v);
				}
			});
		}
	}
	
    public static int newSecureEdit (LuaState L) {

        DXSpecTable spec = ParseControlDefineTable(L,-1);

        if(spec == null) {
            LogLanrilix.w(true, "[\uc778\uc790 \uc18d\uc131\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.] new TextView");
            return 0;
        }

        DXLayout pid = (DXLayout)spec.pid;
        DXSecureEdit to = new DXSecureEdit(pid);
        to.InitWithSpecTable(spec,L);
        // A new field has empty text, so this call makes it show the placeholder right away.
        to.UpdateTextState();

        L.PushJavaObjectAndRuntimeMethods(to, 29);
        return 1;
    }

	@Override
	public int OnScriptCall(int _argCount, int _funcID) {
		switch(_funcID)
		{
			case 283:
				
				// The option table sits at -1; each getField pushes a value and pop(1) restores
				// the table to -1 for the next lookup, and absent keys keep their current values.
				L.getField(-1, "titleText");
				if(!L.isNil(-1)){
					m_padTitleText = L.toString(-1);
				}
				L.pop(1);
				
				L.getField(-1, "titleTextSize");
				if(!L.isNil(-1)){
					// Size is converted from DP to pixels when stored.
					m_padTitleTextSize	= DXDevice.DPToPixel((int)L.toNumber(-1));
				}
				L.pop(1);
				
				// One DXColor serves both color lookups, since only the returned int is kept.
				DXColor color = new DXColor();
				L.getField(-1, "titleTextColor");
				if(!L.isNil(-1)){
					m_padTitleTextColor	= color.GetRGBColorByLuaTable(L, -1);
				}
				L.pop(1);
				
				L.getField(-1, "backgroundColor");
				if(!L.isNil(-1)){
					m_padBackgroundColor = color.GetRGBColorByLuaTable(L, -1);
				}
				L.pop(1);
				
				L.getField(-1, "keyType");
				if(!L.isNil(-1)){
					m_padkeyType = (int)L.toNumber(-1);
				}
				L.pop(1);
				
				L.getField(-1, "password");
				if(!L.isNil(-1)){
					m_passwordType = (int)L.toNumber(-1);
				}
				L.pop(1);
				
				L.getField(-1, "passwordLength");
				if(!L.isNil(-1)){
					m_padPasswordLength = (int)L.toNumber(-1);
				}
				L.pop(1);
				
				// Refreshes the display so a new title appears if no asterisks are present.
				UpdateTextState();
				
				break;
			case 284:
			
				int nCount = 0;
				// Reports the stored key's length for the current slot, or 0 when none is stored.
				String password = m_cipherStore.GetKey(m_passwordType);
				if(password != null)
					nCount = password.length();
				
				L.pushNumber(nCount);
				break;
			case 285:
				SetPwdString("");
				break;
			case 287:
				// Always shows twelve asterisks, whatever length is stored.
				SetPwdStringDisplayOnly("************");
				break;
			default:
				return super.OnScriptCall(_argCount,_funcID);	
		}
		
		return 0;
	}
	
	public void SetPwdStringDisplayOnly(String _strValue){
		
		StringBuffer strBuf	= new StringBuffer();
		
		// A null value counts as empty; for example "abcd" gives "****".
		int nCount = (_strValue != null) ? _strValue.length() : 0;
		for (int i=0; i < nCount; i++){
			strBuf.append("*");
		}
		((TextView)m_View).setText(strBuf.toString());
		
		UpdateTextState();
	}
	
	/**
	 * Clears the display (which UpdateTextState turns into the placeholder), then drops any saved
	 * key for this slot before storing the new value.
	 */
	public void SetPwdString(String _strValue){
		StringBuffer strBuf	= new StringBuffer();
		((TextView)m_View).setText(strBuf.toString());
		
		UpdateTextState();
		
		if(m_cipherStore != null)
		{
			if(m_cipherStore.IsSaved(m_passwordType)) 
			{
				m_cipherStore.ClearKey(m_passwordType);
			}

			// In single-state mode, slots 1 to 3 go to the platform adapter instead of the cipher
			// store.
			if(DXLuaEngine.IS_SINGLETONE_LUA_STATE)
			{	
				switch(m_passwordType)
				{
				case 1:
					DXPlatformAdapter.setUserPw(_strValue);
					break;
				case 2:
					DXPlatformAdapter.setUserSignPw(_strValue);
					break;
				case 3:
					DXPlatformAdapter.setAccountPw(_strValue);
					break;
				default:
					m_cipherStore.AddKey(m_passwordType,"");
					break;
				}
			}
			else 
			{
				m_cipherStore.AddKey(m_passwordType,"");
			}
		}
	}

	/**
	 * The second argument is kept as the length and reported as "count".
	 */
	public void SendCallback(boolean _result, int _generation) {
		m_currentResult = _result;
		m_currentPWDLength = _generation;

		if(m_eventManager != null){
			m_eventManager.SendEvent(1900, this);
		}
	}

	@Override
	public void PushEventCallbackParamTable(int _code, Object... _Params) {

		// Maps the boolean to 2 for true and 1 for false in the "result" field.
		if(m_currentResult)
			L.pushNumber(2);
		else
			L.pushNumber(1);
		L.setField(-2, "result");

		L.pushNumber(m_currentPWDLength);
		L.setField(-2, "count");

		super.PushEventCallbackParamTable(_code,_Params);
	}

	@Override
	public int AddEventCallback(int _code,int _nRef) {
		// The event manager is created lazily on the first callback registration.
		if(m_eventManager == null) {
			m_eventManager = new DXEventManager(L);
		}

		switch (_code) {
			case 1900:{
				m_eventManager.RegistEventCallback(_code, _nRef);
			}
			break;
			default:
				return super.AddEventCallback(_code,_nRef);
		}

		return 0;
	}
}

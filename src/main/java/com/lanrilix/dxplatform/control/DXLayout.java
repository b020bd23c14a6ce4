/*
 * A Lua-controlled container view. newLayout parses a spec table, picks DXLayout or
 * DXGestureLayout by the flickable flag, initializes it and pushes it to Lua. Children accepted by
 * the base class are mirrored into the underlying ViewGroup. RP and PB data messages go through
 * the event manager to Lua callbacks registered under event IDs 1000 and 1001;
 * PushEventCallbackParamTable and PushHeaderTable fill in the argument table those callbacks
 * receive.
 */
package com.lanrilix.dxplatform.control;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXObject;
import com.lanrilix.dxplatform.infoway.DXDibSpecTable;
import com.lanrilix.infoway.client.DibInterface;
import com.lanrilix.infoway.client.DibRPPBHeader;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class DXLayout extends DXBase implements DibInterface {
	
	DXColor m_borderColor;
	
	public String m_myName;
	
	public DXLayout( DXLayout pDXLayout)
	{
		super(pDXLayout);
	}
	public DXLayout()
	{
		super(null);
	}
	
	/**
	 * Returns 0 with nothing pushed when the table can't be parsed, otherwise 1 with the layout
	 * pushed as object type 5.
	 */
	public static int newLayout (LuaState luaState)
	{
		DXSpecTable Table = ParseControlDefineTable (luaState, -1);
		
		if (Table == null) {
			LogLanrilix.w (true, "[\uc778\uc790 \uc18d\uc131\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.] new Layout");
			return 0;
		}
		DXLayout LayoutID = Table.pid;
		DXLayout mLayout;
		if (Table.flickable == false) {
			
		    mLayout= new DXLayout(LayoutID);
		}
		else {
		    mLayout= new DXGestureLayout(LayoutID);
		}
		
		mLayout.InitWithSpecTable (Table, luaState);
		mLayout.SetLuaState(luaState);
		luaState.PushJavaObjectAndRuntimeMethods (mLayout, 5);
		return 1;
	}
	
	@Override
	public void InitWithSpecTable(DXSpecTable Table, LuaState mState)
	{
		super.InitWithSpecTable(Table, mState);
		
		if (Table == null) {
			return;
		}

		// An align of 0 leaves gravity alone, and a borderStyle of 1 skips the border.
		if (Table.align != 0) {
            setGravity(Table.align);
        }
		
		if (Table.borderStyle != 1) {
	        setBorder(Table.borderWidth, Table.borderColor, Table.borderStyle);
	    }
	}
	
	/**
	 * Every align value goes to the default branch, which centers the view; the cast requires
	 * FrameLayout parameters.
	 */
	public void setGravity(final int align) {
        switch (align) {
        default:{

        	FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) m_View.getLayoutParams();
        	 params.gravity = Gravity.CENTER;
        	 m_View.setLayoutParams(params);
        }
            break;
        }
	}
	
	@Override
	public void setPosition(float x, float y, float width, float height) {
		
		m_fXpos   = x;
		m_fYpos   = y;
		m_fWidth = width;
		m_fHeight = height;
		
		if(m_View.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams  frameLayoutParam    = (FrameLayout.LayoutParams ) m_View.getLayoutParams();
			
			
			frameLayoutParam = (FrameLayout.LayoutParams )m_View.getLayoutParams();
			
			if(frameLayoutParam==null)
				frameLayoutParam = new FrameLayout.LayoutParams((int)m_fWidth, (int)m_fHeight) ;
			frameLayoutParam.leftMargin = (int)m_fXpos;
			frameLayoutParam.topMargin = (int)m_fYpos;
			frameLayoutParam.width = (int)m_fWidth;
			frameLayoutParam.height  = (int)m_fHeight;
			frameLayoutParam.gravity  = Gravity.TOP;
			m_View.setLayoutParams(frameLayoutParam);
			return;
		}
		
	}
	
	@Override
	protected void BuildControlObject() 
	{
		// The view is created from the parent's context, so without a parent m_View has to come
		// from SetRootView.
		if (m_parentLayout != null) {
			m_View  = new DXFrameLayout (m_parentLayout.GetObject().getContext());
			
			((ViewGroup)m_View).setClipChildren(true);
		}
	}
	
	public void SetRootView(FrameLayout RootLayout)	
	{
		m_View = RootLayout;
	}
	
	@Override
	public int OnScriptCall (int paramNum, int ID)
	{
		int retNum = 0;
		switch (ID)
		{
		default:
			retNum = super.OnScriptCall (paramNum, ID);
			break;
			
		// Arguments are read from the top down: the color table on top, then right, bottom, left
		// and top below it; with five arguments, color is at 5 and top is at 1.
		case 53: // set border
		{
			int stack = L.getTop();
			if(m_borderColor ==null) m_borderColor = new DXColor();
			
			int color = m_borderColor.GetRGBColorByLuaTable(L, stack);
			int right = (int) L.toNumber(stack-1);
			int bottom = (int) L.toNumber(stack-2);
			int left = (int) L.toNumber(stack-3);
			int top = (int) L.toNumber(stack-4);
			((DXFrameLayout)m_View).SetBorder(top,left,bottom,right,color);
		}
			break;
		
		case 273: // start animation
		{
			DXAnimationSet.StartAnimation(m_View,L);
		}	
			break;
			
		// Builds a DIB spec tree from the value on top and applies it through GetSetTable; nothing
		// is returned to Lua.
		case 9: // set dib spec table
		{
			DXDibSpecTable spectable = new DXDibSpecTable();
			spectable.BuildSpecTree(L, -1);
			spectable.GetSetTable(L, spectable.GetRootNode(), true);

		}
			break;
		}
		return retNum; // 0 or something value
	}
	
	public void Raise ()	
	{
		m_View.bringToFront ();
		m_View.invalidate ();
	}
	
	@Override
	public boolean AddChild (DXObject pChildObject)	
	{
		// The base class decides first, so the view is added only for children it accepted,
		// keeping the script tree and the view tree matched.
		boolean added = super.AddChild (pChildObject);
		DXBase ChildObject = (DXBase)pChildObject;
		if (added == false) {
			return false;
		}
		
		((ViewGroup)m_View).addView (ChildObject.GetObject());
		
		return true;
	}
	@Override
	public boolean RemoveChild (DXObject pChildObject)
	{
		// The view is removed only when the base class has dropped the child.
		if (super.RemoveChild (pChildObject) == false) {
			return false;
		}
		
		DXBase ChildObject = (DXBase)pChildObject;
		((ViewGroup)m_View).removeView (ChildObject.GetObject());
		
		return true;
	}
	
	@Override
	public int AddEventCallback (int EventType, int ScriptFunc)
	{
		// Created on demand so that callbacks can be registered before any event arrives.
		if (m_eventManager == null) {
			m_eventManager = new DXEventManager(L);
		}

		switch (EventType)
		{
		default:
			return super.AddEventCallback (EventType, ScriptFunc);
		
		// Both data callbacks report 1 after registering; every other event type is left to the
		// base class.
		case 1000: // RP callback
		{
		    int eventid = 1000;
		    m_eventManager.RegistEventCallback(eventid, ScriptFunc);
		    return 1;
		}
		case 1001: // PB callback
		{
            int eventid = 1001;
            m_eventManager.RegistEventCallback(eventid, ScriptFunc);
            return 1;
		}
		}
	}
	
	@Override
	public void ReceiveRP(ArrayList data, DibRPPBHeader header) {
		LogLanrilix.d("RPRP "+ header.subjectName);
		// With no event manager no callback was ever registered, so the message is dropped.
		if(m_eventManager == null)
		    return;
		
		// In script-hook mode a toast shows the subject followed by either the error text or the
		// server text.
		if (DXLuaEngine.ON_SCRIPT_HOOK) {
		    
		    
		    String hookStr = "" + header.subjectName;
		    if(header.isErrMsg == true) 
		    {
		        hookStr += header.errMsgString;
		    }
		    else 
		    {
		        hookStr += header.svrMsgString;
		    }
		    Toast.makeText(ObserverManager.getObserverRoot(), hookStr, Toast.LENGTH_SHORT).show();
		}

		m_eventManager.SendEvent(1000, this, data, header);
	}
	
	@Override
	public void PushEventCallbackParamTable(int EventID, Object... objects) {
		if(EventID == 1000 || EventID == 1001)
		{
			// Fields are set only when objects is present and the value at -2 is not a table;
			// otherwise just a log line is written. The base class is called in every case.
			if(objects==null){
				LogLanrilix.d("[DXLayout \ucf5c\ubc31 \uc778\uc790\uc5d0 \uc624\ub958\uac00 \uc788\uc2b5\ub2c8\ub2e4.]"+" eventType : "+EventID);
			}else
			if(L.isTable(-2)){
				LogLanrilix.d("[DXLayout \ucf5c\ubc31 \uc778\uc790\uc5d0 \uc624\ub958\uac00 \uc788\uc2b5\ub2c8\ub2e4.]" + " eventType : "+EventID);
			}
			else{
				// The order matches SendEvent: data first, then header.
				ArrayList data = (ArrayList) objects[0];
				DibRPPBHeader header = (DibRPPBHeader)objects[1];

				L.pushJavaObject(data);
				L.setField(-2, "data");
				PushHeaderTable(L, header);
				L.setField(-2, "header");
			}
			
		}
		super.PushEventCallbackParamTable(EventID, objects);
	}

	@Override
	public void ReceivePB(ArrayList data, DibRPPBHeader header) {
	    LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG, "PBPB "+ header.subjectName);
		if(m_eventManager == null)
		    return;
		
		m_eventManager.SendEvent(1001, this, data, header);
		
	}
	
	/**
	 * Leaves the new table on the stack, so the caller's setField(-2, "header") stores it in the
	 * parameter table.
	 */
	public void PushHeaderTable(LuaState state, DibRPPBHeader header){

		state.newTable();
		int top = state.getTop();

//        Push key : "subject"         value : subjectName Name
        state.pushString(header.subjectName);
        state.setField(top, "subject");

//        Push key : "id"              value : header.requestID
        state.pushNumber(header.requestID);
        state.setField(top, "id");

//        Push key : "isError"         value : header.isErrMsg
        state.pushBoolean(header.isErrMsg);
        state.setField(top, "isError");

//        Push key : "errMsgCode"      value : header.errMsgCode
        state.pushString(header.errMsgCode);
        state.setField(top, "errMsgCode");

//        Push key : "errMsg"          value : header.errMsg
        state.pushString(header.errMsgString);
        state.setField(top, "errMsg");

//        Push key : "isSvrMsg"        value : header.isSvrMsg
        state.pushBoolean(header.isSvrMsg);
        state.setField(top, "isSvrMsg");

//        Push key : "isSvrMsg"        value : header.svrMsg
        state.pushString(header.svrMsgString);
        state.setField(top, "svrMsg");

//        Push key : "isContinue"      value : header.isContinue
        state.pushBoolean(header.isContinue);
        state.setField(top, "isContinue");

//        Push key : "cnt"             value : header.numPBData
        state.pushNumber(header.numPBData);
        state.setField(top, "cnt");

	}
}

/*
 * Exposes a tab pager to scripts as a DXLayout subclass. newViewPager parses the script's
 * definition table, builds the control under its parent and pushes it to Lua. OnScriptCall handles
 * function id 288 (add a layout's view as a tab) and id 289 (select a tab), and it passes every
 * other id to DXLayout. Event id 2000 installs one page-change listener that forwards the selected
 * position through DXEventManager. PushEventCallbackParamTable then turns that 0-based position
 * into the script's 1-based "index".
 */
package com.lanrilix.dxplatform.control;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.util.LogLanrilix;

public class DXViewPager extends DXLayout {
	
	public DXViewPager(DXLayout parent) {
		super(parent);
	}
	
	@Override
	protected void BuildControlObject() {
		// The null check keeps an already-built pager when this method runs again. The new pager
		// takes its context from the parent's view, so that view must already exist.
		if (m_View == null)
		{
			m_View = new LanrilixViewPager(m_parentLayout.m_View.getContext());
		}
	}

	public static int newViewPager(LuaState L) {
		DXSpecTable specTable =  ParseControlDefineTable(L, -1);
		
		// A definition table that cannot be parsed logs a warning and reports zero results, so the
		// script receives nothing.
		if (specTable == null) {
			LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new ViewPager");
			return 0;
		}
		
		// pid is cast to DXLayout, so the parent must be a layout control.
		DXLayout parent = (DXLayout) specTable.pid;
		DXViewPager pTestControl = new DXViewPager(parent);
		pTestControl.InitWithSpecTable(specTable, L);
		L.PushJavaObjectAndRuntimeMethods(pTestControl, 30);
		
		return 1;
	}
	
	@Override
	public int OnScriptCall(int argCount, int functionId) {
		switch(functionId){
			// 탭 추가
			case 288 : {			
				try {
				// The value on top of the stack must be userdata that wraps a DXLayout. A
				// LuaException is printed and the call still returns 0.
				Object pp = L.getObjectFromUserdata(-1);
				
				DXLayout layout = (DXLayout)pp;
				((LanrilixViewPager)m_View).AddTab(layout.m_View);
				} catch (LuaException e) {
					e.printStackTrace();
				}
	    		
				return 0;
			}
			// 현재 탭 설정 (스크립트 인덱스는 1부터 시작)
			case 289 : {			
	    		// The number is truncated to an int before 1 is subtracted. For example, a script
	    		// value of 1 selects item 0, and 2.7 becomes 2, which selects item 1.
	    		int tabIndex = (int) L.toNumber(-1);
	    		((LanrilixViewPager)m_View).setCurrentItem(tabIndex - 1);
				return 1;
			}
		}
		return super.OnScriptCall(argCount, functionId);
	}

	@Override
	protected void SizeRefresh() {
		super.SizeRefresh();		
		
		// Copies the position and size fields into margins, width and height only when the current
		// layout params are FrameLayout params.
		if(m_View.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams)m_View.getLayoutParams();
    		rp.leftMargin = (int)m_fXpos;
    		rp.topMargin = (int)m_fYpos;
    		rp.width = (int)m_fWidth;
    		rp.height = (int)m_fHeight;
    		m_View.setLayoutParams(rp);
		}else if(m_View.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams)m_View.getLayoutParams();
    		rp.leftMargin = (int)m_fXpos;
    		rp.topMargin = (int)m_fYpos;
    		rp.width = (int)m_fWidth;
    		rp.height = (int)m_fHeight;
    		m_View.setLayoutParams(rp);
		}
	}
	
	/**
	 * Created once and kept, so later registrations for event 2000 reuse the listener already
	 * attached.
	 */
	ViewPager.OnPageChangeListener m_pageChangeCallback;
	@Override
	public int AddEventCallback(int iterator, int callBack)
	{
		{
			if (m_eventManager == null) {
				m_eventManager = new DXEventManager(L);
			}
			
	    	switch(iterator)
	    	{
	    	// 페이지 변경 이벤트
	    	case 2000:
	    	{
	    		// Only the first registration attaches the listener. Later ones reach
	    		// RegistEventCallback alone, so several script callbacks can share one listener.
	    		if (m_pageChangeCallback == null) {
	    			m_pageChangeCallback = new ViewPager.OnPageChangeListener() {
	    				
	    				@Override
	    				public void onPageSelected(int position) {
	    					m_eventManager.SendEvent(2000,
	    							DXViewPager.this, position);
	    				}
	    				
	    				@Override
	    				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    					
	    				}
	    				
	    				@Override
	    				public void onPageScrollStateChanged(int state) {
	    					
	    				}
	    			};
	    			((ViewPager)m_View).setOnPageChangeListener(m_pageChangeCallback);
	    		}
	    	}
	    	break;
	    	default:
	    		// Other event ids return here, so RegistEventCallback below runs only for 2000.
	    		return super.AddEventCallback(iterator, callBack);
	    	}
	    	
	    	m_eventManager.RegistEventCallback(iterator, callBack);

			return 0;
		}
	}
	
	@Override
	public void PushEventCallbackParamTable(int iterator, Object... params) {
		switch(iterator){
		case 2000:
			{
				// The pager reports a 0-based position and the script sees it plus one. For
				// example, position 0 arrives as index 1.
				int  pos = (Integer)params[0];
				L.pushNumber(pos + 1);
				// Setting the field at -2 targets the table just below the pushed number, so the
				// param table must already be on top of the stack when this runs.
				L.setField(-2, "index");
			}
			break;
		}
		// The base class still runs for every event id, including 2000.
		super.PushEventCallbackParamTable(iterator, params);
	}
}

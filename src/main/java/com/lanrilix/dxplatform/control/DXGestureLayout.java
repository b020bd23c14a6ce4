/*
 * Layout that forwards flick gestures from its GestureSupportLayout view to Lua callbacks
 * registered under event 1500. Each registration stores its handle in the event manager. One
 * GestureListener, attached on the first registration, calls every stored handle for each flick
 * with a table holding the layout id and the flick direction.
 */
package com.lanrilix.dxplatform.control;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;

import java.util.ArrayList;

/**
 * 설명: 플릭재스처 이벤트를 처리하는 기능을 가진다.<br>
 */
public class DXGestureLayout extends DXLayout
{
	private boolean m_bFlickListenerAdded = false;

	public DXGestureLayout(	DXLayout parentLayout)
	{
		super(parentLayout);
	}
	
	protected void BuildControlObject()
	{
		// Without a parent layout, no view is built, so AddOnGestureListener later returns without
		// attaching anything.
		if(this.m_parentLayout!=null)
		{
			m_View = new GestureSupportLayout( m_parentLayout.GetObject().getContext());
		}
	}

	/**
	 * DXGestureLayout 객체에 GestureListener를 추가한다.
	 * @param list
	 */
	public void AddOnGestureListener(GestureListener list)
	{
		if(m_View==null) return;

		((GestureSupportLayout)m_View).AddFlickListener(list);
	}

	public int	AddEventCallback(final int nEventType, int nListenerID)
	{
		if(m_eventManager==null)
		{
			m_eventManager = new DXEventManager(L);
		}
		switch(nEventType){
		case 1500:		//플릭

			m_eventManager.RegistEventCallback(1500, nListenerID );

			// The flag keeps a single listener, so each flick calls each registered handle exactly
			// once, no matter how many registrations there are.
			if(!m_bFlickListenerAdded)
			{
			m_bFlickListenerAdded = true;
			AddOnGestureListener(new GestureListener()
			{
				@Override
				public void OnFlick(com.lanrilix.dxplatform.control.GestureListener.DIRECTION nDir)
				{
					if(m_eventManager!=null)
					{
						ArrayList<Integer> callbacks = m_eventManager.GetCallbacks(nEventType);
						if(callbacks==null)
						{
							return;
						}

						for(int i=0;i<callbacks.size();i++)
						{
							int handle = callbacks.get(i);

							//script 함수 호출부
							L.rawGetI(LuaState.LUA_REGISTRYINDEX, handle);
							L.newTable();

							L.pushNumber(getID());
							L.setField(-2, "id");

							int direction = nDir.GetVal();
							L.pushNumber(direction);//DIR
							L.setField(-2,"direction");

							// Calls the function with one argument and expects no results.
							L.DbgCall(1, 0);
						}
					}
				}
			});
			}
			break;
		default:
			return super.AddEventCallback(nEventType, nListenerID);
		}

		return 1;
	}
}

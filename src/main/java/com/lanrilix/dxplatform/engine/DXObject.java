/*
 * Keeps a lazily created list of child objects, rejecting duplicates, and on destroy recursively
 * destroys and detaches the children before dropping the list.
 */
package com.lanrilix.dxplatform.engine;

import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * @class DXObject 자식 객체 목록을 관리하는 기반 클래스입니다. 
 */
public class DXObject {
	protected ArrayList<DXObject> m_childList;
	
	/**
	 * 자식 객체를 추가한다. 이미 존재하면 false를 리턴한다.
	 */
	public boolean AddChild(DXObject child)
	{
		boolean isSuccess = false;
		if(m_childList == null)
		{
			m_childList = new ArrayList<DXObject>();
		}
		
		// A repeated child is rejected: a warning is logged and false returned.
		if(!m_childList.contains(child))
		{
			m_childList.add(child);										
			isSuccess = true;
		}
		else
		{
			LogLanrilix.w(true, "이미 존재하는 객체 입니다.");
		}
		
		return isSuccess;
	}
			
	/**
	 * @remark 자식 객체를 제거한다.
	 */
	public boolean RemoveChild(DXObject child)
	{
		if(m_childList != null)
		{
			return m_childList.remove(child);
		}
		else
		{
			return false;
		}
	}
			
	public void OnDestroy()
	{
		if(m_childList != null)
		{
			int nChildCount = m_childList.size();
			for(int i=0; i<nChildCount; i++)
			{
				// Always takes index 0 because each removal shifts the rest down; the count is
				// fixed before the loop.
				DXObject child = m_childList.get(0);
				child.OnDestroy();
				m_childList.remove(child);
			}
			m_childList.clear();
			m_childList = null;
		}
		LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG, "[OnDestroy]" + getClass().getSimpleName());
	}
}

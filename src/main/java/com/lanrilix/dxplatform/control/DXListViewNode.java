/*
 * Implements one list row that a script creates and fills. Its view is a
 * DXRemoveCallbackFrameLayout that calls back into this node, sized with AbsListView.LayoutParams
 * so a ListView can host it. Scripts add child Lua objects and read them back by 1-based index,
 * and each is kept alive by a registry holder. Release frees those references and the row tag's
 * reference once, and DXListView checks IsReleased before reusing a row.
 */
package com.lanrilix.dxplatform.control;

import android.widget.AbsListView;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.frame.DXDevice;

import java.util.ArrayList;

public class DXListViewNode extends DXLayout implements DXRemoveCallbackFrameLayout.CALL_BACK
{
	protected boolean m_isReleased = false;
	public static int ID_BANK = 0;
	public			 int m_id;
	ArrayList<DXLuaObjectHolder> m_childList;
	
	public DXListViewNode()
	{
	}
	
	public static int newListViewNode(LuaState L)
	{
		DXListViewNode checker = new DXListViewNode();
		checker.SetLuaState(L);
		
		checker.m_id = ID_BANK;
		ID_BANK++;
		
		DXSpecTable kv = ParseControlDefineTable(L, -1);

		// Defaults: origin, width -1 (MATCH_PARENT) and 40 dp height. When the table parses, its
		// height replaces the default, and the height is then converted to pixels.
		int xpos = 0;
		int ypos = 0;
		int width = -1;
		int height = 40;

		if(kv != null)
		{
			height = kv.height;
			if( kv.backColor != null )
			{
				checker.setBGColor(kv.backColor);
			}
		}
		
		xpos = (int)DXDevice.DPToPixel(xpos);
		ypos = (int)DXDevice.DPToPixel(ypos);
		height = (int)DXDevice.DPToPixel(height);
		checker.setPosition(xpos, ypos, width, height);
		
		// Clears the stack so that only the new node is returned.
		L.setTop(0);

		L.PushJavaObjectAndRuntimeMethods(checker, 12);
		return 1;
	}

	@Override
	protected void BuildControlObject()
	{
		m_View = new DXRemoveCallbackFrameLayout(DXPlatformAdapter.GetApplicationContext());
		((DXRemoveCallbackFrameLayout)m_View).SetCallback(this);
	}

	/**
	 * Position is ignored. Width applies only when the layout params are first created, and later
	 * calls change only the height.
	 */
	@Override
	public void setPosition(float xpos, float ypos, float width, float height)
	{
		AbsListView.LayoutParams lpView = (AbsListView.LayoutParams)m_View.getLayoutParams();

		if(lpView == null)
		{
			lpView = new AbsListView.LayoutParams((int)width,(int)height);
			lpView.width = (int)width;
		}
		lpView.height = (int)height;

		m_View.setLayoutParams(lpView);
	}
	

	/**
	 * Keeps a reference to the value at the stack top. The order of addition gives each child's
	 * 1-based index for getView.
	 */
	public void addView()
	{
		if(m_childList == null)
			m_childList = new ArrayList<DXLuaObjectHolder>();
		
		DXLuaObjectHolder luaObjHolder = new DXLuaObjectHolder(L);
		luaObjHolder.RefLuaObject(-1);
		m_childList.add(luaObjHolder);
	}

	public int getView()
	{
		int index = (int)L.toNumber(-1);
		// The index from Lua starts at 1, and the method reports one result.
		DXLuaObjectHolder luaObjHolder  = m_childList.get(index-1);
		if(luaObjHolder != null)
		{
			luaObjHolder.PushRefObject();
		}
		return 1;
	}
	
	
	@Override public int OnScriptCall(int stackTopIdx, int cmd)
	{
		switch (cmd)
		{
		case 104:
			{
				addView();
			}
			break;
		case 105:
			{
				return getView();
			}
		case 295:
		{
			int height = 0;
			if(m_View != null)
			{				
				// Reports the view's laid-out height in dp, or 0 when there is no view.
				height = (int)DXDevice.PixelToDP(m_View.getHeight());
			}
			L.pushNumber(height);
		}
		return 1;
		case 106:
		{
			return 0;
		}

		case 293:
		{		
			float xpos	= 0;
			float ypos	= 0;
			float width	= -1;
			// Sets the row height from a dp argument that is truncated before conversion.
			float height = DXDevice.DPToPixel((int)L.toNumber(-1));
			setPosition(xpos, ypos, width, height);
		}
		break;

			
		default:
			return super.OnScriptCall(stackTopIdx, cmd);
		}
	
		return 0;
	}
	
	@Override public void OnFinalized()
	{
		// Runs the same teardown as an explicit destroy, so references are freed either way.
		OnDestroy();
	}
	
	/**
	 * 자식 뷰와 tag로 붙은 Lua 참조를 한 번만 해제함.
	 */
	protected void Release()
	{
		if(m_isReleased != true)
		{
			if (m_childList != null)
			{				
				for(int i=0;i<m_childList.size();i++){
					DXLuaObjectHolder holder =  m_childList.get(i); 
					holder.Release();

				}
				m_childList.clear();
				m_childList = null;
			}
			
			if (m_View != null)
			{
				// DXListViewTagHolder does not override toString, so the default text contains its
				// class name and identifies the tag type.
				if(m_View.getTag() != null && m_View.getTag().toString().contains("DXListViewTagHolder") == true)
				{
					DXListViewTagHolder holder = (DXListViewTagHolder)m_View.getTag();
					if(holder != null)
					{
						holder.luaObjHolder.Release();
					}
				}
				    								
				m_View.setTag(null);
				((DXRemoveCallbackFrameLayout)m_View).SetCallback(null);
			}

			m_isReleased = true;
			// The shared counter that numbers new nodes is decremented once for each release.
			ID_BANK--;
		}
	}
	
	public boolean IsReleased()
	{
		return m_isReleased;
	}
	
	@Override public void OnDestroy()
	{
		Release();

		super.OnDestroy();
	}
}

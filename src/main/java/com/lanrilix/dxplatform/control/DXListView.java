/*
 * Runs a script-driven list control that hosts an Android ListView inside a wrapper frame, placed
 * under an optional header layout. Rows come from the adapter calling OnGetView. That method calls
 * the Lua callback registered for event 1300 with a spec table, and the script returns a
 * DXListViewNode whose view becomes the row. A row click stores the row's pixel offset inside the
 * list and sends event 1301, and PushEventCallbackParamTable adds the 1-based row and the offset
 * in dp. Scripts change settings through numbered OnScriptCall commands, and SizeRefresh keeps the
 * list below the header.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class DXListView extends DXLayout implements AdapterView.OnItemClickListener, DXListViewAdapter.IListViewGetView
{
	protected ListView m_listView;
	protected DXListViewAdapter m_listAdapter;
	protected DXExceptionControlFrameLayout m_listWrapper;
	protected int m_rowHeight;
	protected int m_clickItemPosX;
	protected int m_clickItemPosY;
	
	DXLayout m_headerLayout;
	float m_fHeaderXpos;
	float m_fHeaderYpos;
	float m_fHeaderWidth;
	float m_fHeaderHeight;
	
	float m_fListXpos;
	float m_fListYpos;
	float m_fListWidth;
	float m_fListHeight;
	
	int m_oldSize = 0;
	
	public DXListView(DXLayout parantLayout)
	{
		super(parantLayout);
	}
	
	/**
	 * Lua constructor: reads the define table at the stack top. It returns 0 results when parsing
	 * fails, otherwise builds the control under kv.pid and pushes it with method set 11 as one
	 * result.
	 */
	public static int newListView(LuaState L)
	{
		DXSpecTable kv = ParseControlDefineTable(L, -1);
		if( kv == null )
		{
			LogLanrilix.w(true, "[\uc778\uc790 \uc18d\uc131\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.] new ListView");
			return 0;
		}
		DXLayout pid = kv.pid;

		DXListView checker = new DXListView(pid);		
		checker.InitWithSpecTable(kv,L);
		
		L.PushJavaObjectAndRuntimeMethods(checker, 11);
		return 1;
	}

	/**
	 * Takes the row count from the stack top, truncated to int, so 5.7 gives 5 rows. It sets the
	 * adapter count, records the value in m_oldSize and refreshes the list.
	 */
	public void setRows()
	{
		int top = (int)L.toNumber(-1);
		if( m_listAdapter != null )
		{
			m_listAdapter.setCount(top);

			if( m_oldSize == top )
			{
				m_listAdapter.notifyDataSetChanged();
			}
			else
			{
				m_oldSize = top;
				m_listAdapter.notifyDataSetChanged();
			}
		}
	}
	public int GetRowHeight()
	{
		return m_rowHeight;
	}
	/**
	 * Commands handled here return 0 results, and unknown codes fall through to DXLayout.
	 */
	@Override public int OnScriptCall(int stackTopIdx, int cmd)
	{
		switch(cmd)
		{
		case 61:
		{
			int backupLuaStackTopIdx = L.getTop();

			// Argument 2 is the event index and the callback is at the stack top. Copying it first
			// lets Lref pop the copy into the registry while the original stays on the stack.
			int event_index = (int)L.toNumber(2);
			L.pushValue(backupLuaStackTopIdx);
			int nCbRef = L.Lref(LuaState.LUA_REGISTRYINDEX);
			AddEventCallback( event_index, nCbRef );
		}
		break;
		
		case 132:			
			setRows();
			break;
		case 136:
			// Used as the cell height that OnGetView passes to the script.
			m_rowHeight = (int)L.toNumber(-1);
			break;
		case 138:
		{
			try
			{
				// If the argument is not a Java object, nothing is changed.
				m_headerLayout = (DXLayout)L.toJavaObject(-1);
			}
			catch (LuaException e)
			{
				e.printStackTrace();
				break;
			}
			m_headerLayout.m_parentLayout= this;
			ViewGroup header = (ViewGroup) m_headerLayout.GetObject();
			ViewGroup vg = (ViewGroup) header.getParent();
			// The header is added only when it has no parent, because Android rejects adding a
			// view that already has one.
			if(vg == null)
				((FrameLayout)m_View).addView(header);
			
			// Moves the list down by the new header height.
			SizeRefresh();
		}
		break;
		
		case 306:
		{
			// One flag controls both scrollbars.
			m_listView.setVerticalScrollBarEnabled( L.toBoolean(-1) );
			m_listView.setHorizontalScrollBarEnabled( L.toBoolean(-1) );
		}
		break;
		
		case 342:
			m_listView.setFastScrollEnabled( L.toBoolean(-1) );
			break;
		case 218:
		{
			boolean showDivider = L.toBoolean(-1);
			if(showDivider)
			{
				// A divider is either 1 pixel high or hidden.
				m_listView.setDividerHeight(1);	
			}
			else
			{
				m_listView.setDividerHeight(0);
			}
		}
		break;
		case 219:
		{
			int i = 0;
			int red = DXLuaEngine.GetIntField(L, -1, "red");
			int green = DXLuaEngine.GetIntField(L, -1, "green");
			int blue = DXLuaEngine.GetIntField(L, -1, "blue");
			// Three equal stops give a solid divider colour, built from the table's red, green and
			// blue fields.
			i = Color.rgb(red, green, blue);
			int[] colors = { i, i, i };
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
			m_listView.setDivider(gd);
			m_listView.setCacheColorHint(0);
		}
		break;
				
		case 220:
			{
				// Passed as is to setSelection, which counts rows from 0.
				int selectItem = (int)L.toInteger(-1);
				m_listView.setSelection(selectItem);
			}  
			break;
		// These codes are accepted and ignored, so they never reach the base class.
		case 221:
		case 296:
		case 297:
			break;
		
		default:
			return super.OnScriptCall(stackTopIdx, cmd);
		}
		return 0;
	}
	
	/**
	 * Creates the event manager on first use. Event 102 goes to the base class, and every other
	 * index, including 1300 and 1301, is stored here.
	 */
	@Override public int AddEventCallback(int event_index,int cb_ref)
	{
		if( m_eventManager == null )
			m_eventManager = new DXEventManager(L);
		
		if( event_index == 102 )
			return super.AddEventCallback(event_index, cb_ref);
		
		m_eventManager.RegistEventCallback(event_index, cb_ref);
		return 0;
	}

	/**
	 * Returns null when no 1300 callback exists, and only the first one is used. The argument
	 * table is {nodeSpec={x=0,y=0,width=m_fWidth,height=m_rowHeight}, madeCell=reused object or 0,
	 * sectionIndex=0, rowIndex=position+1}.
	 */
	@Override
	public View OnGetView(int position, View convertView)
	{		
		if( m_eventManager == null )
			return null;
		
		ArrayList<Integer>cbList = m_eventManager.GetCallbacks(1300);
		if( cbList == null )
			return null;
		
		int cb_ref = cbList.get(0);
		int top, cells;
		// The callback sits below the argument table at index top. setField(top,"nodeSpec") pops
		// the inner cells table into it.
		L.rawGetI(LuaState.LUA_REGISTRYINDEX, cb_ref);
		L.newTable();
		top = L.getTop();
		L.newTable();
		cells = L.getTop();
		L.pushNumber(0);
		L.setField(cells, "x");
		L.pushNumber(0);
		L.setField(cells, "y");

		L.pushNumber(m_fWidth);
		L.setField(cells, "width");
		L.pushNumber(m_rowHeight);
		L.setField(cells, "height");
		L.setField(top, "nodeSpec");
		

		DXListViewTagHolder tag = null;
		if(convertView != null)
		{	
			tag = (DXListViewTagHolder)convertView.getTag();
			// A tag whose node was already released is dropped, so the script builds a new cell.
			if(tag != null && tag.node.IsReleased())
				tag = null;
		}
		
		if(tag!=null)
			tag.luaObjHolder.PushRefObject();
		else
			L.pushNumber(0);
			
		L.setField(top, "madeCell");
		L.pushNumber(0);
		L.setField(top, "sectionIndex");
		L.pushNumber(position+1);	// Lua의 행 번호는 1부터 시작
		L.setField(top, "rowIndex");

		// One argument and one result, which is left at the stack top.
		L.pcall(1,1,0);

		// Any result that is not a Java object, such as a pcall error message or 0, yields no row
		// view.
		if(!L.isObject(-1))   
		{
			LogLanrilix.d("\uc2a4\ud06c\ub9bd\ud2b8\uc5d0\uc11c \uc140 \uc0dd\uc131\uc5d0 \uc2e4\ud328 \ud588\uc2b5\ub2c8\ub2e4.");
			return null;
		}

		// A new tag keeps a registry reference to the returned object, tied to the row view
		// through the tag. A reused tag keeps its existing node.
		if(tag == null)
		{			
			tag = new DXListViewTagHolder();
			tag.luaObjHolder = new DXLuaObjectHolder(L);
			tag.luaObjHolder.RefLuaObject(-1);
			try
			{
				tag.node = (DXListViewNode) L.toJavaObject(-1);
			}
			catch(LuaException aexp)
			{
				aexp.printStackTrace();
			}
		}
		View returnedCell = tag.node.GetObject();
		returnedCell.setTag(tag);
		
		// Clears the whole Lua stack, including the call result.
		L.setTop(0);
		return returnedCell;
	}
	
	/**
	 * Destroys the node of each row currently attached to the ListView. It then empties the
	 * adapter and detaches it before the base teardown.
	 */
	@Override public void OnDestroy()
	{
		int childCnt = 0;
		if(m_listView != null)
			childCnt = m_listView.getChildCount();

		for(int i=0;i<childCnt;i++)
		{
			View child = m_listView.getChildAt(i);
			if(child == null)
				continue;
			
			DXListViewTagHolder tag = (DXListViewTagHolder) child.getTag();
			if(tag == null)
				continue;

			tag.node.OnDestroy();
		}

		if(m_listAdapter != null)
		{
			m_listAdapter.setCount(0);
			m_listAdapter.notifyDataSetChanged();
			m_listAdapter = null;
		}
		
		m_listView.setAdapter(null);
		super.OnDestroy();
	}

	protected void SetListViewPosition(float xpos, float ypos, float width, float height)
	{
		// Does nothing until BuildControlObject has created the wrapper.
		if( m_listWrapper == null )
			return;

		m_fListXpos = xpos;
		m_fListYpos = ypos;
		m_fListWidth = width;
		m_fListHeight = height;

		FrameLayout.LayoutParams lpListWrapper = (FrameLayout.LayoutParams)m_listWrapper.getLayoutParams();

		if(lpListWrapper == null)
				lpListWrapper = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Coordinates are truncated to int and applied as margins from the top-left, with gravity
		// TOP.
		lpListWrapper.leftMargin = (int)m_fListXpos;
		lpListWrapper.topMargin = (int)m_fListYpos;
		lpListWrapper.width = (int)width;
		lpListWrapper.height = (int)height;
		lpListWrapper.gravity = Gravity.TOP;
		
		m_listWrapper.setLayoutParams(lpListWrapper);
	}

	@Override protected void BuildControlObject()
	{
		super.BuildControlObject();

		// The parent layout's view must already exist to provide the context.
		Context context = m_parentLayout.GetObject().getContext();
		
		m_listWrapper = new DXExceptionControlFrameLayout(context);
		FrameLayout.LayoutParams lpListWrapper = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpListWrapper.gravity = Gravity.TOP;
		((FrameLayout)m_View).addView(m_listWrapper, lpListWrapper);
		
		m_listView = new ListView( context );

		// 상위 뷰가 터치 이벤트를 가로채지 않도록 함
		m_listView.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
				{
					// Stops scrolling ancestors from taking the gesture. Returning false still
					// lets the ListView handle the event.
					if(view.getParent()!=null)
					view.getParent().requestDisallowInterceptTouchEvent(true);
					
					return false;
				}
			}
			);
		
		int[] colors = { 0xFFD7D7D7, 0xFFD7D7D7, 0xFFD7D7D7 };
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		m_listView.setDivider(gd);
		m_listView.setCacheColorHint(0);
		m_listView.setDividerHeight( 1 );
		
		m_listView.setWillNotCacheDrawing( true );
		m_listView.setVerticalFadingEdgeEnabled(false);
		
		StateListDrawable selector = new StateListDrawable();
		int color1 = Color.parseColor("#191b1f");
		int color2 = Color.parseColor("#515573");
		
		// A negated attribute matches the not-pressed state.
		selector.addState(new int[] { -android.R.attr.state_pressed },
				new ColorDrawable(color1));  //normal
		selector.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(color2));  //pressed
		m_listView.setSelector(selector);


		FrameLayout.LayoutParams lpListView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_listWrapper.addView(m_listView, lpListView);
		
		m_listAdapter = new DXListViewAdapter(context,android.R.layout.simple_list_item_1, L);
		// The adapter calls OnGetView through the IListViewGetView interface.
		m_listAdapter.SetOnGetViewCallback(this);
		m_listView.setAdapter(m_listAdapter);

		m_listView.setOnItemClickListener(this);
	}

	@Override
	public void InitWithSpecTable(final DXSpecTable kv, final LuaState L)
	{
		super.InitWithSpecTable(kv, L);
		// At first the list fills the control, and SizeRefresh later moves it below a header.
		SetListViewPosition(0,0,m_fWidth, m_fHeight);
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The offset comes from the difference between the row's and the list's global visible
		// rectangles, in pixels.
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		
		Rect rectList = new Rect();
		m_listView.getGlobalVisibleRect(rectList);
		m_clickItemPosX = rect.left-rectList.left;
		
		m_clickItemPosY = rect.top-rectList.top;
		// 항목 위쪽이 잘려 보이는 경우 실제 항목 위치로 보정
		if(m_clickItemPosY == 0)
		{
			// For a 100-pixel row with 30 pixels hidden above the list top, the visible height is
			// 70, less than 100. The offset becomes rect.bottom - 100 - list top, which is 70 -
			// 100 = -30.
			int elementHeight = rect.bottom - rect.top;
			int viewHeight = view.getHeight();
			if(elementHeight < viewHeight)
				m_clickItemPosY = rect.bottom - viewHeight - rectList.top;
		}
		
		// Clicks are not reported until some callback has been registered.
		if( m_eventManager != null )
		{
			m_eventManager.SendEvent(1301, this, position);
		}
	}
	
	@Override
	public void PushEventCallbackParamTable(int eventIndex, Object... vararg)
	{
		if(eventIndex == 1301)
		{
			int position = (int) vararg[0];
			
			// pushNumber followed by setField(-2) stores each value in the parameter table just
			// below it. The base class then adds its own fields.
			L.pushNumber(position+1);
			L.setField(-2,"rowIndex");
			
			L.pushNumber(DXDevice.PixelToDP(m_clickItemPosX));
			L.setField(-2,"x");
			
			L.pushNumber(DXDevice.PixelToDP(m_clickItemPosY));
			L.setField(-2,"y");
		}
		
		super.PushEventCallbackParamTable(eventIndex, vararg);
	}
	
	@Override
	protected void SizeRefresh()
	{
		// With a header of height 60 and a control of height 500, the list is placed at y 60 with
		// height 440. Without a header the height field stays 0 and the list fills the control.
		super.SizeRefresh();

		if( m_headerLayout != null )
		{
			m_fHeaderXpos		= m_headerLayout.getXpos();
			m_fHeaderYpos		= m_headerLayout.getYpos();
			m_fHeaderWidth	= m_headerLayout.getWidth();
			m_fHeaderHeight	= m_headerLayout.getHeight();
		}

		m_fListYpos = m_fHeaderHeight;
		m_fListWidth = m_fWidth;
		m_fListHeight = m_fHeight - m_fHeaderHeight;
		SetListViewPosition(0,m_fListYpos,m_fListWidth, m_fListHeight);
	}

	public View GetListView(){
		return m_listView;
	}
}

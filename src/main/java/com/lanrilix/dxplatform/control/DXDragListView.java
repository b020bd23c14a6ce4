/*
 * Wraps a drag-and-drop list as a script-controlled layout: the Lua constructor parses a spec
 * table, builds a frame holding an optional header view above a wrapper frame that contains the
 * DragListView, and returns the instance to the script. Row views come from the adapter calling
 * OnGetView, which runs the script callback registered for event 1300 and caches the returned cell
 * on the view tag for reuse. Clicks, drags and drops are forwarded as events 1301, 2100 and 2101,
 * and PushEventCallbackParamTable fills their argument tables with 1-based row indices.
 * SizeRefresh stacks the list below the header's height.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaObject;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.customcontrol.DragListView;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * Acts as its own click, drag and drop listener and as the adapter's row-view provider, so every
 * list interaction is routed back through this object's event manager.
 */
public class DXDragListView extends DXLayout implements AdapterView.OnItemClickListener, DXListViewAdapter.IListViewGetView, DragListView.DragListener, DragListView.DropListener
{
    /**
     * Holds the list view; SetListViewPosition does nothing while this is still null, so
     * positioning only takes effect after BuildControlObject.
     */
    protected DXExceptionControlFrameLayout m_listWrapper;
    protected DragListView  m_listView;
	protected DXListViewAdapter m_listAdapter;
	/**
	 * Pixel offset of the last clicked row from the list's top-left, set in onItemClick and
	 * converted to DP when event 1301 is pushed.
	 */
	protected int m_clickItemPosX;
	protected int m_clickItemPosY; // 클릭된 CELL 좌표 (테이블 뷰 내부 좌표)
    /**
     * Set by script call 313 and sent as the cell height in nodeSpec; stays 0 until the script
     * sets it.
     */
    protected int m_rowHeight;
	int m_oldSize = 0;

    // 리스트 및 헤더 레이아웃 위치
    float m_fListXpos;
    float m_fListYpos;
    float m_fListWidth;
    float m_fListHeight;

    /**
     * Copied from the header layout in SizeRefresh; they stay 0 without a header, so the list then
     * fills the whole height.
     */
    float m_fHeaderXpos;
    float m_fHeaderYpos;
    float m_fHeaderWidth;
    float m_fHeaderHeight;

    DXLayout        m_headerLayout;
    /**
     * Stored as the tag of each row's root view, so a recycled convertView can hand the script the
     * cell it built before.
     */
    public  class TagHolder
    {
        public LuaObject        luaObj;
        public DXListViewNode   node;

    }

    public DXDragListView(DXLayout parent)
    {
        super(parent);
    }

    /**
     * Lua entry point reading the spec table at the top of the stack; the return value is the
     * number of Lua results, 0 when the spec is invalid and 1 after pushing the new instance.
     */
    public static int newDragListView(LuaState	L)
    {
        DXSpecTable specTable = DXBase.ParseControlDefineTable(L, -1);
        if (specTable == null) {
            LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new DragListView");
            return 0;
        }

        DXLayout pParentLayout = specTable.pid;
        DXDragListView pInst = new DXDragListView(pParentLayout);
        pInst.InitWithSpecTable(specTable, L);

        // 생성한 객체를 스크립트에 넘겨준다.
        L.PushJavaObjectAndRuntimeMethods(pInst, 31);

        return 1;
    }

    /**
     * Reads the row count from the top of the Lua stack; m_oldSize only records the last count,
     * and the adapter is notified either way before the list refreshes.
     */
    public void setRows()
    {
        // The cast truncates, so a script value of 3.7 gives 3 rows.
        int count = (int) L.toNumber(-1);
        if (m_listAdapter != null) {
            m_listAdapter.setCount(count);

            if (m_oldSize == count) {
                m_listAdapter.notifyDataSetChanged();
            }
 			else {
                m_oldSize = count;
                m_listAdapter.notifyDataSetChanged();
            }

            if (m_listView != null) {
                m_listView.updateListView();
            }
        }
    }

    public int GetRowHeight()
    {
        return m_rowHeight;
    }

    /**
     * Dispatches by function id with the argument at the top of the Lua stack; handled ids return
     * 0 Lua results and unknown ids fall through to DXLayout.
     */
    @Override
    public int OnScriptCall(int nObjectId, int nFuncId)
    {
        switch (nFuncId) {
            case 315: {
                // setHeaderView(View)
                try {
                    m_headerLayout = (DXLayout)L.toJavaObject(-1);
                } catch (LuaException e) {
                    e.printStackTrace();
                }

                // Links the header back to this control as its parent layout.
                m_headerLayout.m_parentLayout = this;

                ViewGroup headerView = (ViewGroup) m_headerLayout.GetObject(); // 헤더 레이아웃이 이미 뷰를 보유하고 있어야 한다.
                // Android throws when adding a view that already has a parent, so the header is
                // only attached when it is detached.
                ViewGroup viewParent = (ViewGroup) headerView.getParent();
                if (viewParent == null)
                    ((FrameLayout)m_View).addView(headerView);
                // Recomputes layout so the list moves down by the header's height.
                SizeRefresh();
            }
            break;

            case 318: {
                // setSelection(int)
                int nIndex = L.toInteger(-1);
                // The index is passed unchanged, so it is 0-based here while events report 1-based
                // rows.
                m_listView.setSelection(nIndex);

            }
            break;

            // The truncated height only affects cells built afterwards in OnGetView.
            case 313: {
                // 행 높이 설정
                m_rowHeight = (int)L.toNumber(-1);
            }
            break;

            case 365: //setEditable
            {
            	boolean bEditable=L.toBoolean(-1);
            	m_listView.setEditable(bEditable);
            }
            break;
            case 364:
			{
            //setDragPos
            	boolean bDrag=L.toBoolean(-1);
            	m_listView.setDragPos(bDrag);
			}
            break;

            case 309: { // addCells(num)
                setRows();
            }
            break;

            // Event registration: the event id is at stack index 2 and the callback at the top;
            // the copy pushed next is popped by Lref into the registry, which returns its key.
            case 61: {
                int nArgIndex = L.getTop();
                int nEventId = (int)L.toNumber(2);
                L.pushValue(nArgIndex);
                int nRegKey = L.Lref(LuaState.LUA_REGISTRYINDEX);
                AddEventCallback(nEventId, nRegKey);
            }
            break;

            case 317: {
                int red = DXLuaEngine.GetIntField(L, -1, "red");
                int green = DXLuaEngine.GetIntField(L, -1, "green");
                int blue = DXLuaEngine.GetIntField(L, -1, "blue");

                // Three equal stops make the gradient a solid line; a cache colour hint of 0 keeps
                // the scrolling background transparent.
                int color = Color.rgb(red, green, blue);
                int[] colors = new int[] { color, color, color };
                GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);

                m_listView.setDivider(divider);
                m_listView.setCacheColorHint(0);

            }
            break;

            case 316: {
                // setSeparateControlColor()
                if (L.toBoolean(-1)) {
                    // Shows or hides separators by giving the divider a height of 1 or 0 pixels.
                    m_listView.setDividerHeight(1);
                } else {
                    m_listView.setDividerHeight(0);
                }

            }
            break;


            // Accepted and ignored so these ids never reach the superclass.
            case 221:
            case 319:
            case 320: {
                // 처리 안함
            }
            break;

            case 321: {
                // setScrollBarEnabled
                m_listView.setVerticalScrollBarEnabled(L.toBoolean(-1));
                m_listView.setHorizontalScrollBarEnabled(L.toBoolean(-1));
            }
            break;

            default:
                return super.OnScriptCall(nObjectId, nFuncId);
        }

        return 0;
    }

	/**
	 * Creates the event manager on first use; event 102 is handed to the superclass, while every
	 * other id is stored in this control's manager.
	 */
	@Override
    public int AddEventCallback(int nEventId, int nRegKey)
    {
        if (m_eventManager == null)
            m_eventManager = new DXEventManager(L);

        if (nEventId == 102) {
            // 이 이벤트는 상위 객체에서 처리한다.
            return super.AddEventCallback(nEventId, nRegKey);
        }

        m_eventManager.RegistEventCallback(nEventId, nRegKey);
        return 0;
    }


    @Override
    public View OnGetView(int nPosition, View convertView)
    {
        if (m_eventManager == null)
            return null;

        ArrayList<Integer>	nRegKeyList	=	m_eventManager.GetCallbacks(1300);
        if (nRegKeyList == null)
            return null;

        // Only the first registered callback is used.
        int nRegKey = nRegKeyList.get(0);

        // 스크립트와 파라미터를 주고 받는다.
        L.rawGetI(LuaState.LUA_REGISTRYINDEX, nRegKey);

        // 테이블을 인자로 생성한다.
        L.newTable();
        // Index saved because later pushes move the top of the stack.
        int nTableIndex = L.getTop();

        // 서브 테이블의 인덱스를 구한다.
        L.newTable();
        int nSubTableIndex = L.getTop();
        L.pushNumber(0.0f);
        L.setField(nSubTableIndex, "x");
        L.pushNumber(0);
        L.setField(nSubTableIndex, "y");
        L.pushNumber(m_fWidth);
        L.setField(nSubTableIndex, "width");
        L.pushNumber(m_rowHeight);
        L.setField(nSubTableIndex, "height");

        // setField pops the subtable from the stack into the outer table's nodeSpec field.
        L.setField(nTableIndex, "nodeSpec");
        // a holder object wrapper
        TagHolder    holder = null;
        if (convertView != null) {
            holder = (TagHolder) convertView.getTag();
        }

        // Passing the cached cell lets the script reuse it; 0 means no cell exists yet.
        if (holder != null) {
            holder.luaObj.push();
        } else {
            L.pushNumber(0);
        }
        L.setField(nTableIndex, "madeCell");

        L.pushNumber(0);
        L.setField(nTableIndex, "sectionIndex");
        L.pushNumber(nPosition + 1);
        L.setField(nTableIndex, "rowIndex");
        // Consumes the function and its one table argument, leaving one result on the stack.
        L.pcall(1, 1, 0);

        if (!L.isObject(-1)) {
            LogLanrilix.d("스크립트에서 셀 생성에 실패 했습니다.");
            return null;
        }

        // A holder is only built for new views; for a recycled view the existing holder is kept
        // and the script's returned object is not stored.
        if (holder == null) {
            holder		=	new TagHolder();
            holder.luaObj = L.getLuaObject(-1);
            try {
                holder.node = (DXListViewNode) L.toJavaObject(-1);
            } catch (LuaException e) {
                e.printStackTrace();
            }
        }

        View rootView = holder.node.GetObject();
        rootView.setTag(holder);

        // Clears the whole stack, including the callback's result.
        L.setTop(0);
        return rootView;
    }

    // 리스트뷰의 크기조절은 외부에서 변경 가능하도록 함수 분리
    protected void SetListViewPosition(float x, float y, float fWidth, float fHeight)
    {
        // Before the wrapper exists the requested position is not even recorded.
        if (m_listWrapper == null)
            return;

        m_fListXpos = x;
        m_fListYpos = y;
        m_fListWidth = fWidth;
        m_fListHeight = fHeight;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) m_listWrapper.getLayoutParams();
        // Layout params are created when the wrapper has none; all values are truncated to whole
        // pixels.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }

        lp.leftMargin = (int)m_fListXpos;
        lp.topMargin  = (int)m_fListYpos;
        lp.width      = (int)fWidth;
        lp.height     = (int)fHeight;
        lp.gravity    = Gravity.TOP;
        m_listWrapper.setLayoutParams(lp);
    }

    /**
     * Builds the wrapper first, then the list inside it, then the adapter that calls back into
     * OnGetView.
     */
    @Override
    protected void BuildControlObject()
    {
        super.BuildControlObject();
        // Requires the parent layout's view to exist to supply the context.
        Context	context	=	m_parentLayout.GetObject().getContext();
        // 리스트 뷰를 감싸는 래퍼를 먼저 만든다.
        m_listWrapper = new DXExceptionControlFrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.TOP;
        ((FrameLayout)m_View).addView(m_listWrapper, lp);

        m_listView = new DragListView(context);
        m_listView.setCheckIconRect(false);
        m_listView.setDragListener(this);
        m_listView.setDropListener(this);
        int			nPaddingLeft		=	0;

        // 부모 뷰가 테두리가 있는 DXFrameLayout이고 x 좌표가 0이면 테두리 왼쪽 두께만큼 드래그 여백을 준다.
        if (m_parentLayout != null &&
                m_parentLayout.m_View != null &&
                m_parentLayout.m_View != null &&
                (m_parentLayout.m_View instanceof DXFrameLayout) &&
                ((DXFrameLayout)m_parentLayout.m_View).m_border != null)
        {
            LogLanrilix.w(true, "BuildControlObject m_fXpos: " +	m_fXpos);
            // The drag margin equals the parent's left border thickness only when this control
            // sits exactly at x 0.
            if (m_fXpos == 0) {
                nPaddingLeft  = ((DXFrameLayout)m_parentLayout.m_View).m_border.m_pxLeft;
            }
        }

        LogLanrilix.w(true, "BuildControlObject " +	nPaddingLeft);
        m_listView.setDragMarginLeft(nPaddingLeft);
        // Default separator is light grey and 1 pixel high until the script changes it.
        m_listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0xffd7d7d7, 0xffd7d7d7, 0xffd7d7d7 } ));
        m_listView.setCacheColorHint(0);
        m_listView.setDividerHeight(1);
        m_listView.setWillNotCacheDrawing(true);
        m_listView.setVerticalFadingEdgeEnabled(false);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        m_listWrapper.addView(m_listView, lp2);

        m_listAdapter = new DXListViewAdapter(context, android.R.layout.simple_list_item_1, L);
        m_listAdapter.SetOnGetViewCallback(this);
        m_listView.setAdapter(m_listAdapter);

        m_listView.setOnItemClickListener(this);
    }

    @Override
    public void InitWithSpecTable(DXSpecTable specTable, LuaState L)
    {
        super.InitWithSpecTable(specTable, L);
        // Initial placement fills the control from its origin; SizeRefresh later shifts it below
        // any header.
        SetListViewPosition(0, 0, m_fWidth, m_fHeight);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Computes the row offset inside the list, e.g. row top 300 and list top 200 give y 100.
        Rect clickItemPos = new Rect(); // 클릭된 아이템 좌표
        view.getGlobalVisibleRect(clickItemPos);

        Rect listViewPos = new Rect();	// 리스트뷰 좌표
        m_listView.getGlobalVisibleRect(listViewPos);

        m_clickItemPosX = clickItemPos.left - listViewPos.left;	// 테이블 뷰 내부 원점 시작 좌표
        m_clickItemPosY = clickItemPos.top - listViewPos.top;	// 테이블 뷰 내부 원점 시작 좌표

        // 아이템 위쪽이 가려진 경우 실제 아이템 상단 좌표를 계산한다.
        if (m_clickItemPosY == 0) {
            // A row partly scrolled above the list is clipped to the list top, giving y 0; using
            // its bottom and full height restores the true offset, e.g. bottom 230, height 80,
            // list top 200 give y -50.
            int nVisibleHeight = clickItemPos.bottom - clickItemPos.top;
            int nItemHeight = view.getHeight();
            if (nVisibleHeight < nItemHeight) {
                m_clickItemPosY = clickItemPos.bottom - nItemHeight - listViewPos.top;
            }
        }

        if (m_eventManager != null) {
            // The position is still 0-based here; 1 is added when the table is filled.
            m_eventManager.SendEvent(1301, this, (Object)position);
        }

    }

    /**
     * Expects the argument table at the top of the stack, hence index -2 after each push; the
     * superclass then adds its own fields.
     */
    @Override
    public void PushEventCallbackParamTable(int	nEventId, Object... paramList)
    {
        if (nEventId == 1301) {
            int rowIndex = (Integer)paramList[0];
            L.pushNumber(rowIndex + 1);
            L.setField(-2, "rowIndex");

            L.pushNumber(DXDevice.PixelToDP(m_clickItemPosX));
            L.setField(-2, "x");
            L.pushNumber(DXDevice.PixelToDP(m_clickItemPosY));
            L.setField(-2, "y");
        } else if (nEventId == 2100 ||
                nEventId == 2101) {
            // Drag and drop values were already made 1-based when the event was sent.
            int from = (Integer)paramList[0];
            L.pushNumber(from);
            L.setField(-2, "from");
            int to = (Integer)paramList[1];
            L.pushNumber(to);
            L.setField(-2, "to");
        }
        super.PushEventCallbackParamTable(nEventId, paramList);
    }

    /**
     * Places the list under the header, e.g. height 500 with a 60-high header gives a list at y 60
     * that is 440 high.
     */
    @Override
    protected void SizeRefresh()
    {
        super.SizeRefresh();
        if (m_headerLayout != null) {
            m_fHeaderXpos = m_headerLayout.getXpos();
            m_fHeaderYpos = m_headerLayout.getYpos();
            m_fHeaderWidth = m_headerLayout.getWidth();
            m_fHeaderHeight = m_headerLayout.getHeight();
        }

        // 입력된 높이 - 헤더 높이
        m_fListYpos = m_fHeaderHeight; // 일단 offset이 없다고 가정
        m_fListWidth = m_fWidth; // 일단 offset이 없다고 가정
        m_fListHeight = m_fHeight - m_fHeaderHeight - 0; // offset이 있는 경우 offset도 제해준다.

        SetListViewPosition(0, m_fListYpos, m_fListWidth, m_fListHeight);
    }

    public View GetListView()
    {
        return m_listView;
    }

    /**
     * Converts 0-based positions to 1-based before sending event 2100; drop does the same with
     * 2101.
     */
    @Override
    public void drag(int from, int to)
    {
        if (m_eventManager != null) {
            m_eventManager.SendEvent(2100, this, (Object)(from + 1), (Object)(to + 1));
        }
    }

    @Override
    public void drop(int from, int to)
    {
        if (m_eventManager != null) {
            m_eventManager.SendEvent(2101, this, (Object)(from + 1), (Object)(to + 1));
        }
    }
}

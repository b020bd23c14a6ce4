/*
 * A two-pane list control whose left list stays in place while the right list sits inside a
 * HorizontalScrollView, with both lists fed the same row count and kept vertically aligned. Rows
 * for each pane are built by Lua callbacks, which the adapters call through OnGetView; script
 * calls arrive through OnScriptCall and set rows, row height, headers, divider style and pane
 * widths. Each Set*Position method saves its rectangle into the float layout fields and applies it
 * as FrameLayout margins. SizeRefresh and UpdateYPositionByAddMainHeader later rebuild the layout
 * from those saved fields. BuildFixedList must run before BuildScrollList, and the positioning
 * methods do nothing until those methods have created the views.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalmeno.trademaster.R;
import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * Implements item clicks for both lists, vertical scroll sync between them, and horizontal scroll
 * tracking for the arrow indicators.
 */
public class DXListViewEX extends DXLayout implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ViewTreeObserver.OnScrollChangedListener
{
    /**
     * Adapters for the two panes; setRows gives both the same count so row N on the left pairs
     * with row N on the right.
     */
    protected DXListViewAdapter m_fixedListAdapter;
    protected DXListViewAdapter m_scrollListAdapter;
    /**
     * m_callback on each list records which list the user touched last, and onScroll reads that to
     * decide which side drives the sync.
     */
    protected DXTouchListenListView m_fixedListView;
    protected DXTouchListenListView m_scrollListView;

    /**
     * Headers are set by script calls 253, 258 and 259; the main header spans the top and the
     * other two sit above their own pane.
     */
    DXLayout m_mainHeader;
    DXLayout m_fixedListHeader;
    DXLayout m_scrollListHeader;

    /**
     * Sent as bounds.height to the Lua cell callbacks; stored exactly as the script passed it,
     * with no dp to pixel conversion, unlike the widths in case 257.
     */
    protected int m_rowHeight;

    public DXListViewEX(DXLayout parent)
    {
        super(parent);
    }
    /**
     * Lua constructor that parses the spec table at the stack top; it returns 0 and pushes nothing
     * when parsing fails, otherwise it pushes the new control and returns 1 result.
     */
    static public int newListViewEX(LuaState L)
    {
        DXSpecTable specTbl = DXListViewEX.ParseControlDefineTable(L, -1);
        if(specTbl==null)
        {
            LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new ListView");
            return 0;
        }

        // The parent layout comes from the spec table rather than from a separate argument.
        DXLayout parent = specTbl.pid;

        DXListViewEX newListView = new DXListViewEX(parent);
        newListView.InitWithSpecTable(specTbl, L);
        L.PushJavaObjectAndRuntimeMethods(newListView, 26);
        return 1;
    }

    /**
     * Reads the row count from the Lua stack top, truncating it to int, and applies it to
     * whichever adapters exist, so a call made before the lists are built only records m_oldSize.
     */
    public void setRows()
    {
        int rowCount = (int)L.toNumber(-1);
        m_oldSize = rowCount;

        if(m_fixedListAdapter!=null)
        {
            m_fixedListAdapter.setCount(rowCount);
            m_fixedListAdapter.notifyDataSetChanged();
        }

        if(m_scrollListAdapter!=null)
        {
            m_scrollListAdapter.setCount(rowCount);
            m_scrollListAdapter.notifyDataSetChanged();
        }
    }

    public int GetRowHeight()
    {
        return m_rowHeight;
    }

    /**
     * Dispatches on methodName; every case handled here returns 0 Lua results, and unknown names
     * fall through to the base layout.
     */
    @Override
    public int OnScriptCall(int methodIndex, int methodName)
    {
        switch(methodName)
        {
        // add event callback
        case 61:
            // The callback table is at the stack top and the event code at index 2; pushValue
            // copies the callback, and Lref pops that copy into the registry and returns the
            // integer reference stored with the event.
            int cbTblIndex = L.getTop();
            int eventCode = (int) L.toNumber(2);
            L.pushValue(cbTblIndex);
            int cbRef = L.Lref(LuaState.LUA_REGISTRYINDEX);

            AddEventCallback(eventCode, cbRef);
            break;

        // Accepted without action, so this name returns 0 here instead of reaching the base class.
        case 221:
            break;

        // row count
        case 247:
        	setRows();
        	break;

        // row height
        case 251:
	        m_rowHeight = (int)L.toNumber(-1);
            break;

        // main header
        case 253: {
            // If toJavaObject throws, the trace is printed and m_mainHeader keeps its previous
            // value, which the next line then dereferences.
            try {
                m_mainHeader = (DXLayout) L.toJavaObject(-1);
            } catch (LuaException e) {
                e.printStackTrace();
            }
            m_mainHeader.m_parentLayout = this;

            //Add View
            ViewGroup header = (ViewGroup) m_mainHeader.GetObject();
            // The header view is added only when it has no parent, because Android refuses to add
            // a view that already belongs to another parent.
            ViewGroup parent = (ViewGroup)header.getParent();
            if(parent==null)
                ((FrameLayout)m_View).addView(header);

            // 헤더 높이만큼 리스트 영역을 줄인다
            UpdateYPositionByAddMainHeader((int)m_mainHeader.getHeight());
        }break;

        // fixed list header
        case 258: {
            try {
                m_fixedListHeader = (DXLayout) L.toJavaObject(-1);
            } catch (LuaException e) {
                e.printStackTrace();
            }
            m_fixedListHeader.m_parentLayout = this;

            //Add View
            ViewGroup header = (ViewGroup) m_fixedListHeader.GetObject();
            ViewGroup parent = (ViewGroup)header.getParent();
            if(parent==null)
                ((FrameLayout)m_View).addView(header);

            // The fixed header goes directly below the main header; with a main header 50 high and
            // a fixed header 40 high, the header sits at y=50 and the fixed list starts at y=90.
            int fixedHeaderY = 0;
            if(m_mainHeader!=null)
                fixedHeaderY += m_mainHeader.getHeight();

            m_fixedListHeader.setPosition(0, fixedHeaderY, m_fixedListHeader.getWidth(), m_fixedListHeader.getHeight());

            // 리스트 영역은 고정 헤더 아래로 밀어준다
            int fixedListYpos = (int)(m_fixedListHeader.getYpos() + m_fixedListHeader.getHeight());
            // Passing -1 for width and height matches FrameLayout.LayoutParams.MATCH_PARENT, and
            // those -1 values are also saved into m_fFixedListWidth and m_fFixedListHeight.
            SetFixedListViewPosition(0, fixedListYpos, -1, -1);

        }break;

        // scroll list header
        case 259: {
            try {
                m_scrollListHeader = (DXLayout) L.toJavaObject(-1);
            } catch (LuaException e) {
                e.printStackTrace();
            }
            m_scrollListHeader.m_parentLayout = this;

            //Add View
            ViewGroup header = (ViewGroup) m_scrollListHeader.GetObject();
            // An unparented header goes into the outer frame; an already parented one is moved
            // into m_scrollHeaderAndListView so that it scrolls sideways together with the list.
            ViewGroup parent = (ViewGroup)header.getParent();
            if(parent==null)
            {
                ((FrameLayout) m_View).addView(header);

            }
            else
            {
            	((FrameLayout)parent).removeView(header);
            	m_scrollHeaderAndListView.addView(header);
            }

            // The list wrapper is placed under the scroll header; with m_fScrollHeight 600 and a
            // header 40 high, the list starts at y=40 and is 560 high.
            int scrollHeaderHeight = (int)m_scrollListHeader.getHeight();
            float scrollListHeight = m_fScrollHeight - scrollHeaderHeight;
            SetScrollListWrapperPosition(0, scrollHeaderHeight, m_scrollListWidth, (int)scrollListHeight);

            // Arrow handling starts only once a scroll header exists, because onScrollChanged
            // centres the arrows on that header's height.
            m_scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        }break;

        // divider visibility
        case 254:
        {
            // Sets a 1 px or 0 px divider on both lists; both list fields are used without a null
            // check, so this call needs the lists to be built.
            boolean scrollVisible = L.toBoolean(-1);
            if(scrollVisible)
            {
                m_fixedListView.setDividerHeight(1);
                m_scrollListView.setDividerHeight(1);
            }
            else
            {
                m_fixedListView.setDividerHeight(0);
                m_scrollListView.setDividerHeight(0);
            }

        }break;

        // divider color of the fixed list
        case 255:
        {
            // Reads red, green and blue from the table at the stack top; three identical stops
            // make the gradient a solid colour, and only the fixed list receives it.
            int[] cg = new int[3];
            cg[0] = Color.rgb(DXLuaEngine.GetIntField(L,-1, "red"), DXLuaEngine.GetIntField(L,-1, "green"), DXLuaEngine.GetIntField(L,-1, "blue"));
            cg[1] = cg[0];
            cg[2] = cg[0];

            GradientDrawable gdb = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cg);

			m_fixedListView.setDivider(gdb);
			m_fixedListView.setCacheColorHint(Color.TRANSPARENT);

        }break;

        // selected row
        case 256:
        {
            // The index goes to setSelection unchanged, so it is 0-based here, while rowIndex
            // values sent to Lua are position+1.
            int rowIndex = L.toInteger(-1);

            if(m_fixedListView!=null)
                m_fixedListView.setSelection(rowIndex);
            if(m_scrollListView!=null)
                m_scrollListView.setSelection(rowIndex);

        }break;

        // fixed / scroll area widths
        case 257:
        {
            // Fixed width is the second-to-top argument and scroll content width the top one, both
            // in dp and converted to pixels before use.
            int fixedSize = (int)L.toNumber(-2);
            int scrollSize = (int)L.toNumber(-1);

            //Fixed list size
            fixedSize = DXDevice.DPToPixel(fixedSize);
            scrollSize= DXDevice.DPToPixel(scrollSize);

            m_scrollListWidth = scrollSize;

            // Only the fixed header's width changes; its y and height are kept.
            if(m_fixedListHeader!=null)
                m_fixedListHeader.setPosition(0, m_fixedListHeader.getYpos(), fixedSize, m_fixedListHeader.getHeight());

            float fixedListXpos = m_fFixedListXpos;
            float fixedListYpos = m_fFixedListYpos;

            // The fixed list keeps its saved x, y and height, and only its width takes the new
            // value.
            SetFixedListViewPosition(fixedListXpos, fixedListYpos, fixedSize, m_fFixedListHeight);

            // The visible scroll area starts right of the fixed pane and below the main header;
            // with m_fWidth 1080, fixed 300, m_fHeight 1500 and a header 100 high, it gets x=300,
            // y=100, width 780 and height 1400.
            int scrollXpos = fixedSize;
            int scrollLeft = (int)(0 + scrollXpos);
            int scrollTop = 0;
            int height = (int)m_fHeight;
            if(m_mainHeader!=null)
            {
                scrollTop = (int)m_mainHeader.getHeight();
                height -= scrollTop;
            }

            // m_scrollListWidth is the inner content width; when it exceeds this visible width,
            // the HorizontalScrollView has room to scroll.
            int width = (int)(m_fWidth - fixedSize);
            SetScrollAreaPosition(scrollLeft, scrollTop, width, height);

        }break;

        // Unknown names go to the base class, and its return value is passed straight back to Lua.
        default:
            return super.OnScriptCall(methodIndex, methodName);
        }
        return 0;
    }

    @Override
    public int AddEventCallback(int eventCode, int cbIndex)
    {
        // The event manager is created lazily on the first registration.
        if(m_eventManager==null)
            m_eventManager = new DXEventManager(L);

        // Event code 102 is registered by the base class; every other code goes to this control's
        // own manager.
        if(eventCode==102)
            return super.AddEventCallback(eventCode, cbIndex);

        m_eventManager.RegistEventCallback(eventCode, cbIndex);

        return 0;
    }

    /**
     * Saves the fixed list rectangle, then applies it to m_fixedListWrapper as top-gravity margins
     * and size; before the wrapper exists it returns without saving anything.
     */
    protected void SetFixedListViewPosition(float xpos, float ypos, float width, float height)
    {
        if(m_fixedListWrapper==null)
            return;

        m_fFixedListXpos = xpos;
        LogLanrilix.d("", "m_fFixedListXpos = " + m_fFixedListXpos);

        m_fFixedListYpos = ypos;
        LogLanrilix.d("", "m_fFixedListYpos = " + m_fFixedListYpos);

        m_fFixedListWidth = width;
        LogLanrilix.d("", "m_fFixedListWidth = " + m_fFixedListWidth);

        m_fFixedListHeight = height;

        // Existing params are reused so that other settings on the wrapper survive; the cast
        // expects the wrapper to sit in a FrameLayout.
        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams)m_fixedListWrapper.getLayoutParams();
        if(lp==null)
            lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        lp.gravity = Gravity.TOP;
        lp.leftMargin = (int)m_fFixedListXpos;
        lp.topMargin = (int)m_fFixedListYpos;
        lp.width = (int)width;
        lp.height = (int)height;
        m_fixedListWrapper.setLayoutParams(lp);
    }

    // 메인 헤더 높이에 따라 리스트와 스크롤 영역 위치를 재조정한다
    protected void UpdateYPositionByAddMainHeader(float addHeightF)
    {
        // Shifts the panes down by the main header height. For example, with a header 100 high,
        // m_fHeight 1500 and a fixed header 40 high, the fixed header moves to y=100 and the fixed
        // list to y=140 with height 1360.
        int ypos = (int)(addHeightF);
        int height = (int)(m_fHeight - addHeightF);

        if(m_fixedListHeader!=null)
        {
            float xf = m_fixedListHeader.getXpos();
            float yf = ypos;

            // 고정 헤더의 폭은 바뀌지 않도록 한다
            m_fixedListHeader.setPosition(xf, yf, m_fFixedListWidth, m_fixedListHeader.getHeight());

            ypos += m_fixedListHeader.getHeight();
            height = (int)(height - m_fixedListHeader.getHeight());
        }

        SetFixedListViewPosition(m_fFixedListXpos, ypos, m_fFixedListWidth, height);

        // The scroll area height leaves out the fixed header, because any scroll list header lives
        // inside the scroll area itself.
        int scrollListHeight = (int)(m_fHeight - addHeightF);

        SetScrollAreaPosition(m_fScrollXpos, addHeightF, m_fScrollWidth, scrollListHeight);
    }


    /**
     * Lays out the single child of the HorizontalScrollView; unlike the fixed and scroll area
     * setters, it saves nothing in fields.
     */
    protected void SetScrollHeaderAndListPosition(float xpos, float ypos, float width, float height)
    {
        if(m_scrollHeaderAndListView==null)
            return;

        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams)m_scrollHeaderAndListView.getLayoutParams();
        if(lp==null)
            lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        lp.gravity = Gravity.TOP;
        lp.leftMargin = (int)xpos;
        lp.topMargin = (int)ypos;


        lp.width = (int)width;
        lp.height = (int)height;
        m_scrollHeaderAndListView.setLayoutParams(lp);
    }

    /**
     * Positions the list wrapper inside the scroll content frame, below the scroll header; nothing
     * is saved in fields.
     */
    protected void SetScrollListWrapperPosition(float xpos, float ypos, float width, float height)
    {
        if(m_scrollListWrapper==null)
            return;

        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams)m_scrollListWrapper.getLayoutParams();
        if(lp==null)
            lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        lp.gravity = Gravity.TOP;
        lp.leftMargin = (int)xpos;
        lp.topMargin = (int)ypos;

        lp.width = (int)width;
        lp.height = (int)height;
        m_scrollListWrapper.setLayoutParams(lp);
    }

    /**
     * Saves the visible scroll area rectangle and applies it to m_scrollView, then re-lays the
     * content frame and the list wrapper inside it, so a change of scroll area also refreshes the
     * inner layout.
     */
    protected void SetScrollAreaPosition(float xpos, float ypos, float width, float height)
    {

    	if(m_scrollView==null)
    		return;

        m_fScrollXpos = xpos;

        LogLanrilix.d("", "m_fScrollYpos = " + m_fScrollYpos);

        m_fScrollYpos = ypos;

        m_fScrollWidth = width;
        LogLanrilix.d("", "m_fScrollWidth = " + m_fScrollWidth);

        m_fScrollHeight = height;

        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams)m_scrollView.getLayoutParams();
        if(lp==null)
            lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        lp.gravity = Gravity.TOP;
        lp.leftMargin = (int)m_fScrollXpos;
        lp.topMargin = (int)m_fScrollYpos;


        lp.width = (int)width;
        lp.height = (int)height;
        m_scrollView.setLayoutParams(lp);

        LogLanrilix.d("", "m_scrollListWidth = " + m_scrollListWidth);
        // Content is m_scrollListWidth wide and -1 (match parent) high; m_scrollListWidth starts
        // at -1, which also means match parent until a width is set.
        SetScrollHeaderAndListPosition(0, 0, m_scrollListWidth, -1);

        // The list wrapper starts below the scroll header so both scroll horizontally as one
        // block.
        int scrollListTop = 0;
        if(m_scrollListHeader!=null)
            scrollListTop = (int)m_scrollListHeader.getHeight();

        SetScrollListWrapperPosition(0, scrollListTop, m_scrollListWidth, -1);
    }

    /**
     * Creates the left pane as a wrapper frame in m_View holding a list whose cells come from the
     * Lua callback registered for event 1700.
     */
    protected void BuildFixedList()
    {
        Context context = DXPlatformAdapter.GetApplicationContext();

        m_fixedListWrapper = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;
        ((FrameLayout)m_View).addView(m_fixedListWrapper, lp);

        m_fixedListView = new DXTouchListenListView(context);

        // Stops ancestors from intercepting the gesture and returns false so the list still
        // handles the event itself; BuildScrollList later replaces this listener.
        m_fixedListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                    if(v.getParent() != null)
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
            }
        });

        // Marks the fixed list as the one the user is driving, which onScroll uses to skip syncing
        // back into it.
        m_fixedListView.m_callback = new DXTouchListenListView.TOUCH_CALLBACK()
        {
            @Override
            public void OnTouch()
            {
                m_lastSelectedListView = m_fixedListView;
            }
        };

        //default divider gray color change
        int[] cg = new int[3];
        cg[0] = 0xffd7d7d7;
        cg[1] = cg[0];
        cg[2] = cg[0];
        GradientDrawable gdb = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cg);
        m_fixedListView.setDivider(gdb);
        m_fixedListView.setCacheColorHint(Color.TRANSPARENT);
        m_fixedListView.setDividerHeight(1);

		m_fixedListView.setWillNotCacheDrawing(true);

        m_fixedListView.setScrollbarFadingEnabled(false);

        // A StateListDrawable uses the first matching entry, so the not-pressed state gives white
        // and the pressed state gives #eeeeee.
        StateListDrawable states = new StateListDrawable();
        int clrLightGray = (int)Color.parseColor("#eeeeee");
        int clrWhite = (int)Color.parseColor("#ffffff");

        states.addState(new int[]{-android.R.attr.state_pressed, }, new ColorDrawable(clrWhite));
        states.addState(new int[]{android.R.attr.state_pressed , }, new ColorDrawable(clrLightGray));

        m_fixedListView.setSelector(states);


        lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;
        m_fixedListWrapper.addView(m_fixedListView, lp);

        // The layout resource passed in is not what rows show; OnGetView below supplies every row
        // view.
        m_fixedListAdapter = new DXListViewAdapter(context, android.R.layout.simple_list_item_1, L);
        m_fixedListAdapter.SetOnGetViewCallback(new DXListViewAdapter.IListViewGetView()
        {
            @Override
            public View OnGetView(int position, View convertView)
            {
                // With no event manager, or no callback for 1700, the adapter gets null; when
                // several callbacks are registered, only the first is called.
                if (m_eventManager == null)
                    return null;

                ArrayList<Integer> cbList = m_eventManager.GetCallbacks(1700);
                if (cbList == null)
                    return null;

                int cbIndex = cbList.get(0).intValue();

                // Pushes the callback, then builds its single argument:
                // {nodeSpec={x=0,y=0,width=m_fWidth,height=m_rowHeight}, madeCell, sectionIndex=0,
                // rowIndex}.
                L.rawGetI(LuaState.LUA_REGISTRYINDEX, cbIndex);

                //nodespec table 생성
                L.newTable();
                int tblIdx = L.getTop();

                //nodespec.bounds table 생성
                L.newTable(); 

                int bounds = L.getTop();

                //x,y,width,height를 설정한다
                L.pushNumber(0);
                L.setField(bounds, "x");

                L.pushNumber(0);
                L.setField(bounds, "y");

                L.pushNumber(m_fWidth);
                L.setField(bounds, "width");


                L.pushNumber(m_rowHeight);
                L.setField(bounds, "height");

                //bounds table을 nodeSpec table에 할당한다
                L.setField(tblIdx, "nodeSpec");

                DXListViewTagHolder holder = null;

                if(convertView!=null)
                {
                    holder = ((DXListViewTagHolder) convertView.getTag());
                }
                // A recycled view whose node has been released is treated as having no cell, so
                // the script builds a fresh one.
                if(convertView!=null)
                {
                    holder = ((DXListViewTagHolder)convertView.getTag());
                    if(holder.node.IsReleased())
                    {
                        holder = null;
                    }
                }

                //이미 만들어진 셀이 있으면 madeCell로 넘긴다
                if(holder!=null)
                {
                    holder.luaObjHolder.PushRefObject();
                }
                else
                {
                    L.pushNumber(0);
                }

                L.setField(tblIdx, "madeCell");

                L.pushNumber(0);
                L.setField(tblIdx, "sectionIndex");

                // Lua row indices are 1-based: adapter position 0 is sent as rowIndex 1.
                L.pushNumber(position + 1);
                L.setField(tblIdx, "rowIndex");



                // Calls with 1 argument and 1 result; a script error leaves a non-object on top,
                // which the isObject check below turns into a null row.
                L.pcall(1, 1, 0);

                if(L.isObject(-1)==false)
                {
                    LogLanrilix.d("스크립트에서 셀 생성에 실패 했습니다.");
                    //실패한 경우 nil이 넘어온다
                    return null;
                }

                // A new holder keeps a reference to the returned Lua object so the cell outlives
                // this call, and casts it to the Java node backing the row.
                if(holder==null)
                {
                    holder = new DXListViewTagHolder();
        			holder.luaObjHolder = new DXLuaObjectHolder(L);
        			holder.luaObjHolder.RefLuaObject(-1);
                    try
                    {
                        holder.node = (DXListViewNode)(L.toJavaObject(-1));
                    }
                    catch (LuaException e)
                    {
                        e.printStackTrace();
                    }


                }


                // The holder is stored on the view so the next recycle of this view can offer the
                // same cell back as madeCell.
                View view = holder.node.GetObject();
                view.setTag(holder);
                // Clears the whole Lua stack, dropping the result and anything left below it.
                L.setTop(0);

                return (View) view;
            }
        });
        m_fixedListView.setAdapter(m_fixedListAdapter);

        m_fixedListView.setOnItemClickListener(this);


    }

    /**
     * Builds the right pane as HorizontalScrollView, content frame, list wrapper, then list; it
     * uses m_fixedListView, so BuildFixedList must have run first.
     */
    protected void BuildScrollList()
    {
        Context context = DXPlatformAdapter.GetApplicationContext();

        m_scrollView = new HorizontalScrollView(context);
        // fillViewport stretches the content to at least the viewport width, so narrow content
        // still fills the pane.
        m_scrollView.setFillViewport(true);
        m_scrollView.setScrollbarFadingEnabled(false);
        m_scrollView.setHorizontalFadingEdgeEnabled(false);
        m_scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;
        ((FrameLayout)m_View).addView(m_scrollView, lp);
        
        m_scrollHeaderAndListView = new FrameLayout(context);
        
        FrameLayout.LayoutParams lySHL = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        m_scrollView.addView(m_scrollHeaderAndListView, lySHL);
        
        m_scrollListWrapper = new FrameLayout(context);
        FrameLayout.LayoutParams lySLW = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        m_scrollHeaderAndListView.addView(m_scrollListWrapper, lySLW);
        
        //HorizontalScrollView > FrameLayout > FrameLayout > ListView
        m_scrollListView = new DXTouchListenListView(context);
        m_scrollListView.m_callback = new DXTouchListenListView.TOUCH_CALLBACK()
        {
            @Override
            public void OnTouch()
            {
                m_lastSelectedListView = m_scrollListView;
            }
        };


        // touches on the fixed list are forwarded to the scroll list
        m_fixedListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Keeps ancestors from intercepting, then feeds the same event to the scroll list,
                // so a vertical drag on the left also drives the right list.
                if(v.getParent() != null)
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                m_scrollListView.onTouchEvent(event);

                // Returning false lets the fixed list process the touch as well.
                return false;
            }
        });

        //default divider gray color change
        int[] cg = new int[3];
        cg[0] = 0xffd7d7d7;
        cg[1] = cg[0];
        cg[2] = cg[0];
        GradientDrawable gdb = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cg);
        m_scrollListView.setDivider(gdb);
        m_scrollListView.setCacheColorHint(Color.TRANSPARENT);
        m_scrollListView.setDividerHeight(1);

        m_scrollListView.setWillNotCacheDrawing(true);
        m_scrollListView.setVerticalFadingEdgeEnabled(false);

        StateListDrawable states = new StateListDrawable();
        int clrLightGray = (int)Color.parseColor("#eeeeee");
        int clrWhite = (int)Color.parseColor("#ffffff");

        states.addState(new int[]{-android.R.attr.state_pressed, }, new ColorDrawable(clrWhite));
        states.addState(new int[]{android.R.attr.state_pressed , }, new ColorDrawable(clrLightGray));

        m_scrollListView.setSelector(states);

        lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;
        m_scrollListWrapper.addView(m_scrollListView, lp);

        // Same cell protocol as the fixed adapter, but using the callback for event 1701.
        m_scrollListAdapter = new DXListViewAdapter(context, android.R.layout.simple_list_item_1, L);
        m_scrollListAdapter.SetOnGetViewCallback(new DXListViewAdapter.IListViewGetView()
        {
            @Override
            public View OnGetView(int position, View convertView)
            {
                if (m_eventManager == null)
                    return null;

                ArrayList<Integer> cbList = m_eventManager.GetCallbacks(1701);
                if (cbList == null)
                    return null;

                int cbIndex = cbList.get(0).intValue();

                L.rawGetI(LuaState.LUA_REGISTRYINDEX, cbIndex);

                //nodespec table 생성
                L.newTable();
                int tblIdx = L.getTop();

                //nodespec.bounds table 생성
                L.newTable(); 

                int bounds = L.getTop();

                //x,y,width,height를 설정한다
                L.pushNumber(0);
                L.setField(bounds, "x");

                L.pushNumber(0);
                L.setField(bounds, "y");

                // Sends m_fWidth, the whole control's width, not the scroll content width.
                L.pushNumber(m_fWidth);
                L.setField(bounds, "width");


                L.pushNumber(m_rowHeight);
                L.setField(bounds, "height");

                //bounds table을 nodeSpec table에 할당한다
                L.setField(tblIdx, "nodeSpec");

                DXListViewTagHolder holder = null;

                if(convertView!=null)
                {
                    holder = ((DXListViewTagHolder)convertView.getTag());
                    if(holder.node.IsReleased())
                    {
                        holder = null;
                    }
                }

                //이미 만들어진 셀이 있으면 madeCell로 넘긴다
                if(holder!=null)
                {
                    holder.luaObjHolder.PushRefObject();
                }
                else
                {
                    L.pushNumber(0);
                }

                L.setField(tblIdx, "madeCell");

                L.pushNumber(0);
                L.setField(tblIdx, "sectionIndex");

                L.pushNumber(position + 1);
                L.setField(tblIdx, "rowIndex");



                L.pcall(1, 1, 0);

                if(L.isObject(-1)==false)
                {
                    LogLanrilix.d("스크립트에서 셀 생성에 실패 했습니다.");
                    //실패한 경우 nil이 넘어온다
                    return null;
                }

                if(holder==null)
                {
                	holder = new DXListViewTagHolder();
        	        holder.luaObjHolder = new DXLuaObjectHolder(L);
        	        holder.luaObjHolder.RefLuaObject(-1);
                    try
                    {
                        holder.node = (DXListViewNode)(L.toJavaObject(-1));
                    }
                    catch (LuaException e)
                    {
                        e.printStackTrace();
                    }


                }


                View view = holder.node.GetObject();
                view.setTag(holder);
                L.setTop(0);

                return view;

            }
        });
        m_scrollListView.setAdapter(m_scrollListAdapter);

        m_scrollListView.setOnItemClickListener(this);

        // Both lists report to this.onScroll, which copies each one's position to the other.
        m_fixedListView.setOnScrollListener(this);
        m_scrollListView.setOnScrollListener(this);

        // Turns scrollbar fading back on for the fixed list, reversing
        // setScrollbarFadingEnabled(false) from BuildFixedList.
        m_fixedListView.setScrollbarFadingEnabled(true);

    }


    /**
     * Builds the base view first because both pane builders add into m_View; fixed then scroll, as
     * BuildScrollList needs the fixed list.
     */
    @Override
    protected void BuildControlObject()
    {
        super.BuildControlObject();

        BuildFixedList();
        BuildScrollList();
    }

    /**
     * Default layout splits the spec width in half, with the odd pixel going to the scroll side: a
     * width of 301 gives fixed 150 and scroll 151.
     */
    @Override
    public void InitWithSpecTable(DXSpecTable specTbl, LuaState L)
    {
        super.InitWithSpecTable(specTbl, L);

        // 기본값: 고정 영역과 스크롤 영역을 반씩 나눈다
        int fixedSize = specTbl.width / 2;
        int scrollSize = specTbl.width - fixedSize;


        //Fixed list size
        float fixListXpos = 0;
        float fixListYpos = 0;
        SetFixedListViewPosition(fixListXpos, fixListYpos, fixedSize, specTbl.height);

        // m_scrollListWidth is set before SetScrollAreaPosition because that method sizes the
        // content frame from it.
        int scrollXpos = fixedSize;
        int scrollYpos = 0;
        m_scrollListWidth = scrollSize;
        SetScrollAreaPosition(scrollXpos, scrollYpos, scrollSize, specTbl.height);
    }

    /**
     * Handles clicks from both lists and measures the clicked row's offset against the fixed
     * list's visible rectangle, then stores that offset for PushEventCallbackParamTable and sends
     * event 1301 with the position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Rect B = new Rect();
        view.getGlobalVisibleRect(B);

        Rect R = new Rect();
        m_fixedListView.getGlobalVisibleRect(R);

        m_clickItemPosX = B.left - R.left;
        m_clickItemPosY = B.top - R.top;

        // 위쪽이 잘려 보이는 셀은 아래쪽 기준으로 위치를 계산한다
        if(m_clickItemPosY==0 && (B.bottom-B.top) < view.getHeight())
        {
            // A row clipped at the top reports the list's own top, giving 0; computing from the
            // bottom fixes this, so a 100-high row visible from 100 to 160 with R.top 100 gives y
            // = 160-100-100 = -40.
            m_clickItemPosY = B.bottom - view.getHeight() - R.top;
        }

        if(m_eventManager!=null)
            m_eventManager.SendEvent(1301, this, position);

    }

    /**
     * Pixel offsets of the last clicked row; they are converted to dp when sent to Lua.
     */
    protected int m_clickItemPosX;
    protected int m_clickItemPosY;

    /**
     * For event 1301 it adds the 1-based rowIndex and the dp x and y to the table at the stack
     * top; index -2 addresses that table after each push, and the base class then adds its own
     * fields.
     */
    @Override
    public void PushEventCallbackParamTable(int event, Object...objects)
    {
        if(event == 1301)
        {
            int index = (Integer)objects[0];

            L.pushNumber(index + 1);
            L.setField(-2, "rowIndex");


            L.pushNumber(DXDevice.PixelToDP(m_clickItemPosX));
            L.setField(-2, "x");

            L.pushNumber(DXDevice.PixelToDP(m_clickItemPosY));
            L.setField(-2, "y");

        }

        super.PushEventCallbackParamTable(event, objects);
    }


    /**
     * Row count last set through setRows.
     */
    int m_oldSize = 0;

    // cell creation callback sized by the scroll list width
    DXListViewAdapter.IListViewGetView m_scrollListGetView = new DXListViewAdapter.IListViewGetView()
    {
        // Same cell protocol as the adapter callbacks, but for event 1300, and it sends the scroll
        // content width converted to dp instead of m_fWidth.
        @Override
        public View OnGetView(int position, View convertView)
        {
            if (m_eventManager == null)
                return null;

            ArrayList<Integer> cbList = m_eventManager.GetCallbacks(1300);
            if (cbList == null)
                return null;

            int cbIndex = cbList.get(0).intValue();

            L.rawGetI(LuaState.LUA_REGISTRYINDEX, cbIndex);

            //nodespec table 생성
            L.newTable();
            int tblIdx = L.getTop();

            //nodespec.bounds table 생성
            L.newTable();

            int bounds = L.getTop();

            //x,y,width,height를 설정한다
            L.pushNumber(0);
            L.setField(bounds, "x");

            L.pushNumber(0);
            L.setField(bounds, "y");

            L.pushNumber(DXDevice.PixelToDP(m_scrollListWidth));
            L.setField(bounds, "width");

            L.pushNumber(m_rowHeight);
            L.setField(bounds, "height");

            //bounds table을 nodeSpec table에 할당한다
            L.setField(tblIdx, "nodeSpec");

            DXListViewTagHolder holder = null;

            if(convertView!=null)
            {
                holder = ((DXListViewTagHolder)convertView.getTag());
                if(holder.node.IsReleased())
                {
                    holder = null;
                }
            }

            //이미 만들어진 셀이 있으면 madeCell로 넘긴다
            if(holder!=null)
            {
                holder.luaObjHolder.PushRefObject();
            }
            else
            {
                L.pushNumber(0);
            }

            L.setField(tblIdx, "madeCell");

            L.pushNumber(0);
            L.setField(tblIdx, "sectionIndex");

            L.pushNumber(position + 1);
            L.setField(tblIdx, "rowIndex");

            // One argument and one result; the result's type is checked next, and a non-object
            // means the row gets null.
            L.pcall(1, 1, 0);

            if(L.isObject(-1)==false)
            {
                LogLanrilix.d("스크립트에서 셀 생성에 실패 했습니다.");
                //실패한 경우 nil이 넘어온다
                return null;
            }

            if(holder==null)
            {
                holder = new DXListViewTagHolder();
                holder.luaObjHolder = new DXLuaObjectHolder(L);
                holder.luaObjHolder.RefLuaObject(-1);
                try
                {
                    holder.node = (DXListViewNode)(L.toJavaObject(-1));
                }
                catch (LuaException e)
                {
                    e.printStackTrace();
                }
            }

            View view = holder.node.GetObject();
            view.setTag(holder);
            // Empties the Lua stack after the holder has kept its own reference to the cell.
            L.setTop(0);

            return view;
        }
    };

	/**
	 * Null until the first touch, so before any touch, scrolling on either side moves the other.
	 */
	ListView m_lastSelectedListView = null;
	
	// 사용자가 스크롤하지 않은 쪽 리스트를 같은 위치로 맞춘다
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // Takes the pixel top of the scrolled list's first visible child (0 when it has no
        // children) as the offset to copy.
        ListView l = (ListView)view;
        View v = l.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        ListView listView = null;
        
        if(view == m_fixedListView)
            listView = m_scrollListView;
        else if(view == m_scrollListView)
            listView = m_fixedListView;
        
        // Skips syncing into the list the user is touching, so that list's own scroll events do
        // not push the other list back against the gesture.
        if(listView == m_lastSelectedListView)
        	return;

        if(listView != null) {
            View cv = listView.getChildAt(0);
            int ctop = (cv == null) ? 0 : cv.getTop();

            // The partner is moved only when its first child's top differs; for example, item 12
            // at -30 on one side puts the other side at item 12, offset -30.
            if(ctop != top)
                listView.setSelectionFromTop(firstVisibleItem, top);
        }
    }

    /**
     * Left empty; syncing happens entirely in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
	
	
    /**
     * Returns the fixed, left-hand list; GetScrollListView returns the right one.
     */
    public View GetListView()
    {
        return m_fixedListView;
    }
    public View GetScrollListView()
    {
        return m_scrollListView;
    }

    /**
     * Rebuilds both panes from the current size: the fixed list height is total minus the main
     * header and fixed header heights, so 1500, 100 and 40 give 1360, and its saved x, y and width
     * are kept.
     */
    @Override
    protected void SizeRefresh()
    {
        super.SizeRefresh();

        //Fixed List Height update
        int mainHeaderHeight = 0;
        if (m_mainHeader != null)
            mainHeaderHeight = (int)m_mainHeader.getHeight();

        int fixedListHeaderHeight = 0;
        if (m_fixedListHeader != null)
            fixedListHeaderHeight = (int)m_fixedListHeader.getHeight();

        m_fFixedListHeight = (m_fHeight - mainHeaderHeight) - fixedListHeaderHeight;

        float fixedListXpos = m_fFixedListXpos;
        float fixedListYpos = m_fFixedListYpos;

        SetFixedListViewPosition(fixedListXpos, fixedListYpos, m_fFixedListWidth, m_fFixedListHeight);

        // The scroll area starts at the saved fixed width and fills the rest, below the main
        // header, in the same way as case 257.
        int scrollXpos = (int)m_fFixedListWidth;
        int scrollLeft = (int)(0 + scrollXpos);
        int scrollTop = 0;
        int height = (int)m_fHeight;
        if(m_mainHeader!=null)
        {
            scrollTop = (int)m_mainHeader.getHeight();
            height -= scrollTop;
        }

        int width = (int)(m_fWidth - m_fFixedListWidth);
        SetScrollAreaPosition(scrollLeft, (float) scrollTop, width, height);
    }

    /**
     * Releases the node behind each row view currently attached to the fixed list, then empties
     * and detaches its adapter, repeats this for the scroll list, and finally runs the base
     * teardown.
     */
    @Override
    public void OnDestroy()
    {
        //1.데이터를 사용하고 있는 모든 cell을 release한다
        //2.adapter를 비운다

        //loop each child
        int childNum = 0;
        if(m_fixedListView!=null)
            childNum = m_fixedListView.getChildCount();
        for(int childIndex = 0; childIndex < childNum; childIndex++)
        {
            // Only attached children are visited; views held for recycling are not part of
            // getChildCount.
            View child = m_fixedListView.getChildAt(childIndex);
            if(child==null)
                continue;

            DXListViewTagHolder holder = (DXListViewTagHolder)(child.getTag());
            if(holder==null)
                continue;

            //node가 가진 object를 lua상에서 release한다
            holder.node.OnDestroy();
        }

        if(m_fixedListAdapter!=null)
        {
            // Setting the count to 0 and notifying makes the list drop its rows before the adapter
            // is detached.
            m_fixedListAdapter.setCount(0);
            m_fixedListAdapter.notifyDataSetChanged();
            m_fixedListAdapter = null;
        }

        m_fixedListView.setAdapter(null);


        //loop each child
        if(m_scrollListView!=null)
            childNum = m_scrollListView.getChildCount();
        for(int childIndex = 0; childIndex < childNum; childIndex++)
        {
            View child = m_scrollListView.getChildAt(childIndex);
            if(child==null)
                continue;

            DXListViewTagHolder holder = (DXListViewTagHolder)(child.getTag());
            if(holder==null)
                continue;

            //node가 가진 object를 lua상에서 release한다
            holder.node.OnDestroy();
        }

        if(m_scrollListAdapter!=null)
        {
            m_scrollListAdapter.setCount(0);
            m_scrollListAdapter.notifyDataSetChanged();
            m_scrollListAdapter = null;
        }

        m_scrollListView.setAdapter(null);

        super.OnDestroy();

    }


	/**
	 * HorizontalScrollView accepts one direct child, so the header and list share
	 * m_scrollHeaderAndListView inside it.
	 */
	protected HorizontalScrollView m_scrollView;
	protected FrameLayout m_scrollHeaderAndListView;
	
	/**
	 * Arrow images are created on the first horizontal scroll change and then only shown or
	 * hidden.
	 */
	private ImageView m_leftArrow;
	private ImageView m_rightArrow;
	
	protected FrameLayout m_fixedListWrapper;
	protected FrameLayout m_scrollListWrapper;
	
	/**
	 * Content width of the scroll pane in pixels; -1 means match parent until InitWithSpecTable or
	 * case 257 sets it.
	 */
	int m_scrollListWidth = -1;
    /**
     * Saved by SetFixedListViewPosition and read by SizeRefresh, UpdateYPositionByAddMainHeader
     * and case 257.
     */
    float m_fFixedListXpos, m_fFixedListYpos, m_fFixedListWidth, m_fFixedListHeight;
    /**
     * Saved by SetScrollAreaPosition; m_fScrollHeight is also what case 259 uses to size the list
     * below the scroll header.
     */
    float m_fScrollXpos, m_fScrollYpos, m_fScrollWidth, m_fScrollHeight;
    float m_fScrollListYpos, m_fScrollListHeight, m_fScrollListWidth;

    // 가로 스크롤 위치에 따라 좌우 화살표를 보이거나 숨긴다
    @Override
    public void onScrollChanged() {
        // The current horizontal scroll offset decides which arrows show.
        int x = m_scrollView.getScrollX();
        
        if (m_leftArrow == null)
        {
        	Context context = DXPlatformAdapter.GetApplicationContext();
        	m_leftArrow = new ImageView(context);
        	m_leftArrow.setImageResource(R.drawable.btn_tab_scroll_prev);
        	
        	m_rightArrow = new ImageView(context);
        	m_rightArrow.setImageResource(R.drawable.btn_tab_scroll_next);
            // The bitmap is decoded only to read its height for centring and is recycled right
            // after.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = false;
            Bitmap leftBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_tab_scroll_prev, opts);
            
            FrameLayout.LayoutParams lp_left = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams lp_right = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            
            // Centres the arrows on the scroll header, so this needs m_scrollListHeader set, which
            // holds because only case 259 registers this listener; a header 80 high and an image
            // 30 high give a top margin of 25.
            int arrowTopMargin = (int)(m_scrollListHeader.getHeight() / 2.0f - (leftBm.getHeight() / 2));
            
            lp_left.gravity = Gravity.LEFT;
            lp_left.topMargin = arrowTopMargin;
            // The left arrow sits at the left edge of the scroll area, just right of the fixed
            // pane; the right arrow is placed at the control's right edge by gravity.
            lp_left.leftMargin = (int)m_fFixedListWidth;
            
            lp_right.gravity = Gravity.RIGHT;
            lp_right.topMargin = arrowTopMargin;
            
            ((FrameLayout)m_View).addView(m_leftArrow, lp_left);
            ((FrameLayout)m_View).addView(m_rightArrow, lp_right);

            leftBm.recycle();
        }
        
        // The left arrow is hidden at offset 0.
        m_leftArrow.setVisibility((x == 0)? View.GONE : View.VISIBLE);
        // The right arrow is hidden once the content end is in view: with content 1200, viewport
        // 780 and x 420, 1200 <= 1200 holds, so it is hidden.
        m_rightArrow.setVisibility((m_scrollHeaderAndListView.getWidth()<=x+m_scrollView.getWidth()) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Wraps a scrollable Android container for Lua-scripted screens. newScrollView parses the spec
 * table from the Lua stack, builds a vertical or horizontal scroll container holding one
 * FrameLayout, applies the spec, and pushes the object back to Lua. Children added through
 * AddChild go into that inner FrameLayout, so the scroll container keeps a single direct child.
 * Script calls, dispatched by function ID, scroll the view and toggle scrollbars and fading edges,
 * casting m_View to the custom class chosen by m_isHorizontal. Scroll targets arrive in DP and
 * become pixels, while scroll events from EnableScrollListener go out as event 1600 and are
 * converted back to DP.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXObject;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class DXScrollView extends DXLayout {
    /**
     * The only direct child of m_View and the parent of every script-added child; it is created in
     * BuildObject, so AddChild needs BuildObject to have run first.
     */
    protected FrameLayout 	m_innerView;
    protected IOnScroll 	m_scrollListener;

    /**
     * Last scroll target in pixels, kept in fields so the posted Runnable reads them when it runs;
     * a second scrollTo before then replaces both values.
     */
    public int nXPos = 0;
    public int nYPos = 0;

    /**
     * Set once from the spec in BuildObject; every cast of m_View in this class depends on it
     * matching the class that was actually built.
     */
    protected boolean m_isHorizontal = false;

    public DXScrollView (DXLayout _p) {
        super(_p);
    }
    @Override
    protected void BuildControlObject() {
    }

    public void BuildObject(DXSpecTable st)
    {
        // Only the first call builds anything; later calls keep the existing view and orientation
        // even if the spec differs.
        if(m_View == null) {

            m_isHorizontal = st.horizontal;

            // Uses the parent's Android view for its Context, so the parent layout must already
            // have its view.
            Context cx = m_parentLayout.GetObject().getContext();
            if(!m_isHorizontal) {
                m_View = new CustomScroll (cx);
            }
            else {
                m_View = new CustomHorizontalScroll (cx);
            }

            m_innerView = new FrameLayout(cx);
            ((ViewGroup)m_View).addView(m_innerView, new WindowManager.LayoutParams(-1, -1));
        }
    }
    public void scrollTo(int x, int y, boolean _bSmooth)
    {
        // Script coordinates are DP; for example, where 1 dp equals 2 px, scrollTo(0, 100, ...)
        // stores nYPos as 200.
        nXPos = DXDevice.DPToPixel(x);
        nYPos = DXDevice.DPToPixel(y);

        // The scroll is queued on the view's message queue rather than done immediately, so it
        // runs later on the view's thread.
        m_View.post(new Runnable() {
            @Override
            public void run() {
                if(!m_isHorizontal) {
                    ((CustomScroll)m_View).smoothScrollTo(nXPos, nYPos);
                }
                else {
                    ((CustomHorizontalScroll)m_View).smoothScrollTo(nXPos, nYPos);
                }
            }
        });
    }

    @Override
    public boolean AddChild(DXObject _child)
    {
        // The child list is created lazily on the first AddChild.
        if(m_childList == null) {
            m_childList = new ArrayList<>();
        }

        boolean bRet = true;
        // A duplicate child is not added again; the method logs a warning, returns false, and
        // skips attaching its view.
        if(m_childList.contains(_child) != true) {
            m_childList.add(_child);
        } else {
            LogLanrilix.w(true,"\uc774\ubbf8 \uc874\uc7ac\ud558\ub294 \uac1d\uccb4 \uc785\ub2c8\ub2e4.");
            bRet = false;
        }

        // Every child must be a DXBase, since the cast happens before bRet is checked.
        DXBase objBase = (DXBase)_child;
        if(bRet) {
            m_innerView.addView(objBase.GetObject());
        }

        return bRet;
    }

    public static int newScrollView(LuaState L) {
        // Expects the control's definition table at the top of the Lua stack; on a bad table
        // nothing is pushed and 0 is returned.
        DXSpecTable spec = ParseControlDefineTable(L,-1);
        if(spec == null) {
            LogLanrilix.w(true, "[\uc778\uc790 \uc18d\uc131\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.] new Button");
            return 0;
        }

        DXLayout pid = (DXLayout)spec.pid;
        DXScrollView so = new DXScrollView(pid);
        // BuildObject runs first so m_View exists before InitWithSpecTable applies the remaining
        // spec fields.
        so.BuildObject(spec);
        so.InitWithSpecTable(spec,L);
        L.PushJavaObjectAndRuntimeMethods(so, 13);
        // One value, the new control object, is left on the Lua stack.
        return 1;
    }

    @Override
    public int OnScriptCall(int _argCount, int _funcID)
    {
        switch (_funcID)
        {
            case 107:
                break;
            case 108:
                // Arguments are read from the top down, so -1 is the last one: the Lua call order
                // is (x, y, smooth).
                boolean _bSmooth 	= L.toBoolean(-1);
                int _y 				= L.toInteger(-2);
                int _x 				= L.toInteger(-3);
                scrollTo(_x,_y,_bSmooth);
                break;
            case 222:
            {
                boolean _bShow = L.toBoolean(-1);
                if(m_isHorizontal == false)
                    ((CustomScroll)m_View).setHorizontalScrollBarEnabled(_bShow);
                else
                    ((CustomHorizontalScroll)m_View).setHorizontalScrollBarEnabled(_bShow);
            }
                break;
            case 223: {
                boolean _bShow = L.toBoolean(-1);
                if (m_isHorizontal == false)
                    ((CustomScroll) m_View).setVerticalScrollBarEnabled(_bShow);
                else
                    ((CustomHorizontalScroll) m_View).setVerticalScrollBarEnabled(_bShow);
            }
                break;
            case 292:
                break;
            case 304:
            {
                boolean bEnable = L.toBoolean(-1);
                if(m_isHorizontal == false)
                {
                    ((CustomScroll) m_View).setVerticalFadingEdgeEnabled(bEnable);
                }
                else {
                    ((CustomHorizontalScroll) m_View).setVerticalFadingEdgeEnabled(bEnable);
                }
            }

                break;
            case 305:
            {
                boolean bEnable = L.toBoolean(-1);
                if(m_isHorizontal == false)
                {
                    ((CustomScroll) m_View).setHorizontalFadingEdgeEnabled(bEnable);
                }
                else {
                    ((CustomHorizontalScroll) m_View).setHorizontalFadingEdgeEnabled(bEnable);
                }
            }

                break;
            default:
                // Unhandled IDs fall through to DXLayout's handling.
                return super.OnScriptCall(_argCount,_funcID);
        }

        // Handled calls push nothing back to Lua.
        return 0;
    }

    public void EnableScrollListener()
    {
        // The listener is installed once; repeated calls do nothing.
        if(m_scrollListener == null) {
            m_scrollListener = new IOnScroll() {
                @Override
                public void OnScroll(int _x, int _y) {
                    // Coordinates are sent in pixels and converted to DP when the event table is
                    // filled.
                    m_eventManager.SendEvent(1600, DXScrollView.this, _x, _y);
                }
            };
            if(m_isHorizontal == false)
                ((CustomScroll)m_View).SetOnScrollListener(m_scrollListener);
            else
                ((CustomHorizontalScroll)m_View).SetOnScrollListener(m_scrollListener);
        }
   }

    @Override
    public void PushEventCallbackParamTable(int _code, Object ... _Params) {

        switch (_code) {
            case 1600:{

                // Params are the boxed ints from OnScroll, in x then y order.
                int x =(int)_Params[0];
                int y =(int)_Params[1];
                L.pushNumber((DXDevice.PixelToDP(x)));
                // setField(-2) writes into the table just below the pushed number, so the callback
                // table must be on top of the stack when this method is called.
                L.setField(-2, "x");
                L.pushNumber((DXDevice.PixelToDP(y)));
                L.setField(-2, "y");
            }
                break;
            default: break;
        }

        // The superclass then adds its common fields to the same table.
        super.PushEventCallbackParamTable(_code,_Params);
    }
}

/*
 * Wraps a native view so Lua scripts can create and drive it as a control. newNativeControl reads
 * fields from a Lua argument table, builds the view, attaches it to the parent layout, positions
 * it and pushes the control back to Lua. BuildControlObject creates a NativeChart only for the
 * chart and multi-chart types and joins it to an adapter. CallNativeMethod, AddEventCallback and
 * PushEventCallbackParamTable convert between Lua tables and DXParamTable and forward to the view
 * through INativeControl, so they expect BuildControlObject to have created that view.
 */
package com.lanrilix.dxplatform.customcontrol;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.control.DXBase;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

// Native Control을 감싸는
// Wrapper Control이다.
public class DXNativeControl extends DXBase
{
    // 네이티브 컨트롤 종류 정의
    public final int NATIVE_CONTROL_TYPE_TEST_BUTTON = 0;
    public final int NATIVE_CONTROL_TYPE_CHART_VIEW = 1;
    public final int NATIVE_CONTROL_TYPE_MULTI_CHART_VIEW = 2;
    public final int NATIVE_CONTROL_TYPE_LAND_CHART_VIEW = 3;
    public final int NATIVE_CONTROL_TYPE_ACC_EDITOR = 4;
    public final int NATIVE_CONTROL_TYPE_PDF_VIEW = 5;


    /**
     * Created only when BuildControlObject builds a chart view; it routes the view's callbacks
     * back to this control's event manager.
     */
    DXNativeControlAdapter m_adapter;
    /**
     * Chooses the view in BuildControlObject, so it must be set before that call, as
     * newNativeControl does.
     */
    public int m_nativeControlType;

    // Constructor
    public DXNativeControl(DXLayout dxLayout)
    {
        super(dxLayout);
    }

    public static int newNativeControl(LuaState L)
    {
        // oldTop is the argument table's index; each getField pushes above it, so reading by this
        // fixed index still finds the table.
        int oldTop = L.getTop();
        L.getField(oldTop, "type");
        int nativeControlType = (int) L.toNumber(-1);

        // Stays null if the conversion throws, and then the control is not added to any parent.
        DXLayout pid = null;
        try
        {
            L.getField(oldTop, "pid");
            pid = (DXLayout) L.toJavaObject(-1);

        } catch (LuaException e)
        {
            LogLanrilix.d("exception", e.getLocalizedMessage());
        }
        L.getField(oldTop, "x");
        int Left = (int) L.toNumber(-1);
        L.getField(oldTop, "y");
        int Top = (int) L.toNumber(-1);
        L.getField(oldTop, "width");
        int Width = (int) L.toNumber(-1);
        L.getField(oldTop, "height");
        int Height = (int) L.toNumber(-1);

        // Drops the six pushed field values before the control is built.
        L.setTop(oldTop); // for safe;
        DXNativeControl control = new DXNativeControl(pid);
        control.m_nativeControlType = nativeControlType;
        control.SetLuaState(L);
        control.BuildControlObject();
        // Skipped when pid is null or GetObject returns null.
        if (pid != null && control.GetObject() != null)
            pid.AddChild(control);
        // x and y go through DPToPixel while width and height use the Ceil variant.
        control.setPosition(DXDevice.DPToPixel(Left), DXDevice.DPToPixel(Top), DXDevice.DPToPixelCeil(Width), DXDevice.DPToPixelCeil(Height));

        // Returning 1 tells Lua that one result, the pushed control, is on the stack.
        L.PushJavaObjectAndRuntimeMethods(control, 5);
        return 1;
    }

    public DXEventManager GetEventManager()
    {

        // Created on first use with this control's Lua state; the adapter's AddCallback and
        // Callback both reach it through this method.
        if (m_eventManager == null)
            m_eventManager = new DXEventManager(this.L);
        return m_eventManager;
    }

    @Override
    protected void BuildControlObject()
    {
        // Only the chart and multi-chart cases leave the switch with break; every other type,
        // including the test button via default, returns early with m_View and m_adapter unset.
        switch (m_nativeControlType)
        {
            case NATIVE_CONTROL_TYPE_CHART_VIEW:
            {
                // The second argument is false for the single chart and true for the multi chart.
                m_View = new NativeChart(ObserverManager.getObserverRoot(), false);
                break;
            }
            case NATIVE_CONTROL_TYPE_MULTI_CHART_VIEW:
            {
                m_View = new NativeChart(ObserverManager.getObserverRoot(), true);
                break;
            }
            case NATIVE_CONTROL_TYPE_LAND_CHART_VIEW:
                return;
            case NATIVE_CONTROL_TYPE_ACC_EDITOR:
                return;
            case NATIVE_CONTROL_TYPE_PDF_VIEW:
                return;
            default:
                return;
        }
        // The adapter is made after m_View exists and is then handed to the view.
        m_adapter = new DXNativeControlAdapter(this, L);
        ((DXNativeControlAdapter.INativeControl) m_View).SetAdapter(m_adapter);
    }

    public void CallNativeMethod(int methodType)
    {
        // The stack top is taken as the parameter table; if it is not a table, RecursiveParsing
        // leaves paramTable empty.
        final int stackPosition = L.getTop();
        DXParamTable paramTable = new DXParamTable();
        paramTable.RecursiveParsing(L, paramTable, stackPosition);

        // With immediately false the result is pushed as a new Lua table; a null result pushes
        // nothing.
        DXParamTable resultTable = ((DXNativeControlAdapter.INativeControl) m_View).CallMethod(methodType, paramTable);
        // resultTable 을 파싱하여 lua result table에 넣는다.
        if (resultTable != null)
            resultTable.RecursiveBuildTable(L, resultTable, false);
    }

    public void AddEventCallback(int eventId)
    {
        final int stackPosition = L.getTop();
        DXParamTable paramTable = new DXParamTable();
        paramTable.RecursiveParsing(L, paramTable, stackPosition);
        ((DXNativeControlAdapter.INativeControl) m_View).AddEventCallback(eventId, paramTable);
    }

    @Override
    public void PushEventCallbackParamTable(int eventId, Object... args)
    {
        // Passing true writes the fields into the table already on the stack top instead of
        // pushing a new one.
        DXParamTable paramTable = ((DXNativeControlAdapter.INativeControl) m_View).FillCallbackParamTable(eventId, args);
        // paramTable --> lua table 적용
        if (paramTable != null)
            paramTable.RecursiveBuildTable(L, paramTable, true);
    }
}

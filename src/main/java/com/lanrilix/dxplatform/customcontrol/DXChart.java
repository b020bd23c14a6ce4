/*
 * Layout control with no behaviour of its own: newChart only logs a warning, and both overrides
 * simply defer to DXLayout.
 */
package com.lanrilix.dxplatform.customcontrol;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.util.LogLanrilix;

/**
 * 실사용되지 않음.
 */
public class DXChart extends DXLayout
{
    // new Chart
    static public int newChart(final LuaState L)
    {
        LogLanrilix.w(true, "[지원하지 않는 컨트롤입니다. (newChart)]");
        // Returning zero pushes no result, so the script gets nothing back from newChart.
        return 0;
    }

    // Constructor
    public DXChart(DXLayout pid)
    {
        super(pid);
    }

    // Constructor
    public DXChart()
    {
        super(null);
    }

    @Override
    protected void BuildControlObject()
    {
        super.BuildControlObject();

    }

    @Override
    public void OnDestroy()
    {
        super.OnDestroy();
    }

}

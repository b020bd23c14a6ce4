package com.lanrilix.dxplatform.customcontrol;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;

public class DXNativeControlAdapter
{

    // Native Call Interface
    public interface INativeControl
    {
        public DXParamTable CallMethod(int methodType, DXParamTable paramTable);
        public void AddEventCallback(int eventId, DXParamTable paramTable);
        public void SetAdapter(DXNativeControlAdapter adapter);
        public DXParamTable FillCallbackParamTable(int eventId, Object... args);
    }

    DXNativeControl m_refWrapper;
    LuaState m_refLuaState;

    public DXNativeControlAdapter(DXNativeControl wrapper, LuaState luaState)
    {
        m_refWrapper = wrapper;
        m_refLuaState = luaState;
    }

    // 스택 최상단 객체의 callback 테이블을 registry에 등록하고
    // eventId 에 연결한다.
    public void AddCallback(int eventId)
    {
        m_refLuaState.getField(-1, "callback"); // [control obj, callback table]
        m_refLuaState.pushValue(m_refLuaState.getTop()); // [control obj, callback table, callback table(pushvalue)]
        int callbackTableRef = m_refLuaState.Lref(LuaState.LUA_REGISTRYINDEX);
        // [control obj, callback table ]
        m_refWrapper.GetEventManager().RegistEventCallback(eventId, callbackTableRef);
    }

    // native event callback 과 wrapper의 eventmanager를 연결한다.
    public void Callback(int eventId, Object... args)
    {
        DXEventManager eventManager = m_refWrapper.GetEventManager();
        if (eventManager != null)
            eventManager.SendEvent(eventId, m_refWrapper, args);
    }
}

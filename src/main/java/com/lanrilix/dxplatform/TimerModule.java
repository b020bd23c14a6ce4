/*
 * Schedules TimerModuleNode timers and files each one in a SparseArray under an integer id.
 * StartTimer assigns ids counting from 1 and wraps back to 1 after 90000. StopTimer cancels the
 * timer and passes the node's CallbackID to the Lua state's LunRef on the registry index. Both
 * methods are synchronized on the singleton.
 */
package com.lanrilix.dxplatform;

import android.util.SparseArray;

import com.lanrilix.dxengine.LuaState;

import java.util.TimerTask;

public class TimerModule  
{
    protected final int TIMER_MAX = 90000;
    protected int m_nextTimerID = 1;
    
    public TimerModule()
    {        
        m_timerList = new SparseArray<TimerModuleNode>();
    }
    protected static TimerModule m_instance = null;
    public static TimerModule GetInstance()
    {
        if( m_instance == null )
        {
            m_instance = new TimerModule();
        }
        return m_instance;
    }    
    
    /**
     * Returns the id that the next StartTimer call will assign. It is not synchronized with
     * StartTimer.
     */
    public int GetNextID()
    {
        return m_nextTimerID;
    }
    
    SparseArray<TimerModuleNode> m_timerList;
    public synchronized int StartTimer(boolean bRepeat, int nInterval, TimerModuleNode scriptNode,TimerTask task)
    {
        int timerID = m_nextTimerID;
        if(bRepeat)
        {
            // Intervals are in milliseconds. A repeating timer waits one full interval before its
            // first run.
            scriptNode.scheduleAtFixedRate(task, nInterval, nInterval);
        }
        else
        {
            scriptNode.schedule(task, nInterval);
        }

        // After the ids wrap, append receives a key smaller than the largest one and acts like
        // put, replacing any node still stored under that id.
        m_timerList.append(timerID, scriptNode);
        m_nextTimerID++;
        // Example: once id 90000 has been handed out, the counter reaches 90001 and is reset to 1.
        if( m_nextTimerID > TIMER_MAX )
        {
            m_nextTimerID = 1;
        }
        
        return timerID;
    }
    
    
    public synchronized boolean StopTimer(int timerID)
    {
        LuaState script = DXFrameController.GetInstance().getLuaState();
        TimerModuleNode foundNode = m_timerList.get(timerID);
        
        // An unknown or already stopped id returns false without touching the Lua state.
        if( foundNode == null )
            return false;
        
        foundNode.cancel();
        // purge drops the cancelled tasks from the timer's queue once the timer itself is
        // cancelled.
        foundNode.purge();
        m_timerList.remove(timerID);
        
        script.LunRef(LuaState.LUA_REGISTRYINDEX, foundNode.CallbackID);
        
        return true;
    }
}

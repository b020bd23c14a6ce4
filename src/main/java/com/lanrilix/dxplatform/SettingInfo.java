/*
 * Stores the "bScreenAlways" flag in the private "SETTING" SharedPreferences and keeps a cached
 * copy in a lazily created singleton. The constructor reads the flag once. Later reads return the
 * cached value, and the setter writes to storage before it updates the cache.
 */
package com.lanrilix.dxplatform;

import android.content.SharedPreferences;

import com.lanrilix.observer.ObserverManager;

public class SettingInfo 
{
    public SettingInfo()
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref1 = ObserverManager.getObserverRoot().getSharedPreferences("SETTING", 0);
        m_alwaysScreen = pref1.getBoolean("bScreenAlways", false);
    }
    protected static SettingInfo m_instance = null;
    public static SettingInfo GetInstance()
    {
        if( m_instance == null )
        {
            m_instance = new SettingInfo();
        }
        return m_instance;
    }    

    protected boolean m_alwaysScreen = false;
    public boolean IsAlwaysScreen()
    {
        return m_alwaysScreen;
    }
    
    public void SetAlwaysScreen(boolean bAlways)
    {
        SharedPreferences pref1 = ObserverManager.getObserverRoot().getSharedPreferences("SETTING", 0);
        SharedPreferences.Editor edit1 = pref1.edit();
        edit1.putBoolean("bScreenAlways", bAlways );
        // commit writes to disk synchronously, so the cache changes only after the write returns.
        edit1.commit();
        
        m_alwaysScreen = bAlways;
    }    
}

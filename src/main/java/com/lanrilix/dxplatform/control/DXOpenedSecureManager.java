/*
 * Sends an activity result back to the secure editor that was registered last, through one shared
 * instance created on first use; SetCurrentEditor must run before ProcessActivityResult, or the
 * result is dropped.
 */
package com.lanrilix.dxplatform.control;

import android.content.Intent;

public class DXOpenedSecureManager {
    public static final int DXSECURE_KEY = 12312312;
    public static DXOpenedSecureManager m_instance = null;
    protected DXSecureEdit      m_lastOpenEditor = null;

    public static DXOpenedSecureManager GetInstance()
    {
        if( m_instance == null ){
            m_instance = new DXOpenedSecureManager();
        }

        return m_instance;
    }

    public void SetCurrentEditor( DXSecureEdit editor )
    {
        m_lastOpenEditor = editor;
    }

    public void ProcessActivityResult( Intent data, boolean isCanceled ){
        // The intent is never read: the editor's password is cleared and the cancel flag is passed
        // on with 0.
        if( m_lastOpenEditor != null ){
            m_lastOpenEditor.SetPwdString( null );
            m_lastOpenEditor.SendCallback( isCanceled, 0 );
        }
    }
}

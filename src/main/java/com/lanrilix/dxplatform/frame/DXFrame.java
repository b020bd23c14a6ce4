/*
 * Ties a layout to a Lua state taken from the frame controller, starts the root script that builds
 * its canvas, and relays lifecycle calls to the root canvas table in Lua. Init must run first,
 * because every other entry point reads the shared m_luaState it fills. StartRootScript picks one
 * of three start-up paths from engine flags and moves m_status to CREATED on success. The event,
 * attach, resize and destroy methods all locate the root canvas the same way: they read its id
 * from the global named by DX_ROOTCANVAS_STORE, then fetch the global table under that id.
 */
package com.lanrilix.dxplatform.frame;

import android.content.res.AssetManager;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXScriptCallableObject;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DXFrame extends DXLayout implements DXScriptCallableObject
{
	/**
	 * Default script name, overwritten by Init.
	 */
	protected String m_scriptFileName = "dxMain.lua";
	public boolean m_isRemoved = false;
	
	static public enum STATUS
	{
		NONE,
		CREATED,
		RESUMED,
		PAUSED,
		DESTROYED,
	};
	
	/**
	 * Stays NONE until StartRootScript reaches OnCreate; OnResume, OnPause and OnDestroy then move
	 * it along.
	 */
	protected STATUS m_status = STATUS.NONE;
	protected LuaState m_luaState;
	protected void OnInit()
	{
	}
	protected void OnDraw()
	{
	}
	protected void OnCreate()
	{
		m_status = STATUS.CREATED;
	}
	protected void OnResume()
	{
		m_status = STATUS.RESUMED;
	}
	protected void OnPause()
	{
		m_status = STATUS.PAUSED;
	}
	
	@Override
	public void PushStaticFunctions(final LuaState luState) 
	{
	}
	
	public DXFrame(DXLayout mainFrame)
	{
		super(mainFrame);
	}
	public LuaState GetLuaState()
	{
		return m_luaState;
	}
	/**
	 * The name is always recorded, but a Lua state is fetched only on the first call. In singleton
	 * mode the root script is not started here.
	 */
	public void Init(String strFileName)
	{
		m_scriptFileName = strFileName;
		if(m_luaState == null)
		{
			m_luaState = DXFrameController.GetInstance().getLuaState();
			if(m_luaState !=null)
			{
				if (!DXLuaEngine.IS_SINGLETONE_LUA_STATE) 
				{
					StartRootScript(strFileName);
				}
			}
		}
	}
	/**
	 * Requires m_luaState to be non-null. Only the local-package branch can return false, when its
	 * pcall fails; the other branches always reach OnCreate.
	 */
	public boolean StartRootScript(String strFileName)
	{
		if(!DXLuaEngine.DX_LOCAL_PACKAGE)
		{
			if( DXLuaEngine.DX_DEBUG_MODE )
			{
				// Debug mode loads the canvas named by m0001__main, but only if m0001__dev is
				// non-nil and true. For example, a main value of "home" gives the root name
				// "rscreen.rootBualuang.home".
				m_luaState.getGlobal("m0001__dev");
				int nType = m_luaState.type(-1);
				if(nType != LuaState.LUA_TNIL)
				{
					boolean bSuceessfullyNodeTree = m_luaState.toBoolean(-1);
					if(true == bSuceessfullyNodeTree)
					{
						m_luaState.pop(1);
						
						m_luaState.getGlobal("m0001__main");
						int nResultType = m_luaState.type(-1);
						if(nResultType != LuaState.LUA_TNIL)
						{
							String strResultPath = m_luaState.toString(-1);
							m_luaState.pop(1);
							
							String strFilePath = "rscreen.rootBualuang." + strResultPath;
							
							m_luaState.setRootName(strFilePath);
							m_luaState.SetRootLayout(this);
							m_luaState.getGlobal("UI");
							m_luaState.getField(-1, "newCanvas");
							
							m_luaState.pushString(strFilePath);
							m_luaState.pushNumber(0);
							// Calls UI.newCanvas(path, 0) with two arguments and one expected
							// result.
							m_luaState.DbgCall(2, 1);
						}
					}
					else
						m_luaState.pop(1);
				}
			}else
			{
				m_luaState.setRootName(strFileName);
				m_luaState.SetRootLayout(this);
				
				// canvas name is the file name without its extension
				String strExt = strFileName.replace(".lua", "");
				// String.replace removes every occurrence anywhere in the name, not only a
				// trailing extension, so "main.lua" becomes "main".
				strExt = strExt.replace(".dxc", "");
				String szUiName = strExt;
				
				// Clears the stack so NewCanvas finds only the name and the 0 pushed next.
				m_luaState.setTop(0);
				
				m_luaState.pushString(szUiName);
				m_luaState.pushNumber(0);
				
				m_luaState.NewCanvas();
			}
		}
		else // local package
		{
			m_luaState.setRootName(strFileName);
			m_luaState.SetRootLayout(this);
			
			m_luaState.getGlobal("UI");
			m_luaState.getField(-1, "newCanvas");
			
			m_luaState.pushString(strFileName);
			m_luaState.pushNumber(0);
			
			// Runs with no error handler. A nonzero status returns before OnCreate, so m_status
			// stays unchanged.
			int nCallback = m_luaState.pcall(2, 1, 0);
			if(nCallback != 0)
			{
				return false;
			}
		}
		
		OnCreate();
		return true;
	}
	public String GetName()
	{
		return m_scriptFileName;
	}
	public STATUS GetStatus()
	{
		return m_status;
	}
	
	
	// forwards an activity event to the matching handler of the root canvas
	protected void ReceiveActivityStatusEvent(String strEvent, int nParam)
	{
		if(null == m_luaState)
		{
			return;
		}

		m_luaState.getGlobal(DXLuaEngine.DX_ROOTCANVAS_STORE);
		String ID = m_luaState.toString(-1);
		m_luaState.pop(1);
		
		m_luaState.getGlobal(ID);

		// If the stored id does not name a table, the lookup result is popped and the event is
		// dropped.
		if(!m_luaState.isTable(-1)) { m_luaState.pop(1); return; }
		
		m_luaState.getField(-1, strEvent);
		if (m_luaState.isFunction(-1))
		{
			if(strEvent == "OnKeyEvent")
			{
				m_luaState.pushNumber(nParam);
				m_luaState.DbgCall(1, 0);
			}
			else
			{
				// A parameter of 0 or less calls the handler with no arguments; a positive value
				// is passed as its single argument.
				if(nParam > 0)
				{
					m_luaState.pushNumber(nParam);
					m_luaState.DbgCall(1, 0);
				}
				else
				{
					m_luaState.DbgCall(0, 0);
				}
			}
		}
		else
		{
			m_luaState.pop(1);
		}
		// Pops the canvas table. The handler slot was already consumed by DbgCall or popped at
		// 206.
		m_luaState.pop(1);
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		
		// Set after the layout's own teardown. m_isRemoved is a public flag that other code can
		// read.
		m_status = STATUS.DESTROYED;
		m_isRemoved = true;
	}
	
	public void DestroyScript()
	{
		// Does nothing unless a Lua state exists and singleton mode is on.
		if((m_luaState == null) || !DXLuaEngine.IS_SINGLETONE_LUA_STATE)
		{
			return;
		}
		
		m_luaState.getGlobal(DXLuaEngine.DX_ROOTCANVAS_STORE);
		if(m_luaState.isNil(-1))
		{
			
			return;
		}
		String canvasID = m_luaState.toString(-1);
		m_luaState.pop(1);
		
		m_luaState.getGlobal(canvasID);
		if(!m_luaState.isTable(-1))
		{
			return;
		}
		
		m_luaState.getField(-1, "destroy");
		
		if(!m_luaState.isFunction(-1))
		{
			return;
		}
		
		m_luaState.DbgCall(0, 0);
		
		// After the canvas's destroy function runs with no arguments, a full collection frees what
		// it released.
		m_luaState.gc(LuaState.LUA_GCCOLLECT, 0); 
	}
	
	/**
	 * Runs the canvas destroy hook before closing the state. Nulling the field makes later event
	 * and screen calls return early.
	 */
	public void RemoveLuaState()
	{
		if(null == m_luaState)
		{
			return;
		}
		
		DestroyScript();

		m_luaState.close();
		m_luaState = null;
	}
	public void ReleaseDibClient()
	{
		// If the global releaseDibClient is nil, pushes a message and raises a Lua error instead
		// of calling it.
		m_luaState.getGlobal("releaseDibClient");
		if(m_luaState.isNil(-1))
		{
			m_luaState.pushString("releaseDibClient\uac00 \uc815\uc758 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
			m_luaState.error();
		}
		m_luaState.DbgCall(0, 0);
	}
	/**
	 * Passes canvasId as the single argument to the root canvas's OnCreate handler. A missing
	 * handler raises a Lua error.
	 */
	public void AttachScreen(String canvasId)
	{
		if((m_luaState == null) || !DXLuaEngine.IS_SINGLETONE_LUA_STATE)
		{
			return;
		}
		
		m_luaState.getGlobal(DXLuaEngine.DX_ROOTCANVAS_STORE);
		String canvasID = m_luaState.toString(-1);
		m_luaState.pop(1);
		
		m_luaState.getGlobal(canvasID);
		m_luaState.getField(-1, "OnCreate");
		if(m_luaState.isNil(-1))
		{
			m_luaState.pushString("RootCanvas\uc5d0 OnCreate \uc774\ubca4\ud2b8\uac00 \uc815\uc758 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
			m_luaState.error();
			return;
		}	
	
		m_luaState.pushString(canvasId);
		
		m_luaState.DbgCall(1, 0);
	}
	
	public void reSizeScreen()
	{
		if((m_luaState == null) || !DXLuaEngine.IS_SINGLETONE_LUA_STATE)
		{
			return;
		}
		
		m_luaState.getGlobal(DXLuaEngine.DX_ROOTCANVAS_STORE);
		String canvasID = m_luaState.toString(-1);
		m_luaState.pop(1);
		
		m_luaState.getGlobal(canvasID);
		// If OnSize is nil, the call is skipped; otherwise it runs with no arguments.
		m_luaState.getField(-1, "OnSize");
		if(m_luaState.isNil(-1))
		{
			return;
		}

		m_luaState.DbgCall(0, 0);
	}
	
	/**
	 * Reads lua/<filepath> from the observer root's assets. Returns the trimmed text decoded with
	 * the platform default charset, or null when reading fails; failures are logged.
	 */
	protected String AssetRead(String filepath)
	{
		InputStream is = null;
		byte[] buf = null;

		AssetManager am = ObserverManager.getObserverRoot().getAssets();
		
		try 
		{
			is = am.open("lua/" + filepath);
		} catch(IOException e) {
            LogLanrilix.LogException(e);
        }
		try
		{
			buf = readAll(is);
		} catch (Exception e) {
            LogLanrilix.LogException(e);
        }

		if ( buf != null )
			return new String( buf ).trim();
		else
			return null;
	}
	
	/**
	 * Copies the stream in 4096-byte chunks until read returns -1.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream( 4096 );
		byte[] tmp = new byte[4096];
		while (true) {
			int r = in.read( tmp );
			if ( r == -1 )
				break;
			out.write( tmp, 0, r );
		}
		return out.toByteArray();
	}
}

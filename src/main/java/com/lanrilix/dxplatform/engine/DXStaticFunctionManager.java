/*
 * Exposes native helper functions that Lua scripts call by integer id. The constructor fills a
 * table that maps each id to a handler. Most handlers fetch the LuaState for the given native
 * pointer, compute a value, and push it onto that state's stack as the script's result.
 * CallFunction looks up the handler and runs it, or logs the id and returns false when none is
 * registered. The singleton builds the table only once.
 */
package com.lanrilix.dxplatform.engine;

import android.os.Build;
import android.util.Log;

import com.lanrilix.deviceinfo.Check3GWifi;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxengine.LuaStateFactory;
import com.lanrilix.dxplatform.downloader.DXDownloader;
import com.lanrilix.observer.ObserverManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;

public class DXStaticFunctionManager
{
	/**
	 * Keyed by the DXS_ function ids and filled only in the constructor, so the set of callable
	 * ids is fixed once the instance exists.
	 */
	protected HashMap<Integer, StaticFunctionCaller> m_functionList = new HashMap<Integer, DXStaticFunctionManager.StaticFunctionCaller>();
	
	static protected DXStaticFunctionManager m_instance;
	/**
	 * Creates the instance on the first call. Later calls return the same object and its table.
	 */
	static public DXStaticFunctionManager GetInstance()
	{
		if(m_instance == null)
			m_instance = new DXStaticFunctionManager();
		return m_instance;
	}
	
	public static final int _DX_Io = 0x01;
	public static final int _DX_debug = 0x02;
	public static final int _DX_math = 0x03;
	public static final int _DX_Os = 0x04;
	public static final int _DX_Package = 0x05;
	public static final int _DX_string = 0x06;
	public static final int _DX_table = 0x07;
	public static final int _DX_Reg = 0x08;
	public static final int _DX_sys = 0x09;
	public static final int _DX_dfx = 0x0A;
    public static final int _DX_frame = 0x0B;
	
	/**
	 * Function ids used as keys in m_functionList. Their numbers overlap the _DX_ group codes but
	 * lookups use only these ids.
	 */
	public static final int DXS_IO_CREATENETENGINE = 0x01;
	public static final int DXS_IO_DESTROYNETENGINE = 0x02;
	public static final int DXS_SYS_GETSYSPATH = 0x03;
	public static final int DXS_SYS_GETNET = 0x04;
	public static final int DXS_SYS_GETIP = 0x05;
	public static final int DXS_OS_GETOSVERSION = 0x06;
	public static final int DXS_OS_GETOSTYPE = 0x07;
	public static final int DXS_OS_EXIT = 0x08;
	public static final int DXS_DXF_FILEDOWNLOAD = 0x09;
	public static final int DXS_DXF_FILEDOWNFINISH = 0x0A;
	
	public DXStaticFunctionManager()
	{
		m_functionList.put(DXS_IO_CREATENETENGINE, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				// These two network-engine ids have nothing to do here, so they always answer
				// false to the script.
				luaState.pushBoolean(false);
			}
		});
		
		m_functionList.put(DXS_IO_DESTROYNETENGINE, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				luaState.pushBoolean(false);
			}
		});
		
		m_functionList.put(DXS_SYS_GETSYSPATH, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				String szSysPath =  DXLuaEngine.GetApplicationUserPath();
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				luaState.pushString(szSysPath);
			}
		});		
		
		m_functionList.put(DXS_OS_GETOSVERSION, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				// Reports the API level as text, e.g. SDK_INT 30 is pushed as the string "30".
				String szOSVer = String.valueOf(Build.VERSION.SDK_INT);
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				luaState.pushString(szOSVer);
			}
		});			

        m_functionList.put(DXS_DXF_FILEDOWNFINISH, new StaticFunctionCaller() {

            @Override
            public void CallFunction(int statePtr) {
                DXDownloader.ReleaseInsatnce();

                LuaState luaState = LuaStateFactory.getExistingState(statePtr);
            }
        });

        m_functionList.put(DXS_OS_GETOSTYPE, new StaticFunctionCaller()
		{
			@Override
			public void CallFunction(int statePtr) {
				// The OS type is the constant 1, pushed as a Lua number.
				int number = 1;
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				luaState.pushNumber(number);
			}
		});
		
		m_functionList.put(DXS_SYS_GETNET, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				// 1 is the default. 3 means mobile and 2 means Wi-Fi. The Wi-Fi check runs second,
				// so if both checks report true the result is 2.
				int nNetType = 1;
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				Check3GWifi nw = new Check3GWifi(ObserverManager.getObserverRoot());
				if(nw.isMobile() == true)
				{
					nNetType = 3;
				}
				if(nw.isWifi() == true)
				{
					nNetType = 2;
				}
				
				luaState.pushNumber(nNetType);
			}
		});
		
		m_functionList.put(DXS_SYS_GETIP, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
			     // Stays empty if interface enumeration throws, so the script receives "" instead
			     // of an error.
			     String szIp = "";
		         try {
		        	 String res = "";
		             for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		                NetworkInterface intf = en.nextElement();
		                // first non-loopback address of each interface; the last interface wins
		                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		                    InetAddress inetAddress = enumIpAddr.nextElement();
		                    if (!inetAddress.isLoopbackAddress()) {
		                    	res = inetAddress.getHostAddress().toString();
		                    	break;
		                    }
		                }
		             }
		             szIp = res;
		        } catch (Exception ex) {
		        	ex.printStackTrace();
		            
		        }
		        
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				
				luaState.pushString(szIp);
			}
		});		
		
		m_functionList.put(DXS_OS_EXIT, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				
				// Nothing is pushed. Control passes to the root observer's appExit.
				ObserverManager.getObserverRoot().appExit();
			}
		});		
		
		m_functionList.put(DXS_DXF_FILEDOWNLOAD, new StaticFunctionCaller() {
			
			@Override
			public void CallFunction(int statePtr) {
				LuaState luaState = LuaStateFactory.getExistingState(statePtr);
				// The resource type is optional. A number on top of the stack is truncated to int
				// (2.7 becomes 2). Any other top value selects the no-argument overload.
				if(luaState.isNumber(-1) == true)
				{
					int nRscType = (int) luaState.toNumber(-1);
					DXDownloader.GetInstance().StartDownloadProcess(nRscType);				
				}else
				{
					DXDownloader.GetInstance().StartDownloadProcess();
				}
			}
		});			
	}
	
	/**
	 * Dispatches on functionId alone, and the type argument is not read. Returns true when a
	 * handler ran and false when no handler is registered for that id.
	 */
	public boolean CallFunction(int statePtr, int type, int functionId)
	{
		StaticFunctionCaller caller = m_functionList.get(functionId);
		if(caller != null)
		{
			caller.CallFunction(statePtr);
			return true; 
		}else{
			Log.d("", "\uc2dc\uc2a4\ud15c \ud568\uc218 \uc2a4\ud0b5" + functionId);
		}
		return false;
	}
	
	
	/**
	 * Base handler with an empty body, which each table entry overrides. As a non-static inner
	 * class, each instance holds a reference to its manager.
	 */
	public class StaticFunctionCaller 
	{
		public void CallFunction(int statePtr){}
	}
	
}

/*
 * Java front for a native engine. Static native methods set logging and connection details and
 * create, look up and destroy named engine contexts. A private Handler, created when the class
 * loads, calls the native DispatchEvent for every message it receives. Event dispatch therefore
 * runs on the looper of the thread that initialized this class.
 */
package com.lanrilix.dxnetengine;

import android.os.Handler;
import android.os.Message;

import com.lanrilix.dxnetengine.DXNetTypes.BP_TYPE;
import com.lanrilix.dxnetengine.DXNetTypes.CTX_MODE;
import com.lanrilix.dxnetengine.DXNetTypes.DXNetEngineContext;

public final class DXNetEngine {

	public static final native IDXNetEngine Engine();
	public static final native void SetLogging(long flags);
	public static final native void SetConnectionInfo(BP_TYPE bpType, String serverIP, short serverPort, short sslPort);
	public static final native void SetConnectionInfo(BP_TYPE bpType, String serverIP, String[] serverPort, short wsPort, short webTransportPort);
	public static final native DXNetEngineContext CreateEngineContext(String contextName, String database, CTX_MODE contextMode, DXNetEngineContext parentContext);
	public static final native int DestroyEngineContext(DXNetEngineContext context);
	public static final native boolean IsCipherSubject(String sbj);
	public static final native DXNetEngineContext GetEngineContext(String contextName);
	
	private static final native void DispatchEvent();
	private static final native void DispatchEvent2();
	
	/**
	 * Created during class initialization with no explicit Looper, so that thread must already
	 * have a Looper or Handler construction throws. The message contents are ignored.
	 */
	private static final Handler dispatch_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DXNetEngine.DispatchEvent();
		}
	};
}

/*
 * Native connection and sign-on controller. It connects, reconnects, signs on and off, and reports
 * state through IsConnected, IsSignOn and CurrentBP. GetSignOnInfo returns a
 * DXNetUserInfo.SIGNON_INFO.
 */
package com.lanrilix.dxnetengine;

public final class IDXNetStarter {
	private long c_ptr = 0;

	public final native int Connect(DXNetTypes.STARTER_INFO info);
	public final native int SlimConnect(DXNetTypes.STARTER_INFO info);
	public final native int ReConnect();
	public final native int DisConnect();
	public final native int SignOn();
	public final native int ChangeAccount(DXNetTypes.STARTER_INFO info);
	public final native boolean IsSignOn();
	public final native boolean IsConnected();
	public final native DXNetTypes.BP_TYPE CurrentBP();
	public final native int ChangeNetworkState();
	public final native DXNetUserInfo.SIGNON_INFO GetSignOnInfo();

	public final native void EnterBackGroundMode();
	public final native void EnterForeGroundMode();
	public final native int SignOff();

	/**
	 * Both handler methods return an int, and the same IStarterEventHandler object is the key for
	 * removal.
	 */
	public final native int AddEventHandler(IStarterEventHandler oHandler);
	public final native int RemoveEventHandler(IStarterEventHandler oHandler);

}

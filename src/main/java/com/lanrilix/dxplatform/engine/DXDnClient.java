/*
 * Java face of a native download client. The static natives set and read a root path and clean
 * temporary files. Instances can only come from the native GetDnClient because the constructor is
 * private, and they start update checks, downloads and screen requests keyed by a task number.
 * Results come back through DN_RESPONSE_CALLBACK for screen requests and IDXDnEventHandler for
 * status events.
 */
package com.lanrilix.dxplatform.engine;

public class DXDnClient
{
	public static final int DN_GOODS_TYPE_ST = 0;
	public static final int DN_GOODS_TYPE_FT = 1;
	public static final int DN_GOODS_TYPE_FF = 2;
	public static final int DN_GOODS_TYPE_GD = 3;
	public static final int DN_GOODS_TYPE_BN = 4;
	public static final int DN_GOODS_TYPE_CO = 5;
	// 콜백 타입
	public static final int DNCN_TASKNO_RESPONSE = 1000;
	public static final int DNCN_TOTALUPDATESIZE = 1001;
	public static final int DNCN_PROGRESUPDATE = 1002;
	public static final int DNCN_STATUSMESSAGE = 2000;
	public static final int DNCN_FINISHED = 4000;
	public static final int DNCN_INPROGRESS = 5000;
	public static final int DNCN_DIFF_FINISHED = 6000;
	public static final int DNCN_FAILED = 7000;

	/**
	 * No Java code here touches this field; it starts at zero and only native code can change it.
	 */
	private long c_ptr = 0;

	private DXDnClient() {}

	public static final native void InitDnRootPath (String szRootPath);

	public static final native void CleanTempFiles ();

	public static final native String DnRootPath ();

	public native int StartUpdateCheck (int nTaskNo, int nGoodsType);

	public native int DownloadUpdateFile (int nTaskNo, boolean bAsync);

	public native int StartDnUpdate (int nTaskNo, int nGoodsType, boolean bAsync);

	public native int RequestDnScreen (int nTaskNo, String szPath, Object object, int nExpire, DN_RESPONSE_CALLBACK responseCallback, boolean bAsync);

	public static final native DXDnClient GetDnClient (String szEndPoint);

	public native int SetDnEventHandler (IDXDnEventHandler eventHandler);

	public abstract static class DN_RESPONSE_CALLBACK
	{
		public abstract void OnResponseScreen (Object object, int nTaskNo, String szPath, String szFileData, int nErrCode);
	}

	public interface IDXDnEventHandler
	{
		public void OnDnStatusEvent (int nEventID, long nParam1, long nParam2);
	}
}

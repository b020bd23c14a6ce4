/*
 * Bridges the Android host and one shared Lua state: a lazily created singleton owns that state,
 * loads the runtime package list and runs the preload script, and can be destroyed and rebuilt
 * later. Host events such as back presses, menu requests and screen captures are forwarded by
 * looking up Lua globals and calling them. Static helpers read array slots from Lua tables and
 * leave the stack as they found it. PushStaticFunctions exposes a "dxFrame" class to scripts,
 * whose getRawData entry dispatches numeric commands to platform actions and whose getUserPath
 * returns the app's files directory. The Lua state is static and several methods use it without a
 * null check, so GetInstance must have created it first.
 */
package com.lanrilix.dxplatform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalmeno.trademaster.MainActivity;
import com.lanrilix.deviceinfo.Check3GWifi;
import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.control.DXBase;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.customcontrol.DXNativeControl;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.dxplatform.engine.DXCipherKeyStore;
import com.lanrilix.dxplatform.engine.DXJavaFunction;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXScriptCallableObject;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.FileDownloader;
import com.lanrilix.util.LoadingDlg;
import com.lanrilix.util.LogLanrilix;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class DXFrameController implements DXScriptCallableObject
{
	public static DXFrameController m_instance = null;
	protected DXCipherKeyStore m_cipherStore = null;

	/**
	 * Static, so it outlives any single controller object; destroyInstance closes it and clears it
	 * so the next GetInstance builds a fresh one.
	 */
	protected static LuaState m_luaState = null;
	/**
	 * Starts true and is cleared when preloading fails or the instance is destroyed; nothing here
	 * sets it back to true.
	 */
	public static boolean m_PreLoad = true;

	/**
	 * Evaluated when the controller is constructed, so the observer root must already be available
	 * by the first GetInstance call.
	 */
	protected SharedPreferences m_prefManager = PreferenceManager.getDefaultSharedPreferences(ObserverManager.getObserverRoot());
	protected SharedPreferences.Editor m_editor = m_prefManager.edit();

	/**
	 * Creation order matters: the engine flags are set before the state is requested, and
	 * m_luaState must exist before makePkgList and preLoad run, since both return early on a null
	 * state. When DX_DOWNLOAD is set, the package list and preload are skipped here and are done
	 * later.
	 */
	public static DXFrameController GetInstance()
	{
		if (m_instance == null) {
			DXLuaEngine.IS_SINGLETONE_LUA_STATE = true;
			if (GlobalDefine.DX_FROM_ASSET) {
				DXLuaEngine.DX_LOCAL_PACKAGE = true;
				DXLuaEngine.DX_DEBUG_MODE = false;
			}
			m_instance = new DXFrameController();

			if (m_luaState == null)
			{
				m_luaState = DXLuaEngine.GetInstance().GetNewState();
				// LUA의 옵션에 따라서..
				if (!GlobalDefine.DX_DOWNLOAD) {
					makePkgList(); // json file list 읽어 오기 (중요!!
					preLoad(m_luaState); // Lua preLoad 인스턴스 생성
				}
			}
		}
		return m_instance;
	}

	public static boolean IsCreatedInstance()
	{
		return (m_instance != null);
	}

	/**
	 * Looks up the root canvas whose name is stored in a Lua global and calls its closeConnection
	 * field with no arguments; it does nothing when the name, the canvas or the field is nil.
	 */
	public static void closeConnection()
	{
		if (m_luaState == null)
			return;


		m_luaState.getGlobal(DXLuaEngine.DX_ROOTCANVAS_STORE);
		if(m_luaState.isNil(-1))
			return;
		String rootCanvasName = m_luaState.toString(-1);
		m_luaState.pop(1);

		if(rootCanvasName != null && rootCanvasName.length() > 0)
		{
			m_luaState.getGlobal(rootCanvasName);
			if (m_luaState.isNil(-1))
				return;

			m_luaState.getField(-1, "closeConnection");
			if (m_luaState.isNil(-1))
				return;

			m_luaState.call(0, 0 );
		}
	}



	/**
	 * Returns false when there is no instance. A failing close still drops the state reference, so
	 * the engine release and instance reset that follow always run once an instance exists.
	 */
	public static boolean destroyInstance()
	{
		if (m_instance == null)
			return false;
		m_PreLoad = false;

		if (m_luaState != null)
		{
			try{
				m_luaState.close();
				m_luaState = null;
			}
			catch(Exception e)
			{
				m_luaState = null;
				LogLanrilix.LogException(e);
			}
		}

		DXLuaEngine.GetInstance().ReleaseLuaState();
		if (m_instance != null)
		{
			m_instance = null;
		}

		return true;
	}

	public static boolean pkgCntCheck()
	{
		makePkgList();
		return true;
	}
	/**
	 * Runs require("global.preLoad.preLoad"): in engine debug mode through DbgCall, otherwise
	 * through pcall, where a nonzero status clears m_PreLoad. The result is 0 on every path, so
	 * failure is reported only through m_PreLoad.
	 */
	public static int preLoad(LuaState L) {
		if (L != null) {
			L.getGlobal("require");
			if (L.isNil(-1) == false) {
				L.pushString("global.preLoad.preLoad");
				if (DXLuaEngine.DX_DEBUG_MODE == true) {
					L.DbgCall(1, 0);
				} else {
					if (L.pcall(1, 0, 0) != 0) {
						LogLanrilix.d("DX_LOG", "DXPlatform preLoad 실패!!");
						m_PreLoad = false;
					}
				}
			}
			LogLanrilix.d("DX_LOG", "DXPlatform 엔진 인스턴스 생성완료!!");
		} else {
			m_PreLoad = false;
			LogLanrilix.d("DX_LOG", "DXPlatform preLoad 실패!!");
		}
		return 0;
	}


	public DXCipherKeyStore getCihperStore()
	{
		return m_cipherStore;
	}

	/**
	 * Replaces whatever key store is mapped to this Lua state's native pointer, then reads the
	 * mapping back so m_cipherStore matches the registered object. Until this runs, m_cipherStore
	 * is null and the SetPWD methods do nothing.
	 */
	public void reloadCihperStore(DXCipherKeyStore cihper){
		DXCipherKeyStore.ReleaseCipherKeyStore(m_luaState.getCPtrPeer());
		DXCipherKeyStore.AddCipherKeyStoreMap(m_luaState.getCPtrPeer(), cihper);
		m_cipherStore = DXCipherKeyStore.GetCipherKeyStore(m_luaState.getCPtrPeer());
	}

	public LuaState getLuaState()
	{
		return m_luaState;
	}

	/**
	 * Stores the value under key slot 1 of the cipher store; SetAccPWD and SetHashPWD use slots 3
	 * and 10.
	 */
	public void SetPWD( String pwd )
	{
		if(m_cipherStore != null)
			m_cipherStore.AddKey(1, pwd);
	}
	public void SetAccPWD( String pwd )
	{
		if(m_cipherStore != null)
			m_cipherStore.AddKey(3, pwd);
	}
	public void SetHashPWD( String pwd )
	{
		if(m_cipherStore != null)
			m_cipherStore.AddKey(10, pwd);
	}

	/**
	 * Stays -1 until makePkgList gets a successful result from Lua.
	 */
	public static int m_PkgCount = -1;
	/**
	 * Calls the Lua global __Load_RunTimePKG with a package directory and stores its numeric
	 * result in m_PkgCount. Returns 1 on success and 0 when there is no state, the function is
	 * nil, or the call fails.
	 */
	public static int makePkgList()
	{
		if (m_luaState == null)
			return 0;
		m_luaState.getGlobal("__Load_RunTimePKG");
		if (m_luaState.isNil(-1))
			return 0;

		String path = "";
		// Release builds and debug builds with a local package or no engine debug mode all use the
		// app's files directory plus "/dxf"; only engine debug mode reads from shared storage.
		if (GlobalDefine.DEBUG_MODE == false)
		{
			path = ObserverManager.getObserverRoot().getApplicationContext().getFilesDir().getAbsolutePath()+"/dxf";
		}
		else
		{
			if (DXLuaEngine.DX_LOCAL_PACKAGE == true)
			{
				path = ObserverManager.getObserverRoot().getFilesDir().toString() + "/dxf";
			}
			else if (DXLuaEngine.DX_DEBUG_MODE == true)
			{
				// lastIndexOf returning 0 means the marker's last occurrence starts the model
				// string, so the emulator's shared mount is used.
				if (Build.MODEL.lastIndexOf("androVM") == 0 )
					path = "/mnt/shared/dxf";
				else
					path = "/mnt/sdcard/dxf";
			}
			else
			{
				path = ObserverManager.getObserverRoot().getFilesDir().toString()+"/dxf";
			}
		}
		m_luaState.pushString(path);
		int ret = m_luaState.pcall(1, 1, 0);
		if (ret == 0)
		{
			m_PkgCount = (int)m_luaState.toNumber(-1);
			LogLanrilix.d("DX_LOG", String.format("DXPlatform makePkgList!!(%d)", m_PkgCount));
			return 1;
		}
		return 0;
	}

	/**
	 * Reads the root canvas name from a Lua global, then calls that canvas table's OnBack field if
	 * it is a function. Each exit pops what it pushed: after the call only the canvas table
	 * remains, and otherwise both the table and the non-function field are removed.
	 */
	public void BackEvent()
	{
		if (m_luaState == null)
			return;

		m_luaState.getGlobal(DXLuaEngine.DX_ROOTCANVAS_STORE);
		if(m_luaState.isNil(-1)) { m_luaState.pop(1); return; }

		String rootCanvasName = m_luaState.toString(-1);
		m_luaState.pop(1);

		if(rootCanvasName == null) return;

		// 최하위 CANVAS 추출
		m_luaState.getGlobal(rootCanvasName);
		if (!m_luaState.isTable(-1)) { m_luaState.pop(1); return; }

		// OnBack 호출..
		m_luaState.getField(-1, "OnBack");

		if ( m_luaState.isFunction(-1) )
		{
			m_luaState.DbgCall(0, 0 );
			m_luaState.pop(1);
		}
		else
			m_luaState.pop(2);
	}

	public void ClearWaitingCount() {
		m_luaState.getGlobal("clearWaitingCount");
		m_luaState.DbgCall(0, 0);
	}

	/**
	 * Calls gi.root.showMenu(true); the final pop removes the gi and root tables that stay below
	 * the called function.
	 */
	public void showMenu()
	{
		m_luaState.getGlobal("gi");
		m_luaState.getField(-1, "root");
		m_luaState.getField(-1, "showMenu");
		m_luaState.pushBoolean(true);
		m_luaState.DbgCall(1, 0 );
		m_luaState.pop(2);
	}
	/**
	 * Same lookup path as showMenu, but passes the screen name to gi.root.captureShowScreen.
	 */
	public void showScreen(String screen)
	{
		m_luaState.getGlobal("gi");
		m_luaState.getField(-1, "root");
		m_luaState.getField(-1, "captureShowScreen");
		m_luaState.pushString(screen);
		m_luaState.DbgCall(1, 0 );
		m_luaState.pop(2);
	}

	public void CallSystemPB(int button)
	{
		if (m_luaState == null)
			return;
		int ret = 0;

		ret = preLoad(m_luaState);
		if (ret == 0)
		{
			m_PreLoad = false;
			return;
		}
		// Reads OnSystem from whatever table is on top of the stack and, if it is a function,
		// calls it with the button number.
		m_luaState.getField(-1, "OnSystem");

		// OnSystem 호출..
		if (m_luaState.isFunction(-1))
		{
			m_luaState.pushNumber(button);
			if (DXLuaEngine.DX_DEBUG_MODE == true)
			{
				m_luaState.DbgCall(1, 0);
			}
			else
			{
				m_luaState.pcall(1, 0, 0);
			}
			LogLanrilix.d("DX_MAIN", "Activity: OnSystem");
		}
	}

	/**
	 * Pushes element elemIdx of the table at stackIdx with a raw read, so metamethods are skipped.
	 * It pops the element again, leaving the stack depth unchanged; a negative stackIdx is
	 * resolved before the push, so -1 still means the table.
	 */
	static public String GetLuaStringField(LuaState L, int stackIdx, int elemIdx)
	{
		String ret = "";
		// push element onto the stack
		L.rawGetI(stackIdx, elemIdx);

		// Save to string
		ret = L.toString(-1);

		// pop element from stack
		L.pop(1);

		return ret;
	}
	static public double GetLuaDoubleField(LuaState L, int stackIdx, int elemIdx)
	{
		double ret = 0;
		// push element onto the stack
		L.rawGetI(stackIdx, elemIdx);

		// Save to number
		ret = L.toNumber(-1);

		// pop element from stack
		L.pop(1);

		return ret;
	}
	/**
	 * A nil element yields false without calling toBoolean.
	 */
	static public boolean GetLuaBooleanField(LuaState L, int stackIdx, int elemIdx)
	{
		boolean ret = false;
		// push element onto the stack
		L.rawGetI(stackIdx, elemIdx);

		if (!L.isNil(-1))
		{
			// Save to boolean
			ret = L.toBoolean(-1);

		}
		// pop element from stack
		L.pop(1);

		return ret;
	}

	/**
	 * Registers getRawData and getUserPath as static functions under the Lua class name "dxFrame".
	 */
	@Override
	public void PushStaticFunctions(LuaState lua) {
		ArrayList<DXJavaFunction> agent_func = new ArrayList<DXJavaFunction>();

		agent_func.add(new DXJavaFunction(lua, "getRawData") {
			@Override
			public int execute() throws LuaException {
				// The command number comes from the second argument. With fewer than two arguments
				// it stays 0 and reaches default, which returns nil.
				int paramNum = L.getTop();
				int nCmd = 0;
				if (paramNum >= 2)
					nCmd = (int)L.toNumber(2);
				switch(nCmd) {
					// Frees the activity's resources and the Lua instance before finishing both
					// activities, then kills the process, so no Lua code runs after this command.
					case 1:
						DXScriptActivity.ACTIVE_ACTIVITY.removeResource();
						DXFrameController.destroyInstance();
						DXScriptActivity.ACTIVE_ACTIVITY.finish();
						ObserverManager.getObserverMain().finish();

						android.os.Process.killProcess(android.os.Process.myPid());
						return 0;
					case 2:
						L.pushBoolean(GlobalDefine.DEBUG_MODE);
						break;
					case 3:
						boolean b = L.toBoolean(3);
						// Arguments 4 to 6 must be DXLayout wrappers; their underlying views are
						// handed to showFooter along with the visibility flag in argument 3.
						DXLayout dxCanvas = (DXLayout)L.toJavaObject(4);
						DXLayout dxHScroll = (DXLayout)L.toJavaObject(5);
						DXLayout dxVScroll = (DXLayout)L.toJavaObject(6);

						DXScriptActivity.ACTIVE_ACTIVITY.showFooter(b, dxCanvas.GetObject(), dxHScroll.GetObject(), dxVScroll.GetObject());
						return 0;
					case 4:
						double dblValue = (double)L.toNumber(3);
						// The pixel value is truncated to an int before conversion, so 10.7 pixels
						// is converted as 10.
						int nValue = (int) dblValue;
						dblValue = DXDevice.GetInstance().ConvertPixelToDP(nValue);
						L.pushNumber(dblValue);
						break;
					case 5:
						boolean bFlag = L.toBoolean(3);
						if (bFlag == true) {
							LoadingDlg.GetInstance().SetTransParentBG(true);
							// A positive argument 4 is taken as seconds, so 5 becomes 5000 ms; a
							// missing, non-numeric or non-positive value falls back to 120000 ms.
							int loadingTime = 0;
							if(L.type(4) == LuaState.LUA_TNUMBER) {
								loadingTime = (int) (L.toNumber(4));
								if(loadingTime > 0) {
									loadingTime = loadingTime * 1000;
								} else {
									loadingTime = 120 * 1000; // 2분
								}
							} else {
								loadingTime = 120 * 1000; // 2분
							}
							LoadingDlg.GetInstance().ShowDlg(ObserverManager.getObserverRoot(), loadingTime);
						}
						else
							LoadingDlg.GetInstance().CloseDlg(ObserverManager.getObserverRoot());
						break;
					case 6:
						// A nil argument 3 means no screen is opened.
						if ( L.isNil(3) ) {
							return 0;
						}
						String impgenerator = L.toString(3);
						DXScriptActivity.ACTIVE_ACTIVITY.newPhoneScreen(impgenerator);
						return 0;
					case 7:
						String url = L.toString(3);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						ObserverManager.getObserverRoot().startActivity(i);
						return 0;
					case 8:
						boolean lockflag = L.toBoolean(3);
						// Saves the keep-screen-on preference first so that UpdateScreenOn reads
						// the new value.
						SettingInfo.GetInstance().SetAlwaysScreen(lockflag);
						ObserverManager.getObserverRoot().UpdateScreenOn();
						return 0;
					case 9:
						Intent sIntent = new Intent(Intent.ACTION_SEND);
						sIntent.setType("text/plain");
						sIntent.putExtra(Intent.EXTRA_SUBJECT, L.toString(3));
						sIntent.putExtra(Intent.EXTRA_TEXT, L.toString(4));
						ObserverManager.getObserverRoot().startActivity(Intent.createChooser(sIntent, "SHARE"));
						break;
					case 10:
						boolean bIncDot = L.toBoolean(3);
						PackageManager pm = ObserverManager.getObserverRoot().getPackageManager();
						int nRet = 0;
						try {
							// If the package cannot be found, the version code is reported as 0.
							nRet = pm.getPackageInfo(ObserverManager.getObserverRoot().getPackageName(), 0).versionCode;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							nRet = 0;
						}
						if(bIncDot) {
							String strVer = "";
							// The version code is zero-padded to six digits, so 123 becomes
							// "000123"; a code with more digits is not cut.
							strVer = String.format("%06d", nRet);
							L.pushString(strVer);
						} else {
							L.pushString(String.format("%06d", nRet));
						}
						return 1;
					case 11:
						// Moves the top value down to index 3 and hands the whole stack to the
						// native control factory, whose return value is the result count.
						L.insert(3);
						return DXNativeControl.newNativeControl(L);
					case 12:
						L.insert(3);

						// Reads "object", "method" and "param" from the table now on top. The
						// native method runs only when "param" is not nil, and that pushed param
						// value is the one result returned.
						L.getField(-1, "object");

						DXNativeControl dxNativeObject = (DXNativeControl)L.toJavaObject(-1);
						L.pop(1);

						L.getField(-1, "method");
						int iMethod = (int)L.toNumber(-1);
						L.pop(1);

						L.getField(-1, "param");
						if (!L.isNil(-1))
						{
							dxNativeObject.CallNativeMethod(iMethod);
						}
						return 1;
					case 13:
						L.insert(3);

						L.getField(-1, "object");
						DXNativeControl dxObject = (DXNativeControl)L.toJavaObject(-1);
						L.pop(1);

						// Registers the native control for the event type number given in the
						// table's "eventType" field.
						L.getField(-1, "eventType");
						int iEventType = (int)L.toNumber(-1);
						L.pop(1);
						dxObject.AddEventCallback(iEventType);
						return 0;
					case 14:
						Vibrator vibrator = (Vibrator) ObserverManager.getObserverRoot().getSystemService(Context.VIBRATOR_SERVICE);
						// Vibrates for 1000 milliseconds.
						vibrator.vibrate(1000);
						return 0;
					case 15:
						LanrilixMediaPlayer.GetInstance().PlaySound("", 0);
						return 0;
					case 16:
						{
							TimerTask task;
							int logintop = L.getTop();
							// The table on top holds the repeat flag in slot 1, the interval in
							// slot 2 and the callback in slot 3. The callback is copied and stored
							// in the registry by reference, then setTop restores the stack to its
							// entry height.
							boolean isRepeat = GetLuaBooleanField(L, -1, 1);
							final int iTime = (int)GetLuaDoubleField(L, -1, 2);
							L.rawGetI(-1, 3);
							L.pushValue(-1);
							final int iIDR = L.Lref(LuaState.LUA_REGISTRYINDEX);

							L.setTop(logintop);

							final int timerID = TimerModule.GetInstance().GetNextID();
							TimerModuleNode timer = new TimerModuleNode(iIDR);
							// Each tick hops to the UI thread, fetches the callback by registry
							// reference while holding a lock on the Lua state, and calls it with
							// the timer ID. A one-shot timer is stopped after its first run.
							task = new TimerTask() {
								@Override
								public void run() {
									ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											synchronized (L){
												L.rawGetI(LuaState.LUA_REGISTRYINDEX, timer.CallbackID);
												if (L.type(-1) == LuaState.LUA_TFUNCTION) {
													L.pushNumber(timerID);

													L.DbgCall(1, 0);
												}
											}

											if (!isRepeat)
												TimerModule.GetInstance().StopTimer(timerID);
										}
									});

								}
							};

							TimerModule.GetInstance().StartTimer(isRepeat, iTime, timer, task);
							// Scripts get the timer ID, which command 17 accepts to stop the timer
							// and report whether that succeeded.
							L.pushNumber(timerID);
							return 1;
						}

					case 17:
						int timerID = (int)L.toNumber(3);
						boolean bRet = TimerModule.GetInstance().StopTimer(timerID);
						L.pushBoolean(bRet);
						return 1;
					case 18:
						int type = (int)L.toNumber(3);
						DXScriptActivity.ACTIVE_ACTIVITY.setRotate(type);
						return 0;
					case 19:
						DXBase dxCtrl = (DXBase)L.toJavaObject(3);
						boolean bEnable = L.toBoolean(4);
						// Shows or hides the soft keyboard for the view wrapped by the DXBase
						// control in argument 3.
						if(bEnable)
							DXScriptActivity.ACTIVE_ACTIVITY.keyPadShow(dxCtrl.GetObject());
						else
							DXScriptActivity.ACTIVE_ACTIVITY.keyPadHide(dxCtrl.GetObject());
						return 0;
					case 20:
						L.pushBoolean(GlobalDefine.TEST_MODE);
						return 1;
					case 21:
						String showString = L.toString(3);
						Toast.makeText(ObserverManager.getObserverRoot(), showString, Toast.LENGTH_SHORT).show();
						return 0;
					case 22:
						// Reports a loading-dialog timeout only once: the flag is cleared as it is
						// read, so the next call returns false until another timeout sets it.
						if( LoadingDlg.GetInstance().isTimeOutFinished ) {
							LoadingDlg.GetInstance().isTimeOutFinished = false;
							L.pushBoolean(true); // lua 에게 일정 시간 이상 사용하지 않았음을 보내줌.
						}else{
							L.pushBoolean(false);
						}
						return 1;
					case 23:
						return 0;
					case 24: {
						return 0;
					}
					case 25: {
						String appinfo = "";
						int iInfoType = (int)L.toNumber(3);
						/*
						1. 폰 모델
						2. 버전
						3. 이통사
						4. 3g / wifi
						 */
						if(iInfoType == 1) {
							appinfo = Build.MODEL;
							L.pushString(appinfo);
						} else if (iInfoType == 2) {
							appinfo = Integer.toString(Build.VERSION.SDK_INT);
							L.pushString(appinfo);
						} else if (iInfoType == 3){
							TelephonyManager mTelephonyManager = (TelephonyManager)ObserverManager.getObserverRoot().getSystemService(Context.TELEPHONY_SERVICE);
							appinfo = mTelephonyManager.getNetworkOperatorName();
							L.pushString(appinfo);
						}else if (iInfoType == 4){
							Check3GWifi cw = new Check3GWifi(ObserverManager.getObserverRoot());
							boolean bConnectType = cw.isWifi();
							if(bConnectType)
								L.pushString("WIFI");
							else
								L.pushString("3G");
						}
						return 1;
					}
					case 26: {
						String packagename = L.toString(3);
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						// Opens the store page for the given package id, then finishes the root
						// activity and kills the process.
						intent.setData(Uri.parse("market://details?id=" + packagename));
						ObserverManager.getObserverRoot().startActivity(intent);
						ObserverManager.getObserverRoot().finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						return 0;
					}
					case 27: {
						if (MDDownloader.GetInstance().isExit())
							return 0;

						// The rebuild runs 100 ms later on the main looper. destroyInstance must
						// come before GetInstance so a new Lua state is created, and that new
						// state is given to the downloader before the package list is reloaded,
						// preloading runs and the main screen restarts.
						android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
						mHandler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								DXScriptActivity.ACTIVE_ACTIVITY.removeResource();
								DXFrameController.destroyInstance();
								DXScriptActivity.ACTIVE_ACTIVITY.finish();
								MDDownloader.GetInstance().reSetLuaState(DXFrameController.GetInstance().getLuaState());
								MainActivity main = (MainActivity)ObserverManager.getObserverMain();
								if (main != null)
								{
									makePkgList(); // json file list 읽어 오기 (중요!!
									preLoad(DXFrameController.GetInstance().getLuaState()); // Lua preLoad 인스턴스 생성
									main.RunScreen();
								}
							}
						}, 100);
						return 0;
					}
					case 28: {
						// Returns false outside test mode; in test mode it returns the
						// TEST_MODE_PROD flag.
						if(!GlobalDefine.TEST_MODE) {
							L.pushBoolean(false);
							return 1;
						} else {
							L.pushBoolean(GlobalDefine.TEST_MODE_PROD);
						}
						return 1;
					}
					case 29: {
						final String sUrl = L.toString(3);
						if(sUrl == null) {
							Toast.makeText(ObserverManager.getObserverRoot(), "Can't open PDF File.", Toast.LENGTH_SHORT).show();
							return 0;
						}
						// Shows a loading dialog for up to 30 seconds while the download runs on a
						// background thread.
						LoadingDlg.GetInstance().ShowDlg(ObserverManager.getObserverRoot(), "PDF Downloading..", 30*1000);
						FileDownloader downloader = new FileDownloader();
						String external = "";
						// Saves to the external storage root when it is mounted and exists;
						// otherwise the prefix becomes empty and "news.pdf" is a relative path.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							external = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

						} else {
							external = "unmounted/";
						}

						File tmpFile = new File(external);
						if (!tmpFile.exists()) {
							external = "";
						}
						final File fPdf = new File(external + "news.pdf");
						Thread th = new Thread(new Runnable() {
							@Override
							public void run() {
								if (downloader.DownloadFile(sUrl, fPdf)) {
									Handler pHandler = new Handler(Looper.getMainLooper());
									pHandler.post(new Runnable() {
										@Override
										public void run() {
											LoadingDlg.GetInstance().CloseDlg(ObserverManager.getObserverRoot());
											Intent intent = new Intent();
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setAction(Intent.ACTION_VIEW);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											// From SDK 23 the file is shared through FileProvider
											// with a read grant; older versions pass a plain file
											// URI.
											if(Build.VERSION.SDK_INT >= 23) {
												Uri u = FileProvider.getUriForFile(ObserverManager.getObserverRoot(),"com.zalmeno.trademaster.fileprovider", fPdf);
												intent.setDataAndType(u, "application/pdf");
												intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											} else {
												intent.setDataAndType(Uri.fromFile(fPdf), "application/pdf");
											}
											ObserverManager.getObserverRoot().startActivity(intent);
										}
									});
								} else
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											LoadingDlg.GetInstance().CloseDlg(ObserverManager.getObserverRoot());
										}
									});
							}
						});
						th.start();
						return 0;
					}
					case 30: {
						String packagename = L.toString(3);
						// Opens the given string as a URI, then finishes the root activity and
						// kills the process, as command 26 does.
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packagename));
						ObserverManager.getObserverRoot().startActivity(intent);
						ObserverManager.getObserverRoot().finish();
						android.os.Process.killProcess(android.os.Process.myPid());
						return 0;
					}
					case 31: {
						L.pushString(GlobalDeviceData.getInstance().getADID());
						return 1;
					}
					default:
						L.pushNil();
						break;
				}

				// Cases that leave the switch with break end here and report one result to Lua.
				return 1;
			}
		});

		agent_func.add(new DXJavaFunction(lua, "getUserPath") {
			@Override
			public int execute() throws LuaException {
				// The path ends with a slash, so scripts can append file names directly.
				String userPath = (ObserverManager.getObserverRoot().getApplicationContext().getFilesDir().getAbsolutePath() + "/");
				L.pushString(userPath);
				return 1;
			}
		});

		DXLuaEngine.PushStaticFunctionAtClass(lua, "dxFrame", agent_func);
	}
}

package com.lanrilix.dxplatform;

import android.content.Context;
import android.graphics.Typeface;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;

public class DXPlatformAdapter
{
	protected static DXPlatformAdapter m_adapter = null;
	public static  DXPlatformAdapter    GetInstance(){
		if(m_adapter == null) m_adapter = new DXPlatformAdapter();
		return m_adapter;
	}

	public static Typeface GetLanrilixTypeface(){
		return GlobalStaticData.getInstance().getTypefaceLanrilix(ObserverManager.getObserverRoot());
	}

	public static Context GetApplicationContext(){
		// 현재 활성화된 스크립트 액티비티의 application context
		return DXScriptActivity.ACTIVE_ACTIVITY.getApplicationContext();
	}

	public static int getScaled(float fDp){
		return (int)(fDp * GlobalDeviceData.getInstance().getRealDensity());
	}


	public static void ClearWaitingDlg()
	{

	}

	public static void ShowWaitingDlg(String message)
	{

	}

	public static void ShowWaitingDlg(int sec)
	{

	}

	public DXLayout NewRootLayout()
	{
		return DXScriptActivity.ACTIVE_ACTIVITY.GetRootLayout();
	}

	public LuaState GetDownloadCallbackLuaState()
	{
		return DXScriptActivity.ACTIVE_ACTIVITY.GetFrameManager().GetTopFrame().GetLuaState();
	}

	public static void setUserPw(String userpw){

	}

	public static void setAccountPw(String accountpw){

	}

	public static void setUserSignPw(String usersignpw){

	}

	public static void ShowExitDialog(String str)
	{}

	public static void appExit()
	{}

}

/*
 * Snapshots mobile and Wi-Fi connectivity from ConnectivityManager into two flags when
 * constructed. A network counts as up only when it reports isConnected and its detailed state is
 * CONNECTED. checkWifiState re-queries and returns whether either network is up, checking mobile
 * first. The setters overwrite the flags without querying.
 */
package com.lanrilix.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Check3GWifi {	
	private boolean	isMobile;
	private boolean	isWifi;	
	
	public boolean isMobile() {
		return isMobile;
	}
	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}
	public boolean isWifi() {
		return isWifi;
	}
	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}
	
	public Check3GWifi(Context context){			
		ConnectivityManager conMan = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
		// mobile
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A null NetworkInfo means the device reports no such network, so the flag is false.
		if(mobileInfo != null)
		{
			isMobile = mobileInfo.isConnected();
			// Being connected is not enough on its own; the detailed state must also be CONNECTED.
			if(isMobile)
			{
				if(mobileInfo.getDetailedState() ==
						NetworkInfo.DetailedState.CONNECTED)
					isMobile = true;
				else 
					isMobile = false;
			}
		}
		else
			isMobile = false;
		// wifi
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isWifi = wifiInfo != null && wifiInfo.isConnected();
		if(isWifi)
		{
			if(conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState() ==
					NetworkInfo.DetailedState.CONNECTED)
				isWifi = true;
			else 
				isWifi = false;
		}	
		
		
	}
	
	/**
	 * Checks mobile first and returns as soon as it is connected, so isWifi keeps its earlier
	 * value in that case; otherwise both flags are refreshed.
	 */
	public boolean checkWifiState(Context context)
	{
		ConnectivityManager conMan 
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					
		// mobile
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(mobileInfo != null)
		{
			isMobile = mobileInfo.isConnected();
			if(isMobile)
			{
				if(mobileInfo.getDetailedState() ==
						NetworkInfo.DetailedState.CONNECTED)
					isMobile = true;
				else 
					isMobile = false;
				return isMobile;
			}
		}
		else
			isMobile = false;
		

		// wifi
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isWifi = wifiInfo != null && wifiInfo.isConnected();
		if(isWifi)
		{
			if(conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getDetailedState() ==
					NetworkInfo.DetailedState.CONNECTED)
				isWifi = true;
			else 
				isWifi = false;
			return isWifi;
		}		
			
		// Neither network is connected.
		return false;
	}
}

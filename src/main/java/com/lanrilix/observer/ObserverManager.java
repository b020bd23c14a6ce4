/*
 * Keeps two static activity references, main and root. Each holds whatever was last passed to its
 * setter, shared by all callers.
 */
package com.lanrilix.observer;

import com.lanrilix.common.BaseActivity;

/**
 * @brief 메인액티비티 레퍼런스를 가지고 있는 인스턴스.
 */
public class ObserverManager {
	private static BaseActivity main;
	private static BaseActivity root;
	
	public static void setObserverMain(BaseActivity caller){
		main = caller;
	}
	public static BaseActivity getObserverMain(){
		return main;
	}
	
	public static void setObserverRoot(BaseActivity caller){
		root = caller;
	}
	public static BaseActivity getObserverRoot(){
		return root;
	}
}

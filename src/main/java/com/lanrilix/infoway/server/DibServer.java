/*
 * Provides a lazily created DibServer whose first GetInstance call starts the network engine,
 * pointing it at the observer root's files directory, assets and application context before
 * running it. Its starter and system-packet callbacks only log or return false.
 */
package com.lanrilix.infoway.server;

import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IStarterEventHandler;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class DibServer implements IStarterEventHandler {

	protected static DibServer m_inst;

	public static void InitNetEngine() {
		DXNetEngine.Engine().InitBundlePath(
				ObserverManager.getObserverRoot().getFilesDir().toString());
		DXNetEngine.Engine().InitAssetManager(
				ObserverManager.getObserverRoot().getResources().getAssets(),
				ObserverManager.getObserverRoot().getApplicationContext());
		DXNetEngine.Engine().RunEngine();
	}

	public static void disConnectHandling() {
	}

	/**
	 * InitNetEngine runs before the instance is stored, so the engine starts on the first call
	 * that finds m_inst null.
	 */
	public static DibServer GetInstance() {
		if (m_inst == null) {
			InitNetEngine();
			m_inst = new DibServer();
		}

		return m_inst;
	}

	@Override
	public boolean OnStaterEvent(DXNetTypes.STARTER_MSG msg, Object obj0,
			Object obj1) {
		LogLanrilix.d("[DXNet_Log]", "OnStaterEvent - " + msg);
		switch (msg) {
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean OnSystemPB(DXNetTypes.DIB_PB_HEADER rqPbHeader, DXNetTypes.DIB_USER_DATA uData) {
		return false;
	}
}

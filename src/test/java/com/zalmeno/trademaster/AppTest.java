package com.zalmeno.trademaster;

import android.app.Activity;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXFrameController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import stubs.dxplatform.ShadowIDXNetDibClient;
import stubs.launcher.Start;
import stubs.server.TradingServer;
import stubs.update.UpdateServer;

/** Starts the program as its users do (the update and trading servers' stand-ins on 127.0.0.1, then MainActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest
{
	protected UpdateServer update;
	protected Activity screen;

	@Before
	public void startServers() throws Exception
	{
		update = new UpdateServer(new File("src/main/dxf"), 1);
		update.start();
		update.pointClients();
		ShadowIDXNetDibClient.setServerAddress(TradingServer.start());
	}

	@After
	public void stopServers() throws Exception
	{
		update.stop();
	}

	protected Activity startApp()
	{
		screen = Start.launch();
		return screen;
	}

	protected LuaState lua()
	{
		return DXFrameController.GetInstance().getLuaState();
	}

	/** Runs a chunk on the program's own Lua state and returns its first result as a string (null for nil). */
	protected String run(String chunk)
	{
		LuaState L = lua();
		int top = L.getTop();
		if (L.LloadString(chunk) != 0 || L.pcall(0, 1, 0) != 0)
		{
			String error = L.toString(-1);
			L.setTop(top);
			throw new AssertionError(error);
		}
		String result = L.isNil(-1) ? null : L.toString(-1);
		L.setTop(top);
		Start.settle();
		return result;
	}
}

package com.zalmeno.trademaster;

import com.lanrilix.dxplatform.DXScriptActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest
{
	@Test
	public void startReachesFirstScreen()
	{
		assertTrue(startApp() instanceof DXScriptActivity);
		assertEquals("TradeMaster", run("return rscreen_title and nil or package.loaded['rscreen.rootBualuang.dxMain'].title:getText()"));
	}

	@Test
	public void secondStartInSameProcess()
	{
		assertTrue(startApp() instanceof DXScriptActivity);
		assertEquals("Quotes", run("return package.loaded['rscreen.rootBualuang.dxMain'].button:getText()"));
	}
}

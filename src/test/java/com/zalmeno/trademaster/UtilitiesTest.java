package com.zalmeno.trademaster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lanrilix.dxplatform.control.DXBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The utilities scripts rest on: the network type (Check3GWifi) and the text typefaces (FontManager). */
public class UtilitiesTest extends AppTest
{
	static NetworkInfo network(int type, boolean connected)
	{
		// The network is reported as available. Only the connected flag varies between calls.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
			type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void networkTypeAndTypefaces() throws Exception
	{
		startApp();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		String netType = "return sys.getNet() .. ' ' .. dxFrame.getRawData(25, 4)";
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		// With both networks connected, wifi wins: getNet gives 2 and command 25 with 4 gives
		// "WIFI".
		assertEquals("2 WIFI", run(netType));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		// Wifi disconnected with mobile connected gives 3 and "3G".
		assertEquals("3 3G", run(netType));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With no mobile info and wifi down, getNet gives 1, yet command 25 still names "3G".
		assertEquals("1 3G", run(netType));

		// 0 and 10 are the regular fonts, 1 and 11 the bold ones
		StringBuilder bold = new StringBuilder();
		for (int face : new int[] { 0, 1, 10, 11 })
		{
			run("gi.face = UI.newTextView{pid = UI.newRootLayout(), x = 0, y = 0, width = 100, height = 30} gi.face:setTypeface(" + face + ")");
			// The control is fetched through the Lua stack to reach its Java TextView. pcall
			// leaves one result, and the pop restores the stack.
			lua().LloadString("return gi.face");
			lua().pcall(0, 1, 0);
			TextView text = (TextView) ((DXBase) lua().toJavaObject(-1)).GetObject();
			lua().pop(1);
			bold.append(text.getTypeface().isBold()).append(' ');
		}
		assertEquals("false true false true ", bold.toString());
	}
}

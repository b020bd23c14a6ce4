// Stand-in for the native library libdxplatformr (Robolectric shadow): the engine's client interface, which
// makes a data client (IDXNetDibClient, see ShadowIDXNetDibClient) per event handler and destroys it again.
package stubs.dxplatform;

import android.util.Log;

import com.lanrilix.dxnetengine.IDXNetClient;
import com.lanrilix.dxnetengine.IDXNetDibClient;
import com.lanrilix.dxnetengine.IDibEventHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Iterator;

@Implements(value = IDXNetClient.class, isInAndroidSdk = false)
public class ShadowIDXNetClient
{
	final ArrayList<IDXNetDibClient> clients = new ArrayList<>();

	@Implementation
	public final synchronized IDXNetDibClient CreateDibClient(IDibEventHandler oHandler, String szTrCode)
	{
		IDXNetDibClient client = new IDXNetDibClient();
		ShadowIDXNetDibClient shadow = Shadow.extract(client);
		shadow.attach(oHandler);
		clients.add(client);
		return client;
	}

	@Implementation
	public final synchronized int DestroyDibClient(IDibEventHandler oHandler)
	{
		int destroyed = 0;
		for (Iterator<IDXNetDibClient> it = clients.iterator(); it.hasNext();)
		{
			ShadowIDXNetDibClient shadow = Shadow.extract(it.next());
			if (shadow.handler == oHandler)
			{
				shadow.destroy();
				it.remove();
				destroyed++;
			}
		}
		return destroyed > 0 ? 0 : -1;
	}

	@Implementation
	public final synchronized int PrintClientInfo()
	{
		for (IDXNetDibClient client : clients)
		{
			ShadowIDXNetDibClient shadow = Shadow.extract(client);
			Log.i(ShadowIDXNetDibClient.TAG, "dib client of " + shadow.handler.getClass().getName() + ": "
					+ shadow.subscriptionCount() + " subscriptions");
		}
		return clients.size();
	}
}

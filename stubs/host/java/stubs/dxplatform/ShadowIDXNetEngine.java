// Stand-in for the native library libdxplatformr (Robolectric shadow): the engine object. RunEngine makes the
// default context "CYBOS_CTX" as the library did; FindInterface hands out one interface object per context and id.
package stubs.dxplatform;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IDXNetClient;
import com.lanrilix.dxnetengine.IDXNetEngine;
import com.lanrilix.dxnetengine.IDXNetStarter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

@Implements(value = IDXNetEngine.class, isInAndroidSdk = false)
public class ShadowIDXNetEngine
{
	public static final String DEFAULT_CONTEXT = "CYBOS_CTX";
	static final HashMap<String, Object> interfaces = new HashMap<>();

	String bundlePath;
	AssetManager assets;
	boolean running;

	@Implementation
	public final void InitBundlePath(String szPath)
	{
		bundlePath = szPath;
	}

	@Implementation
	public final void InitAssetManager(AssetManager asset, Context context)
	{
		assets = asset;
	}

	@Implementation
	public final int RunEngine()
	{
		if (running)
			return 0;
		running = true;
		if (DXNetEngine.GetEngineContext(DEFAULT_CONTEXT) == null)
			DXNetEngine.CreateEngineContext(DEFAULT_CONTEXT, bundlePath, null, null);
		return 0;
	}

	@Implementation
	@SuppressWarnings("unchecked")
	public final <T> T FindInterface(DXNetTypes.DXNetEngineContext eContext, DXNetTypes.INTERFACE_ID interfaceID)
	{
		if (!running || eContext == null)
			return null;
		String key = System.identityHashCode(eContext) + "/" + interfaceID;
		Object found = interfaces.get(key);
		if (found == null)
		{
			switch (interfaceID)
			{
			case IID_IDXNetStarter: found = new IDXNetStarter(); break;
			case IID_IDXNetClient: found = new IDXNetClient(); break;
			default: return null;
			}
			interfaces.put(key, found);
		}
		return (T) found;
	}
}

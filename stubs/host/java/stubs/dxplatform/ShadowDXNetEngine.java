// Stand-in for the native library libdxplatformr (Robolectric shadow): the net engine's entry points.
// Keeps the engine instance, the logging flags and the engine contexts that the library held.
package stubs.dxplatform;

import com.lanrilix.dxnetengine.DXNetEngine;
import com.lanrilix.dxnetengine.DXNetTypes;
import com.lanrilix.dxnetengine.IDXNetEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;

@Implements(value = DXNetEngine.class, isInAndroidSdk = false)
public class ShadowDXNetEngine
{
	static IDXNetEngine engine;
	static long loggingFlags;
	static final HashMap<String, DXNetTypes.DXNetEngineContext> contexts = new HashMap<>();

	@Implementation
	public static IDXNetEngine Engine()
	{
		if (engine == null)
			engine = new IDXNetEngine();
		return engine;
	}

	@Implementation
	public static void SetLogging(long flags)
	{
		loggingFlags = flags;
	}

	@Implementation
	public static DXNetTypes.DXNetEngineContext CreateEngineContext(String contextName, String database, DXNetTypes.CTX_MODE contextMode, DXNetTypes.DXNetEngineContext parentContext)
	{
		DXNetTypes.DXNetEngineContext ctx = new DXNetTypes.DXNetEngineContext();
		contexts.put(contextName, ctx);
		return ctx;
	}

	@Implementation
	public static DXNetTypes.DXNetEngineContext GetEngineContext(String contextName)
	{
		return contexts.get(contextName);
	}

	public static long GetLogging()
	{
		return loggingFlags;
	}

	@Resetter
	public static void reset()
	{
		engine = null;
		loggingFlags = 0;
		contexts.clear();
		ShadowIDXNetEngine.interfaces.clear();
	}
}

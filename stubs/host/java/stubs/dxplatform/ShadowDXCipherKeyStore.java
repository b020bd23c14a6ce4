// Stand-in for the native library libdxplatformr (Robolectric shadow): the CipherKeyStore that the library
// kept per Lua state (keyed by the state's C pointer), holding the keys the secure keypad enters.
package stubs.dxplatform;

import com.lanrilix.dxplatform.engine.DXCipherKeyStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@Implements(value = DXCipherKeyStore.class, isInAndroidSdk = false)
public class ShadowDXCipherKeyStore
{
	static final HashMap<Long, DXCipherKeyStore> stores = new HashMap<>();
	final HashMap<Integer, String> keys = new HashMap<>();

	@Implementation
	public String GetKey(int nIndex)
	{
		return keys.get(nIndex);
	}

	@Implementation
	public boolean AddKey(int nIndex, String strKey)
	{
		keys.put(nIndex, strKey);
		return true;
	}

	@Implementation
	public boolean ClearKey(int nIndex)
	{
		return keys.remove(nIndex) != null;
	}

	@Implementation
	public boolean IsSaved(int nIndex)
	{
		return keys.containsKey(nIndex);
	}

	@Implementation
	public static void ReleaseCipherKeyStore(long c_ptr)
	{
		stores.remove(c_ptr);
	}

	@Implementation
	public static void AddCipherKeyStoreMap(long c_ptr, DXCipherKeyStore instance)
	{
		stores.put(c_ptr, instance);
	}

	@Implementation
	public static DXCipherKeyStore GetCipherKeyStore(long c_ptr)
	{
		DXCipherKeyStore store = stores.get(c_ptr);
		if (store == null)
		{
			store = ReflectionHelpers.callConstructor(DXCipherKeyStore.class);
			stores.put(c_ptr, store);
		}
		return store;
	}

	@Resetter
	public static void reset()
	{
		stores.clear();
	}
}

// Stand-in for the native library libdxplatformr (Robolectric shadow): the session starter's
// foreground / background switch, which the library used to pause and resume its connection.
package stubs.dxplatform;

import com.lanrilix.dxnetengine.IDXNetStarter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = IDXNetStarter.class, isInAndroidSdk = false)
public class ShadowIDXNetStarter
{
	boolean foreground;

	@Implementation
	public final void EnterForeGroundMode()
	{
		foreground = true;
	}

	@Implementation
	public final void EnterBackGroundMode()
	{
		foreground = false;
	}

	public boolean isForeground()
	{
		return foreground;
	}
}

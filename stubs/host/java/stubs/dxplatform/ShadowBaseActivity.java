// Stand-in for the native library libdxplatformr (Robolectric shadow): BaseActivity's static block loads
// that library, which can't be had here; this shadow replaces the block so the activities can start.
package stubs.dxplatform;

import com.lanrilix.common.BaseActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = BaseActivity.class, isInAndroidSdk = false)
public class ShadowBaseActivity extends ShadowActivity
{
	@Implementation
	protected static void __staticInitializer__() {}
}

// Stand-in for the device's part in startService (a Robolectric shadow of the app's contexts, named in
// robolectric.properties): as the system does, the intent is copied through a Parcel when the app starts the service,
// so what the app changes afterwards doesn't reach the service that Host runs.
package stubhost;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowStartService extends ShadowContextImpl {
	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		return super.startService(Host.delivered(service));
	}
}

/*
 * Checks how RequestInfo names the active network in its status JSON, and which headers it builds
 * from the stored publisher key and the SessionStore user. connectivityWith installs a network
 * with the given type and names, or none when typeName is null, and returns the connectivity
 * string.
 */
package io.presage.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import io.presage.publisher.PublisherKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RequestInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RequestInfo requestInfo = new RequestInfo(context);

    private String connectivityWith(int type, String typeName, String subtypeName) throws Exception {
        // No detailed state and subtype 0, available and connected.
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.CONNECTED);
        // The type and subtype names are written straight into the NetworkInfo fields.
        ReflectionHelpers.setField(networkInfo, "mTypeName", typeName);
        ReflectionHelpers.setField(networkInfo, "mSubtypeName", subtypeName);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(typeName != null ? networkInfo : null);
        return requestInfo.buildStatusJson().getString("connectivity");
    }

    @Test
    public void statusNamesTheConnectivity() throws Exception {
        // An empty subtype leaves the type name alone. A non-empty one is joined to it, as in
        // "MOBILE - LTE".
        assertEquals("WIFI", connectivityWith(ConnectivityManager.TYPE_WIFI, "WIFI", ""));
        assertEquals("MOBILE - LTE", connectivityWith(ConnectivityManager.TYPE_MOBILE, "MOBILE", "LTE"));
        // No active network reads as UNKNOWN.
        assertEquals("UNKNOWN", connectivityWith(0, null, null));
    }

    @Test
    public void headersCarryTheUserOnlyWhenOneIsSet() {
        PublisherKey.set(context, "key-2");
        // An empty user counts as none, so no User header is sent.
        SessionStore.getInstance().setUser("");
        assertNull(requestInfo.buildRequestHeaders().get("User"));
        assertEquals("3.0.12/key-2/" + Build.VERSION.RELEASE, requestInfo.buildRequestHeaders().get("User-Agent"));
        SessionStore.getInstance().setUser("user-7");
        assertEquals("user-7", requestInfo.buildRequestHeaders().get("User"));
        // The singleton outlives this test, so the user is reset to null for the tests that
        // follow.
        SessionStore.getInstance().setUser(null);
    }
}

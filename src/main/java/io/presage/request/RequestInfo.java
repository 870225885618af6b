/*
 * Gathers device and app details for outgoing requests. One method builds a JSON status object
 * with connectivity, UTC time, country, build number, publisher key and version. The other builds
 * HTTP headers with the stored user and a user agent of the form version/publisher key/OS release.
 * Both read the shared context field, so it must be non-null before either is called. Network and
 * country lookups that throw fall back to fixed labels instead of propagating.
 */
package io.presage.request;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;

import io.presage.helper.NetworkHelper;
import io.presage.helper.PackageHelper;
import io.presage.publisher.PublisherKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Headers;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfo {
    public Context context;

    public RequestInfo(Context context) {
        this.context = context;
    }

    public JSONObject buildStatusJson() {
        JSONObject json = new JSONObject();
        // UNKNOWN when there is no active network, and the bare type name on Wi-Fi. Otherwise it
        // is type and subtype joined by " - ", e.g. "MOBILE - LTE", or NONE if the lookup throws.
        String connectivity;
        try {
            NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo(context);
            if (networkInfo == null) {
                connectivity = "UNKNOWN";
            } else if (NetworkHelper.isWifiConnected(context)) {
                connectivity = networkInfo.getTypeName();
            } else {
                connectivity = (new StringBuilder(
                    networkInfo.getTypeName())).append(" - ").append(
                    networkInfo.getSubtypeName()).toString();
            }
        } catch (Exception exception) {
            connectivity = "NONE";
        }
        try
        {
            json.put("connectivity", connectivity);
            json.put("at", currentUtcTimestamp());
            json.put("country", getCountryCode(context));
            json.put("build", 30012);
            List appIdentifiers = new ArrayList();
            // The list always holds exactly one entry, which is null when context is null.
            appIdentifiers.add(getAppIdentifier(context));
            json.put("apps_publishers", new JSONArray(appIdentifiers));
            json.put("version", "3.0.12");
        }
        catch (JSONException jsonexception)
        {
            // A failed put is only printed, and the object is returned with whatever keys were
            // added before the failure.
            jsonexception.printStackTrace();
        }
        return json;
    }

    public Headers buildRequestHeaders() {
        Headers.Builder headers = new Headers.Builder();
        // The User header is added only when the stored user is non-null and non-empty.
        if (SessionStore.getInstance().getUser() != null && !SessionStore.getInstance().getUser().isEmpty())
        {
            headers.add("User", SessionStore.getInstance().getUser());
        }
        new PackageHelper().lookup(context, context.getPackageName());
        StringBuilder sb = new StringBuilder("3.0.12/");
        sb.append(PublisherKey.get(context)).append(
            "/").append(Build.VERSION.RELEASE);
        String ua = sb.toString();
        if (!ua.isEmpty())
        {
            headers.add("User-Agent", ua);
        }
        return headers.build();
    }

    private String currentUtcTimestamp() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // The Z is a literal character, so the zone is set to UTC below to make the suffix true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(utc);
        return sdf.format(new Date());
    }

    private String getCountryCode(Context context) {
        String code;
        try {
            code = context.getResources().getConfiguration().locale.getISO3Country();
        } catch (Exception e) {
            // ZZZ is returned when the locale has no three-letter country code or reading the
            // configuration throws.
            code = "ZZZ";
        }
        return code;
    }

    private String getAppIdentifier(Context context) {
        if (context == null) {
            return null;
        }
        return PublisherKey.get(context);
    }
}

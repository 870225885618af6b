/*
 * Asks the ad server for ads as a deferred Task: a JSON POST to the ads path, whose answer's ads
 * array is turned into an AdResponse.
 */
package io.presage.common.network;

import android.content.Context;

import io.presage.common.AdConfig;
import io.presage.common.network.models.Ad;
import io.presage.common.network.models.AdResponse;
import io.presage.task.Task;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdRequester {
    private final Context context;

    public AdRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public final Task<AdResponse> requestAds(final String placement, final AdConfig adConfig, final String adId) {
        return Task.Companion.create(new Function0<AdResponse>() {
            @Override
            public AdResponse invoke() {
                try {
                    // Body shape: {"placement": …, "ad_unit_id": …, "ad_id": …}, taken from the
                    // arguments and the ad config.
                    JSONObject request = new JSONObject().put("placement", placement)
                            .put("ad_unit_id", adConfig.getAdUnitId()).put("ad_id", adId);
                    JSONArray ads = new JSONObject(HttpClient.request(context, "ads", request.toString()))
                            .getJSONArray("ads");
                    List<Ad> list = new ArrayList<>();
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        // id is required, so one ad without it fails the whole request; a missing
                        // content or tracking_url does not.
                        list.add(new Ad(ad.getString("id"), ad.optString("content"), ad.optString("tracking_url")));
                    }
                    return new AdResponse(list);
                } catch (Exception e) {
                    // Any failure, whether network, HTTP status or JSON, is rethrown unchecked so
                    // the Task fails instead of yielding a partial list.
                    throw new RuntimeException(e);
                }
            }
        });
    }
}

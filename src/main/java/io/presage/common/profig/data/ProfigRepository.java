/*
 * Profig persistence. syncProfig posts RequestInfo's status JSON to the profig path and writes the
 * answer into the presage_profig preferences under the key profig. getProfig reads that text back
 * into a ProfigFullResponse. Both PresageSdk.init and the sync service call syncProfig.
 */
package io.presage.common.profig.data;

import android.content.Context;
import android.content.SharedPreferences;

import io.presage.common.network.HttpClient;
import io.presage.common.util.Logger;
import io.presage.request.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profig the server last sent, stored so that it outlives the process.
 */
public final class ProfigRepository {
    public static final ProfigRepository INSTANCE = new ProfigRepository();

    private ProfigRepository() {
    }

    /**
     * The stored profig, or null when none is stored.
     */
    public static ProfigFullResponse getProfig(Context context) {
        String profig = preferences(context).getString("profig", null);
        if (profig == null) {
            return null;
        }
        try {
            // A stored profig without enabled reads as disabled.
            return new ProfigFullResponse(new JSONObject(profig).optBoolean("enabled"));
        } catch (JSONException e) {
            // Unparseable text reads the same as none stored.
            Logger.INSTANCE.e(e);
            return null;
        }
    }

    /**
     * Posts the SDK's status to the server and stores the profig it answers. A failure is logged
     * and leaves the stored profig as it was.
     */
    public static void syncProfig(Context context) {
        try {
            String status = new RequestInfo(context).buildStatusJson().toString();
            // A non-JSON answer throws here, before the write, so the old profig is kept.
            JSONObject profig = new JSONObject(HttpClient.request(context, "profig", status));
            // commit writes synchronously, so the profig is on disk when this returns; the method
            // already blocks on the network anyway.
            preferences(context).edit().putString("profig", profig.toString()).commit();
        } catch (Exception e) {
            Logger.INSTANCE.e(e);
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("presage_profig", Context.MODE_PRIVATE);
    }
}

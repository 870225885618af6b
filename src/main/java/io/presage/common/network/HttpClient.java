/*
 * Blocking HTTP helper. request opens a connection to the resolved URL, sets RequestInfo's headers
 * and writes an optional JSON body. It then checks for a 2xx status and reads the whole answer as
 * UTF-8 text. send wraps the same call in a Task for callers that must not block.
 */
package io.presage.common.network;

import android.content.Context;

import io.presage.R;
import io.presage.request.RequestInfo;
import io.presage.task.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.functions.Function0;
import okhttp3.Headers;

/**
 * The one HTTP path of the SDK. A relative path is resolved against the server's base URL, the
 * string resource presage_base_url; every request carries RequestInfo's headers.
 */
public final class HttpClient {
    private HttpClient() {
    }

    /**
     * Sends the request of {@link #request} in the background; its Task gets the answer's body.
     */
    public static Task<String> send(final Context context, final String path, final String body) {
        return Task.Companion.create(new Function0<String>() {
            @Override
            public String invoke() {
                try {
                    return request(context, path, body);
                } catch (IOException e) {
                    // IOException is checked, so it is rethrown unchecked to fail the Task.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Sends a GET, or a JSON POST when body is not null, and returns the answer's body.
     */
    public static String request(Context context, String path, String body) throws IOException {
        // A relative path resolves against the base: with a base ending in /api/, events becomes
        // /api/events, but without the trailing slash the api segment is replaced; an absolute
        // URL, as TrackingClient passes, ignores the base.
        URL url = new URL(new URL(context.getString(R.string.presage_base_url)), path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Headers are set before the body is written, because getOutputStream connects and
            // request properties can't change after that.
            Headers headers = new RequestInfo(context).buildRequestHeaders();
            for (String name : headers.names()) {
                connection.setRequestProperty(name, headers.get(name));
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, 404 gives 4 and
            // throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Gives a URL handler that sends http and https links to the system browser; any other scheme
 * returns false so another handler can claim it.
 */
package io.presage.mraid.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.presage.mraid.MraidUrlHandler;

/**
 * Opens the creative's web links in the browser.
 */
public final class BrowserOpener {
    private final Context context;

    public BrowserOpener(Context context) {
        this.context = context;
    }

    public final MraidUrlHandler getUrlHandler() {
        return new MraidUrlHandler() {
            @Override
            public boolean handleUrl(String url) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return false;
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}

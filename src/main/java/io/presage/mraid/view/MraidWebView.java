/*
 * The client is set once in the constructor and reads both fields on every callback, so a handler
 * or adapter set later, or replaced, takes effect at once.
 */
package io.presage.mraid.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.presage.mraid.MraidUrlHandler;

/**
 * A web view that hands each URL the creative opens to its handler, and page-finished to its
 * adapter.
 */
public final class MraidWebView extends WebView {
    private MraidUrlHandler mraidUrlHandler;
    private WebViewClientAdapter clientAdapter;

    public MraidWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True keeps the web view from loading the URL; with no handler set, every URL
                // loads normally.
                return mraidUrlHandler != null && mraidUrlHandler.handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Forwarded only once an adapter is set.
                if (clientAdapter != null) {
                    clientAdapter.onPageFinished(view, url);
                }
            }
        });
    }

    public final void setMraidUrlHandler(MraidUrlHandler mraidUrlHandler) {
        this.mraidUrlHandler = mraidUrlHandler;
    }

    public final void setClientAdapter(WebViewClientAdapter clientAdapter) {
        this.clientAdapter = clientAdapter;
    }
}

/*
 * A link filter; MraidWebView loads the URL itself when no handler claims it.
 */
package io.presage.mraid;

public interface MraidUrlHandler {
    /**
     * Returns true when the URL was handled and the web view must not load it.
     */
    boolean handleUrl(String url);
}

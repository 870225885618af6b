package io.presage.mraid;

/**
 * Asks each handler in turn; the first that handles the URL ends the search.
 */
public final class CompositeMraidUrlHandler implements MraidUrlHandler {
    private final MraidUrlHandler[] handlers;

    public CompositeMraidUrlHandler(MraidUrlHandler[] handlers) {
        this.handlers = handlers;
    }

    @Override
    public boolean handleUrl(String url) {
        for (MraidUrlHandler handler : handlers) {
            if (handler.handleUrl(url)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Keeps one process-wide user string in a singleton, read and written through a volatile field
 * with no other locking.
 */
package io.presage.request;

/**
 * The app's user, which requests carry in the User header once the app sets one.
 */
public final class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();
    /**
     * Null until setUser runs.
     */
    private volatile String user;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}

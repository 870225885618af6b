// Stand-in for the bundled, renamed Kotlin runtime: null-safe equality.
package do_.int_.if_;

public final class AffideliceauChablis {
    private AffideliceauChablis() {
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}

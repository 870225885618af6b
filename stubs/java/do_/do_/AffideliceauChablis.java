// Stand-in for the bundled, renamed Kotlin runtime: toMutableList of a collection.
package do_.do_;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AffideliceauChablis {
    private AffideliceauChablis() {
    }

    public static <T> List<T> a(Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }
}

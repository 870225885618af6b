// Stand-in for the bundled, renamed Kotlin runtime: the Unit value, handed on to kotlin.Unit.
package do_;

import kotlin.Unit;

public final class Beaufort {
    public static final Unit a = Unit.INSTANCE;

    private Beaufort() {
    }
}

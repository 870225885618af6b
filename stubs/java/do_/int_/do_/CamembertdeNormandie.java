// Stand-in for the bundled, renamed Kotlin runtime: a function of one argument, handed on to
// kotlin's Function1.
package do_.int_.do_;

import kotlin.jvm.functions.Function1;

public interface CamembertdeNormandie<P, R> extends Function1<P, R> {
    R a(P p);

    @Override
    default R invoke(P p) {
        return a(p);
    }
}

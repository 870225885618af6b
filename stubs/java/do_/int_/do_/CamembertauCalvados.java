// Stand-in for the bundled, renamed Kotlin runtime: a function of no argument, handed on to
// kotlin's Function0.
package do_.int_.do_;

import kotlin.jvm.functions.Function0;

public interface CamembertauCalvados<R> extends Function0<R> {
    R a_();

    @Override
    default R invoke() {
        return a_();
    }
}

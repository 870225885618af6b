// Stand-in for the bundled, renamed Kotlin runtime: the base of lambdas, handed on to kotlin's Lambda.
package do_.int_.if_;

import kotlin.jvm.internal.Lambda;

public abstract class Appenzeller<R> extends Lambda<R> {
    public Appenzeller(int arity) {
        super(arity);
    }
}

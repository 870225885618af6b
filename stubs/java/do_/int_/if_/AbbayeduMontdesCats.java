// Stand-in for the bundled, renamed Kotlin runtime: a function reference, bound to receiver b, that
// names its owner, name and JVM signature.
package do_.int_.if_;

import do_.byte_.EcirdelAubrac;

public abstract class AbbayeduMontdesCats {
    protected final Object b;

    public AbbayeduMontdesCats() {
        this(0, null);
    }

    public AbbayeduMontdesCats(int arity, Object receiver) {
        this.b = receiver;
    }

    public abstract EcirdelAubrac a();

    public abstract String b();

    public abstract String c();
}

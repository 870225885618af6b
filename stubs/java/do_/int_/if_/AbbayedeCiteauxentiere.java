// Stand-in for the bundled, renamed Kotlin runtime: the class reference factory.
package do_.int_.if_;

import do_.byte_.EcirdelAubrac;

public final class AbbayedeCiteauxentiere {
    private AbbayedeCiteauxentiere() {
    }

    public static EcirdelAubrac a(Class<?> jClass) {
        return new EcirdelAubrac(jClass);
    }
}

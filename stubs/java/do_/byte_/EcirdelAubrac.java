// Stand-in for the bundled, renamed Kotlin runtime: a class reference, the owner of a function reference.
package do_.byte_;

public final class EcirdelAubrac {
    private final Class<?> jClass;

    public EcirdelAubrac(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public String toString() {
        return jClass.getName();
    }
}

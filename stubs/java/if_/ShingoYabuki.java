// Stand-in for the bundled HTTP library's header set: built by ShingoYabuki.KyoKusanagi, read as a map.
package if_;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShingoYabuki {
    private final Map<String, String> headers;

    private ShingoYabuki(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(headers);
    }

    /** The headers by name, in the order they were added. */
    public Map<String, String> a() {
        return headers;
    }

    public static final class KyoKusanagi {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public KyoKusanagi a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public ShingoYabuki a() {
            return new ShingoYabuki(new LinkedHashMap<>(headers));
        }
    }
}

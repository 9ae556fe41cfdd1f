// Stand-in for Play services analytics, which the registries reached here don't serve: hit builders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    /** The fields of a hit, keyed as the measurement protocol names them. */
    public abstract static class Builder<T extends Builder<T>> {
        private final Map<String, String> fields = new HashMap<>();

        Builder(String hitType) {
            fields.put("&t", hitType);
        }

        @SuppressWarnings("unchecked")
        final T set(String key, String value) {
            fields.put(key, value);
            return (T) this;
        }

        /** A custom dimension. */
        public T a(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /** A custom metric. */
        public T a(int index, float metric) {
            return set("&cm" + index, Float.toString(metric));
        }

        public Map<String, String> a() {
            return new HashMap<>(fields);
        }
    }

    /** A screen view. */
    public static class c_2 extends Builder<c_2> {
        public c_2() {
            super("screenview");
        }
    }

    /** An event: category, action, label and value. */
    public static class a_2 extends Builder<a_2> {
        public a_2() {
            super("event");
        }

        public a_2 a(String category) {
            return set("&ec", category);
        }

        public a_2 b(String action) {
            return set("&ea", action);
        }

        public a_2 c(String label) {
            return set("&el", label);
        }

        public a_2 a(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}

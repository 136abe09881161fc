/*
 * Wraps a string map filled through a fluent Builder. getParams returns that same map instance, so
 * any edit made through it is seen by every holder.
 */
package com.quavivik.bisdk.params;

import java.util.HashMap;

@Deprecated
public class ParamMap {

    private final HashMap<String, String> params;

    private ParamMap(Builder builder) {
        this.params = builder.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public static class Builder {

        private HashMap<String, String> params = new HashMap<>();

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder add(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Replaces the builder's map with the caller's own map. Later put or add calls write into
         * the caller's map, and build shares it.
         */
        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        public ParamMap build() {
            return new ParamMap(this);
        }
    }
}

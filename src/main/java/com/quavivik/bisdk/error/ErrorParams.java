/*
 * Builds a string map of error fields under the keys module, error_code and error_info. The create
 * shortcut runs the builder with all three values and returns the map the builder filled, not a
 * copy, so the caller owns it.
 */
package com.quavivik.bisdk.error;

import java.util.HashMap;

@Deprecated
public class ErrorParams {

    private final HashMap<String, String> params;

    private ErrorParams(Builder builder) {
        this.params = builder.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null arguments are kept as null values, since HashMap accepts them. Each call starts a new
     * builder, so each call returns a new map.
     */
    public static HashMap<String, String> create(String module, String errorCode, String errorInfo) {
        return builder().setModule(module)
                .setErrorCode(errorCode)
                .setErrorInfo(errorInfo)
                .build()
                .params;
    }

    static class Builder {

        private HashMap<String, String> params = new HashMap<>(4);

        public Builder() {
        }

        public Builder setModule(String module) {
            params.put(ErrorKeys.MODULE, module);

            return this;
        }

        public Builder setErrorCode(String errorCode) {
            params.put(ErrorKeys.ERROR_CODE, errorCode);

            return this;
        }

        public Builder setErrorInfo(String errorInfo) {
            params.put(ErrorKeys.ERROR_INFO, errorInfo);

            return this;
        }

        public ErrorParams build() {
            return new ErrorParams(this);
        }
    }

    interface ErrorKeys {
        String MODULE = "module";

        String ERROR_CODE = "error_code";

        String ERROR_INFO = "error_info";

    }

}

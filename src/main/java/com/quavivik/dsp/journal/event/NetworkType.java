/*
 * Lists network connection kinds, each with a numeric code and a text label; fromCode maps a code
 * back to its kind.
 */
package com.quavivik.dsp.journal.event;

public enum NetworkType {
    NETWORK_INVALID(-1, "UNKNOWN"),
    NETWORK_WAP(0, "WAP"),
    NETWORK_2G(1, "2G"),
    NETWORK_3G(2, "3G"),
    NETWORK_4G(3, "4G"),
    NETWORK_WIFI(10, "WIFI");

    private int code;
    private String label;

    NetworkType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Codes are not contiguous: 10 gives NETWORK_WIFI, while any unlisted code such as 4 or -1
     * gives NETWORK_INVALID.
     */
    public static NetworkType fromCode(int networkType) {
        switch (networkType) {
            case 0:
                return NETWORK_WAP;
            case 1:
                return NETWORK_2G;
            case 2:
                return NETWORK_3G;
            case 3:
                return NETWORK_4G;
            case 10:
                return NETWORK_WIFI;
            default:
                return NETWORK_INVALID;
        }
    }
}

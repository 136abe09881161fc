/*
 * Checks the digest of abc as lower-case hex, and that HexUtils keeps leading zeros: 0x0A, 0xFF
 * gives 0aff.
 */
package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashUtilsTest {

    @Test
    public void digestIsLowerCaseMd5Hex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.Digest.hash("abc"));
        assertEquals("0aff", HexUtils.toHexString(new byte[]{0x0A, (byte) 0xFF}));
    }
}

/*
 * Parses a small JSON reply into fields, and expects null, not an exception, for text that is not
 * JSON.
 */
package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonUtilsTest {

    static class Reply {
        int code;
        String message;
    }

    @Test
    public void parsesJsonAndGivesNullForBadJson() {
        Reply reply = JsonUtils.fromJson("{\"code\":3,\"message\":\"ok\"}", Reply.class);
        assertEquals(3, reply.code);
        assertEquals("ok", reply.message);
        assertNull(JsonUtils.fromJson("<html>502</html>", Reply.class));
        // A string where an int field belongs also gives null.
        assertNull(JsonUtils.fromJson("{\"code\":\"x\"}", Reply.class));
    }
}

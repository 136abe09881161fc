/*
 * The file name is the last path segment cut before the query, even when the query contains a
 * slash; a trailing slash gives an empty name.
 */
package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void fileNameIsLastSegmentWithoutQuery() {
        assertEquals("b.gif", UrlUtils.getFileName("http://h.com/a/b.gif?x=1/2#top"));
        assertEquals("", UrlUtils.getFileName("http://h.com/a/"));
    }
}

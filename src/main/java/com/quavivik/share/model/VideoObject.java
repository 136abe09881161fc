/*
 * A subclass of MediaObject that adds no members; code tells video media apart from other media by
 * checking for this class.
 */
package com.quavivik.share.model;

public class VideoObject extends MediaObject
{
}

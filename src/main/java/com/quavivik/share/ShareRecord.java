/*
 * A serializable, read-only pairing of shared content with the channel it went to, both fixed when
 * the object is constructed.
 */
package com.quavivik.share;

import com.quavivik.share.model.ShareContent;

import java.io.Serializable;

public class ShareRecord implements Serializable
{
	// 分享的数据
	private ShareContent shareModel;
	
	// 分享的渠道
	private ShareChannel channel;

	public ShareRecord(ShareContent shareModel, ShareChannel channel)
	{
		this.shareModel = shareModel;
		this.channel = channel;
	}

	public ShareContent getShareModel()
	{
		return shareModel;
	}

	public ShareChannel getChannel()
	{
		return channel;
	}
}

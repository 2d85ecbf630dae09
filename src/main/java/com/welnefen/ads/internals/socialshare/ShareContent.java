/*
 * Mutable share record; in the tests shareType 1 goes to a WeChat chat and 2 to the timeline.
 */
package com.welnefen.ads.internals.socialshare;

/**
 * What a share screen shares: a web page and where it goes.
 */
public class ShareContent {
	public int shareType;
	public String shareId;
	public String adSpaceId;
	public String url;
	public String title;
	public String description;
	public String icon;
}

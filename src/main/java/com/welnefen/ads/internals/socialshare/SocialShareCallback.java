/*
 * What a bridge draws on from its screen: share tracking, main-thread posting, the logo for
 * thumbnails, and failure reporting.
 */
package com.welnefen.ads.internals.socialshare;

import android.graphics.Bitmap;

/**
 * Handed in by the SDK's share screen to each bridge.
 */
public interface SocialShareCallback {
	void trackShare(ShareContent shareContent);
	void runOnMainThread(Runnable task);
	Bitmap getShareLogoBitmap();
	void onShareFailed(Throwable e);
}

/*
 * A provider is initialised once with params, then makes one bridge per share screen, bound to
 * that screen's callback.
 */
package com.welnefen.ads.internals.socialshare;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * A share provider that the SDK loads; it gives each share screen a bridge.
 */
public interface SocialShareProvider {
	void init(Context context, Map params);
	ShareActivityBridge getShareActivityBridge(Activity activity, SocialShareCallback callback);
}

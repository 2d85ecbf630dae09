/*
 * Keeps the URL's existing query first and adds each parameter after it; a space becomes %20, not
 * +, so "space 7" gives space%207.
 */
package com.welnefen.ads.internals.utils.url;

import android.net.Uri;

/**
 * Appends query parameters, URL-encoded as UTF-8, in call order.
 */
public final class UrlBuilder {
	private final Uri.Builder builder;
	public UrlBuilder(String url) {
		builder=Uri.parse(url).buildUpon();
	}
	public UrlBuilder addParam(String name, String value) {
		builder.appendQueryParameter(name, value);
		return this;
	}
	public String build() {
		return builder.build().toString();
	}
}

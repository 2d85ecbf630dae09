/*
 * Checked exception with only a message, reported through onShareFailed.
 */
package com.welnefen.ads.internals.socialshare;

/**
 * A share that failed for a known reason.
 */
public class SocialShareException extends Exception {
	public SocialShareException(String message) {
		super(message);
	}
}

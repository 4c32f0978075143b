/*
 * Content.get reads and URL-encodes this on every request.
 */
package cn.prirovo.client636247.api;

/**
 * The logged-in user's login string, sent with every content server call.
 */
public class URLParam {
	public static String LoginStr = "";
}

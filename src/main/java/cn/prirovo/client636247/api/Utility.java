/*
 * Builds picture URLs on the content server: p3.png at 640 by 640 becomes
 * {ContentServer}pic/640x640/p3.png.
 */
package cn.prirovo.client636247.api;

import android.content.Context;

import cn.prirovo.client636247.R;

public class Utility {
	/** The picture on the content server, at pic/{width}x{height}/{name}. */
	public static String GetImageShowURL(Context context, String name, int width, int height) {
		return context.getString(R.string.ContentServer) + "pic/" + width + "x" + height + "/" + name;
	}
}

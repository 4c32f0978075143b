/*
 * Every call goes through get, which builds the URL, reads the whole answer and parses it as one
 * JSON object; the public calls only add their path and query and wrap the result in a Model type.
 */
package cn.prirovo.client636247.api;

import android.content.Context;

import cn.prirovo.client636247.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The content server's calls. Each is one GET of {ContentServer}{call}/{key}.json with the login
 * string and the call's other arguments as the query; the JSON answer is parsed into Model.
 */
public class Content {
	/**
	 * Example: List for ActionID 7, page 1, size 0 and no refresh requests
	 * {ContentServer}list/7.json?LoginStr=...&PageIndex=1&PageSize=0&Refresh=false, so each query
	 * must start with &. The \A delimiter makes next() return the whole body, and it throws on an
	 * empty one; network and JSON errors go to the caller.
	 */
	static JSONObject get(Context context, String path, String query) throws Exception {
		URL url = new URL(context.getString(R.string.ContentServer) + path + ".json?LoginStr="
				+ URLEncoder.encode(URLParam.LoginStr, "UTF-8") + query);
		InputStream in = url.openStream();
		try {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}

	public static Model.ListInfo List(Context context, Model.ActionItem ai, int pageIndex, int pageSize, boolean refresh) throws Exception {
		return new Model.ListInfo(get(context, "list/" + ai.ActionID, "&PageIndex=" + pageIndex + "&PageSize=" + pageSize + "&Refresh=" + refresh));
	}

	public static Model.ActionItemInfo PushID2ActionItem(Context context, boolean refresh, int id) throws Exception {
		return new Model.ActionItemInfo(get(context, "pushid/" + id, "&Refresh=" + refresh));
	}

	public static Model.ZIDInfo ZIDActionItems(Context context, int zid, boolean viewDetailActivity, boolean refresh) throws Exception {
		return new Model.ZIDInfo(get(context, "zid/" + zid, "&ViewDetailActivity=" + viewDetailActivity + "&Refresh=" + refresh));
	}

	/** The pushes for this SoftID newer than lastID. */
	public static ArrayList<Model.Tuisong> NewPush(Context context, long lastID) throws Exception {
		// The SoftID string resource picks the key. The answer must hold a Tuisongs array, or
		// getJSONArray throws.
		JSONArray ja = get(context, "push/" + context.getString(R.string.SoftID), "&NewLastID=" + lastID).getJSONArray("Tuisongs");
		ArrayList<Model.Tuisong> list = new ArrayList<Model.Tuisong>();
		for (int i = 0; i < ja.length(); i++)
			list.add(new Model.Tuisong(ja.getJSONObject(i)));
		return list;
	}
}

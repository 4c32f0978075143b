/*
 * The parsing constructors read every key with opt methods, so a missing key leaves 0, false or an
 * empty string instead of throwing, while a missing nested object is handed on as null. All the
 * types are Serializable so that screens can pass them as intent extras.
 */
package cn.prirovo.client636247.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the content server and the push server answer. Each JSON key has the name of its field.
 */
public class Model {
	public static class Tuisong implements Serializable {
		public int SCID;
		public int SoftID;
		public long NewLastID;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;

		public Tuisong() {
		}

		/**
		 * A Tuisong without NewLastID gets 0, which deliver drops while the stored NewLastID is 0
		 * or more.
		 */
		public Tuisong(JSONObject jo) {
			SCID = jo.optInt("SCID");
			SoftID = jo.optInt("SoftID");
			NewLastID = jo.optLong("NewLastID");
			NewContent = jo.optString("NewContent");
			ZhuiType = jo.optInt("ZhuiType");
			ZhuiID = jo.optInt("ZhuiID");
		}
	}

	public static class ActionItem implements Serializable {
		public int ActionID;
		public int ActionType;
		public int UIControl;
		public String SourceID = "";
		public String Title = "";
		public boolean DefaultAction;

		public ActionItem() {
		}

		/**
		 * jo must not be null; callers hand on optJSONObject results directly.
		 */
		public ActionItem(JSONObject jo) {
			ActionID = jo.optInt("ActionID");
			ActionType = jo.optInt("ActionType");
			UIControl = jo.optInt("UIControl");
			SourceID = jo.optString("SourceID");
			Title = jo.optString("Title");
			DefaultAction = jo.optBoolean("DefaultAction");
		}
	}

	/**
	 * A null array gives an empty list, so ActionItems lists parsed from JSON are never null.
	 */
	static ArrayList<ActionItem> actionItems(JSONArray ja) {
		ArrayList<ActionItem> list = new ArrayList<ActionItem>();
		for (int i = 0; ja != null && i < ja.length(); i++)
			list.add(new ActionItem(ja.optJSONObject(i)));
		return list;
	}

	/** The answer to a push id: the action item it opens. */
	public static class ActionItemInfo implements Serializable {
		public ActionItem ActionItem;

		public ActionItemInfo(JSONObject jo) {
			// The answer must hold an ActionItem object, since a null one reaches the ActionItem
			// constructor.
			ActionItem = new ActionItem(jo.optJSONObject("ActionItem"));
		}
	}

	public static class StatusInfo implements Serializable {
		public boolean Status;
	}

	public static class MapItem implements Serializable {
		/**
		 * The coordinates are kept as strings; MapCardActivity parses them.
		 */
		public String Latitude;
		public String Longitude;
		public String Title;

		public MapItem(JSONObject jo) {
			Latitude = jo.optString("Latitude");
			Longitude = jo.optString("Longitude");
			Title = jo.optString("Title");
		}
	}

	public static class CObject implements Serializable {
		public MapItem map;
	}

	public static class CItem implements Serializable {
		public CObject cObject = new CObject();
		public ArrayList<ActionItem> ActionItems;

		public CItem(JSONObject jo) {
			// cObject and its map must both be present; ActionItems may be missing.
			cObject.map = new MapItem(jo.optJSONObject("cObject").optJSONObject("map"));
			ActionItems = actionItems(jo.optJSONArray("ActionItems"));
		}
	}

	public static class ListInfo implements Serializable {
		public StatusInfo Status = new StatusInfo();
		public ArrayList<CItem> CItems = new ArrayList<CItem>();

		public ListInfo() {
		}

		public ListInfo(JSONObject jo) {
			// Status must be present. Without a CItems array the list stays empty, as with
			// {'Status':{'Status':false}}.
			Status.Status = jo.optJSONObject("Status").optBoolean("Status");
			JSONArray ja = jo.optJSONArray("CItems");
			for (int i = 0; ja != null && i < ja.length(); i++)
				CItems.add(new CItem(ja.optJSONObject(i)));
		}
	}

	public static class ZIDInfo implements Serializable {
		public String ZName;
		/**
		 * This is null only when the object is built with the no-argument constructor.
		 */
		public ArrayList<ActionItem> ActionItems;

		public ZIDInfo() {
		}

		public ZIDInfo(JSONObject jo) {
			ZName = jo.optString("ZName");
			ActionItems = actionItems(jo.optJSONArray("ActionItems"));
		}
	}
}

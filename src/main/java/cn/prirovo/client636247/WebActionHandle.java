/*
 * Turns URLs intercepted from a web page into commands of the form "action:rest". Each command is
 * either performed on the spot (dialogs, intents, background fetches) or reported back in a
 * WebActionInfo that says what the caller should do: load NewURL, switch to NavID, handle
 * PlusParam by type, or treat the URL as ordinary (IsOrgURL). The Activity overload handles
 * picture URLs, rtsp and every action; the Context overload handles only img, actionitem and
 * actionitems. The two AsyncTasks show a spinner as soon as they are built, fetch through Content
 * off the UI thread and pass results to ActionHandle.GetOpenIntent on the UI thread.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.prirovo.client636247.api.Content;
import cn.prirovo.client636247.api.LogPrint;
import cn.prirovo.client636247.api.Model;
import org.json.JSONObject;

import java.net.URLDecoder;

public class WebActionHandle {
	/**
	 * The defaults mean "not an ordinary URL, nothing to load, type OTHER"; branches that set only
	 * some fields, or none as with innerurl, rely on them.
	 */
	public static class WebActionInfo {
		public WebActionInfo() {
			IsOrgURL = false;
			NewURL = "";
			NavID = "";
			webActionType = WebActionType.OTHER;
			PlusParam = "";
			NeedWebViewLoad = false;
		}
		public Boolean IsOrgURL;
		public String NewURL;
		public String NavID;
		public WebActionType webActionType;
		public String PlusParam;
		public Boolean NeedWebViewLoad;
	}
	/**
	 * Returns only after dispatching; actions behind dialogs or tasks finish later, so the
	 * returned info never depends on their outcome.
	 */
	public static WebActionInfo WebLinkAction(final Activity activity, String url) {
		WebActionInfo webActionInfo = new WebActionInfo();
		
		// Only a plain picture URL, whose first colon starts "://", opens the viewer here; a prefixed
		// action such as img: or link: is handled below.
		if (url.indexOf("?") <0 && url.indexOf(":") == url.indexOf("://") && (url.indexOf(".jpg") > 0 || url.indexOf(".jpeg") > 0
    			|| url.indexOf(".bmp") > 0 || url.indexOf(".png") > 0 || url.indexOf(".gif") > 0 )) {
    		// A URL with no colon at all also matches, since both indexOf calls return -1. The
    		// returned info keeps its defaults, so the caller neither loads the URL nor treats it
    		// as ordinary.
    		Intent intent = new Intent(activity, ImageViewerActivity.class);
			intent.putExtra("SourceID", url);
			activity.startActivity(intent);
    	}else {
			
    		LogPrint.d("ZhuiDebug", "shouldOverrideUrlLoading:" + url);
			// Checked case-insensitively before the split, because otherwise "rtsp" would fall
			// through as an unknown action and be marked IsOrgURL.
			if (url.toLowerCase().startsWith("rtsp://")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(intent);
				webActionInfo.NeedWebViewLoad = false;
			}else {
			
	    		final String[] arrurl = url.split(":");
	        	if (arrurl.length >= 2) {
	            	String action = arrurl[0];
	            	final String actionurl = url.substring(action.length()+1);
	            	// The caller is expected to load NewURL in the web view, with any navigation
	            	// target cleared.
	            	if (action.equals("link")) {
	            		webActionInfo.NewURL = actionurl;
	            		webActionInfo.NavID = "";
	            		webActionInfo.NeedWebViewLoad = true;
	            	}else if (action.equals("down")) {
	            		// Opening the URL with ACTION_VIEW waits for confirmation; show() does not
	            		// block, so NeedWebViewLoad is false whichever button is pressed.
	            		new AlertDialog.Builder(activity)
	            		 .setIcon(R.drawable.icon32x32).setTitle(R.string.prompt)
	    		         .setMessage(R.string.warnstring3)
	    		         .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
	    		             @Override
	    		             public void onClick(   DialogInterface dialog,int which) {
	    		            	 Intent in = new Intent(Intent.ACTION_VIEW);  
	    		            	 Uri uri = Uri.parse(actionurl);
	    		            	 in.setData(uri);  
	    		            	 activity.startActivity(in);  
	    		             }
	    		           })
	    		         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    		             @Override
	    		             public void onClick(   DialogInterface dialog,int whichButton) {
	    		            	 
	    		             }
	    		   
	    		         }).show();

	            		webActionInfo.NeedWebViewLoad = false;
	            	} else if (action.equals("img")) {
	            		new AlertDialog.Builder(activity)
	            		 .setIcon(R.drawable.icon32x32).setTitle(R.string.prompt)
	    		         .setMessage(R.string.warnstring9)
	    		         .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
	    		             @Override
	    		             public void onClick(   DialogInterface dialog,int which) {
	    		            	 Intent intent = new Intent(activity, ImageViewerActivity.class);
		        				intent.putExtra("SourceID", actionurl);
		        				activity.startActivity(intent);
	    		             }
	    		           })
	    		         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    		             @Override
	    		             public void onClick(   DialogInterface dialog,int whichButton) {
	    		            	 
	    		             }
	    		   
	    		         }).show();

	            		webActionInfo.NeedWebViewLoad = false;
	            	} else if (action.equals("playaudio")) {
	            		// The URI goes to whatever installed app handles ACTION_VIEW for it.
	            		Uri uri = Uri.parse(actionurl);
	    				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	    				activity.startActivity(intent);
	    				webActionInfo.NeedWebViewLoad = false;
	            	} else if (action.equals("video")) {
	            		Uri uri = Uri.parse(actionurl);
	    				Intent intent = new Intent(activity, MediaPlayerActivity.class);
	    				intent.putExtra("url", uri);
	    				if (actionurl.startsWith("http://")) {
	    					intent.setDataAndType(uri, "video/*");
	    				}
	    				activity.startActivity(intent);
	    				webActionInfo.NeedWebViewLoad = false;
	            	} else if (action.equals("nav")) {
	            		// NewURL stays empty, so the caller uses NavID to pick what to load.
	            		webActionInfo.NavID = actionurl;
	            		webActionInfo.NeedWebViewLoad = true;
	            	} else if (action.equals("action")) {
	            		// action and actiongroup are not run here; the caller reads PlusParam and
	            		// webActionType.
	            		webActionInfo.PlusParam = actionurl;
						webActionInfo.NeedWebViewLoad = false;
						webActionInfo.webActionType = WebActionType.ACTION;
					} else if (action.equals("actiongroup")) {
	            		webActionInfo.PlusParam = actionurl;
						webActionInfo.NeedWebViewLoad = false;
						webActionInfo.webActionType = WebActionType.ACTIONGROUP;
					} else if (action.equals("actionitem")) {
						try {

					        // A numeric payload such as "actionitem:12" fetches item 12 in the
					        // background. Otherwise the NumberFormatException falls through to
					        // treating the payload as URL-encoded JSON for a Model.ActionItem; if
					        // that parse also fails, the decoded text is shown as a toast. The
					        // type is ACTIONITEM on every path.
					        int actionitemid = Integer.parseInt(actionurl);
				        	new ActionItemGetTask(activity,actionitemid).execute();
						} catch (Exception e) {
							e.printStackTrace();

							String jsoninfo = URLDecoder.decode(actionurl);
							try {
								JSONObject jo = new JSONObject(jsoninfo);
								Model.ActionItem actionitem = new Model.ActionItem(jo);
								ActionHandle.GetOpenIntent(activity,actionitem);
							} catch (Exception ex) {
								Toast.makeText(activity, jsoninfo, Toast.LENGTH_LONG).show();
							}
						}
						
						webActionInfo.webActionType = WebActionType.ACTIONITEM;
						webActionInfo.NeedWebViewLoad = false;
		    		} else if (action.equals("actionitems")) {
		    			
		    			// The payload goes in as a string and is parsed as an int inside the task;
		    			// a non-numeric one yields a null result, so only the spinner appears and
		    			// closes. false is the viewdetailactivity flag.
		    			new ActionItemsGetTask(activity).execute(actionurl, false);
	        			webActionInfo.webActionType = WebActionType.ACTIONITEMS;
	        			webActionInfo.NeedWebViewLoad = false;
		    		} else if (action.equals("innerurl")) {
		    			// The payload becomes the SourceID of a synthetic item opened through
		    			// ActionHandle; the returned info keeps all its defaults.
		    			Model.ActionItem actionItem = new Model.ActionItem();
		    			actionItem.ActionType = 10;
		    			actionItem.ActionID = 0;
		    			actionItem.SourceID = actionurl;
		    			ActionHandle.GetOpenIntent(activity, actionItem);
		    		} else { 
			    		// Unknown prefixes, including "http" and "https", leave the URL to the
			    		// caller's normal handling.
			    		webActionInfo.IsOrgURL = true;
       				}
	            	
	        	} else { 
	        		webActionInfo.IsOrgURL = true;
				}
			}
    	}
		return webActionInfo;
	}
	
	/**
	 * Subset for callers holding only a Context: no picture, rtsp, link, nav, media or action
	 * handling; every other prefix is reported as an ordinary URL.
	 */
	public static WebActionInfo WebLinkAction(final Context context, String url) {
		WebActionInfo webActionInfo = new WebActionInfo();
		
		final String[] arrurl = url.split(":");
    	if (arrurl.length >= 2) {
        	String action = arrurl[0];
        	final String actionurl = url.substring(action.length()+1);
        	if (action.equals("img")) {
        		new AlertDialog.Builder(context)
        		 .setIcon(R.drawable.icon32x32).setTitle(R.string.prompt)
		         .setMessage(R.string.warnstring9)
		         .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
		             @Override
		             public void onClick(   DialogInterface dialog,int which) {
		            	 Intent intent = new Intent(context, ImageViewerActivity.class);
        				intent.putExtra("SourceID", actionurl);
        				context.startActivity(intent);
		             }
		           })
		         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		             @Override
		             public void onClick(   DialogInterface dialog,int whichButton) {
		            	 
		             }
		   
		         }).show();

        		webActionInfo.NeedWebViewLoad = false;
        	}else if (action.equals("actionitem")) {
				try {

			        // Same numeric-id-then-encoded-JSON fallback as the Activity overload.
			        int actionitemid = Integer.parseInt(actionurl);
		        	new ActionItemGetTask(context,actionitemid).execute();
				} catch (Exception e) {
					e.printStackTrace();

					String jsoninfo = URLDecoder.decode(actionurl);
					try {
						JSONObject jo = new JSONObject(jsoninfo);
						Model.ActionItem actionitem = new Model.ActionItem(jo);
						ActionHandle. GetOpenIntent(context, actionitem);
					} catch (Exception ex) {
						Toast.makeText(context, jsoninfo, Toast.LENGTH_LONG).show();
					}
				}
				
				webActionInfo.webActionType = WebActionType.ACTIONITEM;
				webActionInfo.NeedWebViewLoad = false;
    		} else if (action.equals("actionitems")) {
    			
    			new ActionItemsGetTask(context).execute(actionurl, false);
    			webActionInfo.webActionType = WebActionType.ACTIONITEMS;
    			webActionInfo.NeedWebViewLoad = false;
    		} else { 
        		webActionInfo.IsOrgURL = true;
			}
        	
    	} else { 
    		webActionInfo.IsOrgURL = true;
		}
		return webActionInfo;
	}

	/**
	 * Fetches one action item by id and opens it. The spinner is shown in the constructor, so the
	 * task must be built on the UI thread; cancelling the spinner only closes it, and
	 * onPostExecute still opens the item when the fetch succeeds.
	 */
	public static class ActionItemGetTask extends AsyncTask<Object, Object, Model.ActionItem> {
		ProgressDialog progressDialog = null;
		Context context = null;
		int id;
		public ActionItemGetTask(Context cxt,int id) {	    	
			context = cxt;
			this.id = id;
	    	progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getString(R.string.loadingstring1));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
	    }
		@Override
		protected Model.ActionItem doInBackground(Object... params) {
			Model.ActionItem actionitem = null;
			try {
				// Any fetch failure is swallowed and yields null, which onPostExecute treats as
				// "open nothing".
				actionitem = Content.PushID2ActionItem(context, true, id).ActionItem;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return actionitem;
		}
	
		@Override
		protected void onPostExecute(Model.ActionItem ai) {
			
			// The spinner is closed before the item is opened, so it never stays over the next
			// screen.
			if(progressDialog!=null)progressDialog.dismiss();
	    	
	    	if (ai != null) {
	    		ActionHandle.GetOpenIntent(context, ai);			
				
			}
		}
	}
	
	public static enum WebActionType {
		ACTIONGROUP,
		ACTIONID,
		ACTION,
		ACTIONITEM, 
		ACTIONITEMS, 
		OTHER
	}
	
	/**
	 * Expects params[0] as an id convertible to int and params[1] as a boolean string; the spinner
	 * is shown at construction, as in ActionItemGetTask.
	 */
	public static class ActionItemsGetTask extends AsyncTask<Object, Object, Model.ZIDInfo> {
		ProgressDialog progressDialog = null;
		Context context = null;
		public ActionItemsGetTask(Context cxt) {	    	
			context = cxt;
	    	progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getString(R.string.loadingstring1));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
	    }
		@Override
		protected Model.ZIDInfo doInBackground(Object... params) {
			Model.ZIDInfo zidinfo = null;
			
			try {
				// Bad parameters and fetch failures both end in the empty catch, leaving zidinfo
				// null.
				int zid = Integer.parseInt(params[0].toString());
				boolean viewdetailactivity = Boolean.parseBoolean(params[1].toString());
				zidinfo = Content.ZIDActionItems(context, zid,viewdetailactivity,false);
			} catch (Exception e) {
				
			}
			return zidinfo;
		}
	
		@Override
		protected void onPostExecute(Model.ZIDInfo zidinfo) {
			if(progressDialog!=null)progressDialog.dismiss();
	    	if (zidinfo != null) {
	    		// Several items open ContentActivityGroup with a fresh ZIDInfo carrying only
	    		// ActionItems and ZName; exactly one is opened directly; a null or empty list does
	    		// nothing beyond closing the spinner.
	    		if (zidinfo.ActionItems != null && zidinfo.ActionItems.size() > 0) {
		    		if (zidinfo.ActionItems.size() > 1) {
		        		Intent intent = new Intent(context, ContentActivityGroup.class);
		        		Model.ZIDInfo newinfo = new Model.ZIDInfo();
		        		newinfo.ActionItems = zidinfo.ActionItems;
		        		newinfo.ZName = zidinfo.ZName;
		        		intent.putExtra("zidinfo", newinfo);
		        		context.startActivity(intent);
		    		} else if (zidinfo.ActionItems.size() == 1) {
		    			ActionHandle.GetOpenIntent(context, zidinfo.ActionItems.get(0));
		    		}
	    		}
	    	}
	    	
		}
	}
}

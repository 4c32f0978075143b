/*
 * Handles two kinds of broadcast. An action made of "android.cn.prirovo.push" followed by the
 * SoftID resource carries a push message in its extras. When the current hour is inside the user's
 * notification window and background notifications are on, it posts a notification that opens
 * AlarmAlert with the same extras. Any other action acts as a start signal: with background
 * notifications on and a saved login string, it copies the login into URLParam and starts the HTTP
 * or socket push service chosen by PushType. In every other case it kills the app's process.
 */
package cn.prirovo.client636247;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.prirovo.client636247.api.LogPrint;
import cn.prirovo.client636247.api.Model;
import cn.prirovo.client636247.api.URLParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BootReceiver extends BroadcastReceiver { 
	
  	/**
  	 * Created on the first push this receiver instance handles and reused by createNotification.
  	 */
  	public NotificationManager nm; 
  	@Override
	public void onReceive(Context context, Intent intent) { 
  		LogPrint.d("TuisongService","in BootReceivce");
  		LogPrint.d("TuisongService","android.cn.prirovo.push" + context.getString(R.string.SoftID));
      	// The expected action is the fixed prefix joined directly to the SoftID resource, with no
      	// separator, and it must match exactly.
      	if (intent.getAction().equals("android.cn.prirovo.push" + context.getString(R.string.SoftID))) {
      		if(nm==null) 
      			nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      		
      		final SharedPreferences settings = context.getSharedPreferences("cn.prirovo.client636247_preferences", Context.MODE_PRIVATE);
          	// The hours are stored as strings that default to 7 and 20; parseInt below throws if a
          	// stored value is not a whole number.
          	final String starttimeString=settings.getString("starttime", "7");
          	final String endtimeString=settings.getString("endtime", "20");
          	final boolean avibrate=settings.getBoolean("vibrate", false);
          	
          	// "HH" gives the hour as 00 to 23 in the default time zone, so 09:45 parses to 9.
          	final SimpleDateFormat sdf = new SimpleDateFormat("HH");
    		final String currtime = sdf.format(new Date());
    		
      		final int istime=Integer.parseInt(starttimeString);
      		final int ietime=Integer.parseInt(endtimeString);
      		final int inowtime=Integer.parseInt(currtime);
      		// The window compares whole hours and includes both ends, so with 7 and 20 the time
      		// 20:59 notifies and 21:00 does not. A start later than the end, such as 22 to 6,
      		// runs over midnight.
      		if(istime<=ietime ? inowtime>=istime&&inowtime<=ietime : inowtime>=istime||inowtime<=ietime){
      			// When the user never set this preference, it defaults to true only if the
      			// BackgroundNotification resource is "1".
      			boolean bgnotification=settings.getBoolean("bgnotification", context.getString(R.string.BackgroundNotification).equals("1"));
          		if(!bgnotification)
          			return;
          		// Missing int and long keys read as 0 and a missing string as null.
          		Bundle bd = intent.getExtras();
    	      	Model.Tuisong tuisong=new Model.Tuisong();
    	      	tuisong.SCID=bd.getInt("SCID");
    	      	tuisong.SoftID=bd.getInt("SoftID");
    	      	tuisong.NewLastID=bd.getLong("NewLastID");
    	      	tuisong.NewContent=bd.getString("NewContent");
    	      	tuisong.ZhuiType=bd.getInt("ZhuiType");
    	      	tuisong.ZhuiID=bd.getInt("ZhuiID");
    	      	// notify is passed as true here, so only the vibrate preference decides between
    	      	// all defaults and sound only.
    	      	createNotification(context,tuisong,true,avibrate);
      		}
      	}
      	else{
      		LogPrint.d("CheckNewService","program start");
      		final SharedPreferences settings = context.getSharedPreferences("cn.prirovo.client636247_preferences", Context.MODE_PRIVATE);
      		final SharedPreferences wapruser = context.getSharedPreferences("login", Context.MODE_PRIVATE);
      		boolean bgnotification=settings.getBoolean("bgnotification", context.getString(R.string.BackgroundNotification).equals("1"));
  			if(bgnotification){
  				// An empty string means no saved login; the process is then killed instead of
  				// starting a service.
  				String loginstr=wapruser.getString("loginstr", "");
  				if(!"".equals(loginstr)){
  					LogPrint.d("CheckNewService","user has login");
  					URLParam.LoginStr=loginstr;
  					// PushType "http" starts CheckNewService, "socket" starts TuisongService, and
  					// any other value starts neither. The running check keeps a second copy from
  					// starting, and setPackage limits each intent to this app.
  					if (context.getString(R.string.PushType).equals("http")&&!main.isServiceRunning(context,"cn.prirovo.client636247.CheckNewService")){
  						Intent mintent=new Intent("cn.prirovo.client636247.CheckNewService").setPackage(context.getPackageName()); 
  			      		context.startService(mintent);
  					}
  					if (context.getString(R.string.PushType).equals("socket")&&!main.isServiceRunning(context,"cn.prirovo.push.TuisongService")){
  						Intent mintent=new Intent("cn.prirovo.push.TuisongService").setPackage(context.getPackageName()); 
  			      		context.startService(mintent);
  					}
  				}
  				else{
  					LogPrint.d("CheckNewService","user has no login");
  					android.os.Process.killProcess(android.os.Process.myPid());
  				}
  			}
  			else{
  				LogPrint.d("CheckNewService","bgnotification is false");
  				android.os.Process.killProcess(android.os.Process.myPid());
  			}
      	}
  	} 
  	/**
  	 * Builds a notification for one push message. It carries the message's six fields into
  	 * AlarmAlert through a pending intent, then posts it under a fixed id.
  	 */
  	private void createNotification(Context context,Model.Tuisong tuisong,boolean notify,boolean vibrate) {
  	  Notification notification = new Notification(R.drawable.icon, context.getString(R.string.messagestring2),System.currentTimeMillis());
  	  // The ongoing flag is set here and auto-cancel is OR-ed in below, so the notification ends
  	  // up with both flags.
  	  notification.flags = Notification.FLAG_ONGOING_EVENT;
  	  if(notify&&vibrate){
  		// DEFAULT_ALL adds vibration and lights to the sound; otherwise the sound alone plays.
  		notification.defaults = Notification.DEFAULT_ALL;
  	  }
  	  else{
  		 notification.defaults = Notification.DEFAULT_SOUND;
  	  }
  	  notification.flags|= Notification.FLAG_AUTO_CANCEL;
  	  Intent intent = new Intent(context, AlarmAlert.class);
  	  Bundle bundle = new Bundle();
  	  bundle.putInt("SCID", tuisong.SCID);
  	  bundle.putInt("SoftID", tuisong.SoftID);
  	  bundle.putLong("NewLastID", tuisong.NewLastID);
  	  bundle.putString("NewContent", tuisong.NewContent);
  	  bundle.putInt("ZhuiType", tuisong.ZhuiType);
  	  bundle.putInt("ZhuiID", tuisong.ZhuiID);
  	  
  	  intent.putExtras(bundle);
      // NEW_TASK is required because the activity is started from a receiver's context rather than
      // from an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	  // The request code is fixed and FLAG_UPDATE_CURRENT is set, so a newer push replaces the
  	  // extras of the earlier pending intent. notify also reuses the same id, so each push
  	  // replaces the previous notification instead of stacking.
  	  PendingIntent contentIntent = PendingIntent.getActivity(context,R.string.app_name,intent,PendingIntent.FLAG_UPDATE_CURRENT);
  	  notification.setLatestEventInfo(context,context.getString(R.string.app_name),tuisong.NewContent,contentIntent);
  	  nm.notify(R.string.app_name,notification);
  	}
  	
}

/*
 * Shows the signed-in user's name and a masked password, both read from the "login" preferences,
 * and lets the user sign out after confirming a dialog. Signing out clears the stored login
 * fields, the shared URLParam.LoginStr and the TSID/haveSend values in the package's default
 * preferences, then sets result 1 and finishes. Analytics calls in onCreate, onResume and onPause
 * are chosen by the AnalyticsType string resource; only the values "1" and "2" trigger any call.
 */
package cn.prirovo.client636247;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.prirovo.client636247.api.SPUtil;
import cn.prirovo.client636247.api.URLParam;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.fw.toth.activity.FwWallAdListActivity;
import com.nd.analytics.NdAnalytics;

public class UserInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only value "2" needs a create hook; onResume and onPause also handle "2", so that
		// library's create, resume and pause calls stay paired.
		if (getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onCreate(this);
		}
		
    	MyApplication.mApp.addActivity(this);
        setContentView(R.layout.cuser);
        
	    //和我积分墙 接口代码
        Intent i = new Intent(this,FwWallAdListActivity.class);
        // This runs on every onCreate, including re-creation after a configuration change, so
        // FwWallAdListActivity is started again each time.
        i.putExtra("feiwo_appkey", "YOUR_FEIWO_APPKEY");
        startActivity(i);
		
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		
        // A missing key falls back to an empty string, so a user who never logged in sees an empty
        // name.
        String currentuser = sp.getString("username", "");	
        String currentpassword = sp.getString("password", "");	
        
		
		TextView cusertxt = (TextView)this.findViewById(R.id.cusertxt);
		cusertxt.setText(getString(R.string.currentuser)+"："+currentuser);
		
		TextView cpswtxt = (TextView)this.findViewById(R.id.cpswtxt);
		// The stored password is never shown: an empty value shows messagestring7, anything else
		// shows six asterisks, e.g. "abc" becomes "******".
		currentpassword = "".equals(currentpassword) ? getString(R.string.messagestring7):"******";
		cpswtxt.setText(getString(R.string.currentpassword)+"："+currentpassword);
		
		Button logoutbtn = (Button)this.findViewById(R.id.userlogout);
		logoutbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // 生成一个对话框
		        AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
		        builder.setIcon(R.drawable.icon32x32)  // 设置对话框的图标
		        .setTitle(R.string.prompt)   // 设置对话框的标题
		        .setMessage(R.string.warnstring8)    // 设置对话框的显示内容
		          .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() { // 添加一个按钮
		             public void onClick(   DialogInterface dialog,int which) {
		     			// Both the in-memory login string and the stored copies are cleared before
		     			// finish(), so nothing of the old session survives in either place.
		     			URLParam.LoginStr ="";
		     			SharedPreferences.Editor editorstd = getSharedPreferences("login", MODE_PRIVATE).edit();
		     			editorstd.putString("loginstr", "");
		     			editorstd.putString("username", "");
		     			editorstd.putString("password", "");
		     			// commit() writes synchronously, so the cleared values are on disk before
		     			// the caller receives the result.
		     			editorstd.commit();
		     			// Result code 1 tells a caller that started this screen for a result that
		     			// a logout happened; it is set before finish() so it is delivered.
		     			setResult(1);
		     			
		                // These keys live in the package's default preferences file (package name
		                // plus "_preferences"), not in "login", so they need their own editor.
		                SharedPreferences sharedPre = UserInfoActivity.this.getBaseContext().getSharedPreferences("cn.prirovo.client636247_preferences", MODE_PRIVATE);
		                SPUtil spu = new SPUtil(sharedPre);
		                spu.setString("TSID", "");
		                spu.setBoolean("haveSend",false);
		     			UserInfoActivity.this.finish();
		             }
		   
		           })
		          .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() { // 添加取消
		             // Cancel does nothing extra; the dialog closes itself.
		             public void onClick(DialogInterface dialog,int whichButton) {
		           
		             }
		   
		         }).show();  // 显示对话框
			}
		});
	}

	protected void onResume(){
		super.onResume();
		// Any value other than "1" or "2" makes lifecycle tracking a no-op.
		if (getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStartSession(this);
		}else if (getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onResume(this);
		}
	}
	protected void onPause() {
		super.onPause();
		if (getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStopSession(this);
		}else if (getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onPause(this);
		}
	}
}

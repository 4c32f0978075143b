/*
 * Robolectric tests of three paths through the app: the push broadcast, the boot broadcast and the
 * user info screen, each driven through Robolectric's shadows. push() writes an hour window into
 * the default preferences and sends the push action. It then drains the main looper so the
 * receiver runs, and reads back whatever notification is posted under the id R.string.app_name.
 * Robolectric gives each test a fresh application, so the preferences written by one test do not
 * reach the next.
 */
package cn.prirovo.client636247;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The push and boot broadcasts, and the user screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverAndUserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Current hour of day, read once when the test instance is built; the window tests build their
     * start and end hours around it.
     */
    private final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    /**
     * The file name is the package name plus _preferences, the name Android gives a package's
     * default preferences; the push window and the bgnotification flag are read from here.
     */
    private SharedPreferences settings() {
        return app.getSharedPreferences("cn.prirovo.client636247_preferences", 0);
    }

    /**
     * Stores start and end as strings. Sends the push with its text, ZhuiID and NewLastID extras,
     * and runs the main looper so the receiver handles it. Returns the notification under id
     * R.string.app_name, or null where none was posted.
     */
    private Notification push(int start, int end) {
        settings().edit().putString("starttime", "" + start).putString("endtime", "" + end).commit();
        app.sendBroadcast(new Intent("android.cn.prirovo.push636247").putExtra("NewContent", "news")
                .putExtra("ZhuiID", 9).putExtra("NewLastID", 5L));
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
    }

    @Test
    public void pushInsideTheHourWindowPostsANotificationThatOpensAlarmAlert() {
        // With start equal to end at the current hour, the window holds now, so a notification is
        // expected.
        Notification n = push(hour, hour);
        assertEquals("news", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AlarmAlert.class.getName(), tap.getComponent().getClassName());
        assertEquals(9, tap.getIntExtra("ZhuiID", 0));
        assertEquals(5L, tap.getLongExtra("NewLastID", 0));
    }

    @Test
    public void hourWindowAndBackgroundSetting() {
        // Start and end both at the next hour, with 23 wrapping to 0 by % 24, so the window misses
        // now and nothing is posted.
        assertNull(push((hour + 1) % 24, (hour + 1) % 24));
        // a window over midnight, start later than end
        assertNotNull(push(hour == 0 ? 23 : hour, hour == 0 ? 0 : hour - 1));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The cancelAll above clears the earlier notification, so null below shows that none was
        // posted even though 0 to 23 covers every hour.
        settings().edit().putBoolean("bgnotification", false).commit();
        assertNull(push(0, 23));
    }

    @Test
    public void bootStartsThePushServiceForALoggedInUserAndEndsTheProcessWithout() {
        // With no loginstr stored, boot kills the app's own process and starts no service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(shadowOf(app).getNextStartedService());

        // Once a login string exists, boot starts the service named by its action.
        app.getSharedPreferences("login", 0).edit().putString("loginstr", "u1").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals("cn.prirovo.client636247.CheckNewService", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void userInfoShowsTheStoredUserAndLogsOutAfterTheConfirm() {
        // Login data live in the "login" file, while TSID and haveSend live in the default
        // preferences; logout must clear both.
        app.getSharedPreferences("login", 0).edit().putString("loginstr", "u1").putString("username", "ann").putString("password", "pw").commit();
        settings().edit().putString("TSID", "t").putBoolean("haveSend", true).commit();
        UserInfoActivity a = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals("User：ann", ((TextView) a.findViewById(R.id.cusertxt)).getText().toString());
        // Shows six asterisks for a two-character password, so the mask length does not follow the
        // password's length.
        assertEquals("Password：******", ((TextView) a.findViewById(R.id.cpswtxt)).getText().toString());
        ((Button) a.findViewById(R.id.userlogout)).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE, the confirm button of the logout dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", app.getSharedPreferences("login", 0).getString("loginstr", null));
        assertEquals("", settings().getString("TSID", null));
        assertFalse(settings().getBoolean("haveSend", true));
        // The screen ends with result code 1 for the activity that started it.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void userInfoWithoutPasswordSaysSo() {
        // With no login stored, the password line shows the string messagestring7 in place of the
        // mask.
        UserInfoActivity a = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals("Password：" + app.getString(R.string.messagestring7), ((TextView) a.findViewById(R.id.cpswtxt)).getText().toString());
    }
}

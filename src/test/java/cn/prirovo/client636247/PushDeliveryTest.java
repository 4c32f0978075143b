/*
 * Checks both ways a push reaches CheckNewService.deliver, the content server poll and the push
 * server socket, by the broadcasts the application sent. It then checks the dialog that AlarmAlert
 * shows for one push.
 */
package cn.prirovo.client636247;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.prirovo.push.TuisongService;

import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Pushes polled from the content server or read from the push server, and their screen. */
@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest extends ServedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every broadcast the application has sent so far, oldest first.
     */
    private List<Intent> pushes() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void checkNewServiceBroadcastsEachNewPushOnceAndTheReceiverPostsIt() throws Exception {
        app.getSharedPreferences("cn.prirovo.client636247_preferences", 0).edit().putString("starttime", "0").putString("endtime", "23").commit();
        serve("push/636247.json", "{'Tuisongs':[{'NewLastID':1,'NewContent':'one'},{'NewLastID':2,'NewContent':'two','ZhuiID':9}]}");
        Robolectric.buildService(CheckNewService.class).create();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pushes().size());
        assertEquals("android.cn.prirovo.push636247", pushes().get(1).getAction());
        assertEquals(9, pushes().get(1).getIntExtra("ZhuiID", 0));
        // The notification kept under the id R.string.app_name must carry the second push's text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
        assertEquals("two", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the next poll finds nothing newer
        ShadowLooper.idleMainLooper(CheckNewService.INTERVAL, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Both served IDs are at most the stored 2, so deliver drops them on the second poll.
        assertEquals(2, pushes().size());
    }

    @Test
    public void tuisongServiceBroadcastsEachLineFromThePushServer() throws Exception {
        // The server socket listens on the port part of PushServer, so the service's connect
        // reaches it.
        try (ServerSocket server = new ServerSocket(Integer.parseInt(app.getString(R.string.PushServer).split(":")[1]))) {
            Robolectric.buildService(TuisongService.class).create();
            // Closing the accepted socket ends the service's stream, so its readLine returns null
            // and its loop stops.
            try (Socket s = server.accept(); PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                out.println("{\"NewLastID\":1,\"NewContent\":\"one\"}");
                out.println("{\"NewLastID\":2,\"NewContent\":\"two\"}");
            }
            // The reader runs on its own thread, so the test waits instead of idling the looper.
            waitFor(() -> pushes().size() == 2);
            assertEquals("two", pushes().get(1).getStringExtra("NewContent"));
        }
    }

    @Test
    public void alarmAlertShowsThePushAndItsEnsureOpensThePushedItem() throws Exception {
        // The item for ZhuiID 9 has ActionType 10, so the test expects the browser to open with
        // that item's SourceID.
        serve("pushid/9.json", "{'ActionItem':{'ActionType':10,'SourceID':'http://x/pushed'}}");
        Robolectric.buildActivity(AlarmAlert.class, new Intent().putExtra("NewContent", "news").putExtra("ZhuiID", 9)).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("news", shadowOf(dialog).getMessage().toString());
        // -1 is DialogInterface.BUTTON_POSITIVE, the ensure button.
        dialog.getButton(-1).performClick();
        // Lets the lookup finish and start its screen.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://x/pushed", opened.getStringExtra("SourceID"));
    }
}

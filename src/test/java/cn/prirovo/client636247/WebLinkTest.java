/*
 * Robolectric tests of how links are handled in the in-app browser. Each test opens
 * BrowserActivity on a start URL, takes its WebView and hands URLs to the WebView's client the way
 * a page click would. Each prefix (link:, video:, innerurl:, down:, actionitem:, actionitems:) is
 * checked by the activity that starts next and the extras it carries. actionitem and actionitems
 * links fetch their JSON from the folder that ServedTest serves. WebActionHandle.WebLinkAction is
 * also called directly with the application as context.
 */
package cn.prirovo.client636247;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.prirovo.client636247.api.Model;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Links followed in the in-app browser, and from elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest extends ServedTest {
    private BrowserActivity browser;
    private WebView web;

    @Before
    public void openBrowser() {
        // SourceID carries the first URL the browser loads.
        browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("SourceID", "http://x/start")).setup().get();
        // Relies on the WebView being the first child of the content frame.
        web = (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Follows a link as the page would; true where the browser took it over. */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(web, url);
        // Runs posted work, such as started activities or dialogs, before the caller checks for
        // it.
        ShadowLooper.idleMainLooper();
        return handled;
    }

    private Intent opened(Class<?> screen) {
        // Takes the next started activity off the shadow's queue, so each call uses up one start,
        // and asserts which class it targets.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pagesLoadInPlaceAndBackStepsThroughThem() {
        assertEquals("http://x/start", shadowOf(web).getLastLoadedUrl());
        // The link: prefix is stripped and the URL loaded in place, and the client reports the
        // link as taken over.
        assertTrue(follow("link:http://x/a"));
        assertEquals("http://x/a", shadowOf(web).getLastLoadedUrl());
        // False means the WebView loads a plain URL itself. The presses below reload a, then
        // start, and the third press finishes the browser.
        assertFalse(follow("http://x/b"));
        browser.onBackPressed();
        assertEquals("http://x/a", shadowOf(web).getLastLoadedUrl());
        browser.onBackPressed();
        assertEquals("http://x/start", shadowOf(web).getLastLoadedUrl());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        // A .png URL opens the image viewer with the URL as SourceID.
        follow("http://x/p.png");
        assertEquals("http://x/p.png", opened(ImageViewerActivity.class).getStringExtra("SourceID"));
        // video: opens the media player, with the URL in the extra url as a Parcelable, hence
        // toString.
        follow("video:http://x/v.mp4");
        assertEquals("http://x/v.mp4", opened(MediaPlayerActivity.class).getParcelableExtra("url").toString());
        follow("innerurl:http://x/c");
        assertEquals("http://x/c", opened(BrowserActivity.class).getStringExtra("SourceID"));

        // down: asks first; the positive button (-1) hands the URL on as an ACTION_VIEW intent.
        follow("down:http://x/f.apk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://x/f.apk", view.getDataString());
    }

    @Test
    public void actionItemLinksFetchTheirItems() throws Exception {
        // ActionType 10 opens SourceID in the browser, as each case below checks.
        String item = "{'ActionType':10,'SourceID':'http://x/item'}";
        // actionitem:9 reads pushid/9.json and opens its single ActionItem.
        serve("pushid/9.json", "{'ActionItem':" + item + "}");
        serve("zid/3.json", "{'ZName':'Z','ActionItems':[" + item + ",{'Title':'b','UIControl':10}]}");
        // actionitems: opens a lone item directly (zid/4); with two items (zid/3) it opens a
        // ContentActivityGroup titled by ZName.
        serve("zid/4.json", "{'ZName':'Z','ActionItems':[" + item + "]}");
        follow("actionitem:9");
        assertEquals("http://x/item", opened(BrowserActivity.class).getStringExtra("SourceID"));
        follow("actionitems:4");
        assertEquals("http://x/item", opened(BrowserActivity.class).getStringExtra("SourceID"));
        follow("actionitems:3");
        ContentActivityGroup group = Robolectric.buildActivity(ContentActivityGroup.class, opened(ContentActivityGroup.class)).setup().get();
        assertEquals("Z", group.getTitle().toString());
        // Clicking row 1, the second item, opens CListMapActivity with that item, whose UIControl
        // is 10.
        shadowOf(group.getListView()).performItemClick(1);
        assertEquals(10, ((Model.ActionItem) opened(CListMapActivity.class).getSerializableExtra("ActionItem")).UIControl);
    }

    @Test
    public void actionItemGivenAsJsonOpensFromAnyContextAndOtherTextIsShown() throws Exception {
        // The item may be given inline as URL-encoded JSON instead of an id.
        String json = URLEncoder.encode("{\"ActionType\":10,\"SourceID\":\"http://x/j\"}", "UTF-8");
        // IsOrgURL false means the link was taken over; a plain http URL gives true.
        assertFalse(WebActionHandle.WebLinkAction(RuntimeEnvironment.getApplication(), "actionitem:" + json).IsOrgURL);
        assertEquals("http://x/j", opened(BrowserActivity.class).getStringExtra("SourceID"));
        assertTrue(WebActionHandle.WebLinkAction(RuntimeEnvironment.getApplication(), "http://x/").IsOrgURL);
        // Text after actionitem: that is not an item is shown as a toast.
        follow("actionitem:no item");
        assertEquals("no item", ShadowToast.getTextOfLatestToast());
    }
}

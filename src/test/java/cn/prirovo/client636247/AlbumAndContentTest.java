/*
 * Each test first hands serve the answers for the content server paths its code will request. It
 * then drives AlbumActivity or the Content calls and checks what was shown or parsed.
 */
package cn.prirovo.client636247;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirovo.client636247.api.Content;
import cn.prirovo.client636247.api.Model;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The album viewer, and the content server's calls. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndContentTest extends ServedTest {
    /**
     * The served PNGs are 3 and 5 pixels wide, so the width of the selected cell's bitmap tells
     * which picture that cell shows.
     */
    private int shownWidth(Gallery gallery) {
        ImageView image = gallery.getSelectedView().findViewById(R.id.albumpic_b);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Two PNGs, 3 and 5 pixels square, are written where GetImageShowURL points for p3.png and
     * p5.png at 640x640; the third name is left empty.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void albumShowsEachServedPictureCountsAndGoesBack() throws Exception {
        // 320dp at density 2 asks for 640x640
        for (int size : new int[] {3, 5})
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", serve("pic/640x640/p" + size + ".png", ""));
        // The empty third name still counts, so the total is 3 even though that entry has no
        // picture.
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("piclist", new String[] {"p3.png", "p5.png", ""})).setup().get();
        // Runs the queued and delayed UI tasks, including the download results, before anything is
        // read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        TextView number = a.findViewById(R.id.number);
        Gallery gallery = a.findViewById(R.id.bigpic);
        // The counter reads the position plus one over the number of names.
        assertEquals("1/3", number.getText().toString());
        assertEquals(3, shownWidth(gallery));

        gallery.setSelection(1);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals("2/3", number.getText().toString());
        assertEquals(5, shownWidth(gallery));
        gallery.setSelection(2);  // an empty name gets a blank cell
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals("3/3", number.getText().toString());
        assertNull(((ImageView) gallery.getSelectedView().findViewById(R.id.albumpic_b)).getDrawable());

        // Tapping the first cell of the bottom bar must finish the album.
        GridView bar = a.findViewById(R.id.BottomBar);
        bar.performItemClick(bar.getChildAt(0), 0, 0);
        assertTrue(a.isFinishing());
    }

    /**
     * org.json accepts the single-quoted strings in these answers. Each call's key picks its path:
     * ActionID 7 gives list/7.json, push id 9 gives pushid/9.json and zid 3 gives zid/3.json.
     */
    @Test
    public void contentParsesTheThreeCalls() throws Exception {
        serve("list/7.json", "{'Status':{'Status':false},'CItems':[{'cObject':{'map':{'Latitude':'1.5','Longitude':'2','Title':'T'}},'ActionItems':[{'ActionType':16}]}]}");
        serve("pushid/9.json", "{'ActionItem':{'ActionID':4,'ActionType':10,'SourceID':'http://x/'}}");
        serve("zid/3.json", "{'ZName':'Z','ActionItems':[{'Title':'a'},{'Title':'b','DefaultAction':true}]}");
        Model.ActionItem ai = new Model.ActionItem();
        ai.ActionID = 7;
        Model.ListInfo list = Content.List(RuntimeEnvironment.getApplication(), ai, 1, 0, false);
        assertFalse(list.Status.Status);
        assertEquals("1.5", list.CItems.get(0).cObject.map.Latitude);
        assertEquals(16, list.CItems.get(0).ActionItems.get(0).ActionType);
        Model.ActionItem pushed = Content.PushID2ActionItem(RuntimeEnvironment.getApplication(), true, 9).ActionItem;
        assertEquals("http://x/", pushed.SourceID);
        Model.ZIDInfo zid = Content.ZIDActionItems(RuntimeEnvironment.getApplication(), 3, false, false);
        assertEquals("Z", zid.ZName);
        // Keys that a JSON item leaves out fall back to their defaults, so only the second item is
        // DefaultAction.
        assertTrue(zid.ActionItems.get(1).DefaultAction);
    }
}

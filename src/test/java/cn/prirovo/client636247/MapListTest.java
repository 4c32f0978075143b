/*
 * Each test starts CListMapActivity the way ActionHandle does for UIControl 10, with ActionID 7 so
 * that it fetches list/7.json. It then checks the map through the activity's static mMapView and
 * mPopView and through its mLocationOverlay.
 */
package cn.prirovo.client636247;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirovo.client636247.api.Model;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The map list, its markers and location tracking. */
@RunWith(RobolectricTestRunner.class)
public class MapListTest extends ServedTest {
    private ActivityController<CListMapActivity> controller;
    private CListMapActivity activity;

    /**
     * Builds the item that ActionHandle would pass; setup takes the activity from create through
     * resume.
     */
    private ActivityController<CListMapActivity> start(int uiControl) {
        Model.ActionItem ai = new Model.ActionItem();
        ai.UIControl = uiControl;
        ai.ActionID = 7;
        return Robolectric.buildActivity(CListMapActivity.class, new Intent().putExtra("ActionItem", ai)).setup();
    }

    /**
     * The first item is at 39.5, 116.25 with one browser action, the second has empty coordinates,
     * and the third is at 30, 120 with its second action marked DefaultAction.
     */
    @Before
    public void loadThreeItems() throws Exception {
        serve("list/7.json", "{'Status':{'Status':true},'CItems':["
                + "{'cObject':{'map':{'Latitude':'39.5','Longitude':'116.25','Title':'first'}},'ActionItems':[{'ActionType':10,'SourceID':'http://x/1'}]},"
                + "{'cObject':{'map':{'Latitude':'','Longitude':'','Title':'nowhere'}},'ActionItems':[{'ActionType':10}]},"
                + "{'cObject':{'map':{'Latitude':'30','Longitude':'120','Title':'third'}},'ActionItems':[{'ActionType':10},{'ActionType':16,'DefaultAction':true}]}]}");
        controller = start(10);
        activity = controller.get();
        // The list arrives after setup returns, so the test waits until the map holds its two
        // overlays.
        waitFor(() -> CListMapActivity.mMapView.getOverlays().size() == 2);
    }

    @Test
    public void firstTapShowsTheTitleAndSecondRunsTheDefaultAction() {
        MapView map = CListMapActivity.mMapView;
        // The map is centred on the first item: 39.5 and 116.25 times 1E6.
        assertEquals(new GeoPoint(39500000, 116250000), map.getMapCenter());
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) map.getOverlays().get(0);
        // Three items give only two markers, because the item with empty coordinates is left off.
        assertEquals(2, markers.size());

        GeoPoint third = new GeoPoint(30000000, 120000000);
        // A first tap on a marker shows the popup with that item's title; a second tap on the same
        // marker runs an action.
        markers.onTap(third, map);
        assertEquals(View.VISIBLE, CListMapActivity.mPopView.getVisibility());
        assertEquals("third", ((TextView) CListMapActivity.mPopView.findViewById(R.id.title)).getText().toString());
        markers.onTap(third, map);
        Intent card = shadowOf(activity).getNextStartedActivity();
        // The third item's DefaultAction, ActionType 16, opens MapCardActivity, whose title and
        // map centre must match that item.
        assertEquals(MapCardActivity.class.getName(), card.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(MapCardActivity.class, card).setup().get().findViewById(android.R.id.content);
        ViewGroup cardView = (ViewGroup) content.getChildAt(0);
        assertEquals("third", ((TextView) cardView.getChildAt(0)).getText().toString());
        assertEquals(third, ((MapView) cardView.getChildAt(1)).getMapCenter());

        GeoPoint first = new GeoPoint(39500000, 116250000);
        // The first item has no DefaultAction, so its only action runs; ActionType 10 opens the
        // browser with its SourceID, as ActionHandle does.
        markers.onTap(first, map);
        assertEquals("first", ((TextView) CListMapActivity.mPopView.findViewById(R.id.title)).getText().toString());
        markers.onTap(first, map);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://x/1", browser.getStringExtra("SourceID"));
    }

    @Test
    public void locationButtonTogglesTrackingAndPauseStopsIt() {
        View button = activity.findViewById(R.id.locationButton);
        button.performClick();
        assertTrue(activity.mLocationOverlay.isMyLocationEnabled());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31);
        fix.setLongitude(121);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals(new GeoPoint(31000000, 121000000), CListMapActivity.mMapView.getMapCenter());
        button.performClick();
        assertFalse(activity.mLocationOverlay.isMyLocationEnabled());
        button.performClick();
        controller.pause();
        assertFalse(activity.mLocationOverlay.isMyLocationEnabled());
    }

    @Test
    public void locationButtonDoesNothingWhenTheListFails() throws Exception {
        serve("list/7.json", "{'Status':{'Status':false}}");
        CListMapActivity failed = start(10).get();
        View button = failed.findViewById(R.id.locationButton);
        waitFor(button::hasOnClickListeners);
        button.performClick();
        assertNull(failed.mLocationOverlay);
    }

    @Test
    public void anotherUIControlClosesTheScreen() {
        assertTrue(start(3).get().isFinishing());
    }
}

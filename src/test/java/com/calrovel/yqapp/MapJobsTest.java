/*
 * Robolectric tests for the map tab and the walking-route screen, built on TextureMapView and
 * MapMarkers. Shares are seeded at chosen coordinates with placedShare and the device fix is set
 * with locateAt. mapTab then opens the tab and waits for the expected centre and marker count. The
 * tests drive the map with synthetic touch events and follow the intents it starts, reusing
 * HomeJobsTest's helpers for seeding, following intents and clicking rows.
 */
package com.calrovel.yqapp;

import static com.calrovel.yqapp.HomeJobsTest.clickRow;
import static com.calrovel.yqapp.HomeJobsTest.locateAt;
import static com.calrovel.yqapp.HomeJobsTest.next;
import static com.calrovel.yqapp.HomeJobsTest.share;
import static com.calrovel.yqapp.StubServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapMarkers;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.onefgt.BaiduMapLineationActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectResultActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.stubserver.State;
import com.calrovel.yqapp.wight.ui.BaiduMapSNListPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The map tab's nearby shares and needs, and the walking route to a share. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /** 世界之窗, Shenzhen, and 广州塔, Guangzhou: the map tests' own corners, far from each other. */
    private static final double LAT = 22.540515;
    private static final double LNG = 113.979544;
    private static final double GZ_LAT = 23.112223;
    private static final double GZ_LNG = 113.331084;

    private static Map<String, Object> placedShare(Map<String, Object> user, String title, double lat, double lng) {
        // The share is first created at the default point. Its lat and lng are then replaced, as
        // strings, on the map addShare returned, while holding state.root.
        Map<String, Object> s = share(user, title, "60");
        synchronized (StubServer.start().root) {
            s.put("lat", "" + lat);
            s.put("lng", "" + lng);
        }
        return s;
    }

    /** Opens the map tab located at lat and waits for its markers. */
    private static TextureMapView mapTab(MainActivity main, double lat, int markers) throws Exception {
        main.findViewById(R.id.main_nearby_btn).performClick();
        // The tab's map view exists only after the click builds the tab, so the test waits for it
        // before casting.
        StubServer.until(() -> main.findViewById(R.id.bmapView) != null);
        TextureMapView map = (TextureMapView) main.findViewById(R.id.bmapView);
        // Latitude is compared exactly with the fix, and markers counts map markers (clusters
        // included), not shares.
        StubServer.until(() -> map.getMap().getMapStatus().target.latitude == lat
                && MapMarkers.of(map.getMap()).size() == markers);
        return map;
    }

    /** A tap on the map view, `up` pixels above its centre (a marker's icon stands on its point). */
    private static void tap(TextureMapView map, float up) {
        // The tap lands `up` pixels above the map's centre, with the up event 10 ms after the
        // down.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f - up;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void nearbyMarkersClusterAndOpenDetails() throws Exception {
        State state = StubServer.start();
        Map<String, Object> owner = signIn("13912000201");
        synchronized (state.root) {
            // an 8×8 PNG
            owner.put("head_pic", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP4z8CAF"
                    + "TEMLQkAKP8/wc53yE8AAAAASUVORK5CYII=");
        }
        Map<String, Object> here = placedShare(owner, "折叠自行车", LAT, LNG);
        // 0.00135° of latitude, at about 111 km a degree, is the 150 m on which the cluster below
        // depends.
        placedShare(owner, "山地自行车", LAT + 0.00135, LNG);
        Map<String, String> f = new HashMap<>();
        f.put("title", "求借打气筒");
        f.put("description", "一小时");
        f.put("lat", "" + (LAT + 0.003));
        f.put("lng", "" + LNG);
        Map<String, Object> need;
        synchronized (state.root) {
            // The need is created with its own coordinates, 0.003° north, about 333 m.
            need = state.addNeed(owner, f);
        }
        locateAt(LAT, LNG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 150 m apart the two shares make one cluster at zoom 15; the need, 330 m north, its own
        TextureMapView map = mapTab(main, LAT, 2);
        // the need's own marker draws the owner's 8×8 avatar (Robolectric's canvas notes what it draws)
        StubServer.until(() -> {
            // Each marker icon's shadow description records what its canvas drew, so an 8 by 8
            // bitmap means the avatar was drawn.
            for (Bitmap icon : MapMarkers.icons(map.getMap(), main)) {
                if (shadowOf(icon).getDescription().contains("Bitmap (8 x 8)")) {
                    return true;
                }
            }
            return false;
        });

        // At about 8 m a pixel, the need's 333 m is roughly 42 px up; 45 px lands on its icon,
        // which stands above the point.
        tap(map, 45);
        // peekNextStartedActivity only looks, and the following call takes the intent.
        StubServer.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent needDetails = shadowOf(main).getNextStartedActivity();
        assertEquals(NeedDetailsActivity.class.getName(), needDetails.getComponent().getClassName());
        assertEquals(need.get("id"), needDetails.getIntExtra("id", 0));

        // Tapping the cluster at the centre zooms to 16, where the two shares split, giving three
        // markers with the need.
        tap(map, 3);
        StubServer.until(() -> map.getMap().getMapStatus().zoom == 16 && MapMarkers.of(map.getMap()).size() == 3);
        // The same tap now hits the centre share's own marker and opens its details.
        tap(map, 3);
        StubServer.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent shareDetails = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailsActivity.class.getName(), shareDetails.getComponent().getClassName());
        assertEquals(here.get("id"), shareDetails.getIntExtra("id", 0));
    }

    @Test
    public void draggingTheMapShowsWhatIsNearTheNewCentre() throws Exception {
        Map<String, Object> owner = signIn("13912000204");
        // The first share sits on the fix, so the first load shows just one marker.
        placedShare(owner, "电动车", 24.3, 114.9);
        // 44 km north, beyond the 30 km that the first load around the fix reaches
        Map<String, Object> far = placedShare(owner, "三轮车", 24.7, 114.9);
        locateAt(24.3, 114.9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextureMapView map = mapTab(main, 24.3, 1);

        // a drag of 5560 px moves the centre 44.5 km north at zoom 15 (8 m a pixel)
        float x = map.getWidth() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 5560, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 5560, 0));
        // far's latitude was stored as a string, so it is parsed back for an exact comparison with
        // the marker's point.
        double farLat = Double.parseDouble((String) far.get("lat"));
        StubServer.until(() -> {
            for (LatLng p : MapMarkers.of(map.getMap())) {
                if (p.latitude == farLat) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void mapSearchListsNearbyInThePopUp() throws Exception {
        Map<String, Object> owner = signIn("13912000202");
        // The stub picks this share up for the search below by its title.
        placedShare(owner, "儿童自行车", GZ_LAT, GZ_LNG);
        // 11 m away, in the same marker, but no match for the term searched below
        placedShare(owner, "登山杖", GZ_LAT + 0.0001, GZ_LNG);
        locateAt(GZ_LAT, GZ_LNG);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // One marker covers both shares, because they are 11 m apart.
        mapTab(main, GZ_LAT, 1);
        // Focusing the search field starts EditSelectActivity, marked with the "TF" value under
        // "tofrom".
        main.findViewById(R.id.fragment_two_edit).requestFocus();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("TF", open.getStringExtra("tofrom"));
        // MainActivity is paused and stopped, as it would be while the search screen is in front.
        app.pause().stop();
        EditSelectActivity search = Robolectric.buildActivity(EditSelectActivity.class, open).setup().get();
        // a typed term lists results; from then on it is a hot term, whose pick goes back to the map
        ((EditText) search.findViewById(R.id.edit_select_edit)).setText("自行车");
        search.findViewById(R.id.edit_select_scan_btn).performClick();
        // The scan button opens the results screen for the typed term.
        EditSelectResultActivity results = next(search, EditSelectResultActivity.class);
        RecyclerView found = (RecyclerView) results.findViewById(R.id.editsele_recycle);
        StubServer.until(() -> found.getAdapter() != null);
        // The refresh button reloads the hot terms, which now include the term searched above.
        search.findViewById(R.id.search_title_fresh_btn).performClick();
        RecyclerView hot = (RecyclerView) search.findViewById(R.id.search_title_host_recycle);
        StubServer.until(() -> hot.getAdapter() != null && StubServer.texts(hot).contains("自行车"));
        clickRow(hot, "自行车");
        // Picking a hot term finishes the search screen with result code 98.
        assertEquals(98, shadowOf(search).getResultCode());
        // back on the map: the result comes before the map resumes
        app.restart();
        shadowOf(main).receiveResult(open, 98, shadowOf(search).getResultIntent());
        app.resume();

        StubServer.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                instanceof BaiduMapSNListPopWindow);
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.release_snbaidumap_recycle);
        // Only the matching share is listed; 登山杖 is left out although it shares the marker.
        assertEquals(1, list.getAdapter().getItemCount());
        // The row shows the owner's sign-in number, and clicking it must find that text.
        assertTrue(clickRow(list, "13912000202") != null);
        // The row is labelled 共享, marking it as a share rather than a need.
        assertTrue(StubServer.texts(list).toString(), StubServer.texts(list).contains("共享"));
    }

    @Test
    public void walkingRouteFromHereToTheShare() throws Exception {
        Map<String, Object> owner = signIn("13912000203");
        Map<String, Object> ladder = share(owner, "人字梯", "8");
        locateAt(39.924091, 116.403414);
        // The details screen is built straight from an intent carrying the share id, without a
        // list.
        ShareDetailsActivity details = Robolectric.buildActivity(ShareDetailsActivity.class,
                new Intent().putExtra("id", (int) ladder.get("id"))).setup().get();
        TextView place = (TextView) details.findViewById(R.id.sd_location);
        StubServer.until(() -> "北京市东城区东长安街".equals(place.getText().toString()));
        // Clicking the address opens the route screen, which shows the same address.
        place.performClick();
        BaiduMapLineationActivity route = next(details, BaiduMapLineationActivity.class);
        assertEquals("北京市东城区东长安街", ((TextView) route.findViewById(R.id.location_address)).getText().toString());
        TextureMapView map = (TextureMapView) route.findViewById(R.id.baidumap_lineation_mapView);
        // the map spans the walk from the fix to the share
        StubServer.until(() -> Math.abs(map.getMap().getMapStatus().target.latitude - (39.924091 + 39.915119) / 2) < 1e-6);
        MapStatus status = map.getMap().getMapStatus();
        // The longitude is the midpoint as well: (116.403414 + 116.403963) / 2 = 116.4036885.
        assertEquals((116.403414 + 116.403963) / 2, status.target.longitude, 1e-6);

        // The bottom bar opens a pop-up that chooses a map app for navigation.
        route.findViewById(R.id.baidumap_lineation_activity_bottom).performClick();
        // no map app is installed here: the chooser only says so
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow((RecyclerView) chooser.findViewById(R.id.share_range_recycle), "请先下载第三方地图");
        // Clicking the only row starts no activity.
        assertEquals(null, shadowOf(route).getNextStartedActivity());
    }
}

/*
 * Robolectric tests that drive the publish screens end to end and check what reaches the stub
 * server's state, its stored records and its uploads. Each test signs in first, which grants
 * permissions and fixes a location, and registers the in-memory media store before any media()
 * call. Clicks start screens that open() or forResult() build from the captured intent;
 * forResult() and answer() feed a result back to the waiting screen. Popups, dialogs and list rows
 * are found through the latest shadows, and row() first waits until a list holds the position.
 * signOut() after each test clears the stored sign-in.
 */
package com.calrovel.yqapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.release.PersonalReleaseActivity;
import com.calrovel.yqapp.activity.oldactivity.VideoActivity;
import com.calrovel.yqapp.activity.onefgt.ClassifyActivity;
import com.calrovel.yqapp.activity.threefgt.BaiDuMapLocationSelectActivity;
import com.calrovel.yqapp.activity.threefgt.PhotoVideoSelectActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseNeedActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseShareActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.bean.ImgVideoBean;
import com.calrovel.yqapp.bean.VideoImgSelectResultBean;
import com.calrovel.yqapp.stubserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Publishing a share and a need from the centre button, editing from my releases, picking photos
 * and a video from the media store, and picking a place on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * Callback through which a lambda acts on a built screen or dialog; it may throw checked
     * exceptions, so row() and tick() can be called inside forResult() and priceDialog().
     */
    interface Act<T> {
        void on(T screen) throws Exception;
    }

    /** The device's media store as a test fills it: images, videos and video thumbnails. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database created in onCreate; every table lives only as long as this provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns shared by the images and video tables; video adds duration in milliseconds,
            // and thumbnails has its own columns keyed by video_id.
            String file = "_id integer primary key, _data text, _display_name text, mime_type text, _size integer,"
                    + " bucket_id text, bucket_display_name text, date_modified integer";
            db.execSQL("create table images (" + file + ")");
            db.execSQL("create table video (" + file + ", duration integer)");
            db.execSQL("create table thumbnails (_id integer primary key, _data text, video_id integer)");
            return true;
        }

        /** external/images/media, external/video/media, external/video/thumbnails */
        private static String table(Uri uri) {
            List<String> path = uri.getPathSegments();
            // Maps external/images/media to "images", external/video/media to "video" and
            // external/video/thumbnails to "thumbnails"; it reads the third segment, so any URI
            // needs at least three path segments.
            return "thumbnails".equals(path.get(2)) ? "thumbnails" : path.get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Passes projection, selection, arguments and sort order straight to SQLite, with no
            // grouping or having clause.
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended; media() parses that id to link a
            // video's thumbnail row to it.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        /**
         * No MIME type is reported for any URI.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deleting and updating are not supported by this store: both report zero rows changed and
         * leave the tables untouched.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A user of this class, signed in at 天安门, with storage, camera and location allowed. */
    private static Map<String, Object> signIn(String phone) {
        // Grants storage, camera and fine location on the application's shadow, so permission
        // checks in the screens pass without a prompt.
        Map<String, Object> user = StubServer.signIn(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // These coordinates come back as lat/lng in the need record that
        // publishNeedFromCentreButton checks.
        fix.setLatitude(39.915119);
        fix.setLongitude(116.403963);
        fix.setAccuracy(20);
        // Stamped with the current time so the simulated fix is recent when the screens read it.
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        return user;
    }

    /** A media file of random bytes, put into the media store (a video with its thumbnail; "thumb": the file only). */
    private static File media(String kind, String name, String mime, long modified, int seconds) throws Exception {
        // Files go under the app cache dir in DCIM/, and parent folders are created first so the
        // write does not fail.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[2048];
        // The random generator is seeded with the name's hash, so the bytes are fixed for a given
        // name; tests read the file back and compare it with the uploaded bytes.
        new Random(name.hashCode()).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        v.put("mime_type", mime);
        // Always 2048, the length of the byte array written above.
        v.put("_size", bytes.length);
        v.put("bucket_display_name", "Camera");
        // date_modified is whatever the caller gives; the pick test passes distinct values so the
        // order of grid entries is fixed.
        v.put("date_modified", modified);
        // Three kinds: "video" writes a video row plus a thumbnail, "image" writes an image row,
        // and any other kind, such as "thumb", only writes the file.
        if ("video".equals(kind)) {
            // Seconds become milliseconds, so 8 gives a duration of 8000.
            v.put("duration", seconds * 1000);
            Uri row = RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
            // The thumbnail is the file name with .jpg appended, so tent.mp4 gets
            // DCIM/tent.mp4.jpg; the share test reads that path to check the main picture's
            // upload.
            File thumb = media("thumb", name + ".jpg", "image/jpeg", 0, 0);
            ContentValues t = new ContentValues();
            t.put("_data", thumb.getAbsolutePath());
            // Links the thumbnail row to the id of the video row just inserted.
            t.put("video_id", ContentUris.parseId(row));
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, t);
        } else if ("image".equals(kind)) {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        return file;
    }

    private static void mediaStore() {
        // Registers the provider under the "media" authority that MediaStore URIs use, so both the
        // app's queries and media()'s inserts reach it; this must run before the first media()
        // call.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** The screen the last click started, built from that intent. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() carries the new activity through create, start and resume, so its views exist
        // when the test looks them up.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the last click started for a result: the user acts on it, its result goes back. */
    private static <T extends Activity> void forResult(Activity from, int code, Class<T> cls, Act<T> user) throws Exception {
        // Consumes the next start-for-result and checks its target class and request code before
        // building the screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(code, started.requestCode);
        T screen = Robolectric.buildActivity(cls, started.intent).setup().get();
        // The lambda plays the user on the child screen and must lead it to finish; the assertion
        // below fails otherwise.
        user.on(screen);
        assertTrue(screen.isFinishing());
        // Delivers the child's result code and result intent to the caller, which runs the
        // caller's onActivityResult with the request code of the original start.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers the screen the last click started for a result as that screen would. */
    private static void answer(Activity from, int code, int resultCode, Intent data) {
        // No screen is built: the test supplies the result code and data itself, and only the
        // request code is checked, not the target class.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        shadowOf(from).receiveResult(started.intent, resultCode, data);
    }

    /**
     * The price dialog, filled as the user likes, its time window from one year ahead to two; then a start after
     * that end, refused, whose picker the user cancels; confirmed.
     */
    private static void priceDialog(View open, int start, int end, int sure, Act<Dialog> fill) throws Exception {
        open.performClick();
        // Held before the time pickers open, because each later dialog replaces it as the latest
        // dialog.
        Dialog price = ShadowDialog.getLatestDialog();
        fill.on(price);
        // The wheel's starting year is Y: start becomes Y+1 and end Y+2; the third pick tries Y+3
        // for start, later than the end, which the price dialog refuses.
        pickTime(price.findViewById(start), 1);
        pickTime(price.findViewById(end), 2);
        pickTime(price.findViewById(start), 3);
        // Clicks positiveButton_two on whatever dialog is latest after the refused start, so the
        // refused value is not kept and start stays at Y+1.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_two).performClick();
        // The sure button is clicked on the price dialog captured at the start, not on the latest
        // one.
        price.findViewById(sure).performClick();
    }

    /** The last record of that title. */
    private static Map<String, Object> newest(Map<Integer, Map<String, Object>> table, String title) {
        // Takes the lock on the stub state's root that the tests also hold while writing records,
        // so the table is not read mid-change.
        synchronized (StubServer.state().root) {
            Map<String, Object> found = null;
            // Scans every record and keeps the last match the map's iteration gives, so with two
            // records of the same title the later one wins.
            for (Map<String, Object> r : table.values()) {
                if (title.equals(r.get("title"))) {
                    found = r;
                }
            }
            // Fails with the title as message when no record has it.
            assertNotNull(title, found);
            return found;
        }
    }

    /** The row shown at a position, once the list has it. */
    private static View row(View list, int position) throws Exception {
        RecyclerView rv = (RecyclerView) list;
        // The adapter must exist and hold more than the position, so position 1 needs at least two
        // items.
        StubServer.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        // Scrolling alone does not bind the holder, so this waits until a view holder exists for
        // that adapter position.
        StubServer.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View popup(int id) {
        // Only the most recently shown popup window is searched, and it must still be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Picks a time some years ahead in the date wheel the field opens, and confirms it. */
    private static void pickTime(View field, int yearsAhead) {
        field.performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        NumberPicker year = wheel.findViewById(R.id.year);
        // Adds the years to the wheel's current year, so 1 on a wheel at Y gives Y+1.
        year.setValue(year.getValue() + yearsAhead);
        // In this dialog negativeButton_two is the button that keeps the picked time.
        wheel.findViewById(R.id.negativeButton_two).performClick();
    }

    /** The form's place picked on the map from a search for its name, which finds places of any city. */
    private static void pickBySearch(Activity form, int code, String name, String provinceId) throws Exception {
        // The location field opens the map screen for a result with the request code the form
        // uses, which differs between forms.
        form.findViewById(R.id.frg_three_need_one_loc).performClick();
        forResult(form, code, BaiDuMapLocationSelectActivity.class, map -> {
            // Typing sets the search box text directly; the sure button then starts the search.
            type(map, R.id.baidu_map_location_range_edit, name);
            map.findViewById(R.id.baidu_map_location_range_sure).performClick();
            RecyclerView list = (RecyclerView) popup(R.id.release_snbaidumap_recycle);
            // The popup list is refilled by the search, so this waits until its texts include the
            // name before clicking the first row.
            StubServer.until(() -> StubServer.texts(list).contains(name));
            row(list, 0).performClick();
        });
        // The picked place's name is shown in the form's location field once the map screen's
        // result arrives.
        assertEquals(name, ((TextView) form.findViewById(R.id.frg_three_need_one_loc)).getText().toString());
        // the region list the form asks for after a pick comes in, and gives the place's province
        StubServer.until(() -> provinceId.equals(ReflectionHelpers.getField(form, "province_id")));
    }

    private static void tick(RecyclerView grid, int position) throws Exception {
        // Clicks the row's select image, not the row; a click on the row itself opens the video
        // player in the pick test.
        row(grid, position).findViewById(R.id.photo_video_item_select_img).performClick();
    }

    /**
     * Sets the text at once, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signed out again, as the next tests in this JVM expect to find the device. */
    @After
    public void signOut() {
        // Empty strings replace the stored sign-in, so a later test starts signed out.
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), "", "", "");
    }

    @Test
    public void publishShareFromCentreButton() throws Exception {
        // Each test signs in with its own number, so records of one test do not match another
        // test's lookups.
        Map<String, Object> me = signIn("13913000001");
        State state = StubServer.state();
        Map<String, Object> cert = new LinkedHashMap<>();
        // A certificate record is put straight into the stub's table under the root lock, with the
        // next free id, so the certificate popup has one to offer.
        synchronized (state.root) {
            cert.put("id", state.nextId());
            cert.put("uid", me.get("id"));
            cert.put("certificate_name", "特种设备操作证");
            cert.put("certificate_level", "");
            cert.put("invalid_time", "");
            cert.put("image_name", "");
            cert.put("created_at", state.now());
            state.certificates.put((Integer) cert.get("id"), cert);
        }
        mediaStore();
        // The photo's date_modified (200) is higher than the video's (100), and the video lasts 8
        // seconds.
        File photo = media("image", "tent.jpg", "image/jpeg", 200, 0);
        File video = media("video", "tent.mp4", "video/mp4", 100, 8);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The centre button shows a popup whose share button starts the share form.
        main.findViewById(R.id.main_release_btn).performClick();
        popup(R.id.frg_three_share_btn).performClick();
        ReleaseShareActivity release = open(main, ReleaseShareActivity.class);
        TextView place = release.findViewById(R.id.frg_three_need_one_loc);
        // The form fills its location field from the simulated fix; the test waits for that before
        // going on.
        StubServer.until(() -> place.getText().length() > 0);

        row(release.findViewById(R.id.release_share_recycle), 0).performClick();
        // Request code 9: tick the first photo, switch the spinner to its second entry to list
        // videos, tick the first video, then confirm.
        forResult(release, 9, PhotoVideoSelectActivity.class, pick -> {
            RecyclerView grid = pick.findViewById(R.id.photo_video_recycle);
            tick(grid, 0);
            pick.findViewById(R.id.photo_video_title).performClick();
            row(popup(R.id.spinner_view_recycle), 1).performClick();
            tick(grid, 0);
            pick.findViewById(R.id.photo_video_sure).performClick();
        });
        type(release, R.id.frg_three_need_one_title, "四人露营帐篷");
        type(release, R.id.frg_three_need_one_con, "防雨，含地钉");
        place.performClick();
        // Request code 99: the first place listed around the fix is clicked without a search.
        forResult(release, 99, BaiDuMapLocationSelectActivity.class,
            map -> row(popup(R.id.release_snbaidumap_recycle), 0).performClick());
        assertEquals("天安门", place.getText().toString());
        release.findViewById(R.id.rst_classify_layout).performClick();
        // Request code 11: the second entry of the right-hand list is picked, which the record
        // shows as 梯子脚手架 below.
        forResult(release, 11, ClassifyActivity.class,
            c -> row(c.findViewById(R.id.classify_right_recycle), 1).performClick());

        priceDialog(release.findViewById(R.id.rst_price_layout), R.id.release_setprice_pop_starttime,
                R.id.release_setprice_pop_endtime, R.id.release_setprice_pop_sure, price -> {
                ((EditText) price.findViewById(R.id.release_setprice_pop_kc_edit)).setText("2");
                ((EditText) price.findViewById(R.id.release_setprice_pop_kcunit_edit)).setText("顶");
            });

        release.findViewById(R.id.rst_share_layout).performClick();
        // Second entry of the share range popup; the record's range_id checked below is 2.
        row(popup(R.id.share_range_recycle), 1).performClick();
        release.findViewById(R.id.rst_zs_layout).performClick();
        // Second entry of the certificate popup, then sure; the field then reads 已选择.
        row(popup(R.id.now_share_pop_recycle), 1).performClick();
        popup(R.id.now_share_pop_sure).performClick();
        assertEquals("已选择", ((TextView) release.findViewById(R.id.rst_zs_text)).getText().toString());

        release.findViewById(R.id.rst_sure_btn).performClick();
        // Publishing ends by finishing the form; the success toast is checked once it has
        // finished.
        StubServer.until(release::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> share = newest(state.shares, "四人露营帐篷");
        assertEquals(me.get("id"), share.get("uid"));
        assertEquals("梯子脚手架", state.categoryName(share.get("category_id")));
        // Four fields joined by pipes and checked as one string: range 2, quantity 2, unit 顶, unit
        // price 0.
        assertEquals("2|2|顶|0", share.get("range_id") + "|" + share.get("qty") + "|" + share.get("qty_unit") + "|"
                + share.get("share_unit_price"));
        // The chosen certificate's id as a quoted string in a JSON array, e.g. id 57 gives ["57"].
        assertEquals("[\"" + cert.get("id") + "\"]", share.get("qualification_img_json"));
        // Province, city and district codes the form derived from the place picked on the map.
        assertEquals("110000/110100/110101", share.get("province_id") + "/" + share.get("city_id") + "/" + share.get("area_id"));
        // the video's thumbnail is the main picture, the photo the other; the video is in the bucket
        Map<String, Object> mainUpload = state.uploads.get(share.get("product_main_img_json"));
        // The main picture upload holds the bytes of the video's thumbnail file, path plus .jpg.
        assertArrayEquals(Files.readAllBytes(new File(video.getPath() + ".jpg").toPath()), (byte[]) mainUpload.get("bytes"));
        // Stripping brackets and quotes turns a one-element array like ["k"] into the upload key
        // k.
        String other = ((String) share.get("other_images")).replaceAll("[\\[\\]\"]", "");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) state.uploads.get(other).get("bytes"));
        // The video's duration of 8000 ms appears as a time_length of "8".
        assertTrue((String) share.get("oss_media"), ((String) share.get("oss_media")).contains("\"time_length\":\"8\""));
        // Pulls the value of "object" out of the media JSON; with no match the whole string is
        // left, which then fails the prefix check.
        String object = ((String) share.get("oss_media")).replaceAll(".*\"object\":\"([^\"]*)\".*", "$1");
        // The stored object key starts with share_video/, then the publisher's id and a slash.
        assertTrue(object, object.startsWith("share_video/" + me.get("id") + "/"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), (byte[]) state.uploads.get(object).get("bytes"));

        // on the home tab and in my releases
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh main screen; its home fragment must come to list the new share.
        View home = again.findViewById(R.id.main_fragment_layout);
        StubServer.until(() -> StubServer.texts(home).toString().contains("四人露营帐篷"));
        again.findViewById(R.id.main_my_btn).performClick();
        // The my tab's layout is only present after the tab switch, so the test waits for it
        // before clicking.
        StubServer.until(() -> again.findViewById(R.id.my_release_layout) != null);
        again.findViewById(R.id.my_release_layout).performClick();
        PersonalReleaseActivity mine = open(again, PersonalReleaseActivity.class);
        // The whole window's texts are searched, since the releases list's row layout is not
        // looked up.
        StubServer.until(() -> StubServer.texts(mine.getWindow().getDecorView()).toString().contains("四人露营帐篷"));
    }

    @Test
    public void publishNeedFromCentreButton() throws Exception {
        Map<String, Object> me = signIn("13913000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_release_btn).performClick();
        // The same centre popup's need button starts the need form.
        popup(R.id.frg_three_need_btn).performClick();
        ReleaseNeedActivity release = open(main, ReleaseNeedActivity.class);
        TextView place = release.findViewById(R.id.frg_three_need_one_loc);
        StubServer.until(() -> place.getText().length() > 0);
        type(release, R.id.frg_three_need_one_title, "借用会议室半天");
        type(release, R.id.frg_three_need_one_con, "周六上午，十人左右");
        release.findViewById(R.id.rnt_classify_layout).performClick();
        // Request code 12: second entry on the left, then the first on the right, which the record
        // shows as 会议室.
        forResult(release, 12, ClassifyActivity.class, c -> {
            row(c.findViewById(R.id.classify_left_recycle), 1).performClick();
            row(c.findViewById(R.id.classify_right_recycle), 0).performClick();
        });
        // Quantity 2 in unit 间; the dialog's time window runs one year ahead to two.
        priceDialog(release.findViewById(R.id.rnt_price_layout), R.id.release_needsetprice_pop_starttime,
                R.id.release_needsetprice_pop_endtime, R.id.release_needsetprice_pop_sure, price -> {
                ((EditText) price.findViewById(R.id.release_needsetprice_pop_kc_edit)).setText("2");
                ((EditText) price.findViewById(R.id.release_needsetprice_pop_kcunit_edit)).setText("间");
            });
        release.findViewById(R.id.rnt_is_need_fp).performClick();
        // Ordinary invoice picked from the popup; the field then reads 普通发票.
        popup(R.id.ordinary_invoice_layout).performClick();
        assertEquals("普通发票", ((TextView) release.findViewById(R.id.rnt_is_need_fp_text)).getText().toString());
        release.findViewById(R.id.rnt_share_layout).performClick();
        // Fourth entry of the share range popup, shown as 全国 and stored as range 4.
        row(popup(R.id.share_range_recycle), 3).performClick();
        assertEquals("全国", ((TextView) release.findViewById(R.id.rnt_share_text)).getText().toString());
        ((CheckBox) release.findViewById(R.id.release_need_two_gofo)).setChecked(true);

        // Publishing the need also ends by finishing the form and a success toast.
        release.findViewById(R.id.rnt_sure_btn).performClick();
        StubServer.until(release::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> need = newest(StubServer.state().needs, "借用会议室半天");
        assertEquals(me.get("id"), need.get("uid"));
        assertEquals("会议室", StubServer.state().categoryName(need.get("category_id")));
        // Invoice requirement 2, range 4, qualification requirement 1, quantity 2 and unit 间,
        // joined by pipes and checked as one string.
        assertEquals("2|4|1|2|间", need.get("invoice_req_id") + "|" + need.get("range_id") + "|"
                + need.get("qualification_req") + "|" + need.get("qty") + "|" + need.get("qty_unit"));
        // A string comparison orders the times only when both have the same fixed-width date
        // format; the refused third pick left the start one year before the end.
        assertTrue(((String) need.get("start_time")).compareTo((String) need.get("end_time")) < 0);
        // The stored coordinates are those of the simulated fix, and the region codes those the
        // form looked up for it.
        assertEquals("39.915119/116.403963 110000/110100/110101", need.get("lat") + "/" + need.get("lng") + " "
                + need.get("province_id") + "/" + need.get("city_id") + "/" + need.get("area_id"));
    }

    @Test
    public void pickPhotosAndVideoFromMediaStore() throws Exception {
        signIn("13913000002");
        mediaStore();
        for (int i = 0; i < 10; i++) {
            // Ten images, p0 to p9, alternate JPEG and PNG; their date_modified runs from 10 to
            // 19, so p9 is the newest.
            media("image", "p" + i + (i % 2 == 0 ? ".jpg" : ".png"), i % 2 == 0 ? "image/jpeg" : "image/png", 10 + i, 0);
        }
        // A GIF with the newest date of all; the grid's count of ten shows it is left out.
        media("image", "scan.gif", "image/gif", 50, 0);
        // Three videos of 2, 20 and 5 seconds with date_modified 3, 2 and 1.
        media("video", "short.mp4", "video/mp4", 3, 2);
        media("video", "long.mp4", "video/mp4", 2, 20);
        File clip = media("video", "clip.mp4", "video/mp4", 1, 5);
        ReleaseShareActivity release = Robolectric.buildActivity(ReleaseShareActivity.class).setup().get();
        RecyclerView strip = release.findViewById(R.id.release_share_recycle);
        row(strip, 0).performClick();
        // Request code 9 opens the picker from the strip's first tile.
        forResult(release, 9, PhotoVideoSelectActivity.class, pick -> {
            RecyclerView grid = pick.findViewById(R.id.photo_video_recycle);
            TextView header = pick.findViewById(R.id.photo_video_select_title);
            // JPEG and PNG only, newest first; nine at most
            assertEquals(10, grid.getAdapter().getItemCount());
            for (int i = 0; i < 10; i++) {
                tick(grid, i);
            }
            // The tenth tick is refused with a toast, and the header still counts nine.
            assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
            assertEquals("已经选择了9张宝贝照片", header.getText().toString());
            // videos of 3 s and more; one only, and not a long one
            pick.findViewById(R.id.photo_video_title).performClick();
            row(popup(R.id.spinner_view_recycle), 1).performClick();
            // Of the three videos the 2-second one is dropped, leaving long.mp4 (date 2) first and
            // clip.mp4 (date 1) second.
            assertEquals(2, grid.getAdapter().getItemCount());
            // Ticking the 20-second video is refused, as it is over 15 seconds.
            tick(grid, 0);
            assertEquals("视频不能大于15秒", ShadowToast.getTextOfLatestToast());
            // The 5-second clip is accepted.
            tick(grid, 1);
            assertEquals("已经选择了一条视频", header.getText().toString());
            // A click on the row itself, not its tick box, starts the player for that video.
            row(grid, 1).performClick();
            VideoActivity player = open(pick, VideoActivity.class);
            // The player is handed the clip's file path, showing that row 1 is clip.mp4.
            assertEquals(clip.getAbsolutePath(),
                    shadowOf((VideoView) player.findViewById(R.id.video_activity_video_view)).getVideoPath());
            pick.findViewById(R.id.photo_video_sure).performClick();
        });
        // the add tile, the video, nine photos; the picker opened again shows the same choice
        StubServer.until(() -> strip.getAdapter().getItemCount() == 11);
        // Reopening the picker with code 9 keeps the earlier choice; leaving by the back button
        // keeps the strip as it was.
        row(strip, 0).performClick();
        forResult(release, 9, PhotoVideoSelectActivity.class, pick -> {
            assertEquals("已经选择了9张宝贝照片",
                    ((TextView) pick.findViewById(R.id.photo_video_select_title)).getText().toString());
            pick.findViewById(R.id.photo_video_back).performClick();
        });
        // Still eleven items after going back without confirming.
        StubServer.until(() -> strip.getAdapter().getItemCount() == 11);
        // the video unticked: the strip's video slot is empty again
        row(strip, 0).performClick();
        forResult(release, 9, PhotoVideoSelectActivity.class, pick -> {
            pick.findViewById(R.id.photo_video_title).performClick();
            row(popup(R.id.spinner_view_recycle), 1).performClick();
            // Ticking the chosen clip again unticks it, and the header shows the one-video
            // message.
            tick(pick.findViewById(R.id.photo_video_recycle), 1);
            assertEquals("只能选择一条视频",
                    ((TextView) pick.findViewById(R.id.photo_video_select_title)).getText().toString());
            pick.findViewById(R.id.photo_video_sure).performClick();
        });
        // Position 1 of the strip is the video slot; its video image is gone once no video is
        // chosen.
        StubServer.until(() -> row(strip, 1).findViewById(R.id.release_share_item_videoimg).getVisibility() == View.GONE);
    }

    @Test
    public void pickPlaceOnMapBySearch() throws Exception {
        signIn("13913000005");
        ReleaseNeedActivity release = Robolectric.buildActivity(ReleaseNeedActivity.class).setup().get();
        TextView place = release.findViewById(R.id.frg_three_need_one_loc);
        StubServer.until(() -> place.getText().length() > 0);
        place.performClick();
        // This need form uses request code 97 for the map screen.
        forResult(release, 97, BaiDuMapLocationSelectActivity.class, map -> {
            // the places around the fix, nearest first, then those the search finds in the city
            View first = row(popup(R.id.release_snbaidumap_recycle), 0);
            // The first place listed before any search, the one nearest the fix.
            assertEquals("天安门", ((TextView) first.findViewById(R.id.baidu_location_item_name)).getText().toString());
            type(map, R.id.baidu_map_location_range_edit, "中关村");
            map.findViewById(R.id.baidu_map_location_range_sure).performClick();
            RecyclerView list = (RecyclerView) popup(R.id.release_snbaidumap_recycle);
            StubServer.until(() -> StubServer.texts(list).contains("中关村广场"));
            // The search for 中关村 yields exactly one place.
            assertEquals(1, list.getAdapter().getItemCount());
            row(list, 0).performClick();
        });
        // The place's name is shown in the form after the map screen returns.
        assertEquals("中关村广场", place.getText().toString());

        // a place in a province's city: the need is published with that province, city and district
        pickBySearch(release, 97, "天河城", "440000");
        // A title is needed before publishing; the rest is filled with the least the form accepts.
        type(release, R.id.frg_three_need_one_title, "求借人字梯");
        release.findViewById(R.id.rnt_classify_layout).performClick();
        // The classify screen is not built: result code 11 with a category name, id and parent id
        // is handed back for request code 12.
        answer(release, 12, 11, new Intent().putExtra("cName", "梯子脚手架").putExtra("cID", "12").putExtra("pID", "1"));
        // An empty lambda leaves the dialog's quantity fields as they are.
        priceDialog(release.findViewById(R.id.rnt_price_layout), R.id.release_needsetprice_pop_starttime,
                R.id.release_needsetprice_pop_endtime, R.id.release_needsetprice_pop_sure, price -> { });
        release.findViewById(R.id.rnt_sure_btn).performClick();
        StubServer.until(release::isFinishing);
        Map<String, Object> need = newest(StubServer.state().needs, "求借人字梯");
        // The province, city and district of the place found by the 天河城 search.
        assertEquals("440000/440100/440106", need.get("province_id") + "/" + need.get("city_id") + "/" + need.get("area_id"));
    }

    @Test
    public void editShareFromMyReleases() throws Exception {
        Map<String, Object> me = signIn("13913000004");
        State state = StubServer.state();
        // Field values for a share put straight into the stub state, in the form the stub's
        // addShare takes.
        Map<String, String> f = new LinkedHashMap<>();
        f.put("title", "投影仪出借");
        f.put("description", "1080P");
        f.put("category_id", "31");
        f.put("range_id", "2");
        f.put("share_unit_price", "0");
        f.put("price_unit", "天");
        f.put("deposit", "50");
        f.put("qty", "1");
        f.put("qty_unit", "台");
        // two pictures the stub serves as PNGs
        f.put("product_main_img_json", "https://static.example/yqapp/banner/projector-front.png");
        // A one-element JSON array of picture URLs.
        f.put("other_images", "[\"https://static.example/yqapp/banner/projector-side.png\"]");
        f.put("lat", "31.240014");
        f.put("lng", "121.496209");
        f.put("address", "上海市黄浦区中山东一路");
        f.put("province_id", "310000");
        f.put("city_id", "310100");
        f.put("area_id", "310101");
        // The window runs from the past into the far future, so the share is current.
        f.put("start_time", "2020-01-01 00:00:00");
        f.put("end_time", "2099-01-01 00:00:00");
        synchronized (state.root) {
            // Added under the same root lock the stub's records are guarded by.
            state.addShare(me, f);
        }
        PersonalReleaseActivity mine = Robolectric.buildActivity(PersonalReleaseActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.personal_release_activity_recycle);
        // the share row's edit action opens the form once the share's details are in
        row(list, 0).findViewById(R.id.personal_release_sn_view_edit).performClick();
        // The edit action starts the form only after the share's details arrive, so this waits
        // without consuming the start; open() then consumes it.
        StubServer.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
        ReleaseShareActivity share = open(mine, ReleaseShareActivity.class);
        TextView sharePlace = share.findViewById(R.id.frg_three_need_one_loc);
        RecyclerView strip = share.findViewById(R.id.release_share_recycle);
        // the add tile, the empty video slot and the two pictures
        StubServer.until(() -> sharePlace.getText().length() > 0 && strip.getAdapter().getItemCount() == 4);
        // Title, description, address, category name and range text joined by pipes; range 2 is
        // expected to read 5公里.
        assertEquals("投影仪出借|1080P|上海市黄浦区中山东一路|" + state.categoryName("31") + "|5公里",
                ((TextView) share.findViewById(R.id.frg_three_need_one_title)).getText() + "|"
                + ((TextView) share.findViewById(R.id.frg_three_need_one_con)).getText() + "|" + sharePlace.getText()
                + "|" + ((TextView) share.findViewById(R.id.rst_classify_text)).getText()
                + "|" + ((TextView) share.findViewById(R.id.rst_share_range_text)).getText());

        // a new title and a place in Shenzhen: saving publishes the share anew with its pictures, category and prices
        type(share, R.id.frg_three_need_one_title, "投影仪出借（可送货）");
        // The share form uses request code 99 for the map, and the new place's province is 440000.
        pickBySearch(share, 99, "华强北", "440000");
        share.findViewById(R.id.rst_sure_btn).performClick();
        StubServer.until(share::isFinishing);
        // Looked up by the new title; saving publishes a new record.
        Map<String, Object> edited = newest(state.shares, "投影仪出借（可送货）");
        // City and district also move to the new place's codes.
        assertEquals("440000/440300/440304", edited.get("province_id") + "/" + edited.get("city_id") + "/"
                + edited.get("area_id"));
        // Category, range, unit price, deposit, quantity and unit carried over from the original
        // record.
        assertEquals("31|2|0|50|1|台", edited.get("category_id") + "|" + edited.get("range_id") + "|"
                + edited.get("share_unit_price") + "|" + edited.get("deposit") + "|" + edited.get("qty") + "|"
                + edited.get("qty_unit"));
        // The pictures loaded from the original record are uploaded again, so keys for both are in
        // the uploads.
        assertNotNull(state.uploads.get(edited.get("product_main_img_json")));
        String other = ((String) edited.get("other_images")).replaceAll("[\\[\\]\"]", "");
        assertNotNull(other, state.uploads.get(other));
        // The new title must come to show on the home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.main_fragment_layout);
        StubServer.until(() -> StubServer.texts(home).toString().contains("投影仪出借（可送货）"));

        // searched from my releases: only the matching share of the two is listed
        mine.findViewById(R.id.personal_release_activity_scan).performClick();
        // The search screen is not built: request and result code are both 90, and the search word
        // is passed as cID.
        answer(mine, 90, 90, new Intent().putExtra("cID", "可送货"));
        StubServer.until(() -> StubServer.texts(list).toString().contains("投影仪出借（可送货）"));
        // Only one row remains after the search.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyTitlesAndExpiredSignInAreRefused() throws Exception {
        signIn("13913000006");
        ReleaseShareActivity share = Robolectric.buildActivity(ReleaseShareActivity.class).setup().get();
        share.findViewById(R.id.rst_sure_btn).performClick();
        // The first refusal is for the missing main picture, before the title is checked.
        assertEquals("请上传主图", ShadowToast.getTextOfLatestToast());
        row(share.findViewById(R.id.release_share_recycle), 0).performClick();
        String dcim = RuntimeEnvironment.getApplication().getCacheDir() + "/DCIM/";
        // A picker result is handed back with code 9 as both request and result code: one image
        // bean and one video bean, both under the cache DCIM folder.
        answer(share, 9, 9, new Intent().putExtra("result", new VideoImgSelectResultBean(null, null,
                new ArrayList<>(Collections.singletonList(new ImgVideoBean("a.jpg", 1, dcim + "a.jpg", "1", "Camera",
                        "", "1", dcim + "a.jpg", new File(dcim + "a.jpg"), null, 0))),
                new ArrayList<>(Collections.singletonList(new ImgVideoBean("v.mp4", 2, null, null, null, null, null,
                        dcim + "v.mp4.jpg", null, dcim + "v.mp4", 8))))));
        share.findViewById(R.id.rst_sure_btn).performClick();
        // With pictures given, the next refusal is for the missing title.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        // a sign-in the server no longer knows: the video's upload is refused with its message and the log-in opens
        TextView sharePlace = share.findViewById(R.id.frg_three_need_one_loc);
        // The location must be filled before the form gets to the upload.
        StubServer.until(() -> sharePlace.getText().length() > 0);
        type(share, R.id.frg_three_need_one_title, "折叠梯");
        share.findViewById(R.id.rst_classify_layout).performClick();
        // Result code 11 for request 11, with the same category fields as the need tests.
        answer(share, 11, 11, new Intent().putExtra("cName", "梯子脚手架").putExtra("cID", "12").putExtra("pID", "1"));
        priceDialog(share.findViewById(R.id.rst_price_layout), R.id.release_setprice_pop_starttime,
                R.id.release_setprice_pop_endtime, R.id.release_setprice_pop_sure, price -> { });
        // the network down as the video's upload asks for its credentials: the failure is shown, the form free again
        StubServer.offline(() -> share.findViewById(R.id.rst_sure_btn).performClick(),
                () -> !ShadowDialog.getLatestDialog().isShowing());
        // The connection failure text is shown as the toast, and the loading dialog is closed, as
        // the offline helper's second condition waits for.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));

        // The stored sign-in is replaced by one whose last value starts with "expired-"; both
        // forms built from here on carry it.
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), "13913000006", "", "expired-13913000006");
        share.findViewById(R.id.rst_sure_btn).performClick();
        // Waits without consuming the start, then the next line consumes it and checks its request
        // code, 98.
        StubServer.until(() -> shadowOf(share).peekNextStartedActivityForResult() != null);
        assertEquals(98, shadowOf(share).getNextStartedActivityForResult().requestCode);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The loading dialog is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Built after the expired sign-in was stored, so this need form uses it too.
        ReleaseNeedActivity need = Robolectric.buildActivity(ReleaseNeedActivity.class).setup().get();
        TextView place = need.findViewById(R.id.frg_three_need_one_loc);
        StubServer.until(() -> place.getText().length() > 0);
        need.findViewById(R.id.rnt_sure_btn).performClick();
        // A need without a name is refused before any request is sent.
        assertEquals("请先填写需求名称", ShadowToast.getTextOfLatestToast());

        // the same for a need: one message, and the log-in opens
        type(need, R.id.frg_three_need_one_title, "求借梯子");
        need.findViewById(R.id.rnt_classify_layout).performClick();
        // Request code 12 answered with result 11 and the same category fields.
        answer(need, 12, 11, new Intent().putExtra("cName", "梯子脚手架").putExtra("cID", "12").putExtra("pID", "1"));
        priceDialog(need.findViewById(R.id.rnt_price_layout), R.id.release_needsetprice_pop_starttime,
                R.id.release_needsetprice_pop_endtime, R.id.release_needsetprice_pop_sure, price -> { });
        // The toast count before submitting, so the check below can tell that exactly one toast
        // followed.
        int toasts = ShadowToast.shownToastCount();
        need.findViewById(R.id.rnt_sure_btn).performClick();
        StubServer.until(() -> shadowOf(need).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(need).getNextStartedActivityForResult();
        // The need form opens the log-in screen, with request code 99.
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(99, login.requestCode);
        // Exactly one toast is shown for the refused need, the expired sign-in message.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * A launch test that finds the app's entry screen through the package manager rather than by class
 * name, so it also checks the manifest's MAIN/LAUNCHER declaration. It seeds one share, builds the
 * resolved activity with the launcher intent, and checks that the home fragment is shown and
 * filled from the stub server.
 */
package com.calrovel.yqapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calrovel.yqapp.activity.BaseActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.fragment.OneFragment;
import com.calrovel.yqapp.stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app the way the launcher does (the manifest's MAIN/LAUNCHER activity) and checks that
 * it opens on the home tab, filled from the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensHomeTabFilledFromServer() throws Exception {
        State state = StubServer.start();
        Map<String, String> share = new HashMap<>();
        share.put("title", "露营帐篷四人款");
        share.put("price", "30");
        synchronized (state.root) {
            // A fresh owner is created inline, and the share is given only a title and a price.
            state.addShare(state.addUser("13900000001"), share);
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to the app's own package, and exactly one activity must answer the
        // launcher intent.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcherClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The cast fails if the launcher activity is not MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // CURRENT_FRAGEMNT must equal FRAGMENT_MAIN, the home tab.
        assertEquals(BaseActivity.FRAGMENT_MAIN, activity.CURRENT_FRAGEMNT);
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.main_fragment_layout);
        assertTrue(shown instanceof OneFragment);
        ViewGroup banner = (ViewGroup) shown.getView().findViewById(R.id.roll_view_pager);
        RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.home_recycleview);
        // The test waits for both the share list and the banner pager, because each loads on its
        // own.
        StubServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // the index banners that are on now, the news ticker and the published share
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        List<String> texts = StubServer.texts(shown.getView());
        assertTrue(texts.toString(), texts.toString().contains("露营帐篷四人款"));
    }
}

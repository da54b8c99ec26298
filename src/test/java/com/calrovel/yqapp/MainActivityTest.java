package com.calrovel.yqapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calrovel.yqapp.activity.BaseActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.fragment.OneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Starts the app the way the launcher does (the manifest's MAIN/LAUNCHER activity) and checks that
 * it opens on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensHomeTab() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcherClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcherClass);

        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcherClass, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = (MainActivity) controller.get();

        assertEquals(BaseActivity.FRAGMENT_MAIN, activity.CURRENT_FRAGEMNT);
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.main_fragment_layout);
        assertNotNull(shown);
        assertTrue(shown instanceof OneFragment);
        assertTrue(shown.isVisible());
        assertNotNull(shown.getView().findViewById(R.id.home_search_edit));
    }
}

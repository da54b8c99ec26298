package com.calrovel.yqapp;

import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.stubserver.State;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the stub backend (stubs/server) once per JVM, which also sets the JVM's proxy and trust
 * store settings, and gives tests its state. Robolectric loads test classes again in each of its
 * sandboxes, so the server is loaded by the system class loader and each sandbox wraps the same
 * state, which is made of plain Java collections.
 */
public final class StubServer {
    private static State state;

    private StubServer() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized State start() {
        if (state == null) {
            try {
                Class<?> backend = Class.forName("com.calrovel.yqapp.stubserver.Backend", true,
                        ClassLoader.getSystemClassLoader());
                state = new State((Map<String, Object>) backend.getMethod("start").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stub backend did not start", e);
            }
        }
        // FileProvider keeps the roots it read first in a static cache, but each test has its own storage
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return state;
    }

    public static State state() {
        return start();
    }

    /** A new user with this phone, signed in on this device. */
    public static Map<String, Object> signIn(String phone) {
        State s = start();
        Map<String, Object> user;
        String token;
        synchronized (s.root) {
            user = s.addUser(phone);
            token = s.newToken(user);
        }
        UserMsgData.setUserMsg(RuntimeEnvironment.getApplication(), phone, "", token);
        return user;
    }

    /**
     * Lets the app's requests reach the stub and their results reach the main looper: idles the
     * main looper until the condition holds, failing after 20 seconds.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * As with the network down: the https proxy points at a closed port while step runs and until
     * outcome holds; then it points at the stub again.
     */
    public static void offline(Runnable step, Callable<Boolean> outcome) throws Exception {
        String proxyPort = System.getProperty("https.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            step.run();
            until(outcome);
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
    }

    /** The texts of the shown TextViews below a view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** MainActivity with its me tab shown. */
    public static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, a plain one or the app's own toast view (BaseActivity.mToastString). */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || ShadowToast.getLatestToast() == null ? text
                : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }
}

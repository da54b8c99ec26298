/*
 * Keeps a process-wide stack of activities behind a lazily created singleton. Each add first drops
 * entries that are finishing or destroyed, so the stack holds live activities plus the newest one.
 */
package com.calrovel.yqapp.manage;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理（单例）
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Entries are removed through the iterator because removing inside a for-each would throw
        // ConcurrentModificationException. Adding the same activity twice stores it twice.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next();
            if (item.isFinishing() || item.isDestroyed()) {
                iterator.remove();
            }
        }
        activityStack.add(activity);
    }
}

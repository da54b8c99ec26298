// Stand-in for the Baidu map SDK's SDKInitializer: nothing to set up for the stand-in's map.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}

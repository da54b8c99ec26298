// Stand-in for Alipay's PayTask: no payment can be made here, so payV2 answers unpaid (result
// status 6001, the user left the payment), in the map the SDK returns (resultStatus, result,
// memo). Only test code may make it answer otherwise, through resultStatusForTests below, from a
// class of this package.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test hook: null answers unpaid; a test may set "9000" to follow the paid path. */
    static volatile String resultStatusForTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatusForTests != null ? resultStatusForTests : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}

/*
 * Static helpers for the app: a null-or-empty check, query-string parsing that isLogin and urlType
 * build on, an EditText watcher that rewrites a typed amount in place, a view height taken from
 * the screen width, and a plain-text clipboard copy. The methods share no state. Each call to
 * URLRequest builds a fresh map from the string it is given, so isLogin and urlType parse the
 * whole URL again every time.
 */
package com.calrovel.yqapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串相关工具：判空、链接参数解析、金额输入限制、按屏宽设置高度、复制
 */
public class StringUtil {

    /**
     * null 或 "" 返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 链接是否需要登录：参数 yqapp_login=1，例如 https://h5.example/act?id=3&yqapp_login=1
     */
    public static boolean isLogin(String url) {
        // The literal goes first, so a missing parameter (null) gives false. Only the exact value
        // "1" counts, so yqapp_login=true or a bare yqapp_login gives false.
        return "1".equals(URLRequest(url).get("yqapp_login"));
    }

    /**
     * 应用内链接的类型，取参数 yqapp_action 的值（如 "share"、"need"），没有时返回 ""，
     * 例如 yiqibnb://app?yqapp_action=share&action_id=12 返回 "share"
     */
    public static String urlType(String url) {
        String type = URLRequest(url).get("yqapp_action");
        return type == null ? "" : type;
    }

    /**
     * 解析链接 ? 之后的参数为键值对（# 之后的部分不算），没有值的键对应 ""
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        // Only the first "?" starts the query. A later "?" stays inside a value, so a?x=b?c maps x
        // to "b?c".
        int start = url.indexOf("?");
        if (start == -1) {
            return map;
        }
        String params = url.substring(start + 1);
        // The fragment is cut from the query text, so for a?id=3#top&k=1 the map holds only id →
        // "3".
        int end = params.indexOf("#");
        if (end != -1) {
            params = params.substring(0, end);
        }
        // Splitting on "&" and skipping empty pieces accepts inputs like "a?&id=3&&". For a
        // repeated key the later pair wins, because put replaces the earlier value. Values are
        // stored exactly as written, with no URL decoding.
        for (String param : params.split("&")) {
            if (param.isEmpty()) {
                continue;
            }
            // Only the first "=" splits a pair, so k=a=b maps k to "a=b".
            int eq = param.indexOf("=");
            if (eq == -1) {
                map.put(param, "");
            } else {
                map.put(param.substring(0, eq), param.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * 金额输入限制：最多两位小数；以 "." 开头时补 "0"；去掉整数部分多余的前导0。
     * @param isZero 是否允许金额为0；false 时单独输入的 "0" 被清空（输入 ".5" 得到 "0.5"）
     */
    public static void setPricePoint(final EditText editText, final boolean isZero) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The rules run in order on each change. Trace for "007.456": it is cut to two
                // decimals, giving "007.45", and then one leading zero is dropped, giving "07.45".
                // setText fires this watcher again, which drops the next zero. The text settles at
                // "7.45" once a pass changes nothing.
                String text = s.toString();
                String fixed = text;
                int point = fixed.indexOf(".");
                if (point != -1 && fixed.length() - point - 1 > 2) {
                    fixed = fixed.substring(0, point + 3);
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                // Only the exact text "0" is cleared, so "0." and "0.0" stay and a zero amount can
                // still be typed with a decimal point.
                if (!isZero && fixed.equals("0")) {
                    fixed = "";
                }
                // This guard ends the re-entry that setText causes. The cursor is then put at the
                // end so typing continues after the last character.
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 把 view 的高度设为屏幕宽度乘以 ratio（例如三列网格用0.333得到正方形）
     * @return 修改后的 LayoutParams
     */
    public static ViewGroup.LayoutParams setViewHeightSize(Activity activity, View view, float ratio) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast truncates: a 1080-pixel-wide screen with ratio 0.333 gives 359.64, stored as
        // 359. getLayoutParams must already be non-null. The params object is changed and
        // returned, but setLayoutParams is not called here.
        layoutParams.height = (int) (outMetrics.widthPixels * ratio);
        return layoutParams;
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyTextData(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

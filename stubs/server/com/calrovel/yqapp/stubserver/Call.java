package com.calrovel.yqapp.stubserver;

import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request as the routes see it: host, path (after the app's first segment, // collapsed),
 * the parameters from the query, a form or the text parts of a multipart body, the files of a
 * multipart body, the token's user, and the envelope helpers.
 */
public class Call {
    public final State state;
    public final String method;
    public final String host;
    /** The whole path without leading slash, e.g. "yiqibnb/share/share/list". */
    public final String fullPath;
    /** The path after its first segment, e.g. "share/share/list". */
    public final String path;
    public final Headers headers;
    public final byte[] body;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** multipart file parts: part name → bytes; fileNames: part name → file name */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();

    public Call(RecordedRequest r, State state) {
        this.state = state;
        this.method = r.getMethod();
        this.headers = r.getHeaders();
        this.body = r.getBody().readByteArray();
        // A plain-HTTP proxy request names the whole URL in its request line; MockWebServer keeps
        // only "/" of it as the path, so the target is read from the request line itself.
        String target = r.getRequestLine().split(" ")[1];
        String h = r.getHeader("Host");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            String rest = target.substring(target.indexOf("//") + 2);
            int slash = rest.indexOf('/');
            h = slash < 0 ? rest : rest.substring(0, slash);
            target = slash < 0 ? "/" : rest.substring(slash);
        }
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        int q = target.indexOf('?');
        String p = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        this.fullPath = p.startsWith("/") ? p.substring(1) : p;
        int first = fullPath.indexOf('/');
        this.path = first < 0 ? "" : fullPath.substring(first + 1);
        if (q >= 0) {
            // The app builds query strings without encoding, so a '+' there is a '+'.
            decode(target.substring(q + 1).replace("+", "%2B"));
        }
        String type = String.valueOf(r.getHeader("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    private void decode(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(unescape(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : unescape(pair.substring(eq + 1)));
        }
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attr(head, "filename");
            if (fileName != null) {
                // a repeated part name (several "images") keeps each file: images, images#2, ...
                String key = name;
                for (int n = 2; files.containsKey(key); n++) {
                    key = name + "#" + n;
                }
                files.put(key, bytes);
                fileNames.put(key, fileName);
            } else {
                String value = new String(bytes, StandardCharsets.UTF_8);
                // Retrofit sends @Part String values through Gson, i.e. as JSON strings.
                if (head.toLowerCase().contains("application/json") && value.startsWith("\"")) {
                    value = new JsonParser().parse(value).getAsString();
                }
                params.put(name, value);
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The parameter, or "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public double doubleParam(String name, double otherwise) {
        try {
            return Double.parseDouble(param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The user the token header names, or null. */
    public Map<String, Object> user() {
        return state.userByToken(header("token"));
    }

    public Map<String, Object> ok(Object data) {
        return envelope(0, state.text("ok"), data);
    }

    public Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg, new LinkedHashMap<String, Object>());
    }

    /** code 1102: the screens send the user to log in. */
    public Map<String, Object> expired() {
        return fail(1102, state.text("expired"));
    }

    public static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("message", msg);
        m.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        return m;
    }
}

package com.calrovel.yqapp.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The route table shared by the areas. Backend routes match the path after its first segment on
 * any host; host routes (OSS, Baidu's LBS cloud) match host and whole path. A "{name}" segment
 * matches any one segment and lands in the call's params under that name.
 */
public class Router {
    public interface Handler {
        Object handle(Call c) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Map<String, Handler>> hostRoutes = new LinkedHashMap<>();

    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** host "x.example" also matches its subdomains (e.g. "bucket.oss-cn-hangzhou.aliyuncs.com"). */
    public void onHost(String host, String path, Handler h) {
        if (!hostRoutes.containsKey(host)) {
            hostRoutes.put(host, new LinkedHashMap<String, Handler>());
        }
        hostRoutes.get(host).put(path, h);
    }

    public Object route(Call c) throws Exception {
        for (Map.Entry<String, Map<String, Handler>> e : hostRoutes.entrySet()) {
            if (c.host.equals(e.getKey()) || c.host.endsWith("." + e.getKey())) {
                Handler h = find(e.getValue(), c.fullPath, c);
                return h == null ? unknown(c) : h.handle(c);
            }
        }
        Handler h = find(routes, c.path, c);
        return h == null ? unknown(c) : h.handle(c);
    }

    private static Handler find(Map<String, Handler> table, String path, Call c) {
        Handler h = table.get(path);
        if (h != null) {
            return h;
        }
        String[] got = path.split("/");
        for (Map.Entry<String, Handler> e : table.entrySet()) {
            String[] want = e.getKey().split("/");
            if (want.length != got.length || !e.getKey().contains("{")) {
                continue;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            boolean same = true;
            for (int i = 0; i < want.length && same; i++) {
                if (want[i].startsWith("{")) {
                    vars.put(want[i].substring(1, want[i].length() - 1), got[i]);
                } else {
                    same = want[i].equals(got[i]);
                }
            }
            if (same) {
                c.params.putAll(vars);
                return e.getValue();
            }
        }
        return null;
    }

    private static Object unknown(Call c) {
        System.err.println("stub backend: no route for " + c.method + " " + c.host + "/" + c.fullPath);
        return c.fail(404, c.state.text("no_route"));
    }
}

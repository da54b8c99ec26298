package com.calrovel.yqapp.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Uploads: the app's image upload calls, and Aliyun OSS by host (<bucket>.oss-cn-hangzhou.aliyuncs.com).
 * Every stored file is an object of a bucket (uploaded pictures go to the reference bucket), kept
 * in state.uploads by its key, and served back by its bucket host. OSS puts must carry a security
 * token issued by common/oss/assume_role and not yet expired.
 */
final class UploadRoutes {
    private static final String OSS = "oss-cn-hangzhou.aliyuncs.com";
    private static final long STS_SECONDS = 3600;

    private UploadRoutes() {
    }

    static void register(Router r) {
        // /lodging/share/image/create: multipart "image" (the file) and "type"
        r.on("share/image/create", UploadRoutes::image);
        r.on("common/oss/assume_role", UploadRoutes::assumeRole);
        r.on("common/oss/share_video/config", UploadRoutes::videoConfig);
        // object keys of any depth up to 8 segments: PUT stores, GET serves
        String key = "{k1}";
        for (int i = 2; i <= 9; i++) {
            r.onHost(OSS, key, UploadRoutes::object);
            key += "/{k" + i + "}";
        }
        // the reference pictures (banners, news, the release screens' notice)
        r.onHost("static.example", "yqapp/banner/{name}", UploadRoutes::picture);
        r.onHost("static.example", "yqapp/news/{name}", UploadRoutes::picture);
        r.onHost("static.example", "mdd/images/app/{name}", UploadRoutes::picture);
        r.onHost("images.example", "mdd/images/app/{name}", UploadRoutes::picture);
    }

    /** One picture of the token's user, stored under <type>/<id>/<file name>; {path, name, url}. */
    private static Object image(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        byte[] bytes = c.files.get("image");
        if (bytes == null || bytes.length == 0) {
            return c.fail(1, "请选择要上传的图片");
        }
        String type = c.param("type").isEmpty() ? "image" : c.param("type");
        String name = c.fileNames.get("image");
        Map<String, Object> up = store(c.state, bucket(c.state), type + "/" + c.state.nextId() + "/" + name,
                bytes, "application/octet-stream");
        up.put("uid", me.get("id"));
        up.put("name", name);
        up.put("type", type);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("path", up.get("path"));
        d.put("name", name);
        d.put("url", up.get("url"));
        return c.ok(d);
    }

    /** Temporary OSS credentials for the token's user, valid STS_SECONDS. */
    private static Object assumeRole(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long until = System.currentTimeMillis() + STS_SECONDS * 1000;
        Map<String, Object> cred = new LinkedHashMap<>();
        cred.put("AccessKeyId", "STS." + random(20));
        cred.put("AccessKeySecret", random(30));
        cred.put("SecurityToken", random(60));
        cred.put("Expiration", iso.format(new Date(until)));
        Map<String, Object> issued = new LinkedHashMap<String, Object>(cred);
        issued.put("uid", me.get("id"));
        issued.put("until", until);
        stsTokens(c.state).put((String) cred.get("SecurityToken"), issued);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Credentials", cred);
        return c.ok(d);
    }

    /** Where the share videos of the token's user go: the reference bucket, a prefix of their own. */
    private static Object videoConfig(Call c) {
        Map<String, Object> me = c.user();
        if (me == null) {
            return c.expired();
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("bucket", bucket(c.state));
        d.put("objectPrefix", "share_video/" + me.get("id") + "/");
        return c.ok(d);
    }

    /** OSS object by bucket host and key: PUT (with an issued security token) stores it, GET serves it. */
    private static Object object(Call c) {
        String bucket = c.host.substring(0, Math.max(0, c.host.length() - OSS.length() - 1));
        if ("PUT".equals(c.method)) {
            Map<String, Object> issued = stsTokens(c.state).get(String.valueOf(c.header("x-oss-security-token")));
            if (issued == null || (Long) issued.get("until") < System.currentTimeMillis()) {
                return ossError(403, "InvalidAccessKeyId", "The security token you provided is invalid.");
            }
            String type = c.header("Content-Type");
            Map<String, Object> up = store(c.state, bucket, c.fullPath, c.body,
                    type == null ? "application/octet-stream" : type);
            up.put("uid", issued.get("uid"));
            up.put("name", c.fullPath.substring(c.fullPath.lastIndexOf('/') + 1));
            return new MockResponse().setHeader("ETag", "\"" + up.get("etag") + "\"")
                    .setHeader("x-oss-request-id", random(24));
        }
        Map<String, Object> up = c.state.uploads.get(c.fullPath);
        if (up == null || !bucket.equals(up.containsKey("bucket") ? up.get("bucket") : bucket(c.state))) {
            return ossError(404, "NoSuchKey", "The specified key does not exist.");
        }
        byte[] bytes = (byte[]) up.get("bytes");
        return new MockResponse().setHeader("Content-Type", up.containsKey("content_type")
                ? up.get("content_type") : "application/octet-stream")
                .setBody(new Buffer().write(bytes));
    }

    /** A plain PNG of one colour, drawn from the path. */
    private static Object picture(Call c) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(c.fullPath.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray()));
    }

    private static Map<String, Object> store(State s, String bucket, String key, byte[] bytes, String type) {
        Map<String, Object> up = new LinkedHashMap<>();
        up.put("id", s.nextId());
        up.put("bucket", bucket);
        up.put("path", key);
        up.put("url", "https://" + bucket + "." + OSS + "/" + key);
        up.put("bytes", bytes);
        up.put("content_type", type);
        up.put("etag", okio.ByteString.of(bytes).md5().hex().toUpperCase());
        up.put("created_at", s.now());
        s.uploads.put(key, up);
        return up;
    }

    private static String bucket(State s) {
        return String.valueOf(s.ref.get("oss_bucket"));
    }

    /** security token → the credentials issued with it, their user and end time */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> stsTokens(State s) {
        if (!s.root.containsKey("stsTokens")) {
            s.root.put("stsTokens", new LinkedHashMap<String, Map<String, Object>>());
        }
        return (Map<String, Map<String, Object>>) s.root.get("stsTokens");
    }

    private static MockResponse ossError(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setHeader("x-oss-request-id", random(24))
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                        + message + "</Message><RequestId></RequestId><HostId></HostId></Error>");
    }

    private static String random(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) {
            b.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return b.substring(0, length);
    }
}

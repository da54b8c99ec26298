package com.calrovel.yqapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HeldCertificate;

/**
 * Stands in for the app's backend (all its host names), Aliyun OSS and Baidu's LBS cloud.
 * MockWebServer runs as an HTTPS tunnel proxy: it answers CONNECT, then speaks TLS with a
 * certificate minted for the host the client names (SNI), signed by a CA made at start and
 * trusted through javax.net.ssl.trustStore. A second MockWebServer is the plain-HTTP proxy.
 * The JVM's proxy and trust store settings send the app's OkHttp and HttpURLConnection there.
 */
public final class Backend {
    private static Map<String, Object> root;
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    private Backend() {
    }

    /** Starts the servers once per JVM and returns the state's root. */
    public static synchronized Map<String, Object> start() throws Exception {
        if (root != null) {
            return root;
        }
        QUIET.setLevel(Level.WARNING);
        HeldCertificate ca = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("yqapp stub backend CA")
                .rsa2048()
                .build();
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(new KeyManager[]{new HostKeys(ca)}, null, null);

        String password = "yqapp-stub";
        File trustStore = File.createTempFile("yqapp-stub-ca", ".p12");
        trustStore.deleteOnExit();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("yqapp-stub-ca", ca.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            ks.store(out, password.toCharArray());
        }

        Map<String, Object> r = new LinkedHashMap<>();
        State state = new State(r);
        Router router = new Router();
        AppRoutes.register(router);
        HomeRoutes.register(router);
        AccountRoutes.register(router);
        PublishRoutes.register(router);
        OrderRoutes.register(router);
        MeRoutes.register(router);
        MeListRoutes.register(router);
        UploadRoutes.register(router);

        MockWebServer https = new MockWebServer();
        https.useHttps(tls.getSocketFactory(), true);
        https.setProtocolNegotiationEnabled(false);
        https.setDispatcher(new Answers(router, state, true));
        https.start(InetAddress.getByName("127.0.0.1"), 0);
        MockWebServer http = new MockWebServer();
        http.setDispatcher(new Answers(router, state, false));
        http.start(InetAddress.getByName("127.0.0.1"), 0);

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The JDK's first load of the trust store is not safe when several clients start at once.
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
        // Android's default host name verifier; the JVM's own one refuses every host under Robolectric
        HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        root = r;
        return root;
    }

    /** Routes every request; on the tunnel proxy, CONNECT turns the connection into TLS. */
    private static final class Answers extends Dispatcher {
        private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        private final Router router;
        private final State state;
        private final boolean tunnel;

        Answers(Router router, State state, boolean tunnel) {
            this.router = router;
            this.state = state;
            this.tunnel = tunnel;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            Object answer;
            try {
                synchronized (state.root) {
                    answer = router.route(new Call(request, state));
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer = Call.envelope(500, String.valueOf(e), null);
            }
            if (answer instanceof MockResponse) {
                // a route's own response: OSS objects and served files, with their codes and bytes
                return (MockResponse) answer;
            }
            return new MockResponse()
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(gson.toJson(answer));
        }

        /** MockWebServer asks peek() whether the tunnel ends with a TLS upgrade. */
        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                    : super.peek();
        }
    }

    /** Picks the certificate for the host named in the handshake, minting it on first use. */
    private static final class HostKeys extends X509ExtendedKeyManager {
        private final HeldCertificate ca;
        private final Map<String, HeldCertificate> leaves = new ConcurrentHashMap<>();

        HostKeys(HeldCertificate ca) {
            this.ca = ca;
        }

        private static String host(SSLSession session) {
            if (session instanceof ExtendedSSLSession) {
                for (SNIServerName n : ((ExtendedSSLSession) session).getRequestedServerNames()) {
                    if (n instanceof SNIHostName) {
                        return ((SNIHostName) n).getAsciiName();
                    }
                }
            }
            return "localhost";
        }

        private HeldCertificate leaf(String host) {
            return leaves.computeIfAbsent(host, h -> new HeldCertificate.Builder()
                    .commonName(h)
                    .addSubjectAlternativeName(h)
                    // an OSS bucket host also names its endpoint, which the OSS SDK checks
                    .addSubjectAlternativeName(h.endsWith(".oss-cn-hangzhou.aliyuncs.com")
                            ? "oss-cn-hangzhou.aliyuncs.com" : h)
                    .rsa2048()
                    .signedBy(ca)
                    .build());
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return "RSA".equals(keyType) ? host(((SSLSocket) socket).getHandshakeSession()) : null;
        }

        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return "RSA".equals(keyType) ? host(engine.getHandshakeSession()) : null;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return new X509Certificate[]{leaf(alias).certificate(), ca.certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return leaf(alias).keyPair().getPrivate();
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }
}

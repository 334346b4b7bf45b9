/*
 * Stand-in for every server the SDK calls (GS login/order, plugin activation, OneID, the channel
 * server, the open-server list, the analytics collector): one small program on this machine,
 * http on 127.0.0.1:18080 and https on 127.0.0.1:18443. Each area registers its routes (path
 * prefixes) in the constructor; every answer is computed from the request.
 */
package com.gs.sdk.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInServer {
    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;

    /** Answers one request; body is the request body as text. */
    public interface Route {
        MockResponse answer(RecordedRequest request, String body) throws Exception;
    }

    private static StandInServer instance;

    private final Map<String, Route> routes = new TreeMap<>();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private HandshakeCertificates clientCertificates;

    private StandInServer() {
        // Each area adds its routes here.
        ChannelRoutes.register(this);
        GsRoutes.register(this);
        OpenServerRoutes.register(this);
        CollectorRoutes.register(this);
    }

    public void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    /** Starts the server once per process and makes this process trust its certificate. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.listen();
            instance = server;
        }
        return instance;
    }

    private void listen() throws IOException {
        InetAddress localhost = InetAddress.getByName("127.0.0.1");
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();
        clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate())
                .addPlatformTrustedCertificates()
                .build();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        };
        http.setDispatcher(dispatcher);
        https.setDispatcher(dispatcher);
        https.useHttps(serverCertificates.sslSocketFactory(), false);
        http.start(localhost, HTTP_PORT);
        https.start(localhost, HTTPS_PORT);
        trustInThisProcess();
    }

    private void trustInThisProcess() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new javax.net.ssl.TrustManager[]{clientCertificates.trustManager()}, new SecureRandom());
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public HandshakeCertificates clientCertificates() {
        return clientCertificates;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        int query = path.indexOf('?');
        String bare = query < 0 ? path : path.substring(0, query);
        Route best = null;
        String bestPrefix = "";
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (bare.startsWith(entry.getKey()) && entry.getKey().length() > bestPrefix.length()) {
                best = entry.getValue();
                bestPrefix = entry.getKey();
            }
        }
        if (best == null) {
            return new MockResponse().setResponseCode(404).setBody("no route " + bare);
        }
        try {
            return best.answer(request, request.getBody().readUtf8());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("StandInServer on http://127.0.0.1:" + HTTP_PORT + " and https://127.0.0.1:" + HTTPS_PORT);
        Thread.currentThread().join();
    }
}

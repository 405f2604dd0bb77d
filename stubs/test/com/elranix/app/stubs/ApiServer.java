/*
 * Stand-in for the programme's API server (not available), used by the tests and the start: a
 * plain-HTTP JSON API answered from stubs/api.json, and an HTTPS server for the images.
 */
package com.elranix.app.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class ApiServer {
    public final JsonObject data;
    private final MockWebServer api = new MockWebServer(), images = new MockWebServer();
    private final HeldCertificate cert = new HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build();
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    /**
     * API paths whose connection drops before any answer, as when the network fails.
     */
    public final Set<String> unreachable = Collections.synchronizedSet(new HashSet<String>());

    public ApiServer() {
        try {
            data = JsonParser.parseString(Files.readString(Path.of("stubs/api.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() throws IOException {
        final byte[] png = Files.readAllBytes(Path.of("stubs/test/banner.png"));
        images.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        images.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                return !r.getMethod().equals("GET") ? new MockResponse().setResponseCode(405)
                        : r.getPath().endsWith(".png") ? new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png))
                        : new MockResponse().setResponseCode(404);
            }
        });
        api.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                if (unreachable.contains(r.getRequestUrl().encodedPath()))
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                synchronized (data) {
                    return answer(r);
                }
            }
        });
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        images.start(lo, 0);
        api.start(lo, 0);
    }

    public void shutdown() throws IOException {
        api.shutdown();
        images.shutdown();
    }

    public String url() {
        return "http://127.0.0.1:" + api.getPort() + "/";
    }

    public SSLSocketFactory trust() {
        return new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build().sslSocketFactory();
    }

    public int balance(String cardNumber) {
        synchronized (data) {
            return summary(member(cardNumber)).get("currentBalance").getAsInt();
        }
    }

    private MockResponse answer(RecordedRequest r) {
        HttpUrl u = r.getRequestUrl();
        String path = r.getMethod() + " " + u.encodedPath(), body = r.getBody().readUtf8(), auth = r.getHeader("Authorization");
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        if (path.equals("POST /oauth/token")) {
            String client = str(data, "client");
            if (client == null || !"client_credentials".equals(f.get("grant_type")) || !("Basic "
                    + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8))).equals(auth)) return unauthorized();
            String t = UUID.randomUUID().toString();
            tokens.add(t);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", t);
            o.addProperty("token_type", "bearer");
            return reply(200, o);
        }
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) return unauthorized();
        switch (path) {
            case "GET /background": case "GET /terms": case "GET /policy": case "GET /banners":
                return ok("787".equals(u.queryParameter("appId")) ? data.get(path.substring(5)) : null);
            case "POST /login":
                for (JsonElement e : members()) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    if (Objects.equals(str(m.getAsJsonObject("user"), "email"), f.get("email"))
                            && Objects.equals(str(m, "password"), f.get("password"))) {
                        m.remove("password");
                        return ok(m);
                    }
                }
                return ok(null);
            case "GET /membership/level": {
                JsonObject m = member(u.queryParameter("cardNumber")), d = null;
                if (m != null) {
                    int b = summary(m).get("currentBalance").getAsInt(), best = Integer.MIN_VALUE;
                    for (JsonElement e : data.getAsJsonArray("levels")) {
                        JsonObject l = e.getAsJsonObject();
                        int min = l.get("minBalance").getAsInt();
                        if (min <= b && min >= best) {
                            best = min;
                            d = new JsonObject();
                            d.add("currentLevelName", l.get("name"));
                        }
                    }
                }
                return ok(d);
            }
            case "POST /claimcode/get": case "POST /claimcode/claim": {
                JsonObject b = JsonParser.parseString(body).getAsJsonObject(), codes = data.getAsJsonObject("codes");
                String code = str(b, "ClaimCode"), k = path.endsWith("get") ? "accountCode" : "points";
                JsonObject c = code == null || codes == null ? null : codes.getAsJsonObject(code), m = member(str(b, "CardNumber"));
                if (c == null || !c.has(k) || c.has("used") || m == null) return reply(200, status(409, "Invalid code"));
                if (k.equals("points")) {
                    JsonObject s = summary(m);
                    s.addProperty("currentBalance", s.get("currentBalance").getAsInt() + c.get(k).getAsInt());
                } else {
                    JsonObject a = new JsonObject();
                    a.add(k, c.get(k));
                    m.getAsJsonObject("membership").getAsJsonArray("accounts").add(a);
                }
                c.addProperty("used", true);
                return reply(200, status(200, null));
            }
            default:
                return reply(404, status(404, "Not Found"));
        }
    }

    private JsonArray members() {
        return data.has("members") ? data.getAsJsonArray("members") : new JsonArray();
    }

    private JsonObject member(String card) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (str(m.getAsJsonObject("membership"), "membershipNumber").equals(card)) return m;
        }
        return null;
    }

    private static JsonObject summary(JsonObject m) {
        return m.getAsJsonObject("membership").getAsJsonObject("summary");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private MockResponse ok(JsonElement d) {
        if (d == null || d.isJsonNull()) return reply(200, status(404, "Not Found"));
        JsonObject o = status(200, null);
        o.add("data", d);
        return reply(200, o);
    }

    private MockResponse unauthorized() {
        return reply(401, status(401, "Unauthorized"));
    }

    private MockResponse reply(int http, JsonObject o) {
        return new MockResponse().setResponseCode(http).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(o.toString().replace("{images}", "127.0.0.1:" + images.getPort()));
    }
}

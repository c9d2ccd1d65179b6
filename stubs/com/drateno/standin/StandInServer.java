package com.drateno.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Drateno config server, its CDN and Lenovo's check-balance server, none of which
 * can be reached here. It serves from a folder of JSON files that a test or an example fills:
 * MD5(app key).json holds an app's config (data_identifer, data, and where given
 * location_identifer, location_identifer_ttl, is_test_model, device_source, test_list), and
 * lenovo_users.json maps Lenovo user ids to ages. HTTPS on 443 with the key of javax.net.ssl.keyStore,
 * HTTP on 8080; the build's hosts file points the servers' names at this machine.
 */
public class StandInServer {

    public static final String LENOVO_USERS = "lenovo_users.json";

    private static final String SIGN_SUFFIX = "SIGN_SALT_PLACEHOLDER";

    private final File folder;
    private final HttpServer http;
    private final HttpsServer https;

    /** The body of the last config request, for a test to read. */
    public volatile JSONObject lastConfigRequest;

    public StandInServer(File folder) throws IOException, GeneralSecurityException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(8080), 0);
        https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body = "";
        try {
            if (path.matches("/config/getDataV2/?") && exchange.getRequestMethod().equals("POST")) {
                body = getData(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString();
            } else if (path.startsWith("/configfiles/") && new File(folder, path.substring(13)).isFile()) {
                body = read(path.substring(13));
            } else if (path.equals("/mobile_check_balance.xhtml")) {
                body = checkBalance(exchange.getRequestURI().getRawQuery()).toString();
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** POST /config/getDataV2: a signed request for an app's config. */
    private JSONObject getData(JSONObject request) throws IOException, JSONException {
        lastConfigRequest = request;
        String appKey = request.optString("game_appkey");
        String sign = md5(appKey + request.optString("version") + request.optString("channel")
                + request.optString("timestamp") + SIGN_SUFFIX);
        if (!sign.equals(request.optString("sign"))) {
            return new JSONObject().put("error_code", 1).put("error", "sign error");
        }
        String name = md5(appKey) + ".json";
        if (!new File(folder, name).isFile()) {
            return new JSONObject().put("error_code", 2).put("error", "unknown app key");
        }
        JSONObject config = new JSONObject(read(name));
        if (config.optString("data_identifer").equals(request.optString("data_identifer"))) {
            return new JSONObject().put("error_code", 10);
        }
        return config.put("error_code", 0);
    }

    /** GET /mobile_check_balance.xhtml?c=checkBalance&userId=U: the age of a listed user. */
    private JSONObject checkBalance(String query) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject users = new File(folder, LENOVO_USERS).isFile() ? new JSONObject(read(LENOVO_USERS)) : new JSONObject();
        String userId = params.optString("userId");
        if (!params.optString("c").equals("checkBalance") || !users.has(userId)) {
            return new JSONObject().put("code", "1");
        }
        return new JSONObject().put("code", "0").put("age", users.getInt(userId));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

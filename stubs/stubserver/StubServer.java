/*
 * Stand-in for the app's web service (its server can't be had here): a small HTTP server that answers
 * the service's four methods under SERVICE_PATH from a data file (service-data.json beside this
 * one). Each request is a form POST whose "json" field holds the payload, read leniently. An app id
 * the data doesn't list, or a method it doesn't have, gets a text holding "Error occurred"; other
 * paths get 404. The app reaches it through the JVM's http.proxyHost/http.proxyPort settings.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class StubServer implements HttpHandler {
    public static final String DATA_FILE = "stubs/stubserver/service-data.json";
    public static final String SERVICE_PATH = "/Service.asmx/";
    static final String ERROR = "Error occurred";

    private final JSONObject data;
    private final Map<String, Integer> userIds = new HashMap<>();

    private StubServer(JSONObject data) {
        this.data = data;
    }

    /** Starts a server on the loopback address; port 0 takes a free one (see getAddress()). */
    public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new StubServer(new JSONObject(text)));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 404;
        if (path.startsWith(SERVICE_PATH) && "POST".equals(exchange.getRequestMethod())) {
            String payload = formField(read(exchange.getRequestBody()), "json");
            body = answer(path.substring(SERVICE_PATH.length()), payload).getBytes(StandardCharsets.UTF_8);
            status = 200;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String answer(String method, String payload) {
        try {
            JSONObject request = new JSONObject(payload);
            if (!listed(data.getJSONArray("apps"), request.optString("appDevId"))) {
                return ERROR + ": unknown app";
            }
            switch (method) {
                case "wsUserRegistration":
                    String device = request.getString("googleDeviceId");
                    Integer id = userIds.get(device);
                    if (id == null) {
                        id = data.getInt("firstUserId") + userIds.size();
                        userIds.put(device, id);
                    }
                    return new JSONObject().put("UserId", String.valueOf(id)).toString();
                case "wsLandingDataNewUIRevamp":
                    return new JSONObject().put("Banner", data.get("Banner")).put("Landing", data.get("Landing")).toString();
                case "wsAppPushMessage":
                    return new JSONObject().put("Result", data.get("Push")).toString();
                case "wsCategoryDataNewUI":
                    JSONArray songs = data.getJSONArray("Songs");
                    JSONArray result = new JSONArray();
                    for (int i = 0; i < songs.length(); i++) {
                        if (songs.getJSONObject(i).getString("categoryId").equals(request.optString("categoryId"))) {
                            result.put(songs.getJSONObject(i));
                        }
                    }
                    return new JSONObject().put("Result", result).toString();
                default:
                    return ERROR + ": no method " + method;
            }
        } catch (JSONException | NullPointerException e) {
            return ERROR + ": " + e.getMessage();
        }
    }

    private static boolean listed(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

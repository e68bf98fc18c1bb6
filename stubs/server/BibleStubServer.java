/*
 * Stand-in for the app's backend (the four paths of app.network.BibleApi), plain JDK, no other
 * dependencies. It answers from its own data files in dataDir:
 *   apps.json          package name -> settings object (getAppInfo.php; an unknown package gives result "0")
 *   images.json        the array of background image URLs (getBackgroundImages.php)
 * and stores what devices send, one JSON object a line:
 *   registrations.jsonl  device registrations (UpdateDeviceToAndroid.php)
 *   viewed.jsonl         viewed push notifications (ViewedPushNotifyToAndroid.php)
 * From tests: new BibleStubServer(port, dataDir).start(); by hand:
 *   java stubs/server/BibleStubServer.java <port> <dataDir>
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BibleStubServer {
    private static final String REGISTRATIONS = "registrations.jsonl";
    private static final String VIEWED = "viewed.jsonl";

    private final HttpServer server;
    private final Path dataDir;

    public BibleStubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/BibleVersion/background_images/getBackgroundImages.php",
                exchange -> reply(exchange, "{\"result\":\"1\",\"bgImagesList\":" + read("images.json").trim() + "}"));
        server.createContext("/BibleReplications/API/getAppInfo.php", exchange -> {
            String data = rawMembers(read("apps.json")).get(form(exchange).get("android_package_name"));
            reply(exchange, data == null ? "{\"result\":\"0\"}" : "{\"result\":\"1\",\"data\":" + data + "}");
        });
        server.createContext("/BibleReplications/API/UpdateDeviceToAndroid.php", exchange -> store(exchange, REGISTRATIONS));
        server.createContext("/BibleReplications/API/ViewedPushNotifyToAndroid.php", exchange -> store(exchange, VIEWED));
    }

    public BibleStubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored device registrations, oldest first, each as its form fields. */
    public synchronized List<Map<String, String>> getRegistrations() throws IOException {
        List<Map<String, String>> registrations = new ArrayList<>();
        Path file = dataDir.resolve(REGISTRATIONS);
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.isBlank()) {
                    Map<String, String> fields = new LinkedHashMap<>();
                    rawMembers(line).forEach((key, raw) -> fields.put(key, unquote(raw)));
                    registrations.add(fields);
                }
            }
        }
        return registrations;
    }

    private String read(String name) throws IOException {
        return Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
    }

    private synchronized void store(HttpExchange exchange, String name) throws IOException {
        StringBuilder line = new StringBuilder("{");
        for (Map.Entry<String, String> field : form(exchange).entrySet()) {
            line.append(line.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(quote(field.getValue()));
        }
        Files.writeString(dataDir.resolve(name), line.append("}\n"), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        reply(exchange, "{\"result\":\"1\"}");
    }

    /** The application/x-www-form-urlencoded fields of the request body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The members of a JSON object, each value kept as its raw JSON text. */
    private static Map<String, String> rawMembers(String json) {
        Map<String, String> members = new LinkedHashMap<>();
        int i = skipSpace(json, json.indexOf('{') + 1);
        while (json.charAt(i) != '}') {
            int keyEnd = skipValue(json, i);
            String key = unquote(json.substring(i, keyEnd));
            int valueStart = skipSpace(json, json.indexOf(':', keyEnd) + 1);
            int valueEnd = skipValue(json, valueStart);
            members.put(key, json.substring(valueStart, valueEnd));
            i = skipSpace(json, valueEnd);
            if (json.charAt(i) == ',') {
                i = skipSpace(json, i + 1);
            }
        }
        return members;
    }

    private static int skipSpace(String json, int i) {
        while (Character.isWhitespace(json.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The index just after the JSON value (string, object, array or literal) that starts at i. */
    private static int skipValue(String json, int i) {
        char first = json.charAt(i);
        if (first == '"') {
            for (i++; json.charAt(i) != '"'; i++) {
                if (json.charAt(i) == '\\') {
                    i++;
                }
            }
            return i + 1;
        }
        if (first == '{' || first == '[') {
            int depth = 0;
            do {
                char c = json.charAt(i);
                if (c == '"') {
                    i = skipValue(json, i);
                    continue;
                }
                if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                }
                i++;
            } while (depth > 0);
            return i;
        }
        while (i < json.length() && "{}[],".indexOf(json.charAt(i)) < 0 && !Character.isWhitespace(json.charAt(i))) {
            i++;
        }
        return i;
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static String unquote(String raw) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < raw.length() - 1; i++) {
            char c = raw.charAt(i);
            if (c == '\\') {
                char e = raw.charAt(++i);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: out.append(e);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new BibleStubServer(port, Paths.get(args[1])).start();
        System.out.println("BibleStubServer on http://127.0.0.1:" + port + "/ serving " + args[1]);
    }
}

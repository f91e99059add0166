/*
 * A stand-in for Facebook's Graph API, for this machine only (127.0.0.1, a free port): Facebook can't be
 * reached here. It answers the two calls that PhotoPoster makes through restfb and nothing else:
 * GET /oauth/access_token gives a new app access token, and POST /me/photos keeps the picture and the
 * message it received and answers with a new photo id.
 */
package graphapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class GraphApiStandIn {
    private final HttpServer server;
    private volatile byte[] picture;
    private volatile String message;

    public GraphApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/access_token", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"error\":{\"message\":\"GET only\"}}");
                return;
            }
            answer(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"bearer\"}");
        });
        server.createContext("/me/photos", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
                answer(exchange, 400, "{\"error\":{\"message\":\"A multipart POST with the photo is needed\"}}");
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            picture = filePart(body, type.substring(type.indexOf("boundary=") + 9));
            message = queryValue(exchange.getRequestURI().getRawQuery(), "message");
            answer(exchange, 200, "{\"id\":\"" + UUID.randomUUID() + "\"}");
        });
        server.start();
    }

    /** The graph endpoint to point restfb at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last picture posted, as sent. */
    public byte[] picture() {
        return picture;
    }

    /** The message sent with the last picture. */
    public String message() {
        return message;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    // The content of the first part that carries a file name, or null.
    private static byte[] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int contentStart = indexOf(body, headersEnd, start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (contentStart < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, contentStart - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                return Arrays.copyOfRange(body, contentStart + headersEnd.length, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}

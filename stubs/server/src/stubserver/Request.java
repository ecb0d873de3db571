package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call as a handler sees it: headers, query and form parameters (url-encoded or multipart),
 * uploaded files, the caller's user and the {@link Store}.
 */
public final class Request {
    /** One multipart part that carried a file. */
    public record Part(String name, String filename, String contentType, byte[] data) {
    }

    private final HttpExchange exchange;
    private final Store store;
    private final String baseUrl;
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, String> form = new HashMap<>();
    private final List<Part> parts = new ArrayList<>();

    Request(HttpExchange exchange, Store store, String baseUrl) {
        this.exchange = exchange;
        this.store = store;
        this.baseUrl = baseUrl;
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), query);
        byte[] body;
        try {
            body = exchange.getRequestBody().readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String contentType = header("Content-Type");
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType);
        }
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** Without the leading slash, e.g. "api/user/login". */
    public String path() {
        return exchange.getRequestURI().getPath().replaceFirst("^/+", "");
    }

    /** A request header, "" when absent. */
    public String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    public String deviceId() {
        return header("deviceId");
    }

    public String token() {
        return header("token");
    }

    /** The app's language header ("en" when absent). */
    public String language() {
        String language = header("language");
        return language.isEmpty() ? "en" : language;
    }

    /** A form field or else a query parameter; null when absent. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    public String param(String name, String defaultValue) {
        String value = param(name);
        return value == null ? defaultValue : value;
    }

    /** A parameter that must be there: a missing or empty one is refused with code 1. */
    public String requireParam(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(1, "missing " + name);
        }
        return value;
    }

    public long longParam(String name) {
        try {
            return Long.parseLong(requireParam(name));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "bad " + name);
        }
    }

    public int intParam(String name, int defaultValue) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(1, "bad " + name);
        }
    }

    /** The uploaded files of a multipart body. */
    public List<Part> parts() {
        return parts;
    }

    /** The uploaded file named name, or null. */
    public Part part(String name) {
        for (Part part : parts) {
            if (part.name().equals(name)) {
                return part;
            }
        }
        return null;
    }

    /**
     * The caller: the user of the token header, else the user of the deviceId header (made on
     * first use). Refused with code 401 when neither names one.
     */
    public Store.User user() {
        if (!token().isEmpty()) {
            Store.User user = store.userByToken(token());
            if (user != null) {
                return user;
            }
        } else if (!deviceId().isEmpty()) {
            return store.userForDevice(deviceId());
        }
        throw new ApiError(401, "login expired");
    }

    public Store store() {
        return store;
    }

    /** "http://127.0.0.1:PORT/", for urls the answer hands out (e.g. images). */
    public String baseUrl() {
        return baseUrl;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to the form fields, file parts (those with a filename) to parts(). */
    private void parseMultipart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundaryValue = contentType.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] boundary = ("--" + boundaryValue).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, boundary, headerStart);
            if (next < 0 || headerStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2); // minus the CRLF before the boundary
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename == null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                parts.add(new Part(name, filename, type, data));
            }
            start = next;
        }
    }

    /** The value of name="..." in a part's Content-Disposition, or null. */
    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

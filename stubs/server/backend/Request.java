// Stand-in for the app's backend (which can't be had here): one request's parameters, read from
// the query string and from a form or multipart body alike, repeated names kept in order.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {
    /** An uploaded file part. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The path's last segment, such as qtbInterface.do or userLoginOrReg. */
    final String servlet;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    private Request(String servlet) {
        this.servlet = servlet;
    }

    /**
     * The whole body is read into memory before parsing. Query values come first, and body values
     * with the same name are appended after them.
     */
    static Request read(HttpExchange exchange, String servlet) throws IOException {
        Request request = new Request(servlet);
        request.addEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            request.addMultipart(body, boundary(type));
        } else if (body.length > 0) {
            request.addEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    /** The selector: service=…, or m=… for chat.do; "" for the bare paths. */
    String selector() {
        String service = get("service");
        return service.isEmpty() ? get("m") : service;
    }

    /** The first value of a name, trimmed; "" when absent. */
    String get(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0).trim();
    }

    /** Every value of a repeated name, in order. */
    List<String> all(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    int number(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
    }

    private void addEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            add(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String boundary = part.substring("boundary=".length());
                // Only a boundary that begins with a quote has its first and last characters cut
                // off.
                return boundary.startsWith("\"") ? boundary.substring(1, boundary.length() - 1) : boundary;
            }
        }
        return "";
    }

    /**
     * Parts with a filename or a non-text Content-Type are files; the others are text fields.
     */
    private void addMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart = skipLineEnd(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            } else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
                partEnd -= 1;
            }
            addPart(body, partStart, partEnd);
            start = next;
        }
    }

    private void addPart(byte[] body, int from, int to) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, from);
        if (split < 0 || split > to) {
            return;
        }
        String headers = new String(body, from, split - from, StandardCharsets.UTF_8);
        int contentStart = split + headerEnd.length;
        byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, to));
        String name = null;
        String fileName = null;
        String contentType = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = lower.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null || (contentType != null && !contentType.startsWith("text/plain"))) {
            files.put(name.trim(), new Upload(fileName == null ? name : fileName, content));
        } else {
            add(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String value = piece.substring(key.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int at) {
        if (at < body.length && body[at] == '\r') {
            at++;
        }
        if (at < body.length && body[at] == '\n') {
            at++;
        }
        return at;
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

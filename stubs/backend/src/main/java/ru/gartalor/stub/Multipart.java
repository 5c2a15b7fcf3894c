// Stand-in for the app's backend server (which can't be had here), for tests and the local start command.
// Multipart: reads a multipart/form-data body (or, for curl's convenience, a urlencoded one) into
// field name -> part, and urlencoded query strings into name -> values.
package ru.gartalor.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private Multipart() {}

    /** One form field: its bytes and, for a file part, the file name (else null). */
    record Part(byte[] data, String filename) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern PARAM = Pattern.compile("(?i);\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

    static Map<String, Part> form(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String ct = contentType == null ? "" : contentType;
        if (!ct.toLowerCase().startsWith("multipart/")) {
            // application/x-www-form-urlencoded (or nothing): every field is a text part
            query(new String(body, StandardCharsets.UTF_8)).forEach((k, v) ->
                    parts.put(k, new Part(v.get(0).getBytes(StandardCharsets.UTF_8), null)));
            return parts;
        }
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) throw ApiError.of(400, "Некорректный запрос: нет границы multipart");
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start < body.length && body[start] == '\r') start++;
            if (start < body.length && body[start] == '\n') start++;
            int end = indexOf(body, next, start);
            if (end < 0) throw ApiError.of(400, "Некорректный запрос: multipart не завершён");
            int headersEnd = indexOf(body, crlf2, start - 2); // start-2 allows a part with no headers
            if (headersEnd >= 0 && headersEnd < end) {
                String headers = new String(body, start, Math.max(0, headersEnd - start), StandardCharsets.UTF_8);
                String name = null, filename = null;
                for (String line : headers.split("\r\n")) {
                    if (!line.toLowerCase().startsWith("content-disposition:")) continue;
                    Matcher pm = PARAM.matcher(line);
                    while (pm.find()) {
                        String v = pm.group(2) != null ? pm.group(2) : pm.group(3);
                        if (pm.group(1).equalsIgnoreCase("name")) name = v; else filename = v;
                    }
                }
                if (name != null) parts.put(name, new Part(Arrays.copyOfRange(body, headersEnd + 4, end), filename));
            }
            pos = end + 2;
        }
        return parts;
    }

    /** Decodes "a=1&b=2&b=3" into name -> values, in order. */
    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw ApiError.of(400, "Некорректное кодирование: " + s);
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

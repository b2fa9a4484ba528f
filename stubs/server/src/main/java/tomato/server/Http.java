// Part of the backend replacement server for tests and local runs: HTTP/1.1 request parsing, replies and multipart bodies.
package tomato.server;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Http {
    private Http() {}

    public static final class Request {
        public String method;
        public String path;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** Query values by case-insensitive name, the way ASP.NET binds them. */
        public List<String> qs(String name) {
            List<String> r = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : query.entrySet()) if (e.getKey().equalsIgnoreCase(name)) r.addAll(e.getValue());
            return r;
        }

        public String q(String name) {
            List<String> v = qs(name);
            return v.isEmpty() ? null : v.get(0);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String contentType() {
            String ct = header("content-type");
            return ct == null ? "" : ct;
        }
    }

    public static final class Response {
        public int status = 200;
        public String contentType;
        public byte[] body = new byte[0];
        public final List<String[]> headers = new ArrayList<>();

        public static Response json(int status, JsonElement e) {
            Response r = new Response();
            r.status = status;
            r.contentType = "application/json; charset=utf-8";
            r.body = J.GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response bytes(String contentType, byte[] body) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Response status(int status) {
            Response r = new Response();
            r.status = status;
            return r;
        }

        public Response header(String k, String v) {
            headers.add(new String[]{k, v});
            return this;
        }
    }

    /** Thrown by handlers: becomes a reply with this status and optional JSON body. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final JsonElement body;

        public ApiError(int status, JsonElement body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    public static ApiError error(int status) {
        return new ApiError(status, null);
    }

    /** A 400 with the {"code":N} body the app's ErrorParser reads. */
    public static ApiError badRequest(int code) {
        return new ApiError(400, J.o("code", code));
    }

    public static final class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    // ---- wire ----

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = in.readNBytes(n);
        if (buf.length < n) throw new EOFException();
        return buf;
    }

    /** Reads one request; null at end of stream. */
    static Request read(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] rl = line.split(" ");
        if (rl.length < 2) throw new IOException("bad request line: " + line);
        Request r = new Request();
        r.method = rl[0].toUpperCase();
        String target = rl[1];
        int qi = target.indexOf('?');
        r.path = decode(qi < 0 ? target : target.substring(0, qi));
        if (qi >= 0) parseQuery(target.substring(qi + 1), r.query);
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int c = h.indexOf(':');
            if (c <= 0) continue;
            String k = h.substring(0, c).trim().toLowerCase();
            String v = h.substring(c + 1).trim();
            r.headers.merge(k, v, (a, b) -> a + (k.equals("cookie") ? "; " : ", ") + b);
        }
        if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        String te = r.header("transfer-encoding");
        if (te != null && te.toLowerCase().contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sz = readLine(in);
                if (sz == null) throw new EOFException();
                int n = Integer.parseInt(sz.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { /* trailers */ }
                    break;
                }
                body.write(readN(in, n));
                readLine(in);
            }
            r.body = body.toByteArray();
        } else if (r.header("content-length") != null) {
            r.body = readN(in, Integer.parseInt(r.header("content-length").trim()));
        }
        return r;
    }

    static void parseQuery(String q, Map<String, List<String>> into) {
        for (String p : q.split("&")) {
            if (p.isEmpty()) continue;
            int e = p.indexOf('=');
            String k = decode(e < 0 ? p : p.substring(0, e));
            String v = e < 0 ? "" : decode(p.substring(e + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String reason(int status) {
        switch (status) {
            case 101: return "Switching Protocols";
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 406: return "Not Acceptable";
            case 409: return "Conflict";
            case 412: return "Precondition Failed";
            case 423: return "Locked";
            case 500: return "Internal Server Error";
            case 503: return "Service Unavailable";
            default: return "Status";
        }
    }

    static void write(OutputStream out, Response r, boolean keepAlive) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        if (r.contentType != null) sb.append("Content-Type: ").append(r.contentType).append("\r\n");
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        for (String[] h : r.headers) sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
        sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        out.write(r.body);
        out.flush();
    }

    // ---- multipart/form-data ----

    public static List<Part> multipart(Request r) {
        List<Part> parts = new ArrayList<>();
        String ct = r.contentType();
        int bi = ct.toLowerCase().indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = ct.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > end) {
                pos = next;
                continue;
            }
            Part p = new Part();
            for (String h : new String(b, start, hdrEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lh = h.toLowerCase();
                if (lh.startsWith("content-disposition:")) {
                    p.name = param(h, "name");
                    p.filename = param(h, "filename");
                } else if (lh.startsWith("content-type:")) {
                    p.contentType = h.substring(13).trim();
                }
            }
            int ds = hdrEnd + 4;
            p.data = java.util.Arrays.copyOfRange(b, ds, Math.max(ds, end));
            if (p.name != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        for (String seg : header.split(";")) {
            String s = seg.trim();
            int eq = s.indexOf('=');
            if (eq > 0 && s.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = s.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

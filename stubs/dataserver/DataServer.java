/*
 * STAND-IN, not app code: a small local HTTP server (JDK com.sun.net.httpserver) that plays the app's
 * data servers, whose https://fuel-data.example/ and https://status.example/ cannot be reached here.
 * It serves the files of a data folder (default stubs/data):
 *   GET <base>/status.json      {"last_run":"<ISO time of the newest dpt file>","departments":
 *                                {"75":{"checksum":"<SHA-256 hex of dpt_75.json>","sizeKB":1.07},...}}
 *   GET <base>/dpt_XX.json      the OSM fuel stations of département XX (JSON array of elements)
 *   GET <base>/prix?lat=48.85&lon=2.35&radius=15000  government price records (JSON array) within
 *                               radius metres of lat/lon. A record: {"id":75012001,"cp","adresse",
 *                               "ville","geom":{"lat","lon"},"code_departement","<fuel>_prix":number|null,
 *                               "<fuel>_maj":ISO date|null} for gazole, sp95, e85, gplc, e10, sp98
 * <base> is "http://127.0.0.1:<port>", with no slash at its end: the JDK server cannot read a path that
 * starts with "//", which the code's own base ("https://fuel-data.example/" + "/status.json") gives.
 * Bodies are UTF-8.
 * Start: DataServer.startForApp() (default folder, free port, and sets the app's base-URL setting,
 * the system property "app.baseUrl", to baseUrl()); DataServer.start(dir, port) (port 0: free); stop().
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataServer {
    public static final String BASE_URL_PROPERTY = "app.baseUrl";
    private static final Pattern GEOM = Pattern.compile("\"geom\":\\s*\\{\"lat\":\\s*(-?[\\d.]+),\\s*\"lon\":\\s*(-?[\\d.]+)");
    private final HttpServer server;
    public final File dir;

    private DataServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "data-server"); t.setDaemon(true); return t; }));
        server.start();
    }

    public static DataServer start(File dir, int port) throws IOException { return new DataServer(dir, port); }

    public static DataServer start() throws IOException { return start(defaultDir(), 0); }

    public static DataServer startForApp() throws IOException {
        DataServer s = start();
        System.setProperty(BASE_URL_PROPERTY, s.baseUrl());
        return s;
    }

    public static File defaultDir() { return new File("stubs/data"); }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        int code = 200;
        byte[] body;
        File file = new File(dir, path.substring(1));
        try {
            if (path.equals("/status.json")) body = status().getBytes(StandardCharsets.UTF_8);
            else if (path.equals("/prix")) body = prices(params(ex.getRequestURI().getQuery())).getBytes(StandardCharsets.UTF_8);
            else if (path.matches("/dpt_[^/]+\\.json") && file.isFile()) body = Files.readAllBytes(file.toPath());
            else { code = 404; body = ("no " + path).getBytes(StandardCharsets.UTF_8); }
        } catch (RuntimeException e) {
            code = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** status.json, computed from the dpt files as they are now. */
    public String status() throws IOException {
        File[] files = dir.listFiles((d, n) -> n.matches("dpt_.+\\.json"));
        Arrays.sort(files);
        long newest = 0;
        StringBuilder departments = new StringBuilder();
        for (File f : files) {
            byte[] bytes = Files.readAllBytes(f.toPath());
            newest = Math.max(newest, f.lastModified());
            String name = f.getName();
            departments.append(departments.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "\"%s\":{\"checksum\":\"%s\",\"sizeKB\":%.2f}", name.substring(4, name.length() - 5), sha256(bytes), bytes.length / 1024.0));
        }
        return "{\"last_run\":\"" + Instant.ofEpochMilli(newest) + "\",\"departments\":{" + departments + "}}";
    }

    private String prices(Map<String, String> q) throws IOException {
        double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon")), radius = Double.parseDouble(q.get("radius"));
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "prix.json").toPath(), StandardCharsets.UTF_8)) {
            String record = line.trim().replaceAll(",$", "");
            if (!record.startsWith("{")) continue;
            Matcher g = GEOM.matcher(record);
            if (g.find() && metres(lat, lon, Double.parseDouble(g.group(1)), Double.parseDouble(g.group(2))) <= radius) out.add(record);
        }
        return "[" + String.join(",\n", out) + "]";
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query != null) for (String p : query.split("&")) { int i = p.indexOf('='); if (i > 0) m.put(p.substring(0, i), p.substring(i + 1)); }
        return m;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

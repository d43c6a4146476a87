// Stand-in for the app's server (the apicontrollers API under COMMON_URL), which can't be had here.
// A small working server on the JDK's com.sun.net.httpserver: categories and photos come from the
// seed folder (one sub-folder a category, counts.txt gives starting view/like/share counts) and from
// earlier uploads in the uploads folder; views, likes and uploads change the state it answers from.
// Run from the checkout: java stubs/server/wallpaperserver/WallpaperServer.java [port] [uploads folder] [seed folder]
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

public class WallpaperServer {

    /**
     * One served image; its id is its place in photos plus 1. likedBy holds user ids so each
     * counts once.
     */
    static class Photo {
        int id;
        String category;
        String path;
        File file;
        int views, likes, shares;
        Set<String> likedBy = new HashSet<>();
    }

    private final List<Photo> photos = new ArrayList<>();
    /**
     * Insertion order: category ids and the getcategory list follow the sorted folder order, seed
     * first.
     */
    private final Map<String, Integer> categoryIds = new LinkedHashMap<>();
    private final File uploads;

    public WallpaperServer(File seed, File uploads) throws IOException {
        this.uploads = uploads;
        Map<String, int[]> counts = new HashMap<>();
        File countsFile = new File(seed, "counts.txt");
        if (countsFile.exists()) {
            for (String line : Files.readAllLines(countsFile.toPath())) {
                String[] f = line.trim().split("\\s+");
                // Format "Category/file views likes shares"; lines with other field counts are
                // skipped, a non-number throws.
                if (f.length == 4) {
                    counts.put(f[0], new int[]{Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3])});
                }
            }
        }
        load(seed, counts);
        // Uploads load after the seed, so they keep higher ids across restarts.
        load(uploads, counts);
    }

    private void load(File root, Map<String, int[]> counts) {
        File[] dirs = root.listFiles(File::isDirectory);
        if (dirs == null) return;
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File[] files = dir.listFiles(File::isFile);
            // Sorted because listFiles order is unspecified; ids must not change between runs.
            Arrays.sort(files, Comparator.comparing(File::getName));
            for (File file : files) {
                // Key example "Nature/nature3.png"; an unlisted file starts at zero counts.
                int[] c = counts.getOrDefault(dir.getName() + "/" + file.getName(), new int[3]);
                add(dir.getName(), file, c[0], c[1], c[2]);
            }
        }
    }

    private Photo add(String category, File file, int views, int likes, int shares) {
        categoryIds.putIfAbsent(category, categoryIds.size() + 1);
        Photo p = new Photo();
        p.id = photos.size() + 1;
        p.category = category;
        p.path = "/photos/" + category + "/" + file.getName();
        p.file = file;
        p.views = views;
        p.likes = likes;
        p.shares = shares;
        photos.add(p);
        return p;
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                // Requests change counts, likes and the photo list, so one is handled at a time.
                synchronized (this) {
                    handle(exchange);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        // Paths outside /apicontrollers/ give "" and fall through to the photo file lookup.
        String api = path.startsWith("/apicontrollers/") ? path.substring("/apicontrollers/".length()) : "";
        switch (api) {
            case "getcategory.php": {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, Integer> c : categoryIds.entrySet()) {
                    // Never empty: a category exists only once a photo in it was added. The cover
                    // is its lowest id.
                    Photo cover = photos.stream().filter(p -> p.category.equals(c.getKey())).findFirst().get();
                    item(list, "\"id\":" + str(c.getValue()) + ",\"photo\":" + str(cover.path) + ",\"name\":" + str(c.getKey()));
                }
                json(exchange, "{\"List_Photo\":[" + list + "]}");
                return;
            }
            case "getallphoto.php":
                // Negated id puts the newest first: with nine photos, 9 down to 1.
                json(exchange, list(photos, p -> -p.id));
                return;
            case "getphotobyid.php": {
                List<Photo> inCategory = new ArrayList<>();
                for (Photo p : photos) {
                    // cat_id is compared as text; a missing or unknown one gives an empty list.
                    if (String.valueOf(categoryIds.get(p.category)).equals(q.get("cat_id"))) inCategory.add(p);
                }
                json(exchange, list(inCategory, p -> -p.id));
                return;
            }
            case "getmostview.php":
                json(exchange, list(photos, p -> -p.views));
                return;
            case "getmostlike.php":
                json(exchange, list(photos, p -> -p.likes));
                return;
            case "getmostshare.php":
                json(exchange, list(photos, p -> -p.shares));
                return;
            case "imageview.php": {
                Photo p = photo(q.get("image_id"));
                // Every call counts a view; an unknown id gives False and changes nothing.
                if (p != null) p.views++;
                json(exchange, p == null ? "{\"status\":\"False\"}" : "{\"status\":\"True\",\"views\":" + str(p.views) + "}");
                return;
            }
            case "checklikeimage.php": {
                Photo p = photo(q.get("image_id"));
                json(exchange, "{\"status\":" + str(p != null && p.likedBy.contains(q.get("user_id")) ? "True" : "False") + "}");
                return;
            }
            case "likeimage.php": {
                Photo p = photo(q.get("image_id"));
                if (p == null) {
                    json(exchange, "{\"status\":\"False\"}");
                    return;
                }
                // A user id already in likedBy adds no like; requests without user_id all share
                // the one null entry.
                if (p.likedBy.add(q.get("user_id"))) p.likes++;
                json(exchange, "{\"GalleryDetail\":{\"id\":" + str(p.id) + ",\"likes\":" + str(p.likes) + "}}");
                return;
            }
            case "addimage.php":
                json(exchange, "{\"status\":" + str(addImage(exchange) ? "Success" : "Failed") + "}");
                return;
        }
        for (Photo p : photos) {
            if (p.path.equals(path)) {
                byte[] bytes = Files.readAllBytes(p.file.toPath());
                // Sniffed from the bytes, not the name, since uploads carry no extension.
                String type = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(bytes));
                send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stores the multipart "image" part under the category named by "cat_name". False, and
     * nothing stored, when that category is unknown or the image is missing or empty.
     */
    private boolean addImage(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) return false;
        // Example: multipart/form-data; boundary="xY"; x=1 gives xY.
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        Map<String, byte[]> parts = multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        String category = parts.containsKey("cat_name") ? new String(parts.get("cat_name"), StandardCharsets.UTF_8) : null;
        byte[] image = parts.get("image");
        if (category == null || !categoryIds.containsKey(category) || image == null || image.length == 0) return false;
        File dir = new File(uploads, category);
        dir.mkdirs();
        File file = new File(dir, "upload-" + System.currentTimeMillis());
        Files.write(file.toPath(), image);
        // The next id with zero counts, so it leads getallphoto and its category list.
        add(category, file, 0, 0, 0);
        return true;
    }

    /**
     * Maps each part's name to its content bytes; a later part of the same name replaces an
     * earlier one.
     */
    static Map<String, byte[]> multipart(byte[] body, byte[] delimiter) {
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, from);
            // The closing delimiter has none after it, which ends the loop.
            if (next < 0) break;
            // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets.
            String part = new String(body, from, Math.max(0, next - from), StandardCharsets.ISO_8859_1);
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            // Parts with no blank line, or no name in the headers, are skipped.
            if (headerEnd >= 0 && nameAt >= 0 && nameAt < headerEnd) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                // Content runs from after the blank line to before the CRLF that precedes the next
                // delimiter.
                parts.put(name, Arrays.copyOfRange(body, from + headerEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private Photo photo(String id) {
        for (Photo p : photos) {
            // Compared as text, so "07" does not find 7 and null finds nothing.
            if (String.valueOf(p.id).equals(id)) return p;
        }
        return null;
    }

    private static String list(List<Photo> photos, ToIntFunction<Photo> order) {
        List<Photo> sorted = new ArrayList<>(photos);
        // Ties go to the lower id, e.g. two photos with 5 likes, ids 3 and 7: 3 first.
        sorted.sort(Comparator.comparingInt(order).thenComparingInt(p -> p.id));
        StringBuilder list = new StringBuilder();
        for (Photo p : sorted) {
            item(list, "\"id\":" + str(p.id) + ",\"photo\":" + str(p.path));
        }
        return "{\"List_Photo\":[" + list + "]}";
    }

    private static void item(StringBuilder list, String fields) {
        list.append(list.length() == 0 ? "" : ",").append('{').append(fields).append('}');
    }

    private static String str(Object value) {
        // Backslashes are doubled before quotes are escaped; numbers also go out as strings: 10
        // becomes "10".
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or a name are dropped; values are decoded, and a repeated name
            // keeps the last.
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // Defaults: port 8080, uploads under the temp folder, seed relative to the working
        // directory.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File uploads = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/wallpaper-server-uploads");
        File seed = new File(args.length > 2 ? args[2] : "stubs/server/seed");
        new WallpaperServer(seed, uploads).start(port);
        System.out.println("Wallpaper server stand-in on http://localhost:" + port + " (uploads in " + uploads + ")");
    }
}

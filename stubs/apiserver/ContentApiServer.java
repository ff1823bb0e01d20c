// Stand-in for the app's content API server: a small HTTP server on this machine that answers the
// app's requests from catalogue.json beside this file, each answer encrypted as the app decrypts it,
// and serves that file's "files" (such as a new version's package) under /api/files/.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ContentApiServer {

    /** The catalogue the answers are computed from; a test may change it while the server runs. */
    public final JsonObject data;
    /** The video ids that players reported as failing (GET select=error). */
    public final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    /** Starts the server on the given port of this machine; 0 takes any free port. */
    public ContentApiServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ContentApiServer.class.getResourceAsStream("/apiserver/catalogue.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    /** The address the app posts to. */
    public String apiUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer = "";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/files/")) {
                JsonElement file = data.getAsJsonObject("files").get(path.substring("/api/files/".length()));
                status = file == null ? 404 : 200;
                answer = file == null ? "" : file.getAsString();
            } else if (exchange.getRequestMethod().equals("GET")) {
                Map<String, String> query = decodeForm(exchange.getRequestURI().getRawQuery());
                if ("error".equals(query.get("select"))) {
                    errorReports.add(query.get("id"));
                }
            } else {
                Map<String, String> form = decodeForm(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                String token = form.get("access_token");
                if (token == null || token.isEmpty()) {
                    status = 403;
                } else {
                    String key = md5Hex(form.get("versioncode") + form.get("version") + form.get("extra_1"))
                            .substring(0, 16);
                    answer = encrypt(answer(form, key), key);
                }
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> form, String key) throws GeneralSecurityException {
        String select = String.valueOf(form.get("select"));
        switch (select) {
            case "config": {
                JsonObject root = new JsonObject();
                JsonArray config = new JsonArray();
                config.add(data.get("config"));
                root.add("config", config);
                root.add("genres", data.get("genres"));
                return root.toString();
            }
            case "main":
            case "search":
                return categoryPage(form);
            case "detail":
                return detail(form.get("id"));
            case "stream":
                return stream(form.get("id"), form.get("cataid"), key);
            case "moreapp":
                return data.get("apps").toString();
            default:
                return "{}";
        }
    }

    /** One page of the categories in the genre (filter, "-1" or none for all) whose names hold q. */
    private String categoryPage(Map<String, String> form) {
        String genre = form.get("filter");
        String query = form.containsKey("q") ? form.get("q").toLowerCase() : "";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            boolean inGenre = genre == null || genre.equals("-1")
                    || category.getAsJsonArray("genres").contains(new com.google.gson.JsonPrimitive(genre));
            if (inGenre && category.get("name").getAsString().toLowerCase().contains(query)) {
                found.add(category);
            }
        }
        int pageSize = data.get("pageSize").getAsInt();
        int page = Integer.parseInt(form.get("page"));
        JsonArray categories = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < found.size() && i < page * pageSize; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("catalog_id", found.get(i).get("id").getAsString());
            item.addProperty("catalog_name", found.get(i).get("name").getAsString());
            item.addProperty("catalog_icon", apiUrl() + "/images/" + found.get(i).get("id").getAsString() + ".png");
            categories.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("totalrecord", found.size());
        root.addProperty("numpage", (found.size() + pageSize - 1) / pageSize);
        root.add("categories", categories);
        return root.toString();
    }

    private String detail(String id) {
        JsonObject category = category(id);
        if (category == null) {
            return "{}";
        }
        List<String> genreNames = new ArrayList<String>();
        for (JsonElement genre : data.getAsJsonArray("genres")) {
            if (category.getAsJsonArray("genres").contains(genre.getAsJsonObject().get("key"))) {
                genreNames.add(genre.getAsJsonObject().get("name").getAsString());
            }
        }
        JsonObject content = new JsonObject();
        for (String field : new String[]{"year", "imdb", "status", "descrip"}) {
            content.add(field, category.get(field));
        }
        content.addProperty("genres", String.join(", ", genreNames));
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonArray videos = new JsonArray();
        for (JsonElement element : category.getAsJsonArray("videos")) {
            JsonObject video = new JsonObject();
            video.add("film_id", element.getAsJsonObject().get("id"));
            video.add("film_name", element.getAsJsonObject().get("name"));
            videos.add(video);
        }
        JsonObject root = new JsonObject();
        root.add("content", contents);
        root.add("listvideos", videos);
        return root.toString();
    }

    /** The video's two qualities as "url#720#url#360", itself encrypted with the key. */
    private String stream(String videoId, String categoryId, String key) throws GeneralSecurityException {
        JsonArray videos = new JsonArray();
        JsonObject category = category(categoryId);
        if (category != null) {
            for (JsonElement element : category.getAsJsonArray("videos")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(videoId)) {
                    String media = apiUrl() + "/media/" + videoId;
                    JsonObject video = new JsonObject();
                    video.addProperty("film_link", encrypt(media + "-720.mp4#720#" + media + "-360.mp4#360", key));
                    videos.add(video);
                }
            }
        }
        JsonObject root = new JsonObject();
        root.add("videos", videos);
        return root.toString();
    }

    private JsonObject category(String id) {
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> decodeForm(String form) {
        Map<String, String> values = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                values.put(decode(equals < 0 ? pair : pair.substring(0, equals)),
                        equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return values;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String md5Hex(String text) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String encrypt(String text, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}

// Stand-in for the search of the YouTube Data API v3, which can't be reached here (see README).
// It serves GET search on 127.0.0.1 from a catalog of videos (a JSON list of VideoModel, as the
// app stores them): the catalog's videos other than relatedToVideoId, up to maxResults, as search
// results; a request without a key is refused with 403, as the API does.
package youtube.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollero.funnyshow.network.ApiConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SearchServer {

    /**
     * Starts the server on a free port and points the app at it (the youtube.api.url property).
     */
    public static HttpServer start(String catalogPath) throws IOException {
        JsonArray catalog = JsonParser.parseString(Files.readString(Paths.get(catalogPath))).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search", exchange -> search(exchange, catalog));
        server.start();
        System.setProperty(ApiConstants.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private static void search(HttpExchange exchange, JsonArray catalog) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // Only key, maxResults and relatedToVideoId are used; q, part, type and all other
        // parameters are ignored, unlike the real search.
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }

        JsonObject body = new JsonObject();
        int status = 200;
        // Any non-empty key is accepted unchecked, and the error lacks the errors list the real
        // API sends.
        if (query.getOrDefault("key", "").isEmpty()) {
            status = 403;
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", "The request is missing a valid API key.");
            body.add("error", error);
        } else {
            int maxResults = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            JsonArray items = new JsonArray();
            for (JsonElement element : catalog) {
                JsonObject video = element.getAsJsonObject();
                String videoId = video.get("id").getAsString();
                if (items.size() == maxResults) {
                    break;
                }
                if (!videoId.equals(query.get("relatedToVideoId"))) {
                    JsonObject id = new JsonObject();
                    id.addProperty("kind", "youtube#video");
                    id.addProperty("videoId", videoId);
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#searchResult");
                    item.add("id", id);
                    item.add("snippet", video.get("snippet"));
                    items.add(item);
                }
            }
            // No nextPageToken, pageInfo or etag is sent, unlike the real response.
            body.addProperty("kind", "youtube#searchListResponse");
            body.add("items", items);
        }

        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

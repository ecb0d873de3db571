package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's data, in memory: users (by device id, with the tokens issued to them), the tables
 * that calls fill (habits, signs, records, comments, likes, images) and the seed read from
 * seed.json (guide, habit templates, topics with strategies, app config).
 */
public final class Store {

    public static final class User {
        public final long id;
        public final String deviceId;
        public String username;
        public String cover = "";
        public final Set<String> tokens = new LinkedHashSet<>();

        User(long id, String deviceId) {
            this.id = id;
            this.deviceId = deviceId;
            this.username = "User " + id;
        }

        /** {id, username, cover}, as the app's User. */
        public Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("username", username);
            json.put("cover", cover);
            return json;
        }
    }

    /** Rows as JSON objects with a long "id" given on insert. */
    public static final class Table {
        private final Map<Long, JsonObject> rows = new LinkedHashMap<>();
        private long nextId = 1;

        /** Gives row a new "id" and keeps it. */
        public synchronized JsonObject insert(JsonObject row) {
            long id = nextId++;
            row.addProperty("id", id);
            rows.put(id, row);
            return row;
        }

        public synchronized JsonObject get(long id) {
            return rows.get(id);
        }

        public synchronized JsonObject remove(long id) {
            return rows.remove(id);
        }

        /** The rows in insertion order (a copy). */
        public synchronized List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        public synchronized List<JsonObject> find(Predicate<JsonObject> test) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows.values()) {
                if (test.test(row)) {
                    found.add(row);
                }
            }
            return found;
        }
    }

    public final JsonObject seed;
    public final Table habits = new Table();
    public final Table signs = new Table();
    public final Table records = new Table();
    public final Table comments = new Table();
    public final Table likes = new Table();
    public final Table pushSettings = new Table();
    public final Table guideSelections = new Table();
    public final Table replies = new Table();
    /** Image rows (metadata); their bytes are in imageData under the same id. */
    public final Table images = new Table();
    public final Map<Long, byte[]> imageData = new HashMap<>();

    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private long nextUserId = 1;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    /** The user of deviceId, made if there is none yet. */
    public synchronized User userForDevice(String deviceId) {
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User(nextUserId++, deviceId);
            usersByDevice.put(deviceId, user);
        }
        return user;
    }

    public synchronized User userByToken(String token) {
        return usersByToken.get(token);
    }

    /** A new token for user; the ones issued before stay valid. */
    public synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.tokens.add(token);
        usersByToken.put(token, user);
        return token;
    }

    /** The token is no longer valid. */
    public synchronized void dropToken(String token) {
        User user = usersByToken.remove(token);
        if (user != null) {
            user.tokens.remove(token);
        }
    }

    /** The seed's app config: {adConfig, shareConfig}. */
    public JsonObject config() {
        return seed.getAsJsonObject("config");
    }

    /** The seed's habit templates [{tid, title, desc, highColor, lowColor, whiteIcon, sound, remindTime}]. */
    public JsonArray templates() {
        return seed.getAsJsonArray("templates");
    }

    /** The seed's topics [{tid, title, strategies:[{id, title, content}]}]. */
    public JsonArray topics() {
        return seed.getAsJsonArray("topics");
    }

    /** The guide subjects [{type, items:[{id, title, tid (its template, if any)}]}] in the seed language nearest to language. */
    public JsonArray guide(String language) {
        return seed.getAsJsonObject("guide").getAsJsonArray(seedLanguage(language));
    }

    /**
     * One of the seed's languages for the app's language header: "zh-TW"/"zh-HK"/"zh-Hant..." give
     * "zh-TW", any other "zh..." gives "zh-CN", everything else "en".
     */
    public static String seedLanguage(String language) {
        String lower = language == null ? "" : language.toLowerCase().replace('_', '-');
        if (lower.startsWith("zh")) {
            return lower.contains("tw") || lower.contains("hk") || lower.contains("hant") ? "zh-TW" : "zh-CN";
        }
        return "en";
    }
}

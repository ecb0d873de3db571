package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/** The user's push setting, name and logout. */
final class UserInfoRoutes {
    private UserInfoRoutes() {
    }

    static void register(StubServer server) {
        // form enabled "1"/"0", deviceToken (may be absent): one push row per user, {userId, enabled, deviceToken}.
        server.route("POST", "api/user/push", req -> {
            String enabled = req.requireParam("enabled");
            if (!enabled.equals("1") && !enabled.equals("0")) {
                throw new ApiError(1, "bad enabled");
            }
            long userId = req.user().id;
            List<JsonObject> rows = req.store().pushSettings.find(r -> r.get("userId").getAsLong() == userId);
            JsonObject row = rows.isEmpty() ? req.store().pushSettings.insert(new JsonObject()) : rows.get(0);
            row.addProperty("userId", userId);
            row.addProperty("enabled", enabled.equals("1"));
            row.addProperty("deviceToken", req.param("deviceToken", ""));
            return new JsonObject();
        });
        // form info: {"username": ...}; the caller's new name.
        server.route("POST", "api/user/update", req -> {
            Store.User user = req.user();
            JsonObject info = JsonParser.parseString(req.requireParam("info")).getAsJsonObject();
            String name = info.has("username") && !info.get("username").isJsonNull() ? info.get("username").getAsString().trim() : "";
            if (name.isEmpty()) {
                throw new ApiError(1, "empty username");
            }
            user.username = name;
            return user.toJson();
        });
        // form token: that token stops being valid.
        server.route("POST", "api/user/logout", req -> {
            req.user();
            req.store().dropToken(req.requireParam("token"));
            return new JsonObject();
        });
    }
}

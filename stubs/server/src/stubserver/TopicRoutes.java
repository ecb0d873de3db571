package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Topics: the seed's topics as the app's MoodEntity list. */
final class TopicRoutes {
    private TopicRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "api/topic/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement topic : req.store().topics()) {
                JsonObject item = new JsonObject();
                item.add("tid", topic.getAsJsonObject().get("tid"));
                item.add("title", topic.getAsJsonObject().get("title"));
                list.add(item);
            }
            return list;
        });
    }
}

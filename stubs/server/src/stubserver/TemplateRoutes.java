package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The habit templates a new habit can start from. */
final class TemplateRoutes {
    private TemplateRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "api/habit/templates", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement t : req.store().templates()) {
                list.add(detail(t));
            }
            return list;
        });
    }

    /**
     * A seed template shaped as the app's HabitDetailEntity: {id (its tid), tid, content {title, ..}},
     * with the whole day (the app's own default) as its action time, which the form takes.
     */
    static JsonObject detail(JsonElement seedTemplate) {
        JsonObject content = seedTemplate.getAsJsonObject().deepCopy();
        JsonObject template = new JsonObject();
        template.add("tid", content.remove("tid"));
        template.add("id", template.get("tid"));
        template.add("content", content);
        template.addProperty("actionBeginTime", "08:00");
        template.addProperty("actionEndTime", "22:00");
        return template;
    }
}

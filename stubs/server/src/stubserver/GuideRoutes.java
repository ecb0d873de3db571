package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The onboarding guide: subjects with their items per language, and a device's selection. */
final class GuideRoutes {
    private GuideRoutes() {
    }

    static void register(StubServer server) {
        // param language (else the language header): {guideEntities:[{type, guideItemEntities:[{id, title, tid}]}]}.
        server.route("GET", "api/guide/list", req -> {
            JsonArray subjects = new JsonArray();
            for (JsonElement seed : req.store().guide(req.param("language", req.language()))) {
                JsonObject subject = new JsonObject();
                subject.add("type", seed.getAsJsonObject().get("type"));
                subject.add("guideItemEntities", seed.getAsJsonObject().get("items"));
                subjects.add(subject);
            }
            JsonObject data = new JsonObject();
            data.add("guideEntities", subjects);
            return data;
        });
        // form ids "4,9": replaces the caller's stored selection, a row {userId, ids:[4, 9]}, and makes
        // each chosen item a habit of the caller.
        server.route("POST", "api/guide/submit", req -> {
            JsonArray ids = new JsonArray();
            for (String id : req.requireParam("ids").split(",")) {
                ids.add(Long.parseLong(id.trim()));
            }
            long userId = req.user().id;
            for (JsonObject old : req.store().guideSelections.find(row -> row.get("userId").getAsLong() == userId)) {
                req.store().guideSelections.remove(old.get("id").getAsLong());
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.add("ids", ids);
            req.store().guideSelections.insert(row);
            for (JsonElement subject : req.store().guide(req.language())) {
                for (JsonElement item : subject.getAsJsonObject().getAsJsonArray("items")) {
                    if (ids.contains(item.getAsJsonObject().get("id"))) {
                        JsonObject habit = new JsonObject();
                        habit.addProperty("userId", userId);
                        Habits.fill(req.store(), habit, Habits.guideForm(item.getAsJsonObject()));
                        req.store().habits.insert(habit);
                    }
                }
            }
            return Map.of();
        });
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

/**
 * The sign page: sign and cancel a day, the page's notice and others' records (SignEntity), the
 * topic's strategies, image upload (served back by url) and saving a record.
 */
final class SignRoutes {
    private SignRoutes() {
    }

    static void register(StubServer server) {
        // form habitId, date "yyyy-MM-dd": stores the sign row; a day signed already is refused.
        server.route("POST", "api/sign/sign", req -> {
            JsonObject habit = Habits.owned(req, req.longParam("habitId"));
            LocalDate day = LocalDate.parse(req.requireParam("date"));
            if (Habits.signOf(req.store(), habit.get("id").getAsLong(), day) != null) {
                throw new ApiError(1, "already signed");
            }
            JsonObject sign = new JsonObject();
            sign.add("habitId", habit.get("id"));
            sign.addProperty("userId", req.user().id);
            sign.addProperty("day", day.toString());
            sign.addProperty("time", System.currentTimeMillis());
            req.store().signs.insert(sign);
            return signEntity(req, habit, true);
        });
        // form habitId, day (default today).
        server.route("POST", "api/sign/cancel", req -> {
            JsonObject habit = Habits.owned(req, req.longParam("habitId"));
            JsonObject sign = Habits.signOf(req.store(), habit.get("id").getAsLong(),
                    LocalDate.parse(req.param("day", LocalDate.now().toString())));
            if (sign == null) {
                throw new ApiError(1, "not signed");
            }
            req.store().signs.remove(sign.get("id").getAsLong());
            return null;
        });
        server.route("GET", "api/sign/signed", req -> signEntity(req, Habits.owned(req, req.longParam("habitId")), true));
        server.route("GET", "api/sign/unsigned", req -> signEntity(req, Habits.owned(req, req.longParam("habitId")), false));
        // The strategies of the seed topic with the habit's tid ([] when none).
        server.route("GET", "api/sign/strategies", req -> {
            int tid = Habits.owned(req, req.longParam("habitId")).get("tid").getAsInt();
            for (JsonElement topic : req.store().topics()) {
                if (topic.getAsJsonObject().get("tid").getAsInt() == tid) {
                    return topic.getAsJsonObject().get("strategies");
                }
            }
            return new JsonArray();
        });
        // multipart part "file": keeps the bytes and answers the url that serves them.
        server.route("POST", "api/upload/image", req -> {
            Request.Part part = req.part("file");
            if (part == null || part.data().length == 0) {
                throw new ApiError(1, "no image");
            }
            JsonObject image = req.store().images.insert(new JsonObject());
            long id = image.get("id").getAsLong();
            image.addProperty("url", req.baseUrl() + "api/image?id=" + id);
            image.addProperty("contentType", part.contentType());
            req.store().imageData.put(id, part.data());
            return image.get("url").getAsString();
        });
        server.route("GET", "api/image", req -> {
            JsonObject image = req.store().images.get(req.longParam("id"));
            if (image == null) {
                throw new ApiError(1, "no such image");
            }
            return new Raw(image.get("contentType").getAsString(), req.store().imageData.get(image.get("id").getAsLong()));
        });
        // form habitId, message, isOpen (1/0), images (JSON array of urls): the new record's id.
        server.route("POST", "api/record/save", req -> {
            JsonObject habit = Habits.owned(req, req.longParam("habitId"));
            Store.User user = req.user();
            JsonObject record = new JsonObject();
            record.add("habitId", habit.get("id"));
            record.add("tid", habit.get("tid"));
            record.addProperty("userId", user.id);
            record.addProperty("userName", user.username);
            record.addProperty("deviceId", user.deviceId);
            record.addProperty("cover", user.cover);
            record.addProperty("message", req.requireParam("message"));
            record.addProperty("images", req.param("images", "[]"));
            record.addProperty("isOpen", req.intParam("isOpen", 0));
            record.addProperty("likeNum", 0);
            record.addProperty("commentNum", 0);
            record.addProperty("createTime", System.currentTimeMillis());
            return req.store().records.insert(record).get("id").getAsLong();
        });
    }

    /**
     * SignEntity: the notice (signed: a line from the done count; unsigned: the habit's
     * description) and the newest ten public records of others on the habit's topic.
     */
    private static JsonObject signEntity(Request req, JsonObject habit, boolean signed) {
        long userId = req.user().id;
        long habitId = habit.get("id").getAsLong();
        int done = req.store().signs.find(s -> s.get("habitId").getAsLong() == habitId).size();
        JsonObject entity = new JsonObject();
        entity.addProperty("notice", !signed ? habit.getAsJsonObject("content").get("desc").getAsString()
                : done <= 1 ? "Day one done. A fine start!" : "Done " + done + " days. Keep going!");
        JsonArray records = new JsonArray();
        List<JsonObject> found = req.store().records.find(r -> r.get("tid").getAsInt() == habit.get("tid").getAsInt()
                && r.get("isOpen").getAsInt() == 1 && r.get("userId").getAsLong() != userId);
        found.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
        for (JsonObject record : found.subList(0, Math.min(10, found.size()))) {
            JsonObject item = record.deepCopy();
            long id = record.get("id").getAsLong();
            item.addProperty("like", !req.store().likes.find(l -> l.get("type").getAsString().equals("msg")
                    && l.get("resourceId").getAsLong() == id && l.get("userId").getAsLong() == userId).isEmpty());
            records.add(item);
        }
        entity.add("recordEntities", records);
        return entity;
    }
}

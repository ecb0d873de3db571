package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/** Habits: add, update, one habit's detail, all of a user's habits and those due today. */
final class HabitRoutes {
    private HabitRoutes() {
    }

    static void register(StubServer server) {
        // form habit: the app's AddHabitEntity as JSON.
        server.route("POST", "api/habit/add", req -> {
            JsonObject habit = new JsonObject();
            habit.addProperty("userId", req.user().id);
            Habits.fill(req.store(), habit, JsonParser.parseString(req.requireParam("habit")).getAsJsonObject());
            req.store().habits.insert(habit);
            return Habits.detail(req.store(), habit, LocalDate.now());
        });
        server.route("POST", "api/habit/update", req -> {
            JsonObject form = JsonParser.parseString(req.requireParam("habit")).getAsJsonObject();
            JsonObject habit = Habits.owned(req, form.get("id").getAsLong());
            Habits.fill(req.store(), habit, form);
            return Habits.detail(req.store(), habit, LocalDate.now());
        });
        server.route("GET", "api/habit/detail", req ->
                Habits.detail(req.store(), Habits.owned(req, req.longParam("habitId")), LocalDate.now()));
        server.route("GET", "api/habit/list", req -> Habits.list(req, false));
        server.route("GET", "api/habit/today", req -> Habits.list(req, true));
    }
}

package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** A habit's record page: its marks over a month, and deleting it. */
final class HabitRecordRoutes {
    private HabitRecordRoutes() {
    }

    static void register(StubServer server) {
        // habitId, monthStart, monthEnd (ms): [{year, month, day, scheme "done"|"miss"|"will"}],
        // one per day of the range that the habit's period and week days make active.
        server.route("GET", "api/habit/marks", req -> {
            JsonObject habit = Habits.owned(req, req.longParam("habitId"));
            long id = habit.get("id").getAsLong();
            LocalDate today = LocalDate.now();
            LocalDate last = Habits.day(req.longParam("monthEnd"));
            List<JsonObject> marks = new ArrayList<>();
            for (LocalDate d = Habits.day(req.longParam("monthStart")); !d.isAfter(last); d = d.plusDays(1)) {
                if (Habits.activeOn(habit, d)) {
                    JsonObject mark = new JsonObject();
                    mark.addProperty("year", d.getYear());
                    mark.addProperty("month", d.getMonthValue());
                    mark.addProperty("day", d.getDayOfMonth());
                    mark.addProperty("scheme", Habits.signOf(req.store(), id, d) != null ? "done"
                            : d.isBefore(today) ? "miss" : "will");
                    marks.add(mark);
                }
            }
            return marks;
        });
        // habitId: the user's habit and its signs are removed.
        server.route("POST", "api/habit/delete", req -> {
            long id = Habits.owned(req, req.longParam("habitId")).get("id").getAsLong();
            req.store().habits.remove(id);
            for (JsonObject sign : req.store().signs.find(s -> s.get("habitId").getAsLong() == id)) {
                req.store().signs.remove(sign.get("id").getAsLong());
            }
            return null;
        });
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Habits as the server keeps them, and the detail the app reads (HabitDetailEntity) computed for a
 * day. A habit row: {id, userId, tid, beginTime, endTime (seconds), actionBeginTime,
 * actionEndTime, week ("0,3": Sunday = 0), content {title, desc, highColor, lowColor, whiteIcon,
 * sound, remindTime [..]}}. A sign row: {habitId, userId, day "yyyy-MM-dd", time (ms)}.
 */
public final class Habits {
    private Habits() {
    }

    public static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static long startMillis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static LocalDate begin(JsonObject habit) {
        return day(habit.get("beginTime").getAsLong() * 1000L);
    }

    public static LocalDate end(JsonObject habit) {
        return day(habit.get("endTime").getAsLong() * 1000L);
    }

    /** The user's habit of that id, or code 1. */
    public static JsonObject owned(Request req, long habitId) {
        JsonObject habit = req.store().habits.get(habitId);
        if (habit == null || habit.get("userId").getAsLong() != req.user().id) {
            throw new ApiError(1, "no such habit");
        }
        return habit;
    }

    public static List<JsonObject> ofUser(Store store, long userId) {
        return store.habits.find(h -> h.get("userId").getAsLong() == userId);
    }

    /** Whether the habit is to be done on day: inside its period and on one of its week days. */
    public static boolean activeOn(JsonObject habit, LocalDate day) {
        if (day.isBefore(begin(habit)) || day.isAfter(end(habit))) {
            return false;
        }
        return weekDays(habit).contains(day.getDayOfWeek().getValue() % 7);
    }

    public static Set<Integer> weekDays(JsonObject habit) {
        Set<Integer> days = new HashSet<>();
        for (String d : habit.get("week").getAsString().split(",")) {
            if (!d.trim().isEmpty()) {
                days.add(Integer.parseInt(d.trim()));
            }
        }
        return days;
    }

    public static JsonObject signOf(Store store, long habitId, LocalDate day) {
        List<JsonObject> found = store.signs.find(s -> s.get("habitId").getAsLong() == habitId
                && s.get("day").getAsString().equals(day.toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The habit's detail for day, with its done, missed and target day counts up to today. */
    public static JsonObject detail(Store store, JsonObject habit, LocalDate day) {
        long id = habit.get("id").getAsLong();
        LocalDate today = LocalDate.now();
        int target = 0;
        int miss = 0;
        for (LocalDate d = begin(habit); !d.isAfter(end(habit)); d = d.plusDays(1)) {
            if (activeOn(habit, d)) {
                target++;
                if (d.isBefore(today) && signOf(store, id, d) == null) {
                    miss++;
                }
            }
        }
        JsonObject detail = habit.deepCopy();
        detail.remove("userId");
        detail.addProperty("targetDay", target);
        detail.addProperty("missDay", miss);
        detail.addProperty("doneDay", store.signs.find(s -> s.get("habitId").getAsLong() == id).size());
        detail.addProperty("status", end(habit).isBefore(today) ? 1 : 0);
        detail.addProperty("dayType", 0);
        detail.addProperty("sign", signOf(store, id, day) != null);
        detail.addProperty("datetimeHandle", startMillis(day));
        return detail;
    }

    /** The habits of the request's user, as details for today; only those due today if todayOnly. */
    public static List<JsonObject> list(Request req, boolean todayOnly) {
        LocalDate today = LocalDate.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject habit : ofUser(req.store(), req.user().id)) {
            if (!todayOnly || activeOn(habit, today)) {
                list.add(detail(req.store(), habit, today));
            }
        }
        return list;
    }

    /**
     * The add form the app fills for a guide item {id, title, tid}: its title and template, every
     * day from today to a month on and the whole day (the form's and the templates' defaults).
     */
    static JsonObject guideForm(JsonObject item) {
        JsonObject form = new JsonObject();
        form.add("title", item.get("title"));
        form.add("tid", item.get("tid"));
        form.addProperty("desc", "");
        form.addProperty("remindTime", "");
        form.addProperty("week", "0,1,2,3,4,5,6");
        form.addProperty("beginTime", startMillis(LocalDate.now()) / 1000);
        form.addProperty("endTime", startMillis(LocalDate.now().plusMonths(1).minusDays(1)) / 1000);
        form.addProperty("actionBeginTime", "08:00");
        form.addProperty("actionEndTime", "22:00");
        return form;
    }

    /**
     * Copies the app's AddHabitEntity (JSON) onto a habit row; an update (a row that has content)
     * changes only what the form sends. A new habit takes the topic (tid), colours and icon of its
     * template: the one of the form's id if isMould (a template's id is its tid), else one its
     * title names or the form's tid (a guide item's) gives.
     */
    static void fill(Store store, JsonObject habit, JsonObject form) {
        for (String key : new String[] {"beginTime", "endTime", "actionBeginTime", "actionEndTime", "week"}) {
            if (!form.has(key) || form.get(key).isJsonNull()) {
                throw new ApiError(1, key + " is missing");
            }
            habit.add(key, form.get(key));
        }
        String title = form.get("title").getAsString();
        JsonObject content = habit.has("content") ? habit.getAsJsonObject("content") : null;
        if (content == null) {
            boolean mould = form.has("isMould") && form.get("isMould").getAsBoolean();
            JsonObject template = null;
            for (JsonElement t : store.templates()) {
                JsonObject candidate = t.getAsJsonObject();
                if (mould ? candidate.get("tid").getAsLong() == form.get("id").getAsLong()
                        : candidate.get("title").getAsString().equals(title) || candidate.get("tid").equals(form.get("tid"))) {
                    template = candidate;
                }
            }
            habit.addProperty("tid", template == null ? 0 : template.get("tid").getAsInt());
            content = new JsonObject();
            content.addProperty("highColor", template == null ? "#2BBF8A" : template.get("highColor").getAsString());
            content.addProperty("lowColor", template == null ? "#9FE3C9" : template.get("lowColor").getAsString());
            content.addProperty("whiteIcon", template == null ? "" : template.get("whiteIcon").getAsString());
            content.addProperty("sound", "push_sound.mp3");
        }
        content.addProperty("title", title);
        content.addProperty("desc", form.get("desc").getAsString());
        if (form.has("sound")) {
            content.addProperty("sound", form.get("sound").getAsString());
        }
        JsonArray remind = new JsonArray();
        for (String time : form.get("remindTime").getAsString().split(",")) {
            if (!time.isEmpty()) {
                remind.add(time);
            }
        }
        content.add("remindTime", remind);
        habit.add("content", content);
    }
}

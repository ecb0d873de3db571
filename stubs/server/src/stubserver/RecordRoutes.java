package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Mood records of a topic, my records, a record's detail, comments, replies, likes, edit and
 * delete. Records are written by the sign screen's save (rows of Store.records); likeNum,
 * commentNum and replyNum change only here, with the rows they count.
 */
final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register(StubServer server) {
        // The topic's public records, newest first. activeId: the caller's habit of that topic
        // whose period holds today, else 0. canMod: that habit has no record written today yet
        // (one mood record per habit a day).
        server.route("GET", "api/mould/list", req -> {
            int tid = req.intParam("tid", 0);
            LocalDate today = LocalDate.now();
            JsonObject active = null;
            for (JsonObject h : Habits.ofUser(req.store(), req.user().id)) {
                if (h.get("tid").getAsInt() == tid && !today.isBefore(Habits.begin(h)) && !today.isAfter(Habits.end(h))) {
                    active = h;
                }
            }
            long activeId = active == null ? 0 : active.get("id").getAsLong();
            JsonObject data = new JsonObject();
            data.addProperty("activeId", activeId);
            data.addProperty("canMod", req.store().records.find(r -> r.get("habitId").getAsLong() == activeId
                    && Habits.day(r.get("createTime").getAsLong()).equals(today)).isEmpty());
            data.add("recordItemEntities", records(req, r -> r.get("tid").getAsInt() == tid
                    && r.get("isOpen").getAsInt() == 1, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
            return data;
        });
        // The template of a topic as a habit detail, to start a habit from it.
        server.route("GET", "api/mould/template", req -> {
            for (JsonElement t : req.store().templates()) {
                if (t.getAsJsonObject().get("tid").getAsInt() == req.intParam("tid", 0)) {
                    return TemplateRoutes.detail(t);
                }
            }
            throw new ApiError(1, "no such template");
        });
        // The caller's records of a topic, public or not, newest first.
        server.route("GET", "api/record/list", req -> {
            long uid = req.user().id;
            int tid = req.intParam("tid", 0);
            JsonObject data = new JsonObject();
            data.add("recordItemEntities", records(req, r -> r.get("tid").getAsInt() == tid
                    && r.get("userId").getAsLong() == uid, req.intParam("pageIndex", 1), req.intParam("pageSize", 10)));
            return data;
        });
        server.route("GET", "api/record/detail", req -> {
            JsonObject record = req.store().records.get(req.longParam("recordId"));
            if (record == null || record.get("isOpen").getAsInt() != 1 && record.get("userId").getAsLong() != req.user().id) {
                throw new ApiError(1, "no such record");
            }
            return withLike(req, record, "msg");
        });
        server.route("POST", "api/record/edit", req -> {
            owned(req).addProperty("isOpen", req.intParam("isOpen", 1));
            return Map.of();
        });
        server.route("POST", "api/record/delete", req -> {
            long id = owned(req).get("id").getAsLong();
            req.store().records.remove(id);
            for (JsonObject c : req.store().comments.find(c -> c.get("recordId").getAsLong() == id)) {
                req.store().comments.remove(c.get("id").getAsLong());
            }
            return Map.of();
        });
        // Oldest first, each with its replyNum and its first three replies.
        server.route("GET", "api/comment/list", req -> {
            long recordId = req.longParam("recordId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : page(req.store().comments.find(c -> c.get("recordId").getAsLong() == recordId),
                    req.intParam("page", 1), req.intParam("pageSize", 10))) {
                JsonObject comment = withLike(req, c, "comment");
                comment.add("replyEntities", replies(req, c.get("id").getAsLong(), 0, 3));
                list.add(comment);
            }
            return list;
        });
        server.route("POST", "api/comment/add", req -> {
            JsonObject record = req.store().records.get(req.longParam("recordId"));
            if (record == null) {
                throw new ApiError(1, "no such record");
            }
            JsonObject comment = written(req);
            comment.add("recordId", record.get("id"));
            comment.addProperty("deviceId", req.user().deviceId);
            comment.addProperty("likeNum", 0);
            comment.addProperty("replyNum", 0);
            count(record, "commentNum", 1);
            return req.store().comments.insert(comment);
        });
        // Newest first, size of them from offset.
        server.route("GET", "api/reply/list", req -> {
            JsonObject data = new JsonObject();
            data.add("replyEntities", replies(req, req.longParam("commentId"), req.intParam("offset", 0), req.intParam("size", 3)));
            return data;
        });
        // replyId 0 answers the comment itself; at* name whom the reply answers.
        server.route("POST", "api/reply/add", req -> {
            JsonObject comment = req.store().comments.get(req.longParam("commentId"));
            long replyId = Long.parseLong(req.param("replyId", "0"));
            JsonObject to = replyId > 0 ? req.store().replies.get(replyId) : comment;
            if (comment == null || to == null) {
                throw new ApiError(1, "no such comment");
            }
            JsonObject reply = written(req);
            reply.add("commentId", comment.get("id"));
            reply.addProperty("deviceId", req.user().deviceId);
            reply.add("atUid", to.get("uid"));
            reply.add("atUsername", to.get("username"));
            count(comment, "replyNum", 1);
            return req.store().replies.insert(reply);
        });
        server.route("POST", "api/like", req -> like(req, true));
        server.route("POST", "api/unlike", req -> like(req, false));
    }

    /** Likes or unlikes a record ("msg") or a comment once per user; answers {likeNum}. */
    private static JsonObject like(Request req, boolean like) {
        long id = req.longParam("id");
        String type = req.requireParam("type");
        JsonObject target = ("comment".equals(type) ? req.store().comments : req.store().records).get(id);
        if (target == null) {
            throw new ApiError(1, "no such " + type);
        }
        List<JsonObject> mine = likesOf(req, target, type);
        if (like == !mine.isEmpty()) {
            throw new ApiError(1, like ? "already liked" : "not liked");
        }
        if (like) {
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("resourceId", id);
            row.addProperty("userId", req.user().id);
            req.store().likes.insert(row);
        } else {
            req.store().likes.remove(mine.get(0).get("id").getAsLong());
        }
        count(target, "likeNum", like ? 1 : -1);
        JsonObject data = new JsonObject();
        data.add("likeNum", target.get("likeNum"));
        return data;
    }

    private static List<JsonObject> likesOf(Request req, JsonObject target, String type) {
        long uid = req.user().id;
        long id = target.get("id").getAsLong();
        return req.store().likes.find(l -> l.get("userId").getAsLong() == uid
                && l.get("resourceId").getAsLong() == id && l.get("type").getAsString().equals(type));
    }

    /** A new row by the caller: uid, username, cover, content and createTime. */
    private static JsonObject written(Request req) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", req.user().id);
        row.addProperty("username", req.user().username);
        row.addProperty("cover", req.user().cover);
        row.addProperty("content", req.requireParam("content"));
        row.addProperty("createTime", System.currentTimeMillis());
        return row;
    }

    private static JsonObject withLike(Request req, JsonObject row, String type) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("like", !likesOf(req, row, type).isEmpty());
        return copy;
    }

    private static void count(JsonObject row, String key, int by) {
        row.addProperty(key, (row.has(key) ? row.get(key).getAsInt() : 0) + by);
    }

    /** The caller's record named by the recordId parameter; another device's record is refused. */
    private static JsonObject owned(Request req) {
        JsonObject record = req.store().records.get(req.longParam("recordId"));
        if (record == null || record.get("userId").getAsLong() != req.user().id) {
            throw new ApiError(1, "not your record");
        }
        return record;
    }

    private static JsonArray records(Request req, Predicate<JsonObject> test, int pageNo, int pageSize) {
        List<JsonObject> found = req.store().records.find(test);
        found.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject r : page(found, pageNo, pageSize)) {
            list.add(withLike(req, r, "msg"));
        }
        return list;
    }

    private static JsonArray replies(Request req, long commentId, int offset, int size) {
        List<JsonObject> found = req.store().replies.find(r -> r.get("commentId").getAsLong() == commentId);
        JsonArray list = new JsonArray();
        for (int i = found.size() - 1 - offset; i >= 0 && i > found.size() - 1 - offset - size; i--) {
            JsonObject reply = found.get(i).deepCopy();
            JsonObject at = new JsonObject();
            at.add("id", reply.get("atUid"));
            at.add("username", reply.get("atUsername"));
            reply.add("atUser", at);
            list.add(reply);
        }
        return list;
    }

    /** Page pageNo (from 1) of pageSize rows. */
    private static List<JsonObject> page(List<JsonObject> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }
}

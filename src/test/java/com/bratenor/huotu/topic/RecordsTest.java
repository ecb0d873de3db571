/*
 * Robolectric tests for the topic record pages: the public topic list, the user's own records and
 * a single record's detail with comments and replies. They run against a stub server whose store
 * tables (records, comments, replies, habits) the helpers seed as JsonObjects. Each test seeds
 * rows, opens a page, waits for the asynchronous load, then checks both the views and the store.
 * Pages open through the app's router or the detail page's own starter, and `started` reads the
 * bundle the next page would get. `row` moves the clock before fetching a view holder, so every
 * view lookup in a list goes through it.
 */
package com.bratenor.huotu.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.base.router.RouterCenter;
import com.bratenor.huotu.habit.record.HabitRecordModel;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.event.MessageStatusChange;
import com.bratenor.huotu.topic.record.RecordDetailActivity;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;
import com.bratenor.huotu.topic.record.my.MyRecordActivity;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.Utils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class RecordsTest extends AppTestBase {
    /**
     * A JSON array string holding one image URL; a record given it shows exactly one child in its
     * image list.
     */
    private static final String IMAGE = "[\"http://127.0.0.1:1/a.png\"]";

    @Test
    public void topicPagesPublicRecordsLikesAndOpensPages() throws Exception {
        Store.User other = server().store().userForDevice("other-71");
        JsonObject first = record(other, 71, "first", 1, 1000, IMAGE);
        record(other, 71, "second", 1, 2000, "");
        // isOpen 0 makes this record private, so the public topic page stops at two rows even
        // though three exist for tid 71.
        record(other, 71, "private", 0, 3000, "");
        MouldRecordActivity page = openMould(71);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The list is newest first: "second" (createTime 2000) sits above "first" (1000), so row 1
        // is the record that carries the image.
        assertEquals("second", text(row(list, 0), R.id.message));
        assertEquals(1, ((ViewGroup) row(list, 1).findViewById(R.id.image_list)).getChildCount());

        // The like on row 1 targets "first"; the test checks both the row's counter and likeNum on
        // the object returned by insert.
        row(list, 1).findViewById(R.id.like_img).performClick();
        waitUntil(() -> "1".equals(text(row(list, 1), R.id.like_count)));
        assertEquals(1, first.get("likeNum").getAsInt());

        row(list, 1).findViewById(R.id.message).performClick();
        assertEquals(first.get("id").getAsLong(), started(page, RecordDetailActivity.class).getLong("EXTRA_RECORD_ID"));
        advance(1000);
        page.findViewById(R.id.my_record).performClick();
        assertEquals(71, ((MoodEntity) started(page, MyRecordActivity.class).getSerializable("EXTRA_MOOD_ENTITY")).tid);

        // Posting a MessageStatusChange on the default EventBus makes the open topic page put the
        // new text at the top of its list, without a reload from the store.
        MessageStatusChange written = new MessageStatusChange();
        written.message = "just written";
        EventBus.getDefault().post(written);
        waitUntil(() -> "just written".equals(text(row(list, 0), R.id.message)));
    }

    @Test
    public void addMoodOpensInputRefusesASecondOrOffersTheTemplate() throws Exception {
        MouldRecordActivity page = openMould(5);
        TextView addMood = page.findViewById(R.id.add_mood);
        waitUntil(() -> page.getString(R.string.add_goal).equals(addMood.getText().toString()));
        assertEquals(page.getString(R.string.no_data), ((TextView) page.findViewById(R.id.root_layout).findViewWithTag("message")).getText());
        addMood.performClick();
        // The click resolves asynchronously, so the test waits until a start is recorded before
        // reading it.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        HabitDetailEntity template = (HabitDetailEntity) started(page, AddHabitWriteActivity.class).getSerializable("EXTRA_DATA_HABIT_DETAIL");
        assertEquals("Write a journal", template.content.title);

        long now = System.currentTimeMillis();
        JsonObject habit = new JsonObject();
        habit.addProperty("userId", me().id);
        habit.addProperty("tid", 72);
        // beginTime and endTime are in seconds, one day (86400 s) on either side of now, so the
        // habit counts as current.
        habit.addProperty("beginTime", now / 1000 - 86400);
        habit.addProperty("endTime", now / 1000 + 86400);
        server().store().habits.insert(habit);
        Bundle input = started(clickAddMoodWhenLoaded(), SignActivity.class);
        assertTrue(input.getBoolean("EXTRA_STATUS_INPUT"));
        assertEquals(habit.get("id").getAsLong(), ((HabitDetailEntity) input.getSerializable("EXTRA_DATA_HABIT_DETAIL")).id);

        // The habitId of 0 set by `record` is overwritten with the new habit's id, and createTime
        // is now, so this row counts as today's record for that habit.
        record(me(), 72, "today", 0, now, "").add("habitId", habit.get("id"));
        MouldRecordActivity refused = clickAddMoodWhenLoaded();
        assertEquals(page.getString(R.string.toast_mood_written), ShadowToast.getTextOfLatestToast());
        // The refused click must not queue any page start.
        assertNull(nextStarted(refused));
    }

    @Test
    public void aMoodWrittenOnAnEmptyTopicPageShowsWithoutTheEmptyMessage() throws Exception {
        MouldRecordActivity page = openMould(81);
        View root = page.findViewById(R.id.root_layout);
        waitUntil(() -> root.findViewWithTag("message") != null);
        MessageStatusChange written = new MessageStatusChange();
        written.message = "first words";
        EventBus.getDefault().post(written);
        // The only clock movement after posting is the 50 ms advance inside `row`, so the row must
        // appear at once.
        assertEquals("first words", text(row(page.findViewById(R.id.recycler_view), 0), R.id.message));
        assertNull(root.findViewWithTag("message"));
    }

    @Test
    public void aShortPageEndsLoading() throws Exception {
        Store.User other = server().store().userForDevice("other-73");
        for (int i = 1; i <= 12; i++) {
            record(other, 73, "r" + i, 1, 1000 + i, "");
        }
        RecyclerView list = openMould(73).findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        for (int i = 1; i <= 9; i++) {
            record(other, 73, "older", 1, i, "");
        }
        list.scrollBy(0, 100000);
        advance(1000);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void myRecordsShowDateCountsLockAndImages() throws Exception {
        long t = 1_600_000_000_000L;
        JsonObject open = record(me(), 74, "mine open", 1, t, IMAGE);
        // likeNum is set after insert, on the returned object, and the page must show it as "2".
        open.addProperty("likeNum", 2);
        record(me(), 74, "mine private", 0, t + 1, "");
        record(server().store().userForDevice("other-74"), 74, "not mine", 1, t + 2, "");
        MyRecordActivity page = open(MyRecordActivity.class, mood(74));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The lock box is unchecked for the private row and checked for the open one.
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.lock)).isChecked());
        View mine = row(list, 1);
        assertTrue(((CheckBox) mine.findViewById(R.id.lock)).isChecked());
        // The date line is the month string and the date string of createTime, joined by one
        // space.
        assertEquals(TimeUtils.getDateMonthStr(t) + " " + TimeUtils.getDateStr(t), text(mine, R.id.time_date));
        assertEquals("2", text(mine, R.id.like_count));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.image_list).getVisibility());
        mine.performClick();
        assertEquals(open.get("id").getAsLong(), started(page, RecordDetailActivity.class).getLong("EXTRA_RECORD_ID"));
    }

    @Test
    public void detailCommentsRepliesAndLikes() throws Exception {
        Store.User other = server().store().userForDevice("other-75");
        JsonObject record = record(other, 75, "a day", 1, 1000, IMAGE);
        JsonObject comment = comment(record, other, "nice");
        // A reply from uid 4242, an id with no stored user, so a later reply aimed at it can be
        // told apart by atUid.
        reply(comment, 4242, "earlier");
        RecordDetailActivity page = openDetail(record);
        RecyclerView list = page.findViewById(R.id.list);
        // the record and its comments load apart
        waitUntil(() -> list.getAdapter().getItemCount() == 1
                && other.username.equals(text(page.getWindow().getDecorView(), R.id.user_name)));
        // The edit icon stays hidden because the record belongs to another user; compare
        // ownRecordHidesAndDeletes.
        assertEquals(View.GONE, page.findViewById(R.id.title_right_icon).getVisibility());

        // With no comment selected, sending posts a new comment on the record and raises its
        // commentNum.
        send(page, "me too");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, record.get("commentNum").getAsInt());
        assertEquals("me too", text(row(list, 1), R.id.content));

        // Clicking a comment's content area aims the next send at that comment. The reply is
        // stored with atUid set to the comment's author, and it shows first, since replies list
        // newest first.
        row(list, 0).findViewById(R.id.content_container).performClick();
        send(page, "thanks");
        waitUntil(() -> replies(list).getAdapter().getItemCount() == 2);
        assertEquals("user reply " + other.username + ": thanks", text(row(replies(list), 0), R.id.content));
        assertEquals(other.id, sent("thanks").get("atUid").getAsLong());
        // Row 1 is now the older "earlier" reply from 4242, so the next send is addressed to uid
        // 4242.
        row(replies(list), 1).performClick();
        send(page, "welcome");
        waitUntil(() -> replies(list).getAdapter().getItemCount() == 3);
        assertEquals(4242, sent("welcome").get("atUid").getAsLong());
        // replyNum was 1 from the seeded reply; two sent replies bring it to 3.
        assertEquals(3, comment.get("replyNum").getAsInt());

        row(list, 0).findViewById(R.id.like_img).performClick();
        waitUntil(() -> "1".equals(text(row(list, 0), R.id.like_count)));
        assertEquals(1, comment.get("likeNum").getAsInt());
    }

    @Test
    public void aCommentWithNoAvatarShowsThePlaceholder() throws Exception {
        Store.User other = server().store().userForDevice("other-80");
        JsonObject record = record(other, 80, "faceless", 1, 1000, "");
        comment(record, other, "hi");
        RecyclerView list = openDetail(record).findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        ImageView avatar = row(list, 0).findViewById(R.id.avatar);
        assertEquals(R.mipmap.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeThenUnlikeReturnsTheCount() throws Exception {
        JsonObject record = record(server().store().userForDevice("other-76"), 76, "liked", 1, 1000, "");
        RecordDetailActivity page = openDetail(record);
        TextView count = page.findViewById(R.id.like_count);
        waitUntil(() -> "0".equals(count.getText().toString()));
        page.findViewById(R.id.like_img).performClick();
        waitUntil(() -> "1".equals(count.getText().toString()) && record.get("likeNum").getAsInt() == 1);
        advance(1000);
        page.findViewById(R.id.like_img).performClick();
        waitUntil(() -> "0".equals(count.getText().toString()) && record.get("likeNum").getAsInt() == 0);
    }

    @Test
    public void moreRepliesLoadFromTheLoadedCount() throws Exception {
        Store.User other = server().store().userForDevice("other-77");
        JsonObject record = record(other, 77, "talked about", 1, 1000, "");
        JsonObject comment = comment(record, other, "start");
        JsonObject second = comment(record, other, "next");
        for (int i = 1; i <= 5; i++) {
            reply(comment, 0, "r" + i).addProperty("atUsername", "c");
            reply(second, 0, "s" + i).addProperty("atUsername", "c");
        }
        RecordDetailActivity page = openDetail(record);
        RecyclerView list = page.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(4, replies(list).getAdapter().getItemCount());
        TextView more = (TextView) ((ViewGroup) row(replies(list), 3)).getChildAt(0);
        assertEquals(page.getString(R.string.view_more_replies, 2), more.getText().toString());
        View secondMore = ((ViewGroup) row(row(list, 1).findViewById(R.id.reply_list), 3)).getChildAt(0);
        // both rows ask before either answer arrives
        more.performClick();
        secondMore.performClick();
        waitUntil(() -> replies(list).getAdapter().getItemCount() == 5
                && ((RecyclerView) row(list, 1).findViewById(R.id.reply_list)).getAdapter().getItemCount() == 5);
        RecyclerView loaded = replies(list);
        assertEquals("u reply c: r3", text(row(loaded, 2), R.id.content));
        assertEquals("u reply c: r1", text(row(loaded, 4), R.id.content));
        assertEquals("u reply c: s1", text(row(row(list, 1).findViewById(R.id.reply_list), 4), R.id.content));
    }

    @Test
    public void ownRecordHidesAndDeletes() throws Exception {
        JsonObject record = record(me(), 78, "mine", 1, 1000, "");
        RecordDetailActivity page = openDetail(record);
        View edit = page.findViewById(R.id.title_right_icon);
        waitUntil(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(page.getString(R.string.hide), text(menu, R.id.display));
        menu.findViewById(R.id.display).performClick();
        waitUntil(() -> record.get("isOpen").getAsInt() == 0);

        edit.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        waitUntil(page::isFinishing);
        assertNull(server().store().records.get(record.get("id").getAsLong()));
    }

    @Test
    public void deleteIsRefusedForAnotherDevicesRecord() {
        JsonObject record = record(server().store().userForDevice("other-79"), 79, "theirs", 1, 1000, "");
        new HabitRecordModel().delete(0, record.get("id").getAsLong());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not your record", ShadowToast.getTextOfLatestToast());
        assertNotNull(server().store().records.get(record.get("id").getAsLong()));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The stub user bound to this app's device id; rows made for it count as the current user's.
     */
    private static Store.User me() {
        return server().store().userForDevice(Utils.getDeviceId(app()));
    }

    /**
     * Inserts a record row with habitId 0. isOpen 1 is public and 0 private; time is createTime in
     * milliseconds. The returned object carries the id the store assigned, which the tests read
     * back.
     */
    private static JsonObject record(Store.User user, int tid, String message, int isOpen, long time, String images) {
        JsonObject r = new JsonObject();
        r.addProperty("habitId", 0);
        r.addProperty("tid", tid);
        r.addProperty("userId", user.id);
        r.addProperty("userName", user.username);
        r.addProperty("deviceId", user.deviceId);
        r.addProperty("message", message);
        r.addProperty("images", images);
        r.addProperty("isOpen", isOpen);
        r.addProperty("createTime", time);
        return server().store().records.insert(r);
    }

    /**
     * Starts replyNum at 0 so that `reply` can count up from it.
     */
    private static JsonObject comment(JsonObject record, Store.User user, String content) {
        JsonObject c = new JsonObject();
        c.add("recordId", record.get("id"));
        c.addProperty("uid", user.id);
        c.addProperty("username", user.username);
        c.addProperty("content", content);
        c.addProperty("replyNum", 0);
        return server().store().comments.insert(c);
    }

    /** A reply of user uid to comment, counted on it. */
    private static JsonObject reply(JsonObject comment, long uid, String content) {
        JsonObject r = new JsonObject();
        r.add("commentId", comment.get("id"));
        r.addProperty("uid", uid);
        r.addProperty("username", "u");
        r.addProperty("content", content);
        // Keeps the comment's replyNum in step with the reply rows inserted for it.
        comment.addProperty("replyNum", comment.get("replyNum").getAsInt() + 1);
        return server().store().replies.insert(r);
    }

    private static JsonObject sent(String content) {
        // Takes the first stored reply with that exact content; it throws if none exists yet, so
        // call it only after waiting for the reply to show.
        return server().store().replies.find(r -> r.get("content").getAsString().equals(content)).get(0);
    }

    private static RecyclerView replies(RecyclerView comments) {
        // The reply list inside the first comment row.
        return row(comments, 0).findViewById(R.id.reply_list);
    }

    /**
     * Only tid is set on the MoodEntity; both the topic page and the own-records page read it
     * under EXTRA_MOOD_ENTITY.
     */
    private static Bundle mood(int tid) {
        MoodEntity mood = new MoodEntity();
        mood.tid = tid;
        Bundle params = new Bundle();
        params.putSerializable("EXTRA_MOOD_ENTITY", mood);
        return params;
    }

    private static MouldRecordActivity openMould(int tid) throws Exception {
        return open(MouldRecordActivity.class, mood(tid));
    }

    private static MouldRecordActivity clickAddMoodWhenLoaded() throws Exception {
        // Tid 72 has no public records, so the empty-state view marks the end of loading before
        // the click; the add-mood test depends on this.
        MouldRecordActivity page = openMould(72);
        waitUntil(() -> page.findViewById(R.id.root_layout).findViewWithTag("message") != null);
        page.findViewById(R.id.add_mood).performClick();
        return page;
    }

    /** Opens a page the way the app's router does. */
    private static <A extends Activity> A open(Class<A> target, Bundle params) throws Exception {
        RouterCenter.INSTANCE.pageRouter(app(), target, params);
        // The router call records a start rather than running it; getNextStartedActivity takes
        // that intent and `start` builds the page from it.
        return start(shadowOf(app()).getNextStartedActivity());
    }

    private static RecordDetailActivity openDetail(JsonObject record) throws Exception {
        // The detail page is launched from a bare host activity through its static starter, with
        // an entity holding only the record id.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordItemEntity entity = new RecordItemEntity();
        entity.id = record.get("id").getAsLong();
        RecordDetailActivity.start(host, entity);
        return start(nextStarted(host));
    }

    private static void send(RecordDetailActivity page, String content) {
        ((TextView) page.findViewById(R.id.input)).setText(content);
        page.findViewById(R.id.send).performClick();
        advance(1000);
    }

    /** The page's params of the next page started, after checking its class. */
    private static Bundle started(Activity from, Class<?> target) {
        Intent next = nextStarted(from);
        assertEquals(target.getName(), next.getComponent().getClassName());
        // Page params travel as an extras bundle stored under the target's simple class name.
        return next.getBundleExtra(target.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // Moving the clock first lets pending layout and posted results run.
        // findViewHolderForAdapterPosition gives null for a position not laid out, which would
        // fail here.
        advance(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

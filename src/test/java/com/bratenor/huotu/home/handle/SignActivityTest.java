package com.bratenor.huotu.home.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.SplashADActivity;
import com.bratenor.huotu.SplashActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.habit.record.HabitRecordActivity;
import com.bratenor.huotu.media.PreviewActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.event.MessageStatusChange;
import com.bratenor.huotu.model.event.RefreshHabit;
import com.bratenor.huotu.model.event.RefreshHome;
import com.bratenor.huotu.model.event.SignStatusChange;
import com.bratenor.huotu.model.event.SignSuccess;
import com.bratenor.huotu.topic.record.RecordListAdapter;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;
import com.bratenor.huotu.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Habits;
import stubserver.Store;

public class SignActivityTest extends AppTestBase {
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private Store store;
    private long userId;

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        store = server().store();
        userId = store.userForDevice(Utils.getDeviceId(app)).id;
        EventBus.getDefault().register(this);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    private HabitDetailEntity habit(boolean signed) {
        JsonObject h = new JsonObject();
        h.addProperty("userId", userId);
        h.addProperty("tid", 1);
        h.addProperty("beginTime", Habits.startMillis(LocalDate.now().minusDays(5)) / 1000);
        h.addProperty("endTime", Habits.startMillis(LocalDate.now().plusDays(20)) / 1000);
        h.addProperty("week", "0,1,2,3,4,5,6");
        JsonObject content = new JsonObject();
        content.addProperty("title", "Drink water");
        content.addProperty("desc", "Eight glasses a day.");
        h.add("content", content);
        store.habits.insert(h);
        if (signed) {
            sign(h.get("id").getAsLong(), LocalDate.now());
        }
        return new Gson().fromJson(Habits.detail(store, h, LocalDate.now()), HabitDetailEntity.class);
    }

    private void sign(long habitId, LocalDate day) {
        JsonObject s = new JsonObject();
        s.addProperty("habitId", habitId);
        s.addProperty("userId", userId);
        s.addProperty("day", day.toString());
        store.signs.insert(s);
    }

    private void othersRecord(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("tid", 1);
        r.addProperty("isOpen", 1);
        r.addProperty("userId", userId + 1000);
        r.addProperty("message", message);
        r.addProperty("images", "[]");
        r.addProperty("createTime", System.currentTimeMillis());
        store.records.insert(r);
    }

    /** Opens the sign page the way the record pages do. */
    private SignActivity open(HabitDetailEntity detail, boolean input) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", detail);
        bundle.putBoolean("EXTRA_STATUS_INPUT", input);
        BaseActivity.navigateTo(app, SignActivity.class, bundle);
        return launch(SignActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private <A extends Activity> A launch(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        android.os.Parcel parcel = android.os.Parcel.obtain(); // extras are copied, as between activities
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<A> c = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup();
        controllers.add(c);
        return c.get();
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap before that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter<?> list(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    /** Signs with the button (the tick ends at once here and opens input), back, then the ad page answers 616: input mode. */
    private SignActivity signIntoInput(SignActivity a) {
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.status_sign));
        Intent ad = nextStarted(a);
        assertEquals(SplashADActivity.class.getName(), ad.getComponent().getClassName());
        a.onBackPressed();
        assertFalse(shown(a, R.id.input));
        shadowOf(a).receiveResult(ad, 616, null);
        assertTrue(shown(a, R.id.input));
        return a;
    }

    private File png(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    /** Taps the add cell and answers the picker with these uris. */
    private void pick(SignActivity a, Uri... uris) {
        RecyclerView grid = layout(a, R.id.choose_img_list);
        click(grid.getChildAt(grid.getChildCount() - 1));
        Intent picker = nextStarted(a);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        result.setClipData(clip);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private static RecyclerView layout(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private void save(SignActivity a, String message) {
        ((EditText) a.findViewById(R.id.input)).setText(message);
        click(a, R.id.save);
    }

    private JsonObject lastRecord() {
        List<JsonObject> all = store.records.all();
        return all.get(all.size() - 1);
    }

    @Test
    public void signPlaysTheTickShowsNoticeAndRecordsAndOpensTheAd() {
        othersRecord("Two glasses before noon");
        HabitDetailEntity detail = habit(false);
        SignActivity a = open(detail, false);
        waitUntil(() -> list(a, R.id.content_container) != null);
        assertEquals("Eight glasses a day.", text(a, R.id.desc));
        assertTrue(prefs().get("IS_SHOWED_SIGN_GUIDE", false));

        signIntoInput(a);
        assertTrue(Habits.signOf(store, detail.id, LocalDate.now()) != null);
        assertEquals("Day one done. A fine start!", text(a, R.id.desc));
        RecordListAdapter records = (RecordListAdapter) list(a, R.id.content_container);
        assertEquals("Two glasses before noon", records.getItem(0).message);
        assertTrue(events.stream().anyMatch(e -> e instanceof SignStatusChange && ((SignStatusChange) e).signed));
        assertTrue(events.stream().anyMatch(e -> e instanceof SignSuccess));
    }

    @Test
    public void aFailedSignGoesBackToUnsigned() {
        HabitDetailEntity detail = habit(false);
        SignActivity a = open(detail, false);
        sign(detail.id, LocalDate.now());
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.btn_do));
        assertFalse(shown(a, R.id.progress));
        assertEquals("already signed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAfterConfirmUnsignsTheDay() {
        HabitDetailEntity detail = habit(true);
        SignActivity a = open(detail, false);
        waitUntil(() -> text(a, R.id.desc).startsWith("Day one"));
        click(a, R.id.status_sign);
        assertEquals(a.getString(R.string.tip_cancel_habits), text(a, R.id.desc));
        click(a, R.id.confirm);
        waitUntil(() -> shown(a, R.id.btn_do));
        assertEquals(null, Habits.signOf(store, detail.id, LocalDate.now()));
        assertTrue(events.stream().anyMatch(e -> e instanceof SignStatusChange && !((SignStatusChange) e).signed));
    }

    @Test
    public void aDayOfType2CannotBeCancelled() {
        HabitDetailEntity detail = habit(true);
        detail.dayType = 2;
        SignActivity a = open(detail, false);
        click(a, R.id.status_sign);
        assertEquals(a.getString(R.string.toast_can_not_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(a, R.id.confirm));
    }

    @Test
    public void lockedDayAcceptOpensTheSplashAndMakesItSignable() {
        HabitDetailEntity detail = habit(false);
        detail.dayType = 2;
        detail.datetimeHandle = Habits.startMillis(LocalDate.now().minusDays(1));
        SignActivity a = open(detail, false);
        assertTrue(shown(a, R.id.layout_invalid));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(a, R.id.desc));
        assertFalse(a.findViewById(R.id.btn_do).isEnabled());

        click(a, R.id.btn_accept);
        Intent splash = nextStarted(a);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBundleExtra("SplashActivity").getBoolean("EXTRA_SPLASH_DO_FINISH"));
        assertTrue(a.findViewById(R.id.btn_do).isEnabled());
        assertEquals(a.getString(R.string.done), text(a, R.id.btn_do));
    }

    @Test
    public void lockedDaySignKeepsTheDateAndNoInput() {
        HabitDetailEntity detail = habit(false);
        detail.dayType = 2;
        detail.datetimeHandle = Habits.startMillis(LocalDate.now().minusDays(1));
        SignActivity a = open(detail, false);
        click(a, R.id.btn_accept);
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.status_sign));
        assertFalse(shown(a, R.id.input));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(a, R.id.desc));
        assertEquals(a.getString(R.string.forgot_sign_tip_4), text(a, R.id.re_sign_content));
        assertTrue(Habits.signOf(store, detail.id, LocalDate.now().minusDays(1)) != null);
    }

    @Test
    public void inputUploadsAtOnceAndTheSavedRecordTopsTheList() throws Exception {
        othersRecord("Someone else");
        SignActivity a = signIntoInput(open(habit(false), false));
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(content, new java.io.ByteArrayInputStream(PNG));
        int before = store.images.all().size();
        pick(a, content, Uri.fromFile(png("a.png")));
        waitUntil(() -> store.images.all().size() == before + 2);

        click(a, R.id.public_content);
        save(a, "Three glasses so far");
        waitUntil(() -> shown(a, R.id.ad_container));
        JsonObject record = lastRecord();
        assertEquals("Three glasses so far", record.get("message").getAsString());
        assertEquals(1, record.get("isOpen").getAsInt());
        String[] urls = new Gson().fromJson(record.get("images").getAsString(), String[].class);
        assertEquals(2, urls.length);
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(urls[1]).build()).execute();
        assertTrue(java.util.Arrays.equals(PNG, image.body().bytes()));
        assertEquals("Three glasses so far", ((RecordListAdapter) list(a, R.id.content_container)).getItem(0).message);

        click(a, R.id.btn_close_ad);
        assertFalse(shown(a, R.id.ad_container));
    }

    @Test
    public void inputFromTheRecordPageSavesPostsAndCloses() {
        SignActivity a = open(habit(true), true);
        int before = store.records.all().size();
        save(a, "  ");
        assertEquals(a.getString(R.string.toast_input_record), ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.records.all().size());

        save(a, "Done with water");
        waitUntil(a::isFinishing);
        assertEquals("Done with water", lastRecord().get("message").getAsString());
        assertEquals(0, lastRecord().get("isOpen").getAsInt());
        assertTrue(events.stream().anyMatch(e -> e instanceof MessageStatusChange && "Done with water".equals(((MessageStatusChange) e).message)));
        assertTrue(events.stream().anyMatch(e -> e instanceof RefreshHabit));
        assertTrue(events.stream().anyMatch(e -> e instanceof RefreshHome));
    }

    @Test
    public void aFailedUploadIsRetriedOnSaveWithTheCounter() throws Exception {
        SignActivity a = open(habit(true), true);
        File late = new File(app.getCacheDir(), "late.png");
        late.delete();
        pick(a, Uri.fromFile(png("b.png")), Uri.fromFile(late));
        waitUntil(() -> a.getString(R.string.upload_fail).equals(ShadowToast.getTextOfLatestToast()));

        png("late.png");
        save(a, "Retry");
        assertEquals(a.getString(R.string.uploading), text(a, R.id.empty_tip));
        assertEquals("1/2", text(a, R.id.empty_tip_des));
        waitUntil(a::isFinishing);
        assertEquals(2, new Gson().fromJson(lastRecord().get("images").getAsString(), String[].class).length);
    }

    @Test
    public void theUploadCounterStopsAtCountMinusOne() throws Exception {
        SignActivity a = open(habit(true), true);
        CountDownLatch release = new CountDownLatch(1);
        int[] opened = {0};
        Uri slow = Uri.parse("content://media/external/images/media/9");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(slow, () -> new InputStream() {
            final boolean fail = opened[0]++ == 0;
            final InputStream png = new java.io.ByteArrayInputStream(PNG);

            @Override
            public int read() throws IOException {
                if (fail) {
                    throw new IOException("unreadable");
                }
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return png.read();
            }
        });
        pick(a, Uri.fromFile(png("c.png")), Uri.fromFile(png("d.png")), slow);
        waitUntil(() -> a.getString(R.string.upload_fail).equals(ShadowToast.getTextOfLatestToast()));

        save(a, "Slow");
        assertEquals("1/3", text(a, R.id.empty_tip_des));
        advance(1000);
        assertEquals("2/3", text(a, R.id.empty_tip_des));
        advance(10000);
        assertEquals("2/3", text(a, R.id.empty_tip_des));
        release.countDown();
        waitUntil(a::isFinishing);
    }

    @Test
    public void atMostNineImagesAndNoDuplicatePath() throws Exception {
        SignActivity a = open(habit(true), true);
        Uri[] eight = new Uri[8];
        for (int i = 0; i < 8; i++) {
            eight[i] = Uri.fromFile(png("n" + i + ".png"));
        }
        pick(a, eight);
        RecyclerView.Adapter<?> grid = list(a, R.id.choose_img_list);
        assertEquals(9, grid.getItemCount());
        pick(a, eight[0], Uri.fromFile(png("n8.png")));
        assertEquals(9, ((SignImageAdapter) grid).getData().size());
        assertEquals(9, grid.getItemCount());
    }

    @Test
    public void previewDeletesTheShownImage() throws Exception {
        SignActivity a = open(habit(true), true);
        pick(a, Uri.fromFile(png("e.png")), Uri.fromFile(png("f.png")));
        click(layout(a, R.id.choose_img_list).getChildAt(1));
        PreviewActivity preview = launch(PreviewActivity.class, nextStarted(a));
        click(preview, R.id.title_right_text);
        List<?> images = ((SignImageAdapter) list(a, R.id.choose_img_list)).getData();
        assertEquals(1, images.size());
        assertTrue(((com.bratenor.huotu.model.Image) images.get(0)).getPath().endsWith("e.png"));
    }

    @Test
    public void strategiesOpenTheirDetail() {
        SignActivity a = open(habit(false), false);
        waitUntil(() -> list(a, R.id.content_container) instanceof StrategyAdapter);
        click(layout(a, R.id.content_container).getChildAt(0));
        ContentDetailActivity detail = launch(ContentDetailActivity.class, nextStarted(a));
        assertEquals("Keep a bottle in sight", text(detail, R.id.detail_title));
    }

    @Test
    public void lookMoreRecordAndShareOpenTheirScreens() {
        othersRecord("Water at six");
        SignActivity a = open(habit(true), false);
        waitUntil(() -> shown(a, R.id.look_more));
        click(a, R.id.look_more);
        assertEquals(MouldRecordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.record);
        assertEquals(HabitRecordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(shown(a, R.id.share));
        click(a, R.id.share);
        Intent share = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("?language="));
    }
}

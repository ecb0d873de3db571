/*
 * Drives SignActivity, which signs a habit's day and takes a text record with images, against the
 * stub server's store. Each test inserts a habit for this device's user and opens the page through
 * BaseActivity.navigateTo and launch, which parcels the intent. It then clicks views and waits on
 * the store, toasts, started intents and the EventBus events this object collects. Every launched
 * activity is kept in controllers and torn down after the test. Images come from PNG files written
 * to the cache, or from content uris the shadow ContentResolver answers. One of those uris is held
 * back by a latch to test the upload retry and its counter.
 */
package com.bratenor.huotu.home.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.event.*;
import com.bratenor.huotu.topic.record.RecordListAdapter;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;
import com.bratenor.huotu.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import stubserver.Habits;
import stubserver.Store;

public class SignActivityTest extends AppTestBase {
    /**
     * Fixed PNG bytes, written to every picked file, served for content uris, and compared with
     * what the server returns.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built by launch, so that tearDown can destroy it. A test that removes one
     * destroys it itself.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Events posted on the default EventBus while this object is registered, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    private Store store;
    private long userId;

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @SuppressWarnings("unchecked")
    private <T> T posted(Class<T> type) {
        // reduce keeps the last match, so this returns the latest event of that type, or null if
        // there is none.
        return (T) events.stream().filter(type::isInstance).reduce((a, b) -> b).orElse(null);
    }

    @Before
    public void setUp() {
        // userId is the user tied to this device and goes into every row the helpers insert.
        store = server().store();
        userId = store.userForDevice(Utils.getDeviceId(app)).id;
        EventBus.getDefault().register(this);
        // Granted so that the page's permission checks pass. The camera test denies CAMERA again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controllers.forEach(c -> c.pause().stop().destroy());
    }

    private JsonObject row(String json) {
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        // JsonParser.parseString accepts the unquoted names and single-quoted strings used in
        // these literals.
        row.addProperty("userId", userId);
        return row;
    }

    private HabitDetailEntity habit(boolean signed) {
        JsonObject h = row("{tid:1,week:'0,1,2,3,4,5,6',content:{title:'Drink water',desc:'Eight glasses a day.'}}");
        // The period runs from five days ago to twenty days ahead with every weekday active, so
        // today is an ordinary day.
        h.addProperty("beginTime", Habits.startMillis(LocalDate.now().minusDays(5)) / 1000);
        h.addProperty("endTime", Habits.startMillis(LocalDate.now().plusDays(20)) / 1000);
        store.habits.insert(h);
        if (signed) {
            // When signed is true, today's sign is stored before the detail is built, so the
            // detail reflects it.
            sign(h.get("id").getAsLong());
        }
        return new Gson().fromJson(Habits.detail(store, h, LocalDate.now()), HabitDetailEntity.class);
    }

    private void sign(long habitId) {
        // The sign row carries only habitId, day and, through row(), userId.
        store.signs.insert(row("{habitId:" + habitId + ",day:'" + LocalDate.now() + "'}"));
    }

    private void othersRecord(String message) {
        // A public record (isOpen 1) stamped now. userId + 1000 makes it another user's record.
        JsonObject r = row("{tid:1,isOpen:1,images:'[]',createTime:" + System.currentTimeMillis() + "}");
        r.addProperty("userId", userId + 1000);
        r.addProperty("message", message);
        store.records.insert(r);
    }

    /** Opens the sign page the way the record pages do. */
    private SignActivity open(HabitDetailEntity detail, boolean input) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", detail);
        // With EXTRA_STATUS_INPUT true, the page opens straight on the input form.
        bundle.putBoolean("EXTRA_STATUS_INPUT", input);
        BaseActivity.navigateTo(app, SignActivity.class, bundle);
        return launch(SignActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private <A extends Activity> A launch(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain(); // extras are copied, as between activities
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The activity is built from the unparceled intent, so it shares no objects with the
        // test's detail; setup runs create, start and resume.
        ActivityController<A> c = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup();
        controllers.add(c);
        return c.get();
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap before that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of view, through the window: a view lying over it takes it. */
    private static void tap(Activity a, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch hits the view's centre in window coordinates; a view at (100, 400) sized
        // 200x80 is hit at (200, 440).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

    private static RecyclerView layout(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Measured at exactly 1080 px wide with an unspecified height, so that every row is laid
        // out and its children can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private File png(String name) throws IOException {
        // Each call rewrites the file, so a name can be used again. It returns the File for
        // Uri.fromFile.
        return Files.write(new File(app.getCacheDir(), name).toPath(), PNG).toFile();
    }

    /** Taps the add cell and answers the picker with these uris. */
    private Intent pick(SignActivity a, Uri... uris) {
        RecyclerView grid = layout(a, R.id.choose_img_list);
        // The add cell is the grid's last child.
        click(grid.getChildAt(grid.getChildCount() - 1));
        // The picker intent comes from the started ones. The result goes back with the uris as
        // ClipData items, in order.
        Intent picker = nextStarted(a), result = new Intent();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Throws when no uri is given, because uris[0] is read.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        result.setClipData(clip);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
        return picker;
    }

    /**
     * Picks three images, the first missing so the upload fails, then saves "Retry" once it is
     * there: the retry waits on the second until held is counted down.
     */
    private void retryHeld(SignActivity a, CountDownLatch held) throws IOException {
        File late = new File(app.getCacheDir(), "late.png");
        // Deleted first, so the first pick cannot be read and its upload fails.
        late.delete();
        Uri slow = Uri.parse("content://media/external/images/media/9");
        // This uri's stream blocks on held, so the second upload waits until the test counts it
        // down.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(slow, () -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new ByteArrayInputStream(PNG);
        });
        pick(a, Uri.fromFile(late), slow, Uri.fromFile(png("d.png")));
        // Waits for the failure toast before the file appears, so that only the retry on save can
        // upload it.
        waitUntil(() -> a.getString(R.string.upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        // From here late.png exists for the retry.
        png("late.png");
        save(a, "Retry");
    }

    private void save(SignActivity a, String message) {
        ((EditText) a.findViewById(R.id.input)).setText(message);
        // Sets the message and taps save; the record-page test shows that blank text is refused.
        click(a, R.id.save);
    }

    private JsonObject lastRecord() {
        List<JsonObject> all = store.records.all();
        return all.get(all.size() - 1);
    }

    private String[] lastRecordImages() {
        // images is stored as a JSON array inside a string, so it is parsed back into URLs.
        return new Gson().fromJson(lastRecord().get("images").getAsString(), String[].class);
    }

    @Test
    public void strategiesThenSignShowsNoticeAndRecordsOpensTheAdWhose616OpensInput() {
        // Another user's public record, expected to come first once the list shows records.
        othersRecord("Two glasses before noon");
        HabitDetailEntity detail = habit(false);
        SignActivity a = open(detail, false);
        // The strategies adapter fills the list before any sign.
        waitUntil(() -> list(a, R.id.content_container) instanceof StrategyAdapter);
        assertEquals("Eight glasses a day.", text(a, R.id.desc));
        // Opening the page sets the sign guide flag.
        assertTrue(prefs().get("IS_SHOWED_SIGN_GUIDE", false));
        // The first strategy row opens its detail page, whose title comes from the stub server.
        click(layout(a, R.id.content_container).getChildAt(0));
        assertEquals("Keep a bottle in sight", text(launch(ContentDetailActivity.class, nextStarted(a)), R.id.detail_title));

        // Signing stores today's sign and swaps the desc to the day-count text and the list to
        // records. It posts SignStatusChange(true) and SignSuccess.
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.status_sign)); // the tick ends at once here and opens input
        assertNotNull(Habits.signOf(store, detail.id, LocalDate.now()));
        assertEquals("Day one done. A fine start!", text(a, R.id.desc));
        assertEquals("Two glasses before noon", ((RecordListAdapter) list(a, R.id.content_container)).getItem(0).message);
        assertTrue(posted(SignStatusChange.class).signed);
        assertNotNull(posted(SignSuccess.class));
        // The ad page starts after the sign; its result is sent back at the end of the test.
        Intent ad = nextStarted(a);
        assertEquals(SplashADActivity.class.getName(), ad.getComponent().getClassName());

        // Back closes the input form without leaving the page.
        a.onBackPressed();
        assertFalse(shown(a, R.id.input));
        click(a, R.id.look_more);
        assertEquals(MouldRecordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.record);
        assertEquals(HabitRecordActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.share);
        Intent share = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps the send intent in EXTRA_INTENT, and its text carries the share
        // link with a language parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share.example/static/share/index.html?language="));

        // The ad's finish result brings the input form back.
        shadowOf(a).receiveResult(ad, SplashADActivity.RESULT_CODE_FINISH, null);
        assertTrue(shown(a, R.id.input));
    }

    @Test
    public void aFailedSignGoesBackToUnsigned() {
        HabitDetailEntity detail = habit(false);
        SignActivity a = open(detail, false);
        // Signed in the store behind the page's back, so the server refuses the page's sign and
        // its message shows as the toast.
        sign(detail.id);
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.btn_do));
        // The progress view is hidden again and the sign button is back.
        assertFalse(shown(a, R.id.progress));
        assertEquals("already signed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAfterConfirmUnsignsTheDay() {
        HabitDetailEntity detail = habit(true);
        SignActivity a = open(detail, false);
        waitUntil(() -> text(a, R.id.desc).startsWith("Day one"));
        // Tapping the signed status asks to confirm the cancel.
        click(a, R.id.status_sign);
        assertEquals(a.getString(R.string.tip_cancel_habits), text(a, R.id.desc));
        click(a, R.id.confirm);
        waitUntil(() -> shown(a, R.id.btn_do));
        // Confirming removes today's sign and posts SignStatusChange(false).
        assertEquals(null, Habits.signOf(store, detail.id, LocalDate.now()));
        assertFalse(posted(SignStatusChange.class).signed);
    }

    @Test
    public void aDayOfType2CannotBeCancelled() {
        HabitDetailEntity detail = habit(true);
        // dayType 2 on a signed day makes the tap show the cannot-cancel toast and no confirm
        // view.
        detail.dayType = 2;
        SignActivity a = open(detail, false);
        click(a, R.id.status_sign);
        assertEquals(a.getString(R.string.toast_can_not_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(a, R.id.confirm));
    }

    @Test
    public void lockedDayAcceptMakesItSignableAndTheSignKeepsTheDateWithoutInput() {
        HabitDetailEntity detail = habit(false);
        // dayType 2 with yesterday's start as datetimeHandle opens a locked day: the invalid
        // layout shows, desc holds the date, and the sign button is disabled.
        detail.dayType = 2;
        detail.datetimeHandle = Habits.startMillis(LocalDate.now().minusDays(1));
        SignActivity a = open(detail, false);
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertTrue(shown(a, R.id.layout_invalid));
        assertEquals(yesterday, text(a, R.id.desc));
        assertFalse(a.findViewById(R.id.btn_do).isEnabled());

        // Accepting starts SplashActivity with the finish flag and turns the sign button into
        // done.
        click(a, R.id.btn_accept);
        Intent splash = nextStarted(a);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBundleExtra("SplashActivity").getBoolean("EXTRA_SPLASH_DO_FINISH"));
        assertEquals(a.getString(R.string.done), text(a, R.id.btn_do));

        // The sign is stored for yesterday; no input form opens and the re-sign tip shows.
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.status_sign));
        assertFalse(shown(a, R.id.input));
        assertEquals(yesterday, text(a, R.id.desc));
        assertEquals(a.getString(R.string.forgot_sign_tip_4), text(a, R.id.re_sign_content));
        assertNotNull(Habits.signOf(store, detail.id, LocalDate.now().minusDays(1)));
    }

    @Test
    public void backOnAMissedDaysSignPageOpenedOverASignedOne() {
        // The first page signs normally, and its input form and ad come up.
        SignActivity first = open(habit(false), false);
        click(first, R.id.btn_do);
        waitUntil(() -> shown(first, R.id.input));
        nextStarted(first); // its ad
        first.onBackPressed(); // the shared banner goes into this page's container
        HabitDetailEntity missed = habit(false); // as Stats opens a missed day
        missed.dayType = 2;
        missed.datetimeHandle = Habits.startMillis(LocalDate.now().minusDays(1));
        SignActivity second = open(missed, false);
        click(second, R.id.btn_accept);
        nextStarted(second); // the splash
        click(second, R.id.btn_do);
        waitUntil(() -> shown(second, R.id.status_sign));
        // The second page's ad result comes back before back is pressed. Afterwards this page's
        // container must hold exactly one view.
        shadowOf(second).receiveResult(nextStarted(second), SplashADActivity.RESULT_CODE_FINISH, null);
        second.onBackPressed();
        assertEquals(1, ((ViewGroup) second.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void inputUploadsAtOnceAndTheSavedRecordTopsTheList() throws Exception {
        othersRecord("Someone else");
        SignActivity a = open(habit(false), false);
        click(a, R.id.btn_do);
        waitUntil(() -> shown(a, R.id.input));
        // A content uri served from memory plus a file uri. Both must reach the server before
        // save, which means two new images.
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(PNG));
        int before = store.images.all().size();
        pick(a, content, Uri.fromFile(png("a.png")));
        // Uploads start when the images are picked, not on save.
        waitUntil(() -> store.images.all().size() == before + 2);

        // public_content makes the record public, stored as isOpen 1.
        click(a, R.id.public_content);
        save(a, "Three glasses so far");
        // The ad container shows once the record is saved.
        waitUntil(() -> shown(a, R.id.ad_container));
        assertEquals("Three glasses so far", lastRecord().get("message").getAsString());
        assertEquals(1, lastRecord().get("isOpen").getAsInt());
        // The second stored URL is fetched over HTTP and must return the same PNG bytes.
        String url = lastRecordImages()[1];
        okhttp3.Request get = new okhttp3.Request.Builder().url(url).build();
        assertTrue(java.util.Arrays.equals(PNG, new OkHttpClient().newCall(get).execute().body().bytes()));
        assertEquals("Three glasses so far", ((RecordListAdapter) list(a, R.id.content_container)).getItem(0).message);

        // Closing the ad hides its container.
        click(a, R.id.btn_close_ad);
        assertFalse(shown(a, R.id.ad_container));
    }

    @Test
    public void inputFromTheRecordPageSavesPostsAndCloses() {
        SignActivity a = open(habit(true), true);
        // Blank text is refused with a toast.
        save(a, "  ");
        assertEquals(a.getString(R.string.toast_input_record), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.input)).setText("Done with water");
        tap(a, a.findViewById(R.id.save)); // through the window: nothing may lie over the form
        waitUntil(a::isFinishing);
        // The blank first attempt stored no record.
        assertTrue(store.records.find(r -> r.get("message").getAsString().isBlank()).isEmpty());
        assertEquals("Done with water", lastRecord().get("message").getAsString());
        // The record was not made public here, so isOpen is 0.
        assertEquals(0, lastRecord().get("isOpen").getAsInt());
        // Saving posts the message and both refresh events, then finishes the page.
        assertEquals("Done with water", posted(MessageStatusChange.class).message);
        assertTrue(posted(RefreshHabit.class) != null && posted(RefreshHome.class) != null);
    }

    @Test
    public void aFailedUploadIsRetriedOnSaveAndTheCounterStopsAtCountMinusOne() throws Exception {
        SignActivity a = open(habit(true), true);
        // held keeps the second image's upload waiting.
        CountDownLatch held = new CountDownLatch(1);
        retryHeld(a, held);
        // During the retry the tip shows uploading, with a count of images done out of 3.
        assertEquals(a.getString(R.string.uploading), text(a, R.id.empty_tip));
        assertEquals("1/3", text(a, R.id.empty_tip_des));
        // After a second the counter reads 2/3, and ten seconds later it still reads 2/3: it stops
        // one short of the total while the held upload waits.
        advance(1000);
        assertEquals("2/3", text(a, R.id.empty_tip_des));
        advance(10000);
        assertEquals("2/3", text(a, R.id.empty_tip_des));
        // Releasing the stream lets the save finish with all three images.
        held.countDown();
        waitUntil(a::isFinishing);
        assertEquals(3, lastRecordImages().length);
    }

    @Test
    public void closingDuringAnUploadStopsItsCounter() throws Exception {
        SignActivity a = open(habit(true), true);
        CountDownLatch held = new CountDownLatch(1);
        retryHeld(a, held);
        // The page is destroyed before the counter's next step, so after a second and the release
        // it still reads 1/3.
        controllers.remove(0).pause().stop().destroy();
        advance(1000);
        held.countDown();
        assertEquals("1/3", text(a, R.id.empty_tip_des));
    }

    @Test
    public void noPickerWhenTheCameraIsDenied() {
        // CAMERA is denied in the application shadow, and the callback below reports a denial too.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SignActivity a = open(habit(true), true);
        // With no images yet, the add cell is child 0.
        click(layout(a, R.id.choose_img_list).getChildAt(0));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotEquals(Intent.ACTION_GET_CONTENT, nextStarted(a).getAction()); // the latest: the permission ask
    }

    @Test
    public void atMostNineImagesAndNoDuplicatePath() throws Exception {
        SignActivity a = open(habit(true), true);
        Uri[] twelve = new Uri[12];
        for (int i = 0; i < 12; i++) {
            twelve[i] = Uri.fromFile(png("n" + i + ".png"));
        }
        // One image goes in first, so the next pick has eight slots left.
        pick(a, twelve[0]);
        pick(a, twelve); // eight more at most: n0 to n7, and n0 is chosen already
        SignImageAdapter grid = (SignImageAdapter) list(a, R.id.choose_img_list);
        assertEquals(8, grid.getData().size());
        // With one slot left, the picker sets EXTRA_ALLOW_MULTIPLE to false, and the grid ends at
        // nine.
        assertFalse(pick(a, twelve[8], twelve[0]).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        assertEquals(9, grid.getData().size());
        // The item count equals the data size, so at nine images the add cell is gone.
        assertEquals(9, grid.getItemCount());
    }

    @Test
    public void previewDeletesTheShownImage() throws Exception {
        SignActivity a = open(habit(true), true);
        pick(a, Uri.fromFile(png("e.png")), Uri.fromFile(png("f.png")));
        // Child 1 is f.png. The preview's right title text removes that shown image, leaving
        // e.png.
        click(layout(a, R.id.choose_img_list).getChildAt(1));
        click(launch(PreviewActivity.class, nextStarted(a)), R.id.title_right_text);
        List<Image> images = ((SignImageAdapter) list(a, R.id.choose_img_list)).getData();
        assertEquals(1, images.size());
        assertTrue(images.get(0).getPath().endsWith("e.png"));
    }
}

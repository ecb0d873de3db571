/*
 * Drives the first-run guide end to end under Robolectric. Each test reaches GuideActivity through
 * SplashActivity, taps a language, answers the permission request, then works the subject and item
 * pages that mContainer holds. Most steps act and then advance the clock so that rows bind and
 * posted work runs. Results are read from the activity's next started intent, from the preferences
 * and from the stub server's stored guide selections. The tests look up lists only after choose,
 * and the first test waits there for the subjects to load.
 */
package com.bratenor.huotu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.SplashActivity;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.GuideResponse;
import com.google.gson.JsonObject;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GuideTest extends AppTestBase {
    /** The guide as a first open reaches it: through SplashActivity, buttons shown once loaded. */
    private GuideActivity openGuide() throws Exception {
        // SplashActivity starts the guide itself. nextStarted takes that intent and start builds
        // the activity from it. The wait holds until the language buttons are shown, which happens
        // once the guide has loaded.
        GuideActivity guide = start(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        waitUntil(() -> guide.findViewById(R.id.language_cn).getVisibility() == View.VISIBLE);
        return guide;
    }

    /** The guide's top page: the visible RecyclerView "list" in the container. */
    private static RecyclerView list(GuideActivity guide) {
        // The last child is the page on top: after a subject is tapped, the items page is added as
        // child 1 over the subjects at child 0. The advance lets the RecyclerView bind its rows,
        // so that row() finds view holders.
        View page = guide.mContainer.getChildAt(guide.mContainer.getChildCount() - 1);
        advance(100); // a frame: rows bind
        return page.findViewById(R.id.list);
    }

    private static TextView row(RecyclerView list, int position) {
        // Throws if the row at that position has no bound holder yet, so pass it a list obtained
        // from list().
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.content);
    }

    private static void tap(View view) {
        view.performClick();
        // Each tap lets 100 ms pass, so that click handlers and posted UI work finish before the
        // next assertion.
        advance(100);
    }

    /** Taps a language, then allows what Android's permission dialog asks (declared ones only). */
    private static void choose(GuideActivity guide, int language) {
        tap(guide.findViewById(language));
        answer(guide, PackageManager.PERMISSION_GRANTED);
    }

    private static void answer(GuideActivity guide, int result) {
        // Robolectric records the permission dialog as a started intent. Taking it here keeps it
        // from being read later as the MainActivity start.
        nextStarted(guide); // Android's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        // There is one result per requested permission, all the same: two permissions denied give
        // {DENIED, DENIED}. Only on a grant does the application shadow also hold them, so the
        // permission checks agree with the callback.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        advance(100);
    }

    private static String zhCN(int id) {
        // Reads the expected text from a zh-CN context, so the assertions compare against
        // resources.
        Configuration config = new Configuration();
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        return RuntimeEnvironment.getApplication().createConfigurationContext(config).getString(id);
    }

    private static Intent mainStarted(GuideActivity guide) {
        Intent intent = nextStarted(guide);
        // Fails the test if the next started activity is not MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void chosenLanguageSubjectAndItemsAreSubmittedThenMainOpens() throws Exception {
        GuideActivity guide = openGuide();
        choose(guide, R.id.language_cn);

        // The choice is stored both in the preferences and in the in-memory app state.
        assertEquals("zh-CN", prefs().get("LANGUAGE_TYPE", ""));
        assertEquals("zh-CN", GlobalConfig.appState.language);
        // The subjects were reloaded in the chosen language.
        waitUntil(() -> guide.mContainer.getChildCount() == 1);
        RecyclerView subjects = list(guide);
        assertEquals("健康", row(subjects, 0).getText().toString());
        // The guide's own words follow the chosen language too.
        TextView title = (TextView) ((ViewGroup) guide.mContainer.getChildAt(0)).getChildAt(1);
        assertEquals(zhCN(R.string.guide_choose_subject), title.getText().toString());

        tap(row(subjects, 0));
        RecyclerView items = list(guide);
        // The next button belongs to the items page, which is child 1 of the container.
        TextView next = guide.mContainer.getChildAt(1).findViewById(R.id.next);
        assertTrue(next.isEnabled());
        assertEquals(zhCN(R.string.guide_next), next.getText().toString());
        // Rows 3 and then 0 are toggled on top of the items checked at first. The last stored
        // selection must then be [2,3,4].
        tap(row(items, 3));
        tap(row(items, 0));
        tap(next);

        // Submitting is asynchronous, so the test waits for the start instead of reading it at
        // once.
        waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertFalse(mainStarted(guide).getBundleExtra("MainActivity").getBoolean("EXTRA_CANCEL_GUIDE"));
        List<JsonObject> rows = server().store().guideSelections.all();
        // The last stored row is the one just written; its ids array is compared in its JSON text
        // form.
        assertEquals("[2,3,4]", rows.get(rows.size() - 1).get("ids").toString());
    }

    @Test
    public void chosenItemsBecomeHomeHabitsAndTheFirstFillsTheHomeGuide() throws Exception {
        GuideActivity guide = openGuide();
        choose(guide, R.id.language_english);
        // Opens the first subject. Each call to list() reads the page on top, so the second tap
        // lands on the items page.
        tap(row(list(guide), 0));
        tap(row(list(guide), 0)); // of the three checked first, "Drink water" off
        tap(guide.mContainer.getChildAt(1).findViewById(R.id.next));
        waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);

        MainActivity main = start(mainStarted(guide));
        RecyclerView home = main.findViewById(R.id.recycler_view);
        TextView card = main.findViewById(R.id.card).findViewById(R.id.title);
        // The home list and the guide card fill from separate loads, so the wait needs both: two
        // rows and a non-empty card title.
        waitUntil(() -> home.getChildCount() == 2 && card.getText().length() > 0);
        // The first remaining chosen item fills the card, and the next one is the home list's
        // second row.
        assertEquals("Go to bed early", card.getText().toString());
        assertEquals("Eat breakfast", ((TextView) home.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void skipOpensMainAsCancelled() throws Exception {
        GuideActivity guide = openGuide();
        choose(guide, R.id.language_english);

        // Skip lives on the subjects page, child 0.
        guide.mContainer.getChildAt(0).findViewById(R.id.skip).performClick();

        assertTrue(mainStarted(guide).getBundleExtra("MainActivity").getBoolean("EXTRA_CANCEL_GUIDE"));
    }

    @Test
    public void failedGuideLoadMarksTheGuideDoneAndOpensMain() throws Exception {
        // The base URL is changed and the client rebuilt before the guide opens, so the guide's
        // load goes to the new address. The test expects it to fail, the guide to be marked done,
        // and MainActivity to open without the cancel flag.
        GlobalConfig.Api.baseUrl = "http://127.0.0.1:1/";
        HttpManager.getInstance().rebuild();
        GuideActivity guide = openGuide();

        choose(guide, R.id.language_english);

        assertTrue(prefs().get("IS_NOT_FIRST_OPEN_APP", false));
        assertFalse(mainStarted(guide).getBundleExtra("MainActivity").getBoolean("EXTRA_CANCEL_GUIDE"));
    }

    @Test
    public void emptySelectionKeepsNextDisabled() throws Exception {
        GuideActivity guide = openGuide();
        choose(guide, R.id.language_english);
        tap(row(list(guide), 1));
        RecyclerView items = list(guide);

        // Rows 0 to 2 are the ones checked at first; tapping each one unchecks it and leaves
        // nothing selected.
        for (int i = 0; i < 3; i++) {
            tap(row(items, i));
        }
        TextView next = guide.mContainer.getChildAt(1).findViewById(R.id.next);
        tap(next);

        // Next is disabled, and the tap on it started nothing.
        assertFalse(next.isEnabled());
        assertNull(nextStarted(guide));
    }

    @Test
    public void backFromTheItemsShowsTheSubjectsAgain() throws Exception {
        GuideActivity guide = openGuide();
        choose(guide, R.id.language_english);
        tap(row(list(guide), 0));

        guide.onBackPressed();

        // Back removes the items page: its next button is gone, and the skip button of the
        // subjects page is found again.
        assertNull(guide.mContainer.findViewById(R.id.next));
        assertNotNull(guide.mContainer.findViewById(R.id.skip));
    }

    @Test
    public void guideDataCompletes() {
        // Calls the model directly, without the activity. test() subscribes at once, and the wait
        // needs exactly one completion.
        TestObserver<GuideResponse> load = new GuideModelImpl().getGuideData().test();
        waitUntil(() -> load.completions() == 1);
    }

    @Test
    public void deniedPermissionClosesTheGuide() throws Exception {
        GuideActivity guide = openGuide();
        // The language is tapped directly rather than through choose, so that the request can be
        // answered as denied.
        tap(guide.findViewById(R.id.language_english));

        answer(guide, PackageManager.PERMISSION_DENIED);

        // A denial finishes the guide without starting MainActivity.
        assertTrue(guide.isFinishing());
        assertNull(nextStarted(guide));
    }
}

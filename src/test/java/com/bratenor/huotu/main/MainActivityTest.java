package com.bratenor.huotu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.mould.AddHabitMouldActivity;
import com.bratenor.huotu.data.cache.ConfigStore;
import com.bratenor.huotu.dialog.DefaultDialog;
import com.bratenor.huotu.dialog.GuideCommentDialog;
import com.bratenor.huotu.habit.record.HabitRecordActivity;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.ConfigEntity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.event.AddHabit;
import com.bratenor.huotu.model.event.Sign;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.web.WebViewActivity;
import com.bratenor.huotu.widget.DefaultWidgetProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Habits;

public class MainActivityTest extends AppTestBase {
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void tabsFollowTapAndSwipe() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.viewPager_container);

        main.findViewById(R.id.goal).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.goal).isSelected());

        pager.setCurrentItem(3, true);
        assertTrue(main.findViewById(R.id.more).isSelected());
        assertFalse(main.findViewById(R.id.goal).isSelected());
        assertEquals(ContextCompat.getColor(main, R.color.color_status_blue), main.getWindow().getStatusBarColor());
        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof DefaultWidgetProvider));
    }
}

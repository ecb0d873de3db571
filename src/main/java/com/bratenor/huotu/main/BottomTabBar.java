/*
 * Keeps four tab image views in a bottom bar in step with a selected index and passes each tab tap
 * to one optional listener. The constructor finds the four views under the given root and
 * registers this object as their click handler. A tap selects that tab and then reports its index
 * constant to the listener. selectTab can also be called directly, for example after a page swipe,
 * and then no listener is notified. The selected tab is disabled, so tapping it again produces no
 * click.
 */
package com.bratenor.huotu.main;

import android.view.View;
import android.widget.ImageView;

import com.bratenor.huotu.R;

public class BottomTabBar implements View.OnClickListener {
    /**
     * Indices for selectTab and the listener, which MainActivity also uses as pager positions.
     */
    public static final int TAB_HABIT = 0;
    public static final int TAB_GOAL = 1;
    public static final int TAB_MOOD = 2;
    public static final int TAB_MORE = 3;

    private ImageView habitTab;
    private ImageView goalTab;
    private ImageView moodTab;
    private ImageView moreTab;
    private OnTabClickListener listener;

    public BottomTabBar(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        habitTab = view.findViewById(R.id.habit);
        goalTab = view.findViewById(R.id.goal);
        moodTab = view.findViewById(R.id.mood);
        moreTab = view.findViewById(R.id.more);
        setClickListeners();
    }

    private void setClickListeners() {
        habitTab.setOnClickListener(this);
        goalTab.setOnClickListener(this);
        moodTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);
    }

    /**
     * This also enables the selected tab, so after setTabsEnabled(true) it can be tapped again
     * until the next selectTab.
     */
    public void setTabsEnabled(boolean enable) {
        habitTab.setEnabled(enable);
        goalTab.setEnabled(enable);
        moodTab.setEnabled(enable);
        moreTab.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four tabs fall through and are ignored. Each case selects before
        // notifying, so the listener sees the updated bar.
        switch (v.getId()) {
            case R.id.habit:
                selectTab(TAB_HABIT);
                notifyTabClick(v, TAB_HABIT);
                break;
            case R.id.goal:
                selectTab(TAB_GOAL);
                notifyTabClick(v, TAB_GOAL);
                break;
            case R.id.mood:
                selectTab(TAB_MOOD);
                notifyTabClick(v, TAB_MOOD);
                break;
            case R.id.more:
                selectTab(TAB_MORE);
                notifyTabClick(v, TAB_MORE);
                break;
        }
    }

    private void notifyTabClick(View v, int index) {
        // The listener is optional, and a tap without one still updates the selection.
        if (listener == null) {
            return;
        }

        listener.onTabClick(v, index);
    }

    /**
     * An index outside 0 to 3 only clears, which leaves no tab selected.
     */
    public void selectTab(int index) {
        clearSelection();

        switch (index) {
            case TAB_HABIT:
                habitTab.setSelected(true);
                habitTab.setEnabled(false);
                break;
            case TAB_GOAL:
                goalTab.setSelected(true);
                goalTab.setEnabled(false);
                break;
            case TAB_MOOD:
                moodTab.setSelected(true);
                moodTab.setEnabled(false);
                break;
            case TAB_MORE:
                moreTab.setSelected(true);
                moreTab.setEnabled(false);
                break;
        }
    }

    /**
     * Resets every tab to unselected and enabled, which undoes any earlier setTabsEnabled(false).
     */
    private void clearSelection() {
        habitTab.setSelected(false);
        habitTab.setEnabled(true);
        goalTab.setSelected(false);
        goalTab.setEnabled(true);
        moodTab.setSelected(false);
        moodTab.setEnabled(true);
        moreTab.setSelected(false);
        moreTab.setEnabled(true);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(View v, int index);
    }
}

/*
 * Runs a habit's record page. Each request goes to HabitRecordModel through BasePresenter.execute,
 * and the result is handed to the view if one is still attached. Calendar marks are cached across
 * calls in one map holding every month loaded so far, and that whole map, not just the new month,
 * goes to the view along with the month's start. Deleting a habit first shows a dialog and calls
 * the server only from the listener given to it. Errors from loading detail or marks are dropped
 * silently; a delete error is shown as a toast.
 */
package com.bratenor.huotu.habit.record;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.bratenor.huotu.App;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.utils.DialogUtils;
import com.bratenor.huotu.view.calendar.CalendarEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HabitRecordPresenterImpl extends BasePresenter<HabitRecordContract.HabitRecordView, HabitRecordModel>
        implements HabitRecordContract.HabitRecordPresenter {

    @Override
    protected HabitRecordModel createModel() {
        return new HabitRecordModel();
    }

    @Override
    public void loadHabitDetail(long habitId) {
        execute(getModel().loadHabitDetail(habitId), new ResponseObserver<HabitDetailEntity>() {
            @Override
            public void response(HabitDetailEntity detail) {
                // The view can be detached while the request runs, and a null detail is ignored,
                // so onHabitLoaded never receives null.
                if (getView() == null || detail == null)
                    return;
                getView().onHabitLoaded(detail);
            }

            @Override
            public void error(BaseException e) {
            }
        });
    }

    /**
     * The marks of every month loaded so far, keyed by CalendarEntity.toString(); a month already
     * in loadedMonths is answered from here unless reload is true.
     */
    private final Map<String, CalendarEntity> schemes = new HashMap<>();
    /**
     * Start times of months whose marks are in schemes. A month is added only after a successful
     * fetch, so a failed month is fetched again on the next call.
     */
    private final Set<Long> loadedMonths = new HashSet<>();

    @Override
    public void loadCalendarData(long habitId, long monthStart, long monthEnd, boolean reload) {
        // Cached path: the view gets the same shared map again without a request.
        if (!reload && loadedMonths.contains(monthStart)) {
            if (getView() != null)
                getView().onCalendarSchemeLoaded(schemes, monthStart);
            return;
        }
        execute(getModel().loadMarks(habitId, monthStart, monthEnd), new ResponseObserver<List<CalendarEntity>>() {
            @Override
            public void response(List<CalendarEntity> marks) {
                // The month's old marks go first: a day the habit no longer has keeps none.
                Iterator<CalendarEntity> old = schemes.values().iterator();
                while (old.hasNext()) {
                    long time = old.next().getTimeInMillis();
                    // Both bounds are inclusive, so a mark at exactly monthEnd is removed too.
                    if (time >= monthStart && time <= monthEnd)
                        old.remove();
                }
                for (CalendarEntity mark : marks) {
                    // Server scheme words become display text and colour: "miss" gives pink,
                    // "will" gives color_99, and anything else, null included, is treated as done
                    // and green.
                    boolean miss = "miss".equals(mark.getScheme());
                    boolean will = "will".equals(mark.getScheme());
                    mark.setScheme(App.appContext.getString(miss ? R.string.scheme_miss : will ? R.string.scheme_will : R.string.scheme_done));
                    mark.setSchemeColor(ContextCompat.getColor(App.appContext, miss ? R.color.color_pink : will ? R.color.color_99 : R.color.color_green));
                    // The key is mark.toString(), so a mark whose string equals a kept one
                    // replaces it.
                    schemes.put(mark.toString(), mark);
                }
                loadedMonths.add(monthStart);
                if (getView() != null)
                    getView().onCalendarSchemeLoaded(schemes, monthStart);
            }

            @Override
            public void error(BaseException e) {
            }
        });
    }

    @Override
    public void deleteHabit(Activity activity, String whiteIcon, String highColor, long habitId) {
        // The request starts only from the dialog's listener; on success the view is told through
        // onHabitDeleted.
        DialogUtils.showDeleteHabitDialog(activity, whiteIcon, highColor, v -> execute(getModel().deleteHabit(habitId), new ResponseObserver<Object>() {
            @Override
            public void response(Object result) {
                if (getView() != null)
                    getView().onHabitDeleted();
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
            }
        }));
    }
}

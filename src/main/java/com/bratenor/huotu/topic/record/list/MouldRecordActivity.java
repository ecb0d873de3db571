/*
 * Screen listing the records of one MoodEntity topic, whose tid drives every paged load. The mood
 * comes from the saved state or from a bundle in the launching intent, and the screen finishes
 * when either is missing; afterCreate then starts the first page. showMould sets the add button's
 * mode from activeId and canMod. handleOnclick then opens SignActivity, shows a toast, or requests
 * a habit detail that showHabitDetail forwards to AddHabitWriteActivity. EventBus handlers patch
 * like state in place and put newly posted messages at the top of the adapter.
 */
package com.bratenor.huotu.topic.record.list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.base.BaseListActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.listener.OnItemChildClickListener;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.HabitsContent;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.MouldEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.User;
import com.bratenor.huotu.model.event.MessageStatusChange;
import com.bratenor.huotu.model.event.RecordHandleEvent;
import com.bratenor.huotu.topic.record.ImageListParser;
import com.bratenor.huotu.topic.record.LikeHelper;
import com.bratenor.huotu.topic.record.RecordDetailActivity;
import com.bratenor.huotu.topic.record.RecordListAdapter;
import com.bratenor.huotu.topic.record.my.MyRecordActivity;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MouldRecordActivity extends BaseListActivity implements MouldContract.MouldView {

    /**
     * Kept as a typed field because the base class receives it only as a BaseRecyclerAdapter;
     * click and event handlers read and change its data directly.
     */
    private RecordListAdapter adapter;

    @BindView(R.id.add_mood)
    TextView mAddMood;

    /**
     * Topic shown by this screen; afterCreate finishes the activity when it is null, and later
     * calls read its tid and title.
     */
    private MoodEntity mood;
    private LikeHelper likeHelper;

    /**
     * activeId, canModify and hasActiveMood are set by showMould; until the first page arrives
     * hasActiveMood is false, so an add_mood click requests the habit detail.
     */
    private long activeId;
    private boolean canModify;
    private boolean hasActiveMood;

    @Override
    protected Contracts.Presenter createPresenter() {
        return createMouldPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new RecordListAdapter(null);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onLikeClick(View v, int position) {
                RecordItemEntity entity = adapter.getItem(position);
                // A null item ends the click with no event logged and no like request.
                if (entity == null) return;
                EventUtils.event("topic_list_like");
                // The row itself is not changed here; its flag and count change only when
                // onRecordHandleEvent runs.
                if (entity.like) {
                    likeHelper.unlike(entity.id, "msg", position);
                } else {
                    likeHelper.like(entity.id, "msg", position);
                }
            }

            @Override
            public void onContentClick(View v, int position) {
                RecordItemEntity entity = adapter.getItem(position);
                if (entity == null) return;
                RecordDetailActivity.start(MouldRecordActivity.this, entity);
            }
        });
        return adapter;
    }

    /**
     * Item clicks and content clicks both open RecordDetailActivity; only this path logs an event
     * tagged with the topic title.
     */
    private void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
        RecordItemEntity entity = this.adapter.getItem(position);
        if (entity == null) return;
        EventUtils.event("topic_list_click","type",mood.title);
        RecordDetailActivity.start(this, entity);
    }

    protected MouldContract.MouldPresenter createMouldPresenter () {
        return new MouldPresenterImpl();
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View rootView) {
        return new TitleBarBuilder(rootView).setBackgroundColor(Color.WHITE).build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate so loading is left to afterCreate, because startLoad needs
        // mood.tid and mood is only known there.
        autoLoad = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.color_status), 0);
    }

    @Override
    protected void afterCreate(@Nullable Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Restored state takes priority over the intent, using the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mood = (MoodEntity) savedInstanceState.getSerializable("EXTRA_MOOD_ENTITY");
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            // The launcher must nest the extras in a bundle keyed by this class's simple name.
            Bundle bundle = intent.getBundleExtra(MouldRecordActivity.class.getSimpleName());
            if (bundle == null) {
                finish();
                return;
            }
            mood = (MoodEntity) bundle.getSerializable("EXTRA_MOOD_ENTITY");
        }

        if (mood == null) {
            finish();
            return;
        }

        try {
            EventUtils.event("topic_list_show","type", mood.title);
            likeHelper = new LikeHelper();
            listController.setRefreshEnabled(false);
            listController.getRecyclerView().setNestedScrollingEnabled(false);
            titleBarHelper.setTitle(mood.title);
            startLoad();
        } catch (Exception ignore) {
        }
    }

    @OnClick({
            R.id.add_mood,
            R.id.my_record
    })
    public void handleOnclick(View v) {
        switch (v.getId()) {
            case R.id.add_mood:
                // Three outcomes: an active mood that cannot be modified only shows a toast; a
                // modifiable one opens SignActivity in input mode; with no active mood, the topic
                // template is requested by tid.
                if (hasActiveMood) {
                    if (!canModify) {
                        ToastUtils.show(R.string.toast_mood_written);
                        return;
                    }
                    // Only id and content.title are filled, so SignActivity gets no other habit
                    // fields.
                    HabitDetailEntity habit = new HabitDetailEntity();
                    HabitsContent content = new HabitsContent();
                    content.title = mood.title;
                    habit.id = activeId;
                    habit.content = content;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", habit);
                    bundle.putBoolean("EXTRA_STATUS_INPUT", true);
                    navigateTo(SignActivity.class, bundle);
                } else {
                    ((MouldContract.MouldPresenter) presenter).loadHabitDetail(mood.tid);
                }
                break;
            case R.id.my_record:
                Bundle bundle = new Bundle();
                // MyRecordActivity receives the same topic under the same key this screen reads.
                bundle.putSerializable("EXTRA_MOOD_ENTITY", mood);
                navigateTo(MyRecordActivity.class, bundle);
                break;
        }
    }

    @Override
    public void startLoad() {
        // The first page is always page 1 with 10 items; loadMore keeps size 10 so page numbers
        // line up.
        super.startLoad();
        ((MouldContract.MouldPresenter) presenter).loadMould(mood.tid, 1, 10);
    }

    @Override
    public void loadMore(int page) {
        // Example: page 3 with size 10 asks for the third block of ten, records 21 to 30 if
        // counting starts at page 1 as in startLoad.
        super.loadMore(page);
        ((MouldContract.MouldPresenter) presenter).loadMould(mood.tid, page, 10);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets afterCreate rebuild the screen without the intent after recreation.
        outState.putSerializable("EXTRA_MOOD_ENTITY", mood);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordHandleEvent(RecordHandleEvent event) {
        // Every row whose id matches resourceId is updated. A like adds one to likeNum, while an
        // unlike subtracts one only when cancelLike is set; without it, a likeNum of 5 stays 5 and
        // only the flag flips.
        boolean changed = false;
        for (RecordItemEntity entity : adapter.getData()) {
            if (entity.id == event.resourceId) {
                entity.like = event.like;
                if (event.like) {
                    entity.likeNum ++;
                } else {
                    if (event.cancelLike) {
                        entity.likeNum--;
                    }
                }
                changed = true;
            }
        }
        // Redraws the event's position rather than the index where the match was found.
        if (changed) adapter.notifyItemChanged(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStatusChange(MessageStatusChange event) {
        // Builds a local row from the event and the signed-in user so the new message appears
        // without a reload; with no user, userName and userId stay unset.
        RecordItemEntity recordItemEntity = new RecordItemEntity();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            recordItemEntity.userName = user.username;
            recordItemEntity.userId = user.id;
        }
        recordItemEntity.id = event.id;
        recordItemEntity.message = event.message;
        recordItemEntity.createTime = TimeUtils.getNowMills();
        recordItemEntity.imageList = ImageListParser.getInstance().parse(event.urls);
        // Inserting at index 0 shifts every existing position, so the whole list is redrawn rather
        // than one item.
        adapter.getData().add(0, recordItemEntity);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_mould_record;
    }

    @Override
    public void showMould(MouldEntity mould) {
        activeId = mould.activeId;
        // An activeId of zero or less means no active mood: the button becomes the green add-goal
        // action; otherwise it becomes the pink add-mood action and canMod decides whether editing
        // is allowed.
        if (mould.activeId <= 0){
            hasActiveMood = false;
            mAddMood.setText(R.string.add_goal);
            mAddMood.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.add_goal);
            if (drawable != null) {
                // setCompoundDrawables draws nothing useful without bounds, so the icon is sized
                // to its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            mAddMood.setCompoundDrawables(drawable, null, null, null);
            // 10 dp between icon and text, converted to pixels for the current density.
            mAddMood.setCompoundDrawablePadding(Utils.dp2px(10.0F));
        } else {
            canModify = mould.canMod;
            hasActiveMood = true;
            mAddMood.setText(R.string.add_mood);
            mAddMood.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_pink));
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.add_mood);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            mAddMood.setCompoundDrawables(drawable, null, null, null);
            mAddMood.setCompoundDrawablePadding(Utils.dp2px(10.0F));
        }
    }

    @Override
    public void showHabitDetail(HabitDetailEntity detailEntity) {
        // A null detail leaves the screen as it is, with no navigation.
        if(detailEntity == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL",detailEntity);
        navigateTo(AddHabitWriteActivity.class,bundle);
    }
}

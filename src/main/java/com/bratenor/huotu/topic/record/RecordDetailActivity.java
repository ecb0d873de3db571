/*
 * Shows one record in full: author, text, images, like and comment counts, and a paged comment
 * list with nested replies. The record's owner also gets a menu to delete it or flip its
 * visibility. Loading runs through the presenter, which answers on the RecordContract.View and
 * ListView callbacks; the record and the first comment page are requested together, and the
 * refresh closes once both have answered. Like taps call LikeHelper with type "msg" or "comment",
 * and RecordHandleEvents of those types, delivered on the main thread, patch the counts in place.
 * CommentInput holds the shared input state: whether the next send is a comment or a reply, and
 * for a reply which comment, user and reply list it targets.
 */
package com.bratenor.huotu.topic.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.RefreshController;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.listener.OnItemChildClickListener;
import com.bratenor.huotu.habit.record.HabitRecordModel;
import com.bratenor.huotu.media.PreviewActivity;
import com.bratenor.huotu.model.CommentEntity;
import com.bratenor.huotu.model.EditEntity;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.ReplyEntity;
import com.bratenor.huotu.model.ReplyListEntity;
import com.bratenor.huotu.model.User;
import com.bratenor.huotu.model.event.DeleteRecord;
import com.bratenor.huotu.model.event.RecordHandleEvent;
import com.bratenor.huotu.topic.ImageGridAdapter;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.ImageLoaderUtils;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.CustomLinearLayoutManager;
import com.bratenor.huotu.view.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordDetailActivity extends BaseActivity implements
        Contracts.ListView, RecordContract.View {
    /**
     * Key for the record id in both the launch bundle and the saved instance state.
     */
    private static final String EXTRA_RECORD_ID = "EXTRA_RECORD_ID";
    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.like_count)
    TextView mLikeCount;
    @BindView(R.id.comment_count)
    TextView mCommentCount;
    @BindView(R.id.swipe_layout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mCommentList;
    @BindView(R.id.input)
    EditText mInput;
    @BindView(R.id.image_list)
    NineGridImageView<Image> mImageList;
    @BindView(R.id.title_comment_count)
    TextView mTitleCommentCount;
    @BindView(R.id.like_img)
    ImageView mLikeImg;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;

    private CommentInput commentInput;
    private HabitRecordModel recordModel;
    /**
     * Stays -1 until it is read from the launch bundle or from saved state; any value of zero or
     * less closes the page in initPage.
     */
    private long recordId = -1;
    private RefreshController refreshController;
    private CommentAdapter commentAdapter;
    /**
     * This and commentsLoaded are set by both the success and the failure callbacks, and each
     * load from startLoad clears them.
     */
    private boolean recordLoaded;
    private boolean commentsLoaded;
    /**
     * Null until showRecord runs; the like, menu and toggle code check for that.
     */
    private RecordItemEntity recordItem;
    private LikeHelper likeHelper;

    /**
     * A null entity opens nothing; only the id travels, and the page fetches everything else
     * itself.
     */
    public static void start(Activity activity, RecordItemEntity entity) {
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_RECORD_ID, entity.id);
        navigateTo(activity, RecordDetailActivity.class, bundle);
    }

    @Override
    protected RecordContract.Presenter createPresenter() {
        return new RecordDetailPresenter();
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View view) {
        return new TitleBarBuilder(view)
                .setTitle(R.string.title_mood)
                .setTitleColor(Color.WHITE)
                .enableBack()
                .setBackIcon(R.mipmap.icon_back_white)
                .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray));
    }

    @Override
    protected void initPage(@android.support.annotation.Nullable Bundle savedInstanceState) {
        StatusBarUtil.setColor(this,
                ContextCompat.getColor(getApplicationContext(), R.color.text_gray), 0);
        // After recreation the id comes from saved state; otherwise it comes from the bundle
        // stored under pageTag in the launch intent.
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getLong(EXTRA_RECORD_ID);
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            Bundle bundle = intent.getBundleExtra(pageTag);
            if (bundle == null) {
                finish();
                return;
            }
            recordId = bundle.getLong(EXTRA_RECORD_ID);

        }
        // getLong yields 0 when the key is absent, so a bundle without an id also ends here.
        if (recordId <= 0) {
            finish();
            return;
        }
        EventUtils.event("topic_info_show", "id", recordId);
        // CommentInput must exist before the adapter, which takes it in its constructor.
        commentInput = new CommentInput(mInput,recordId);
        recordModel = new HabitRecordModel();
        mCommentList.setHasFixedSize(true);
        mCommentList.setNestedScrollingEnabled(false);
        mCommentList.setLayoutManager(new CustomLinearLayoutManager(this));
        // Starts empty; showComments fills it.
        commentAdapter = new CommentAdapter(null,commentInput);
        commentAdapter.setItemClickListener(this::replyToComment);
        commentAdapter.setReplyClickListener(this::loadReplies);

        // Flips a comment's like based on its current flag. The "comment" type and row position
        // passed here are the ones onRecordHandleEvent checks and redraws.
        commentAdapter.setLikeClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                CommentEntity item = commentAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (item.like) {
                    likeHelper.unlike(item.id, "comment", position);
                } else {
                    likeHelper.like(item.id, "comment", position);
                }
            }

            @Override
            public void onItemChildLongClick(View view, int position) {

            }
        });

        commentAdapter.onAttachedToRecyclerView(mCommentList);
        mCommentList.setAdapter(commentAdapter);
        refreshController = new RefreshController(mRefreshLayout,this);
        // Begins the first load; the controller was handed this activity as its list view.
        refreshController.startRefresh();

        // likeHelper is used only from click handlers, so creating it after the refresh has
        // started is enough.
        likeHelper = new LikeHelper();

        // 图片单击事件
        ImageGridAdapter adapter = new ImageGridAdapter();
        adapter.setOnImageClickListener(this::previewImages);
        mImageList.setAdapter(adapter);
    }

    /**
     * A top-level comment target: reply id 0, the comment's author, the row's reply adapter and
     * the row position.
     */
    private void replyToComment(int position, CommentEntity item, ReplyAdapter adapter) {
        commentInput.setCommentTarget(item.id, 0, item.uid, adapter, position, item.username);
    }

    /**
     * Each answer comes back with its own reply list and comment row, so two rows can load at once.
     */
    private void loadReplies(long commentId, int offset, int size, ReplyAdapter adapter, int position) {
        ((RecordContract.Presenter) presenter).loadReplies(commentId, offset, size, adapter, position);
    }

    /**
     * The raw list is cast to ArrayList for PreviewActivity, so the grid adapter must supply an
     * ArrayList.
     */
    private void previewImages(int position, List images) {
        PreviewActivity.start(this,(ArrayList) images,position);
    }

    /**
     * Like taps on the record use type "msg" and position 0; before the record loads, recordItem
     * is null, so such a tap always sends a like.
     */
    @OnClick({R.id.like_count,R.id.comment_count,R.id.like_img,R.id.comment_img,R.id.send})
    public void handleOnclick(View view) {
        switch (view.getId()) {
            case R.id.like_img:
            case R.id.like_count:
                if (recordItem != null && recordItem.like) {
                    likeHelper.unlike(recordId,"msg", 0);
                } else {
                    likeHelper.like(recordId, "msg", 0);
                }
                break;
            case R.id.comment_img:
            case R.id.comment_count:
                commentInput.startComment();
                break;
            case R.id.send:
                //发送评论
                if(commentInput.getMode() == CommentInput.MODE_COMMENT){
                    // 发表评论
                    EventUtils.event("topic_info_com_lev1");
                    ((RecordContract.Presenter) presenter).sendComment(recordId, commentInput.getContent());
                } else if(commentInput.getMode() == CommentInput.MODE_REPLY){
                    // 回复评论
                    EventUtils.event("topic_info_com_lev2");
                    ((RecordContract.Presenter) presenter).sendReply(commentInput.getCommentId(),
                            commentInput.getReplyId(), commentInput.getContent());
                }
                // Runs right after the request is started, before its result arrives, and also
                // when the mode matched neither branch and nothing was sent.
                commentInput.finishInput();
                break;
            default:
                break;
        }
    }

    /**
     * The popup is anchored to the title bar's right icon, 50 px left of its x position and 8 dp
     * below its bottom edge; both the delete and the show/hide options dismiss it first.
     */
    private void showPopupMenu() {
        Context context = getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        ImageView imageView = titleBarHelper.getRightIcon();
        mPopupWindow.showAtLocation(imageView, Gravity.START | Gravity.TOP,
                (int) imageView.getX() - 50,
                (int) (imageView.getY() + imageView.getHeight() + Utils.dp2px(8)));
        view.findViewById(R.id.delete).setOnClickListener(deleteButton -> onDeleteClick(mPopupWindow,deleteButton));
        TextView textView = view.findViewById(R.id.display);
        // isOpen 1 means the record is shown, so the option offered is to hide it; any other value
        // offers display.
        if (recordItem != null && recordItem.isOpen == 1) {
            textView.setText(R.string.hide);
        } else {
            textView.setText(R.string.display);
        }
        textView.setOnClickListener(displayButton -> onDisplayClick(mPopupWindow,displayButton));
    }

    private void onDeleteClick(PopupWindow mPopupWindow, View view) {
        mPopupWindow.dismiss();
        // Deletion goes through recordModel directly, not the presenter; the page itself closes
        // only when a successful DeleteRecord event arrives.
        recordModel.delete(0, recordId);
    }

    private void onDisplayClick(PopupWindow mPopupWindow, View view) {
        mPopupWindow.dismiss();
        // 状态取反
        toggleOpenState();
    }

    private void toggleOpenState() {
        if (recordItem == null) {
            return;
        }
        EditEntity editEntity = new EditEntity();
        // Sends the opposite state: isOpen 1 becomes 0, and any other value becomes 1. recordItem
        // is not changed here but in onOpenStateChanged.
        editEntity.isOpen = (recordItem.isOpen == 1 ? 0 : 1);
        ((RecordContract.Presenter) presenter).editRecord(recordId, editEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRecordEvent(DeleteRecord deleteRecord) {
        // Any successful DeleteRecord event finishes this page; the record id is not compared.
        if (deleteRecord.success) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordHandleEvent(RecordHandleEvent event) {
        // Record likes count only when the event is for this record id. A like adds one, e.g. 5 →
        // 6. An unlike subtracts one only when cancelLike is set, e.g. 6 → 5. The like flag is
        // copied either way.
        if (TextUtils.equals(event.type,"msg")) {
            // 记录点赞
            boolean success = false;
            if (recordItem != null) {
                if (recordId == event.resourceId) {
                    recordItem.like = event.like;
                    if (event.like) {
                        recordItem.likeNum ++;
                    } else if (event.cancelLike) {
                        recordItem.likeNum--;
                    }
                    success = true;
                }
                if (success) {
                    mLikeCount.setText(String.valueOf(recordItem.likeNum));
                    mLikeImg.setImageResource(event.like ? R.mipmap.icon_detail_like : R.mipmap.icon_detail_un_like);
                }
            }
        } else if (TextUtils.equals(event.type,"comment")) {
            // 评论点赞
            boolean success = false;
            // Comment likes: every loaded comment with the matching id is patched, but only the
            // row at event.position is redrawn.
            List<CommentEntity> list = commentAdapter.getData();
            for (CommentEntity item : list) {
                if (item.id ==event.resourceId) {
                    item.like = event.like;
                    if (event.like) {
                        item.likeNum++;
                    } else if (event.cancelLike) {
                        item.likeNum--;
                    }
                    success = true;
                }
            }
            if (success) {
                commentAdapter.notifyItemChanged(event.position);
            }
        }
    }

    @Override
    public void showRecord(RecordItemEntity recordItem) {
        // 更新记录详情
        try {
            // Any exception in this block is caught and dropped.
            this.recordItem = recordItem;
            // Marks the record side as done; updateLoading then finishes the refresh only if
            // comments have also answered.
            recordLoaded = true;
            updateLoading(true);
            refreshController.finishRefresh(true);
            ImageLoaderUtils.loadAsCircle(mUserAvatar,recordItem.cover,R.mipmap.default_avatar);
            mUserName.setText(UserManager.getInstance().getOtherUserName(recordItem.userName,recordItem.deviceId));
            mTime.setText(TimeUtils.getFriendlyTimeSpanByNow(recordItem.createTime));
            mContent.setText(recordItem.message);
            mTitleCommentCount.setText(getString(R.string.comment_count,recordItem.commentNum));
            mLikeCount.setText(String.valueOf(recordItem.likeNum));
            mCommentCount.setText(String.valueOf(recordItem.commentNum));
            mLikeImg.setImageResource(recordItem.like ? R.mipmap.icon_detail_like : R.mipmap.icon_detail_un_like);
            // 显示图片
            if (recordItem.imageList != null) {
                // A null image list hides the grid; an empty list still shows it.
                mImageList.setVisibility(View.VISIBLE);
                mImageList.setImagesData(recordItem.imageList);
            } else {
                mImageList.setVisibility(View.GONE);
            }
            // 判断是否是自己的记录
            if (UserManager.getInstance().isMyself(recordItem.deviceId,recordItem.userId)) {
                // The edit menu is offered only on the user's own records.
                titleBarHelper.setRightIcon(R.mipmap.icon_edit, view -> onEditClick(view));
            }
        } catch (Exception e) {

        }
    }

    private void onEditClick(View view) {
        showPopupMenu();
    }

    @Override
    public void onLoadFailed() {
        recordLoaded = true;
        updateLoading(false);
        refreshController.finishRefresh(false);
    }

    @Override
    public void showComments(List<CommentEntity> commentList, boolean more) {
        try {
            commentsLoaded = true;
            // more=true is a later page: it is appended, and has-more is judged from the page's
            // size. more=false is page 1: it replaces the list and toggles the empty view, for a
            // null list as well as an empty one.
            if (more) {
                refreshController.finishRefresh(true);
                refreshController.finishLoadMore(commentList.size());
                refreshController.updateHasMore(commentList.size());
                commentAdapter.addAll(commentList);
            } else {
                updateLoading(true);
                commentAdapter.setNewData(commentList);
                if (commentList == null || commentList.isEmpty()) {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLayoutEmpty.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCommentsFailed() {
        commentsLoaded = true;
        updateLoading(false);
    }

    /**
     * Closes the refresh once both loads have reported, whichever comes second. For example, if
     * the record answers first the refresh stays open, and when comments answer next it closes.
     * The flag passed is the outcome of whichever caller came last.
     */
    private synchronized void updateLoading(boolean success) {
        if (recordLoaded && commentsLoaded) {
            refreshController.finishRefresh(success);
        }
    }

    @Override
    public void showReplies(ReplyListEntity result, ReplyAdapter target, int position) {
        // Appends to the reply adapter captured when the request was made, then re-binds that
        // comment row, which rebuilds its reply list and footer from the comment.
        if (target != null) {
            target.addAll(result.replyEntities);
            commentAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onCommentSent(String content) {
        try {
            // Appends a local copy of the sent comment, with the current user and the current
            // time, instead of reloading. Without a signed-in user, the author fields stay unset.
            commentInput.clearInput();
            // 添加评论
            CommentEntity item = new CommentEntity();
            // 当前用户
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                item.username = user.username;
                item.uid = user.id;
                item.cover = user.cover;
            }
            item.content = content;
            item.createTime = TimeUtils.getNowMills();
            commentAdapter.addItem(item);
            mLayoutEmpty.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    @Override
    public void onReplySent(String content) {
        try {
            // Inserts a local copy of the reply at the top of the reply list that CommentInput
            // remembers, adds one to the parent comment's replyNum, and redraws that row.
            commentInput.clearInput();
            ReplyEntity replyEntity = new ReplyEntity();
            // 当前用户
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                replyEntity.username = user.username;
                replyEntity.uid = user.id;
                replyEntity.cover = user.cover;
            }
            replyEntity.atUid = commentInput.getAtUid();

            // The replied-to user is rebuilt from the name and id stored in CommentInput.
            User atUser = new User();
            atUser.username  = commentInput.getAtUserName();
            atUser.id = commentInput.getAtUid();
            replyEntity.atUser = atUser;
            replyEntity.content = content;
            replyEntity.createTime = TimeUtils.getNowMills();
            ReplyAdapter replyAdapter = commentInput.getReplyAdapter();
            if (replyAdapter != null) {
                replyAdapter.addItemAt(0, replyEntity);
                CommentEntity comment = commentAdapter.getItem(commentInput.getCommentPosition());
                if (comment != null) {
                    comment.replyNum++;
                }
                commentAdapter.notifyItemChanged(commentInput.getCommentPosition());
            }
        } catch (Exception e) {

        } finally {
            // The reply target is cleared even when building or inserting the entry throws.
            commentInput.clearReplyTarget();
        }
    }

    @Override
    public void onOpenStateChanged(int isOpen) {
        // Keeps the local flag in step so the menu label matches; ignored before the record has
        // loaded.
        if (recordItem == null) {
            return;
        }
        recordItem.isOpen = isOpen;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initPage when the activity is recreated.
        outState.putLong(EXTRA_RECORD_ID, recordId);
    }

    @Override
    public void startLoad() {
        // Starts two independent requests; updateLoading waits for both, so their order of arrival
        // does not matter.
        recordLoaded = commentsLoaded = false;
        ((RecordContract.Presenter) presenter).loadRecord(recordId);
        ((RecordContract.Presenter) presenter).loadComments(recordId, 1, refreshController.getPageSize(), false);
    }

    /**
     * Page numbers come from the controller; more=true sends the result to the append branch of
     * showComments.
     */
    @Override
    public void loadMore(int currentPage) {
        ((RecordContract.Presenter) presenter).loadComments(recordId, currentPage, refreshController.getPageSize(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_record_detail;
    }

    /**
     * No action; loading runs through startLoad() and loadMore(int) instead.
     */
    @Override
    public void startLoad(boolean more) {

    }

    @Override
    public void onLoadResult(boolean noData) {

    }

    @Override
    public void onError(int state) {

    }

    @Override
    public void onEmptyClick() {

    }
}

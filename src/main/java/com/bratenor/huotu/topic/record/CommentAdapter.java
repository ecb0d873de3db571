/*
 * Binds each comment row of a record's comment list: author, text, relative time, like state, and
 * a nested list of its replies with a footer that offers the unloaded ones. Clicks are not handled
 * here but passed on. Likes go to an OnItemChildClickListener, taps on the comment body to a
 * CommentItemClickListener, and the footer to a ReplyClickListener. Taps on a reply go straight
 * into the shared CommentInput as its reply target. Each forwarded call carries the row's current
 * adapter position and the row's ReplyAdapter, so the receiver can later add replies to that
 * nested list and refresh that row.
 */
package com.bratenor.huotu.topic.record;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.base.listener.OnItemChildClickListener;
import com.bratenor.huotu.model.CommentEntity;
import com.bratenor.huotu.model.ReplyEntity;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.view.CustomLinearLayoutManager;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentEntity, BaseViewHolder> {

    /**
     * Set through setReplyClickListener; while it is null, a click on the more-replies footer does
     * nothing.
     */
    private ReplyClickListener replyListener;
    private CommentItemClickListener itemClickListener;
    /**
     * Receives like taps as (null view, row position); while it is null, like taps are ignored.
     */
    private OnItemChildClickListener likeListener;
    /**
     * Shared with the host screen; a tap on a reply writes its target into it, so the next send is
     * a reply.
     */
    private CommentInput commentInput;

    public CommentAdapter(@Nullable List<CommentEntity> data,CommentInput commentInput) {
        super(R.layout.item_comment,data);
        this.commentInput = commentInput;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        // 头像
        helper.setImageUrl(R.id.avatar,item.cover);
        // 用户名
        helper.setText(R.id.username,UserManager.getInstance().getOtherUserName(item.username,item.deviceId));
        helper.setText(R.id.content,item.content);
        helper.setText(R.id.time,mContext.getString(R.string.comment_time_reply,
                TimeUtils.getFriendlyTimeSpanByNowNotTime(item.createTime)));
        // Hides the divider only under the last row; with 5 comments, the row at position 4 has no
        // divider.
        helper.setGone(R.id.line, helper.getAdapterPosition() == getData().size() - 1);
        ImageView imageView = helper.getView(R.id.like_img);
        // The position is looked up when the tap happens, not captured now, so it stays right
        // after rows above are inserted or removed.
        imageView.setOnClickListener(view -> {
           onLikeClick(helper, view);
        });
        TextView likeCount = helper.getView(R.id.like_count);
        // A count of zero or less hides the number and leaves only the icon.
        if (item.likeNum > 0) {
            likeCount.setText(String.valueOf(item.likeNum));
            likeCount.setVisibility(View.VISIBLE);
        } else {
            likeCount.setVisibility(View.GONE);
        }
        imageView.setImageResource(item.like ? R.mipmap.icon_like : R.mipmap.icon_un_like);
        RecyclerView replyList = helper.getView(R.id.reply_list);
        if (item.replyEntities != null && !item.replyEntities.isEmpty()) {
            replyList.setVisibility(View.VISIBLE);
        } else {
            replyList.setVisibility(View.GONE);
        }
        // Nested scrolling is off so the outer list does all the scrolling. A fresh layout manager
        // and ReplyAdapter are made on every bind, so no reply-list state from a recycled row's
        // previous comment carries over.
        replyList.setNestedScrollingEnabled(false);
        replyList.setLayoutManager(new CustomLinearLayoutManager(mContext));
        ReplyAdapter replyAdapter = new ReplyAdapter(item.replyEntities);

        // The adapter gets the server-side total (replyNum) in addition to the loaded list.
        replyAdapter.setTotalCount(item.replyNum);
        replyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onReplyClick(replyAdapter, item, helper, adapter, view, position);
        });

        replyList.setAdapter(replyAdapter);
        // A tap on the comment body hands the row position, the comment and its reply adapter to
        // itemClickListener.
        helper.setOnClickListener(R.id.content_container, view -> {
            onContentClick(helper, item, replyAdapter, view);
        });
        // The footer appears only when replies exist and more are on the server than loaded. It
        // shows the unloaded count, e.g. 7 total with 3 loaded shows 4.
        if (item.replyEntities != null && item.replyNum > item.replyEntities.size()) {
            // 添加查看更多的脚视图
            TextView textView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.footer_view_more,null,false);
            textView.setOnClickListener(view -> {
                onMoreRepliesClick(item, replyAdapter, helper, view);
            });
            textView.setText(mContext.getString(R.string.view_more_replies,
                    item.replyNum - replyAdapter.getData().size()));
            replyAdapter.addFooterView(textView);
        }
    }

    // 评论点赞
    private void onLikeClick(BaseViewHolder helper, View view) {
        // The view argument is not passed on; receivers get null and must rely on the position.
        if (likeListener != null) {
            likeListener.onItemChildClick(null, helper.getAdapterPosition());
        }
    }

    /**
     * Turns a tap on a reply into a reply target. The target holds the parent comment id, the
     * tapped reply's id and author, the reply adapter and the comment row, so a sent reply can be
     * inserted there. When getItem gives null, the current target is left as it is.
     */
    private void onReplyClick(ReplyAdapter replyAdapter,CommentEntity commentEntity,
                              BaseViewHolder helper, BaseRecyclerAdapter adapter, View view, int position) {
        // 获取回复的item
        ReplyEntity item = replyAdapter.getItem(position);
        if (item != null) {
            commentInput.setReplyTarget(commentEntity.id, item.id, item.id,
                    replyAdapter, helper.getAdapterPosition(),item.username,
                    item.username, item.uid);
        }
    }

    private void onContentClick(BaseViewHolder helper, CommentEntity commentEntity,
                                ReplyAdapter replyAdapter,View view) {
        // Does nothing until setItemClickListener has been called.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(helper.getAdapterPosition(),commentEntity,replyAdapter);
        }
    }

    private void onMoreRepliesClick(CommentEntity commentEntity,ReplyAdapter replyAdapter,
                                    BaseViewHolder helper, View view) {
        // Asks for the next replies after those already loaded, three at a time: with 3 loaded,
        // the request is offset 3, size 3.
        if (replyListener != null) {
            replyListener.onClick(commentEntity.id,replyAdapter.getLoadedCount(),
                    3,replyAdapter,helper.getAdapterPosition());
        }
    }

    public void setReplyClickListener(ReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setItemClickListener(CommentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLikeClickListener(OnItemChildClickListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * Implemented by the host to fetch more replies; offset is the count already loaded, size is
     * the page size, and position is the row to redraw afterwards.
     */
    public interface  ReplyClickListener {
        // position 获取评论的位置
        void onClick(long commentId,int offset,int size,ReplyAdapter replyAdapter, int position);
    }

    /**
     * Implemented by the host for taps on a comment body; it receives the row position, the
     * comment and that row's reply adapter.
     */
    public interface  CommentItemClickListener {
        void onItemClick(int position,CommentEntity item,ReplyAdapter replyAdapter);
    }
}

/*
 * Binds ReplyEntity items to item_reply rows as one formatted string per reply, and keeps beside
 * them the server's reply total so it can be compared with the loaded count.
 */
package com.bratenor.huotu.topic.record;

import android.support.annotation.Nullable;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.ReplyEntity;
import com.bratenor.huotu.utils.UserManager;

import java.util.List;

/**
 * The replies under one comment, one line each: "name reply name: content".
 */
public class ReplyAdapter extends BaseRecyclerAdapter<ReplyEntity, BaseViewHolder> {
    private int totalCount;

    public ReplyAdapter(@Nullable List<ReplyEntity> data) {
        super(R.layout.item_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyEntity item) {
        String username = UserManager.getInstance().getOtherUserName(item.username, item.deviceId);
        // With a named target user the reply_at format takes three values: author, target name and
        // content; otherwise reply_plain takes author and content. A target whose name is null
        // falls back to the plain form.
        if (item.atUser != null && item.atUser.username != null) {
            helper.setText(R.id.content, mContext.getString(R.string.reply_at,
                    username, item.atUser.username, item.content));
        } else {
            helper.setText(R.id.content, mContext.getString(R.string.reply_plain,
                    username, item.content));
        }
    }

    /**
     * The comment's reply count on the server, loaded or not.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLoadedCount() {
        // Counts the replies this adapter holds, which can be fewer than the total set above.
        return getData().size();
    }
}

package com.bratenor.huotu.topic.record;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.CommentEntity;
import com.bratenor.huotu.model.EditEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.ReplyListEntity;

import java.util.List;

/**
 * MVP contract of the record detail page: the record, its paged comments and their replies.
 */
public class RecordContract {

    interface Presenter extends Contracts.Presenter<View> {
        void loadRecord(long recordId);

        /**
         * more = true appends the page to the list, false replaces it.
         */
        void loadComments(long recordId, int page, int pageSize, boolean more);

        /**
         * The answer goes to showReplies with the same target and position.
         */
        void loadReplies(long commentId, int offset, int size, ReplyAdapter target, int position);

        void sendComment(long recordId, String content);

        void sendReply(long commentId, long replyId, String content);

        void editRecord(long recordId, EditEntity editEntity);
    }

    interface View extends Contracts.BaseView {
        void showRecord(RecordItemEntity recordItem);

        void onLoadFailed();

        void showComments(List<CommentEntity> commentList, boolean more);

        void onCommentsFailed();

        void showReplies(ReplyListEntity result, ReplyAdapter target, int position);

        /**
         * Called once a comment has been sent, with its content.
         */
        void onCommentSent(String content);

        void onReplySent(String content);

        void onOpenStateChanged(int isOpen);

        void onEmptyClick();
    }
}

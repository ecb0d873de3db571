/*
 * Each method starts one request through the API service, wraps it with RxHelper and hands it to
 * execute together with an observer that turns the answer into one View callback. Every callback
 * that touches the view checks getView first, since an answer can arrive after the view has gone,
 * and then does nothing. Failures of the record and of the comment list go to the view so it can
 * show a failed state. Failures of replies, sending and visibility changes only show the error
 * message as a toast.
 */
package com.bratenor.huotu.topic.record;

import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.ApiService;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.CommentEntity;
import com.bratenor.huotu.model.EditEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.ReplyListEntity;

import java.util.List;

/**
 * Loads a record with its comments and replies, and sends comments, replies and visibility changes.
 */
public class RecordDetailPresenter extends BasePresenter<RecordContract.View, RequestCanceller>
        implements RecordContract.Presenter {

    @Override
    protected RequestCanceller createModel() {
        return new RequestCanceller();
    }

    private ApiService api() {
        return HttpManager.getInstance().getApiService();
    }

    @Override
    public void loadRecord(long recordId) {
        execute(RxHelper.wrap(api().getRecordDetail(recordId)), new ResponseObserver<RecordItemEntity>() {
            @Override
            public void response(RecordItemEntity record) {
                if (getView() == null) return;
                // Converts the raw JSON image list into Image items before the view sees the
                // record; a null result, from an empty or unparsable list, lets the view hide the
                // image grid.
                record.imageList = ImageListParser.getInstance().parse(record.images);
                getView().showRecord(record);
            }

            @Override
            public void error(BaseException e) {
                if (getView() != null) getView().onLoadFailed();
            }
        });
    }

    @Override
    public void loadComments(long recordId, int page, int pageSize, boolean more) {
        execute(RxHelper.wrap(api().getCommentList(recordId, page, pageSize)), new ResponseObserver<List<CommentEntity>>() {
            @Override
            public void response(List<CommentEntity> comments) {
                // more is captured from the call, so the view learns whether to append or replace
                // even though the answer itself does not say.
                if (getView() != null) getView().showComments(comments, more);
            }

            @Override
            public void error(BaseException e) {
                if (getView() != null) getView().onCommentsFailed();
            }
        });
    }

    @Override
    public void loadReplies(long commentId, int offset, int size, ReplyAdapter target, int position) {
        execute(RxHelper.wrap(api().getReplyList(commentId, offset, size)), new ResponseObserver<ReplyListEntity>() {
            @Override
            public void response(ReplyListEntity replies) {
                // target and position pass through untouched, so the view can put the replies into
                // the adapter of the comment that asked for them.
                if (getView() != null) getView().showReplies(replies, target, position);
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void sendComment(long recordId, String content) {
        execute(RxHelper.wrap(api().addComment(recordId, content)), new ResponseObserver<Object>() {
            @Override
            public void response(Object o) {
                // The content reported back comes from the request, not from the answer, whose
                // body is ignored.
                if (getView() != null) getView().onCommentSent(content);
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void sendReply(long commentId, long replyId, String content) {
        execute(RxHelper.wrap(api().addReply(commentId, replyId, content)), new ResponseObserver<Object>() {
            @Override
            public void response(Object o) {
                if (getView() != null) getView().onReplySent(content);
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void editRecord(long recordId, EditEntity editEntity) {
        // Only isOpen from the EditEntity is sent; on success the same value is reported back
        // through onOpenStateChanged.
        execute(RxHelper.wrap(api().editRecord(recordId, editEntity.isOpen)), new ResponseObserver<Object>() {
            @Override
            public void response(Object o) {
                if (getView() != null) getView().onOpenStateChanged(editEntity.isOpen);
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }
}

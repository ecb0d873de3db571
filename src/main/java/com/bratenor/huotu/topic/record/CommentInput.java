package com.bratenor.huotu.topic.record;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bratenor.huotu.R;
import com.bratenor.huotu.utils.Utils;

/**
 * Keeps what the comment box is writing: a comment on the record (mode 1) or a reply to a comment
 * or to one of its replies (mode 2), with the reply's target.
 */
public class CommentInput {
    public static final int MODE_COMMENT = 1;
    public static final int MODE_REPLY = 2;

    private final EditText input;
    private final long recordId;
    private final CharSequence defaultHint;

    private int mode = MODE_COMMENT;
    private long commentId;
    private long replyId;
    private long atUid;
    private String atUserName;
    private ReplyAdapter replyAdapter;
    private int commentPosition = -1;

    public CommentInput(EditText input, long recordId) {
        this.input = input;
        this.recordId = recordId;
        this.defaultHint = input.getHint();
    }

    /**
     * Replies to a comment itself; replyId is 0 then.
     */
    public void setCommentTarget(long commentId, long replyId, long uid, ReplyAdapter adapter,
                                 int commentPosition, String userName) {
        setReplyTarget(commentId, replyId, replyId, adapter, commentPosition, userName, userName, uid);
    }

    /**
     * Replies to the reply replyId of comment commentId, written by atUserName (atUid);
     * hintName is shown in the box.
     */
    public void setReplyTarget(long commentId, long replyId, long parentReplyId, ReplyAdapter adapter,
                               int commentPosition, String atUserName, String hintName, long atUid) {
        this.mode = MODE_REPLY;
        this.commentId = commentId;
        this.replyId = replyId;
        this.replyAdapter = adapter;
        this.commentPosition = commentPosition;
        this.atUserName = atUserName;
        this.atUid = atUid;
        input.setHint(input.getContext().getString(R.string.reply_to_user, hintName == null ? "" : hintName));
        showKeyboard();
    }

    public void startComment() {
        clearReplyTarget();
        showKeyboard();
    }

    public int getMode() {
        return mode;
    }

    public String getContent() {
        return input.getText().toString().trim();
    }

    public long getCommentId() {
        return commentId;
    }

    public long getReplyId() {
        return replyId;
    }

    public long getAtUid() {
        return atUid;
    }

    public String getAtUserName() {
        return atUserName;
    }

    public ReplyAdapter getReplyAdapter() {
        return replyAdapter;
    }

    public int getCommentPosition() {
        return commentPosition;
    }

    /**
     * Hides the keyboard after sending; the text and the target stay until the answer arrives.
     */
    public void finishInput() {
        input.clearFocus();
        Utils.hideSoftInput(input);
    }

    public void clearInput() {
        input.setText("");
    }

    public void clearReplyTarget() {
        mode = MODE_COMMENT;
        commentId = 0;
        replyId = 0;
        atUid = 0;
        atUserName = null;
        replyAdapter = null;
        commentPosition = -1;
        input.setHint(defaultHint);
    }

    private void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

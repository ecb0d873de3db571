/*
 * Sends a like or unlike request for one resource and, once the server accepts it, reports the
 * outcome on the default EventBus instead of returning it, so any subscribed screen can update the
 * row at the given position. Each call builds its own observer holding that request's id, type,
 * position and direction, so answers to overlapping requests cannot mix.
 */
package com.bratenor.huotu.topic.record;

import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.event.RecordHandleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Likes and unlikes records ("msg") and comments ("comment"); each success is posted as a
 * RecordHandleEvent carrying the list position it was asked for.
 */
public class LikeHelper {

    public void like(long id, String type, int position) {
        RxHelper.wrap(HttpManager.getInstance().getApiService().like(id, type))
                .subscribe(new LikeObserver(id, type, position, true));
    }

    public void unlike(long id, String type, int position) {
        RxHelper.wrap(HttpManager.getInstance().getApiService().unlike(id, type))
                .subscribe(new LikeObserver(id, type, position, false));
    }

    /**
     * Remembers what one request asked for, because the answer body is ignored and the event is
     * built only from these fields.
     */
    private static class LikeObserver extends ResponseObserver<Object> {
        private final long id;
        private final String type;
        private final int position;
        private final boolean like;

        LikeObserver(long id, String type, int position, boolean like) {
            this.id = id;
            this.type = type;
            this.position = position;
            this.like = like;
        }

        @Override
        public void response(Object o) {
            RecordHandleEvent event = new RecordHandleEvent();
            event.type = type;
            event.resourceId = id;
            event.like = like;
            // like and cancelLike are always opposite, so a subscriber can test either flag.
            event.cancelLike = !like;
            event.position = position;
            EventBus.getDefault().post(event);
        }

        @Override
        public void error(BaseException e) {
            // A failure posts no event, so the row keeps whatever it showed before.
            ToastUtils.show(e.getMessage());
        }
    }
}

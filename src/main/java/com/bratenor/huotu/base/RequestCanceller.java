package com.bratenor.huotu.base;

import com.bratenor.huotu.base.net.HttpManager;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 *
 * 按tag取消网络请求
 *
 */
public class RequestCanceller implements Contracts.Cancelable {

    /**
     * tag must be non-null. Cancels every queued and running call whose request tag equals tag.
     */
    protected void cancelByTag(Object tag) {
        Dispatcher dispatcher = HttpManager.getInstance().getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

}

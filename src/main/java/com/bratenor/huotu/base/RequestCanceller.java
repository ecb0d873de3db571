package com.bratenor.huotu.base;

import com.bratenor.huotu.base.net.HttpManager;

import okhttp3.e;
import okhttp3.p;

/**
 *
 * 按tag取消网络请求
 *
 */
public class RequestCanceller implements Contracts.Cancelable {

    /**
     * tag must be non-null. Calls c() on every item from dispatcher e() and f() whose a().e()
     * equals tag.
     */
    protected void cancelByTag(Object tag) {
        p dispatcher = HttpManager.getInstance().getClient().u();
        for (e call : dispatcher.e()) {
            if (tag.equals(call.a().e())) {
                call.c();
            }
        }
        for (e call : dispatcher.f()) {
            if (tag.equals(call.a().e())) {
                call.c();
            }
        }
    }

}

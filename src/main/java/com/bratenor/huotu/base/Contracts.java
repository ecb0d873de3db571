/*
 * MVP contracts shared by the base pages: the activity and fragment bases attach their view to a
 * Presenter on creation, and at teardown call onViewDestroyed before releaseResources. ListView is
 * the load interface of the list pages, and Cancelable is a marker for models such as
 * RequestCanceller.
 */
package com.bratenor.huotu.base;

import android.support.annotation.Nullable;

/**
 * MVP 相关的约束接口
 */
public interface Contracts {

    /**
     * 标记接口
     */
    interface Cancelable {
    }

    /**
     * 通用Presenter性质的约束
     * @param <V> View
     */
    interface Presenter<V extends BaseView> {
        void attachView(V v);

        void onViewDestroyed();

        void releaseResources();
    }

    /**
     * 约束基本的View
     */
    interface BaseView {
        /**
         * 显示自己的loading
         *
         * @param content         文案
         * @param useDefaultHolder 文案为空时是否使用默认文案
         */
        void showLoading(@Nullable String content, boolean useDefaultHolder);

        /**
         * 显示loading, isLoading决定是否使用默认文案
         */
        void setLoading(boolean isLoading);

        /**
         * 显示默认的loading
         */
        void showDefaultLoading();

        /**
         * 关闭loading页面
         */
        void hideLoading();
    }

    /**
     * 列表页面加载相关的回调
     */
    interface ListView {
        /**
         * Both startLoad forms begin a load; the list bases give them the same effect and ignore
         * the flag.
         */
        void startLoad(boolean isRefreshing);

        void loadMore(int page);

        void onLoadResult(boolean hasFetchAll);

        void onError(int stateCode);

        void startLoad();
    }

    /**
     * 实现此接口即可返回对应的Presenter
     */
    interface PresenterProvider<P extends Presenter> {
        P providePresenter();
    }

}

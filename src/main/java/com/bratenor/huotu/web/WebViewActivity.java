package com.bratenor.huotu.web;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;

/**
 * Loads one url in a WebView.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_URL", url);
        navigateTo(context, WebViewActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_web_view;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View titleBarArea) {
        return new TitleBarBuilder(titleBarArea).enableBack().build();
    }

    @Override
    protected void initPage(@Nullable Bundle savedState) {
        Bundle bundle = getIntent().getBundleExtra(pageTag);
        String url = bundle == null ? null : bundle.getString("EXTRA_URL");
        if (url == null) {
            finish();
            return;
        }
        webView = findViewById(R.id.web_view);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

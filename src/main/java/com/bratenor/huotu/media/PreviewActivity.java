/*
 * Full-screen image pager opened through start, which packs the image list, start position and
 * deletable flag into a Bundle. initPage reads them back and closes the page at once when there is
 * nothing to show. It hides the delete text unless deletable was set. A delete removes the current
 * image from the images list, which the pager adapter reads directly, then rebuilds the pages;
 * deleting the last image closes the page.
 */
package com.bratenor.huotu.media;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.event.DeleteImg;
import com.bratenor.huotu.utils.ImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Shows images one per page. When deletable, the title bar's right text removes the shown image
 * and posts DeleteImg with its position.
 */
public class PreviewActivity extends BaseActivity {
    private ArrayList<Image> images;
    private ViewPager viewPager;

    public static void start(Activity activity, ArrayList<Image> images, int position) {
        // This is a plain preview, so the delete action stays hidden.
        start(activity, images, position, false);
    }

    public static void start(Activity activity, ArrayList<Image> images, int position, boolean deletable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_IMAGES", images);
        bundle.putInt("EXTRA_POSITION", position);
        bundle.putBoolean("EXTRA_DELETABLE", deletable);
        navigateTo(activity, PreviewActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_preview;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View titleBarArea) {
        return new TitleBarBuilder(titleBarArea)
                .enableBack()
                .setRightText(R.string.preview_delete, this::onDeleteClick)
                .build();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initPage(@Nullable Bundle savedState) {
        Bundle bundle = getIntent().getBundleExtra(pageTag);
        images = bundle == null ? null : (ArrayList<Image>) bundle.getSerializable("EXTRA_IMAGES");
        // A missing bundle or an empty list finishes the page before any view is set up, and the
        // guard also keeps the bundle non-null for the reads below.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        titleBarHelper.setRightHidden(!bundle.getBoolean("EXTRA_DELETABLE"));
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(bundle.getInt("EXTRA_POSITION"), false);
    }

    private void onDeleteClick(View view) {
        // The event carries the index from before removal, so listeners keeping the same order can
        // remove the same entry. For example, deleting the second of three images posts 1 and
        // leaves two pages.
        int position = viewPager.getCurrentItem();
        EventBus.getDefault().post(new DeleteImg(position));
        images.remove(position);
        if (images.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this drops every page and rebuilds the
        // pages from the shortened list.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView itself, the one instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderUtils.load(imageView, images.get(position).getPath());
            // The view is added to the container before it is returned, because the pager expects
            // instantiateItem to attach the page itself.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        // Pages are rebuilt after a delete, so the remaining images move into place.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}

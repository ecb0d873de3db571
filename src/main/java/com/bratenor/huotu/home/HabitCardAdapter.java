package com.bratenor.huotu.home;

import android.graphics.Color;
import android.text.TextUtils;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.utils.ImageLoaderUtils;
import com.bratenor.huotu.view.CircleView;
import com.bratenor.huotu.view.GradientCard;

/**
 * A habit as a card (item_habit_card): title, action time and whether today is signed, in the
 * habit's colours. Used by the home and habit pages.
 */
public class HabitCardAdapter extends BaseRecyclerAdapter<HabitDetailEntity, BaseViewHolder> {

    public HabitCardAdapter() {
        super(R.layout.item_habit_card, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitDetailEntity item) {
        int high = TextUtils.isEmpty(item.content.highColor) ? Color.GRAY : Color.parseColor(item.content.highColor);
        int low = TextUtils.isEmpty(item.content.lowColor) ? high : Color.parseColor(item.content.lowColor);
        ((GradientCard) helper.getView(R.id.bg_card)).setGradientColors(new int[] { high, low });
        ((CircleView) helper.getView(R.id.avatar_bg)).setColor(high);
        helper.setText(R.id.title, item.content.title);
        helper.setText(R.id.time, mContext.getString(R.string.template_time_select, item.actionBeginTime, item.actionEndTime));
        helper.setText(R.id.state, item.sign ? R.string.home_state_done : R.string.home_state_todo);
        // Signed habits show the completion icon instead of their own white icon, as on the guide card.
        if (item.sign) {
            ImageLoaderUtils.load(helper.getView(R.id.icon), R.mipmap.icon_complete);
        } else {
            helper.setImageUrl(R.id.icon, item.content.whiteIcon);
        }
    }
}

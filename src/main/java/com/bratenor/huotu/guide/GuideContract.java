/*
 * Groups the guide's model, presenter and view interfaces: the model fetches data and submits
 * chosen ids as one string, the presenter drives both requests, and the view receives the
 * outcomes.
 */
package com.bratenor.huotu.guide;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.GuideItemEntity;
import com.bratenor.huotu.model.GuideResponse;

import io.reactivex.Observable;

import java.util.List;

public class GuideContract {
    interface GuideModel extends Contracts.Cancelable {
        Observable<GuideResponse> getGuideData();

        Observable<Object> submitSelection(String ids);
    }

    interface GuidePresenter extends Contracts.Presenter<GuideView> {
        /**
         * The flag is handed back to the view as isLanguageChanged in both load callbacks.
         */
        void loadGuideData(boolean changeLanguage);

        void submitGuideItems(List<GuideItemEntity> guideItemEntities);
    }

    interface GuideView extends Contracts.BaseView {
        void onGuideDataLoaded(GuideResponse response, boolean isLanguageChanged);

        void onGuideEmpty(boolean isLanguageChanged);

        void onGuideFinished();

        void showAddFailMessage();
    }
}

/*
 * Drives the guide's two requests and reports each outcome to the view. loadGuideData hands an
 * empty response to onError, so the view gets onGuideDataLoaded only with real subjects and
 * onGuideEmpty on failure. Both callbacks carry back the changeLanguage flag. submitGuideItems
 * joins the checked ids with commas and reports onGuideFinished or showAddFailMessage. Each
 * handler hides loading first and skips the view once it is gone.
 */
package com.bratenor.huotu.guide;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.model.GuideItemEntity;
import com.bratenor.huotu.model.GuideResponse;
import com.bratenor.huotu.utils.EventUtils;

import java.util.List;

public class GuidePresenterImpl extends BasePresenter<GuideContract.GuideView, Contracts.Cancelable> implements GuideContract.GuidePresenter {

    @Override
    protected Contracts.Cancelable createModel() {
        return createModelImpl();
    }

    /**
     * Overridable factory so a subclass can supply another model.
     */
    protected GuideContract.GuideModel createModelImpl() {
        return new GuideModelImpl();
    }

    @Override
    public void loadGuideData(boolean changeLanguage) {
        GuideContract.GuideModel model = (GuideContract.GuideModel) getModel(changeLanguage);
        model.getGuideData().subscribe(new ResponseObserver() {
            @Override
            public void response(Object o) {
                handleResponse((GuideResponse) o);
            }

            public void handleResponse(GuideResponse response) {
                hideLoading();
                // Handing an empty result to onError means onGuideDataLoaded only receives at
                // least one subject.
                if (response == null || response.guideEntities == null || response.guideEntities.isEmpty()) {
                    onError(new IllegalArgumentException("result data is empty"));
                    return;
                }
                // The view may already be detached when the request answers.
                if (getView() == null)
                    return;
                getView().onGuideDataLoaded(response, changeLanguage);
            }

            @Override
            public void error(BaseException e) {
                hideLoading();
                if (getView() == null)
                    return;
                // Any failure is reported as no data; the activity then moves on to the main
                // screen at its next step.
                getView().onGuideEmpty(changeLanguage);
            }
        });
    }

    @Override
    public void submitGuideItems(List<GuideItemEntity> guideItemEntities) {
        // comma-separated item ids
        StringBuilder selections = new StringBuilder();
        // Ids are joined in the order getCheckedItems lists them.
        for (GuideItemEntity guideItemEntity : guideItemEntities) {
            selections.append(guideItemEntity.id);
            selections.append(",");
        }
        // Drops the trailing comma. Items 4 and 9 give "4,9," and then "4,9". With no items the
        // ids are empty, which the server refuses, and the view shows the failure.
        int i = Math.max(selections.length() - 1, 0);
        GuideContract.GuideModel model = (GuideContract.GuideModel) getModel(true);
        model.submitSelection(selections.substring(0, i)).subscribe(new ResponseObserver<Object>() {
            @Override
            public void response(Object o) {
                hideLoading();
                if (getView() == null)
                    return;

                // The activity opens the main screen uncancelled; the success event is logged
                // after that.
                getView().onGuideFinished();
                EventUtils.event(EventUtils.KEY_GUIDE_3SELECT_SUB, "ok");
            }

            @Override
            public void error(BaseException e) {
                hideLoading();
                if (getView() == null)
                    return;

                // The item page stays open, so the user can tap Next again.
                getView().showAddFailMessage();
                EventUtils.event(EventUtils.KEY_GUIDE_3SELECT_SUB, "error", e.getMessage());
            }
        });
    }
}

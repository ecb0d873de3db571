/*
 * Fetches guide data for the language held in the global app state and submits selections as one
 * id string. A flatMap checks the first three items of each subject in place before subscribers
 * see the response, so the item page opens with a default choice. Null or empty responses pass
 * through unchanged for the presenter to judge.
 */
package com.bratenor.huotu.guide;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.model.GuideEntity;
import com.bratenor.huotu.model.GuideResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

public class GuideModelImpl extends RequestCanceller implements GuideContract.GuideModel {

    @Override
    public Observable<GuideResponse> getGuideData() {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().getGuideData(GlobalConfig.appState.language))
                .flatMap(response -> {
                    // Emits the single response at once on subscribe and completes; the empty
                    // Disposable gives nothing to cancel.
                    return new Observable<GuideResponse>() {
                        @Override
                        protected void subscribeActual(Observer<? super GuideResponse> observer) {
                            observer.onSubscribe(Disposables.empty());
                            if (response == null || response.guideEntities == null || response.guideEntities.isEmpty()) {
                                observer.onNext(response);
                                observer.onComplete();
                                return;
                            }
                            // pre-check the first three items of every subject
                            for (GuideEntity entity : response.guideEntities) {
                                if (entity.guideItemEntities == null || entity.guideItemEntities.isEmpty()) {
                                    continue;
                                }
                                // Example: a subject with 5 items gets indexes 0, 1 and 2 checked
                                // and keeps 3 and 4 as received; one with 2 items gets both
                                // checked.
                                for (int i = 0; i < entity.guideItemEntities.size(); i++) {
                                    if (i < 3) {
                                        entity.guideItemEntities.get(i).isChecked = true;
                                    }
                                }
                            }
                            observer.onNext(response);
                            observer.onComplete();
                        }
                    };
                });
    }

    @Override
    public Observable<Object> submitSelection(String ids) {
        // ids arrives as built by the presenter, for example "4,9".
        return RxHelper.wrap(HttpManager.getInstance().getApiService().submitGuideSelection(ids));
    }
}

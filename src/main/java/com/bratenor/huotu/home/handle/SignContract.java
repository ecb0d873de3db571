package com.bratenor.huotu.home.handle;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.RecordListEntity;
import com.bratenor.huotu.model.SignEntity;
import com.bratenor.huotu.model.StrategyDetail;

import java.util.List;

public interface SignContract {

    interface SignView extends Contracts.BaseView {
        void showStrategies(List<StrategyDetail> strategyDetails);

        void onSignSuccess(SignEntity signEntity);

        void onSignFailed();

        /**
         * images is the raw image list of the saved record.
         */
        void onSubmitSuccess(long id, String message, String images);

        void showLoadingFailed();

        void onSignCanceled(long time);

        void onSignReset();

        void onNoticeUpdated(SignEntity signEntity);

        void onDescriptionReset();

        void onRecordListLoaded(RecordListEntity listEntity);

        void onImagesUploaded(List<Image> images);

        void onUploadFailed();
    }

    interface SignPresenter extends Contracts.Presenter<SignView> {
        void loadSignedInfo(long habitId);

        void loadUnsignedInfo(long habitId);

        void sign(long habitId, String date);

        void cancelSign(long habitId);

        void uploadImages(List<Image> images);

        /**
         * isPublic is 1 for a public record and 0 otherwise. uploaded holds the images already on
         * the server, picked the images chosen on the device.
         */
        void saveRecord(long habitId, String message, int isPublic, List<Image> uploaded, List<Image> picked);
    }
}

package com.bratenor.huotu.home.handle;

import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.model.Image;

import java.util.List;

/**
 * Signs a habit day and saves its record. The server calls come with the sign endpoints.
 */
public class SignPresenterImpl extends BasePresenter<SignContract.SignView, Contracts.Cancelable>
        implements SignContract.SignPresenter {

    @Override
    protected Contracts.Cancelable createModel() {
        return new RequestCanceller();
    }

    @Override
    public void loadSignedInfo(long habitId) {
    }

    @Override
    public void loadUnsignedInfo(long habitId) {
    }

    @Override
    public void sign(long habitId, String date) {
    }

    @Override
    public void cancelSign(long habitId) {
    }

    @Override
    public void uploadImages(List<Image> images) {
    }

    @Override
    public void saveRecord(long habitId, String message, int isPublic, List<Image> uploaded, List<Image> picked) {
    }
}

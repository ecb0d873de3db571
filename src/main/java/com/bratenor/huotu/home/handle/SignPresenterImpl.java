/*
 * Drives the habit sign page against the server: each public method starts one or two requests
 * through execute and reports the result to the view, with a success callback on response and a
 * failure callback on error. Responses about a signed day pass through attachImages, so every
 * record already has its parsed image list when the view sees it. Images are handled in two steps:
 * upload sets server urls on images that lack one, and saveRecord chains that upload with the
 * record save. The record is therefore sent only after every picked image has a url.
 */
package com.bratenor.huotu.home.handle;

import android.net.Uri;
import android.util.Pair;

import com.bratenor.huotu.App;
import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.ApiService;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.RecordListEntity;
import com.bratenor.huotu.model.SignEntity;
import com.bratenor.huotu.model.StrategyDetail;
import com.bratenor.huotu.topic.record.ImageListParser;
import com.bratenor.huotu.utils.TimeUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Signs a habit day and saves its record against the server's sign endpoints.
 */
public class SignPresenterImpl extends BasePresenter<SignContract.SignView, Contracts.Cancelable>
        implements SignContract.SignPresenter {

    @Override
    protected Contracts.Cancelable createModel() {
        return new RequestCanceller();
    }

    private static ApiService api() {
        return HttpManager.getInstance().getApiService();
    }

    @Override
    public void loadSignedInfo(long habitId) {
        // The records are parsed before the observer runs, so the view receives them with
        // imageList already set.
        execute(RxHelper.wrap(api().getSignedInfo(habitId)).map(SignPresenterImpl::attachImages), new ResponseObserver<SignEntity>() {
            @Override
            public void response(SignEntity signEntity) {
                getView().onNoticeUpdated(signEntity);
                // The record list from the sign response is wrapped as a RecordListEntity, so no
                // separate list request is made.
                RecordListEntity list = new RecordListEntity();
                list.recordItemEntities = signEntity.recordEntities;
                getView().onRecordListLoaded(list);
            }

            @Override
            public void error(BaseException e) {
                getView().showLoadingFailed();
            }
        });
    }

    @Override
    public void loadUnsignedInfo(long habitId) {
        // The notice and the strategies are two independent requests: either may finish first, and
        // a failure of one does not stop the other.
        execute(RxHelper.wrap(api().getUnsignedInfo(habitId)), new ResponseObserver<SignEntity>() {
            @Override
            public void response(SignEntity signEntity) {
                getView().onNoticeUpdated(signEntity);
            }

            @Override
            public void error(BaseException e) {
                // On failure the view resets its description instead of showing a load error.
                getView().onDescriptionReset();
            }
        });
        execute(RxHelper.wrap(api().getStrategies(habitId)), new ResponseObserver<List<StrategyDetail>>() {
            @Override
            public void response(List<StrategyDetail> strategies) {
                getView().showStrategies(strategies);
            }

            @Override
            public void error(BaseException e) {
            }
        });
    }

    @Override
    public void sign(long habitId, String date) {
        // date is passed unchanged to the sign endpoint, and the records in the reply get their
        // image lists parsed as in loadSignedInfo.
        execute(RxHelper.wrap(api().sign(habitId, date)).map(SignPresenterImpl::attachImages), new ResponseObserver<SignEntity>() {
            @Override
            public void response(SignEntity signEntity) {
                getView().onSignSuccess(signEntity);
            }

            @Override
            public void error(BaseException e) {
                // The error message is shown before the view is told, so the user sees why signing
                // failed.
                ToastUtils.show(e.getMessage());
                getView().onSignFailed();
            }
        });
    }

    @Override
    public void cancelSign(long habitId) {
        execute(RxHelper.wrap(api().cancelSign(habitId)), new ResponseObserver<Object>() {
            @Override
            public void response(Object o) {
                // The response body is ignored; the view gets the current time in ms as the moment
                // of cancelling.
                getView().onSignCanceled(TimeUtils.getNowMills());
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
                getView().onSignReset();
            }
        });
    }

    @Override
    public void uploadImages(List<Image> images) {
        // Only images without a url are uploaded; the list handed to the view holds the same Image
        // objects, now with their urls set.
        execute(upload(images), new ResponseObserver<List<Image>>() {
            @Override
            public void response(List<Image> uploaded) {
                getView().onImagesUploaded(uploaded);
            }

            @Override
            public void error(BaseException e) {
                getView().onUploadFailed();
            }
        });
    }

    /**
     * Saves the record with the urls of the picked images; those not uploaded yet are uploaded
     * first.
     */
    @Override
    public void saveRecord(long habitId, String message, int isPublic, List<Image> uploaded, List<Image> picked) {
        // upload keeps the picked order, so urls follow it. For example, picked [A with url u1, B
        // without] uploads only B, gets u2, and sends raw as the JSON array of u1 then u2.
        execute(upload(picked).flatMap(images -> {
            List<String> urls = new ArrayList<>();
            for (Image image : images) {
                urls.add(image.getUrl());
            }
            String raw = new Gson().toJson(urls);
            // The new record id is paired with raw, so the view gets both the id and the exact
            // image string that was saved.
            return RxHelper.wrap(api().saveRecord(habitId, message, isPublic, raw))
                    .map(id -> Pair.create(id, raw));
        }), new ResponseObserver<Pair<Long, String>>() {
            @Override
            public void response(Pair<Long, String> saved) {
                getView().onSubmitSuccess(saved.first, message, saved.second);
            }

            @Override
            public void error(BaseException e) {
                ToastUtils.show(e.getMessage());
                getView().showLoadingFailed();
            }
        });
    }

    /** Uploads, one after another, the images without a url; each gets the url the server gives. */
    private static Observable<List<Image>> upload(List<Image> images) {
        // The input list is copied, so the stream iterates a fixed snapshot. concatMap waits for
        // each upload to finish before starting the next, so results keep input order and uploads
        // never overlap. defer postpones reading the file in part until subscription, so an
        // IOException thrown there becomes an error of the stream. An empty input emits one empty
        // list.
        return Observable.fromIterable(new ArrayList<>(images))
                .concatMap(image -> image.getUrl() != null ? Observable.just(image)
                        : RxHelper.wrap(Observable.defer(() -> api().uploadImage(part(image))))
                        .map(url -> {
                            // The url is written onto the caller's Image object itself, so a later
                            // upload call skips this image.
                            image.setUrl(url);
                            return image;
                        }))
                .toList()
                .toObservable();
    }

    /**
     * Reads the whole image into memory and wraps it as a multipart form field named file. A path
     * starting with a slash is treated as a local file; anything else is parsed as a uri, such as
     * a content uri. The file name sent is the uri's last path segment.
     */
    private static MultipartBody.Part part(Image image) throws IOException {
        String path = image.getPath();
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = App.appContext.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns zero or less, where -1 means end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return MultipartBody.Part.createFormData("file", uri.getLastPathSegment(),
                RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray()));
    }

    private static SignEntity attachImages(SignEntity signEntity) {
        // A response without records is returned as is.
        if (signEntity.recordEntities != null) {
            for (RecordItemEntity item : signEntity.recordEntities) {
                item.imageList = ImageListParser.getInstance().parse(item.images);
            }
        }
        return signEntity;
    }
}

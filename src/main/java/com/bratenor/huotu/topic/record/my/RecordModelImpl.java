/*
 * Fetches one page of records for a tid from the API service through RxHelper. Before the page
 * reaches the presenter, each record's imageList is replaced with the parsed form of its images
 * field.
 */
package com.bratenor.huotu.topic.record.my;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.RecordListEntity;
import com.bratenor.huotu.topic.record.ImageListParser;

import io.reactivex.Observable;

public class RecordModelImpl extends RequestCanceller implements MyRecordContract.RecordModel {
    @Override
    public Observable<RecordListEntity> loadRecords(long tid, int pageIndex, int pageSize) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().getRecordList(tid, pageIndex, pageSize))
                .map(RecordModelImpl::attachImages);
    }

    private static RecordListEntity attachImages(RecordListEntity data) throws Exception {
        // A page with a null or empty record list passes through unchanged, so the loop never
        // iterates over null.
        if (data.recordItemEntities == null || data.recordItemEntities.isEmpty()) {
            return data;
        }

        for (RecordItemEntity record : data.recordItemEntities) {
            // Runs inside map, so an exception thrown by the parser turns into an error for the
            // whole page rather than one skipped record.
            record.imageList = ImageListParser.getInstance().parse(record.images);
        }

        return data;
    }
}

package com.bratenor.huotu.topic.record.my;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.RecordListEntity;
import com.bratenor.huotu.topic.record.ImageListParser;

import io.reactivex.z;

public class RecordModelImpl extends RequestCanceller implements MyRecordContract.RecordModel {
    @Override
    public z<RecordListEntity> loadRecords(long tid, int pageIndex, int pageSize) {
        return RxHelper.applySchedulers(HttpManager.getInstance().getApiService().getRecordList(tid, pageIndex, pageSize))
                .u(RecordModelImpl::attachImages);
    }

    private static RecordListEntity attachImages(RecordListEntity data) throws Exception {
        if (data.recordItemEntities == null || data.recordItemEntities.isEmpty()) {
            return data;
        }

        for (RecordItemEntity record : data.recordItemEntities) {
            record.imageList = ImageListParser.getInstance().parse(record.images);
        }

        return data;
    }
}

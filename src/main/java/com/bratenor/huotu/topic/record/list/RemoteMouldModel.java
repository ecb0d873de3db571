/*
 * Network-backed model: each fetch wraps an ApiService call with RxHelper. Mould pages pass
 * through attachImages, which parses each record's images field into imageList before the
 * presenter receives them.
 */
package com.bratenor.huotu.topic.record.list;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MouldEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.topic.record.ImageListParser;

import io.reactivex.Observable;

public class RemoteMouldModel extends RequestCanceller implements MouldContract.MouldModel {

    @Override
    public Observable<MouldEntity> fetchMould(int tid, int pageNo, int pageSize) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService()
                .getMould(tid, pageNo, pageSize))
                .map(RemoteMouldModel::attachImages);
    }

    /**
     * Changes the entity in place and returns it; a null topic, or a null or empty record list,
     * passes through unchanged.
     */
    private static MouldEntity attachImages(MouldEntity topic) throws Exception {
        if (topic == null || topic.recordItemEntities == null || topic.recordItemEntities.isEmpty()) {
            return topic;
        }
        for (RecordItemEntity recordItemEntity : topic.recordItemEntities) {
            recordItemEntity.imageList = ImageListParser.getInstance()
                    .parse(recordItemEntity.images);
        }
        return topic;
    }

    @Override
    public Observable<HabitDetailEntity> fetchHabitDetail(long habitId) {
        // Called with the topic's tid: the detail is that topic's template.
        return RxHelper.wrap(HttpManager.getInstance().getApiService()
                .getMouldTemplate((int) habitId));
    }
}

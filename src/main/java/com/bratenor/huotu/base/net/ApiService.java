/*
 * Declares the server's HTTP endpoints for Retrofit, and HttpManager builds the working ApiService
 * from it. Each call returns an Observable of the BaseResponse envelope, and no request is sent
 * until something subscribes. Callers such as HabitFragment pass it through RxHelper.wrap, which
 * subscribes on the io scheduler, hands on data for code 0 and turns other codes into
 * BaseException. FormUrlEncoded POSTs send their Field values as a form body, and GETs put their
 * Query values in the URL.
 */
package com.bratenor.huotu.base.net;

import com.bratenor.huotu.model.CommentEntity;
import com.bratenor.huotu.model.ConfigEntity;
import com.bratenor.huotu.model.GuideResponse;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.LoginEntity;
import com.bratenor.huotu.model.MouldEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.RecordListEntity;
import com.bratenor.huotu.model.ReplyListEntity;
import com.bratenor.huotu.view.calendar.CalendarEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务端接口. Headers deviceId, token and language are added by HttpManager.
 */
public interface ApiService {

    /**
     * Login takes only the device id and no password.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseResponse<LoginEntity>> login(@Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<BaseResponse<Object>> logout(@Field("token") String token);

    /**
     * The user info goes as one JSON string in the info field, so the caller serializes it first.
     */
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<BaseResponse<Object>> updateUserInfo(@Field("token") String token, @Field("info") String infoJson);

    /**
     * enabled is sent as a string, not a boolean.
     */
    @FormUrlEncoded
    @POST("api/user/push")
    Observable<BaseResponse<Object>> setPushEnabled(@Field("enabled") String enabled, @Field("deviceToken") String deviceToken);

    @GET("api/config")
    Observable<BaseResponse<ConfigEntity>> getConfig(@Query("type") String type);

    @GET("api/guide/list")
    Observable<BaseResponse<GuideResponse>> getGuideData(@Query("language") String language);

    @FormUrlEncoded
    @POST("api/guide/submit")
    Observable<BaseResponse<Object>> submitGuideSelection(@Field("ids") String ids);

    @GET("api/habit/detail")
    Observable<BaseResponse<HabitDetailEntity>> getHabitDetail(@Query("habitId") long habitId);

    /**
     * The paging parameters differ by endpoint: this one uses pageNo, the record list uses
     * pageIndex, the comment list uses page, and the reply list uses offset and size.
     */
    @GET("api/mould/list")
    Observable<BaseResponse<MouldEntity>> getMould(@Query("tid") int tid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/record/list")
    Observable<BaseResponse<RecordListEntity>> getRecordList(@Query("tid") long tid, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("api/record/detail")
    Observable<BaseResponse<RecordItemEntity>> getRecordDetail(@Query("recordId") long recordId);

    @FormUrlEncoded
    @POST("api/record/edit")
    Observable<BaseResponse<Object>> editRecord(@Field("recordId") long recordId, @Field("isOpen") int isOpen);

    /**
     * The comment list comes back as a bare list in data, while replies come wrapped in
     * ReplyListEntity.
     */
    @GET("api/comment/list")
    Observable<BaseResponse<List<CommentEntity>>> getCommentList(@Query("recordId") long recordId, @Query("page") int page, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<BaseResponse<Object>> addComment(@Field("recordId") long recordId, @Field("content") String content);

    @GET("api/reply/list")
    Observable<BaseResponse<ReplyListEntity>> getReplyList(@Query("commentId") long commentId, @Query("offset") int offset, @Query("size") int size);

    @FormUrlEncoded
    @POST("api/reply/add")
    Observable<BaseResponse<Object>> addReply(@Field("commentId") long commentId, @Field("replyId") long replyId, @Field("content") String content);

    /**
     * id and type together name the item, and unlike takes the same pair.
     */
    @FormUrlEncoded
    @POST("api/like")
    Observable<BaseResponse<Object>> like(@Field("id") long id, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/unlike")
    Observable<BaseResponse<Object>> unlike(@Field("id") long id, @Field("type") String type);

    /**
     * The habit goes as one JSON string field and the response data is a HabitDetailEntity;
     * updateHabit works the same way.
     */
    @FormUrlEncoded
    @POST("api/habit/add")
    Observable<BaseResponse<HabitDetailEntity>> addHabit(@Field("habit") String habitJson);

    @FormUrlEncoded
    @POST("api/habit/update")
    Observable<BaseResponse<HabitDetailEntity>> updateHabit(@Field("habit") String habitJson);

    @GET("api/habit/list")
    Observable<BaseResponse<List<HabitDetailEntity>>> getHabitList();

    @GET("api/habit/today")
    Observable<BaseResponse<List<HabitDetailEntity>>> getTodayHabits();

    /**
     * Both month bounds are sent as longs, and data is a list of CalendarEntity for that habit.
     */
    @GET("api/habit/marks")
    Observable<BaseResponse<List<CalendarEntity>>> getHabitMarks(@Query("habitId") long habitId, @Query("monthStart") long monthStart, @Query("monthEnd") long monthEnd);

    @FormUrlEncoded
    @POST("api/habit/delete")
    Observable<BaseResponse<Object>> deleteHabit(@Field("habitId") long habitId);
    @GET("api/topic/list")
    Observable<BaseResponse<List<com.bratenor.huotu.model.MoodEntity>>> getTopicList();
    @GET("api/mould/template")
    Observable<BaseResponse<HabitDetailEntity>> getMouldTemplate(@Query("tid") int tid);

    @FormUrlEncoded
    @POST("api/record/delete")
    Observable<BaseResponse<Object>> deleteRecord(@Field("recordId") long recordId);
    /**
     * date is sent as a string, so the caller fixes its format.
     */
    @FormUrlEncoded
    @POST("api/sign/sign")
    Observable<BaseResponse<com.bratenor.huotu.model.SignEntity>> sign(@Field("habitId") long habitId, @Field("date") String date);

    @FormUrlEncoded
    @POST("api/sign/cancel")
    Observable<BaseResponse<Object>> cancelSign(@Field("habitId") long habitId);

    @GET("api/sign/signed")
    Observable<BaseResponse<com.bratenor.huotu.model.SignEntity>> getSignedInfo(@Query("habitId") long habitId);

    @GET("api/sign/unsigned")
    Observable<BaseResponse<com.bratenor.huotu.model.SignEntity>> getUnsignedInfo(@Query("habitId") long habitId);

    @GET("api/sign/strategies")
    Observable<BaseResponse<List<com.bratenor.huotu.model.StrategyDetail>>> getStrategies(@Query("habitId") long habitId);

    /**
     * Multipart upload of a single file part, with String data in the response.
     */
    @retrofit2.http.Multipart
    @POST("api/upload/image")
    Observable<BaseResponse<String>> uploadImage(@retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * images goes as one string field, and the response data is a Long.
     */
    @FormUrlEncoded
    @POST("api/record/save")
    Observable<BaseResponse<Long>> saveRecord(@Field("habitId") long habitId, @Field("message") String message, @Field("isOpen") int isOpen, @Field("images") String images);
    @GET("api/habit/templates")
    Observable<BaseResponse<List<HabitDetailEntity>>> getHabitTemplates();
}

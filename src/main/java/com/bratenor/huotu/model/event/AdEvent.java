package com.bratenor.huotu.model.event;

/** Posted sticky by the ad SDK glue with the state of the current ad. */
public class AdEvent {
    public boolean initSuccess;
    public boolean isShowSuccess;
    public boolean isFailed;
    public boolean closeAd;
    public boolean isVideoAd;
    public boolean isCompleted;
}

package com.bratenor.huotu.model;

import java.util.List;

/**
 * Wraps the list of guide groups in a single reply object.
 */
public class GuideResponse {
    public List<GuideEntity> guideEntities;
}

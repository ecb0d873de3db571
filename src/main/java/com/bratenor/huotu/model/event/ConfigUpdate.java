/*
 * Event that hands a newly received ConfigEntity to its subscribers.
 */
package com.bratenor.huotu.model.event;

import com.bratenor.huotu.model.ConfigEntity;

public class ConfigUpdate {
    public ConfigEntity configEntity;

    public ConfigUpdate(ConfigEntity configEntity) {
        this.configEntity = configEntity;
    }
}

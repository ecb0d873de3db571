/*
 * Remote configuration with an ad part and a share part; all three classes are Serializable.
 */
package com.bratenor.huotu.model;

import java.io.Serializable;

public class ConfigEntity implements Serializable {
    public AdConfig adConfig;
    public ShareConfig shareConfig;

    public static class AdConfig implements Serializable {
        // <= 0: no ad
        public int open;
        public String url;
        public String icon;
    }

    public static class ShareConfig implements Serializable {
        public String url;
        public String title;
        public String desc;
        public String icon;
    }
}

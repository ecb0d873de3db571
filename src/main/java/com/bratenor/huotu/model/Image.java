package com.bratenor.huotu.model;

import java.io.Serializable;

public class Image implements Serializable {
    // local file path or remote url
    public String path;
    // content uri of a picked image
    public String uri;
    public String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

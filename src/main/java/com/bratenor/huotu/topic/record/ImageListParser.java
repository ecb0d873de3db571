package com.bratenor.huotu.topic.record;

import android.text.TextUtils;

import com.bratenor.huotu.model.Image;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a record's raw image list, a JSON array of url strings, into Image items.
 */
public class ImageListParser {
    private static final class InstanceHolder {
        private static final ImageListParser instance = new ImageListParser();
    }

    public static ImageListParser getInstance() {
        return InstanceHolder.instance;
    }

    private final Gson gson = new Gson();

    private ImageListParser() {}

    /**
     * Null when the raw list is empty or not a JSON array, so callers hide the image grid.
     */
    public List<Image> parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String[] urls;
        try {
            urls = gson.fromJson(raw, String[].class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        if (urls == null || urls.length == 0) {
            return null;
        }
        List<Image> images = new ArrayList<>();
        for (String url : urls) {
            Image image = new Image();
            image.setUrl(url);
            image.setPath(url);
            images.add(image);
        }
        return images;
    }
}

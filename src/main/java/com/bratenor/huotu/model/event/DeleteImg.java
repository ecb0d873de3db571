/*
 * Event carrying the index of an image deleted in the preview.
 */
package com.bratenor.huotu.model.event;

public class DeleteImg {
    public int position;

    public DeleteImg(int position) {
        this.position = position;
    }
}

package com.bratenor.huotu.model;

/**
 * A selectable sound with its display name, duration text and asset path.
 */
public class SoundEntity {
    public String name;
    public String duration;
    // asset file name
    public String path;

    public SoundEntity(String name, String duration, String path) {
        this.name = name;
        this.duration = duration;
        this.path = path;
    }

    @Override
    public String toString() {
        // The label is the name and the duration joined by a single space.
        return name + " " + duration;
    }
}

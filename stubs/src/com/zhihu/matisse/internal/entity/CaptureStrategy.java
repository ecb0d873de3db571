// Stand-in for Matisse's capture settings (com.zhihu.matisse.internal.entity.CaptureStrategy),
// which is not served. Android's own picker takes no photos, so nothing reads them.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

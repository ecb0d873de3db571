package com.bratenor.huotu.model;

/**
 * Edit payload with a single isOpen flag.
 */
public class EditEntity {
    // 1 = public
    public int isOpen;
}

package com.bratenor.huotu.model;

/** Common supertype of list items. */
public class BaseEntity {
}

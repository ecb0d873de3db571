package com.bratenor.huotu.base.net;

/**
 * 服务端统一返回结构: code 0 is success, data never null on success.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;
}

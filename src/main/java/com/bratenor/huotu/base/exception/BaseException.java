package com.bratenor.huotu.base.exception;

/**
 * 请求失败: the server's non-zero code and message, or a local/network error (code -1).
 */
public class BaseException extends Exception {
    private final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}

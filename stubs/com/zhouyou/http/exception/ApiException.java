/*
 * Stand-in for RxEasyHttp's ApiException: the HTTP status (or -1 without an answer) and why.
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

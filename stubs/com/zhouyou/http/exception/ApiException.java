/*
 * Stand-in for RxEasyHttp's ApiException: why a request failed.
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
    }
}

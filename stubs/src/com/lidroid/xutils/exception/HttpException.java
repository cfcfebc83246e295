// Stands in for xUtils 2's HttpException (com.lidroid:xutils, not served): a failed request
// with its HTTP status code (0 when no answer came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}

// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.exception;

public class BaseException extends RuntimeException {
    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }
}

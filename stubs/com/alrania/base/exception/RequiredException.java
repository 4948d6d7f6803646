// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.exception;

public class RequiredException extends BaseException {
    public RequiredException(String message) {
        super(message);
    }
}

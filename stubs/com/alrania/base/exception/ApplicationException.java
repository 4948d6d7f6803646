// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.exception;

public class ApplicationException extends BaseException {
    public ApplicationException() {
        super("操作失败");
    }

    public ApplicationException(String message) {
        super(message);
    }
}

// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.enums;

public enum ResponseErrorEnums {
    FAIL_OPTION(500, "操作失败");

    private final int code;
    private final String message;

    ResponseErrorEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

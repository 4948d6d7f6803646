// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.model;

import com.alrania.base.enums.ResponseErrorEnums;

/** The JSON envelope of an answer: state, code, message and value. */
public class CommonResult<T> {
    private boolean state = true;
    private int code = 200;
    private String message;
    private T value;

    public CommonResult() {
    }

    public CommonResult(String message) {
        this.message = message;
    }

    public CommonResult(boolean state, String message) {
        this.state = state;
        this.code = state ? 200 : ResponseErrorEnums.FAIL_OPTION.getCode();
        this.message = message;
    }

    public CommonResult(boolean state, String message, T value) {
        this(state, message);
        this.value = value;
    }

    public CommonResult(ResponseErrorEnums error) {
        this(error, null);
    }

    public CommonResult(ResponseErrorEnums error, String message) {
        this.state = false;
        this.code = error.getCode();
        this.message = message == null ? error.getMessage() : message;
    }

    @SuppressWarnings("unchecked")
    public static <T> CommonResult<T> success(Object value, String message) {
        return new CommonResult<>(true, message, (T) value);
    }

    public boolean getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }
}

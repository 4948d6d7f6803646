// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.conf;

import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;

import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/** Answers a failed request with a CommonResult whose message says what went wrong. */
@RestControllerAdvice
public class GlobalExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /** A refused validation (MethodArgumentNotValidException is a BindException). */
    @ExceptionHandler(BindException.class)
    public CommonResult<String> handleInvalid(BindException e) {
        String message = e.getBindingResult().getAllErrors().stream()
            .map(error -> error.getDefaultMessage()).collect(Collectors.joining(";"));
        return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, message);
    }

    @ExceptionHandler(Exception.class)
    public CommonResult<String> handle(Exception e) {
        log.error(e.getMessage(), e);
        return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, e.getMessage());
    }
}

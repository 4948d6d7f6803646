/*
 * Servlet filter that wraps each HTTP request in a RequestWrapper before passing it down the
 * chain; non-HTTP requests pass through unchanged.
 */
package com.alrania.dataShare.filter;

import com.alrania.base.exception.ApplicationException;
import com.alrania.dataShare.http.RequestWrapper;
import com.alrania.redis.util.RedisUtil;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class HttpServletRequestFilter implements Filter {

    @Resource
    private RedisUtil redisUtil;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // Delegates to the Filter interface default, so no setup happens here.
        Filter.super.init(filterConfig);
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException, ApplicationException {

        // 包装HTTP请求后继续传递
        RequestWrapper requestWrapper = null;
        // Only an HttpServletRequest can be wrapped; for anything else requestWrapper stays null.
        if (servletRequest instanceof HttpServletRequest) {
            requestWrapper = new RequestWrapper((HttpServletRequest) servletRequest);
        }

        // The chain is called exactly once on either branch. When a wrapper was built, later
        // filters and the servlet receive it in place of the raw request.
        if (null == requestWrapper) {
            filterChain.doFilter(servletRequest, servletResponse);
        } else {
            filterChain.doFilter(requestWrapper, servletResponse);
        }
    }

    @Override
    public void destroy() {
        Filter.super.destroy();
    }
}

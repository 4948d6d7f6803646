/*
 * Logs each file download request this interceptor is mapped to. preHandle stamps the start time
 * on the request. afterCompletion writes a share file log with the user's account, the id
 * parameter, the client address, that time and the outcome. The two calls share state only through
 * a request attribute, so the interceptor keeps no per-request fields.
 */
package com.alrania.dataShare.dataShare.interceptor;

import com.alrania.dataShare.dataShare.manager.BizShareFileLogManager;
import com.alrania.dataShare.dataShare.model.BizShareFileLog;
import com.alrania.uc.api.impl.util.ContextUtil;

import java.time.LocalDateTime;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 离线文件下载拦截：每次下载（含被拒绝的）记一条共享文件下载日志。
 * 下载成功时应答为文件流（APPLICATION/OCTET-STREAM），被拒绝时为错误信息。
 */
public class DownloadFileInterceptor implements HandlerInterceptor {

    /**
     * Prefixing the key with the class name keeps this attribute from colliding with other request
     * attributes.
     */
    private static final String REQUEST_TIME = DownloadFileInterceptor.class.getName() + ".time";

    @Resource
    private BizShareFileLogManager fileLogManager;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        request.setAttribute(REQUEST_TIME, LocalDateTime.now());
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        BizShareFileLog log = new BizShareFileLog();
        log.setAccount(ContextUtil.getCurrentUser().getAccount());
        log.setFilesId(request.getParameter("id"));
        log.setRequestIp(request.getRemoteAddr());
        log.setRequestTime((LocalDateTime) request.getAttribute(REQUEST_TIME));
        String contentType = response.getContentType();
        // The download counts as a success only when the handler threw nothing and the content
        // type contains OCTET-STREAM in any letter case. For example, application/octet-stream
        // gives 1 and a JSON error gives 0.
        log.setRequestStatus(ex == null && contentType != null && contentType.toUpperCase().contains("OCTET-STREAM") ? 1 : 0);
        fileLogManager.save(log);
    }
}

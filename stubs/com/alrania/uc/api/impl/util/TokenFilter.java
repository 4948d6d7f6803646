// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
// Sign-in stand-in: a request that carries a token (header "token", or parameter "token") runs as the
// token's account; an unknown token is refused; without a token the settings user stays current.
package com.alrania.uc.api.impl.util;

import com.alrania.uc.api.model.IUser;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE + 10)
public class TokenFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        String token = request.getHeader("token");
        if (token == null) {
            token = request.getParameter("token");
        }
        if (token == null) {
            chain.doFilter(request, response);
            return;
        }
        IUser user = ContextUtil.getUserByToken(token);
        if (user == null) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write("{\"state\":false,\"code\":401,\"message\":\"token无效\"}");
            return;
        }
        ContextUtil.setRequestUser(user);
        try {
            chain.doFilter(request, response);
        } finally {
            ContextUtil.setRequestUser(null);
        }
    }
}

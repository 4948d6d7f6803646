/*
 * Registers the injected HttpServletRequestFilter as a servlet filter through a
 * FilterRegistrationBean built here.
 */
package com.alrania.dataShare.config;

import com.alrania.dataShare.filter.HttpServletRequestFilter;

import javax.annotation.Resource;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FilterConfig {

    //这里命名必须采用 httpServletRequestFilter
    @Resource
    private HttpServletRequestFilter httpServletRequestFilter;

    @Bean
    public FilterRegistrationBean registrationBean(){
        FilterRegistrationBean filterRegistrationBean = new FilterRegistrationBean();
        filterRegistrationBean.setFilter(httpServletRequestFilter);
        // Adding a URL pattern replaces the registration's default match-all mapping, so the
        // filter runs only on requests to this download endpoint.
        filterRegistrationBean.addUrlPatterns("/biz/dataShare/shareFiles/v1/downloadFile");
        return filterRegistrationBean;
    }

}

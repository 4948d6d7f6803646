/*
 * Registers DownloadFileInterceptor with Spring MVC so it runs only on the file-download path, the
 * same URL that FilterConfig maps its servlet filter to.
 */
package com.alrania.dataShare.config;

import com.alrania.dataShare.dataShare.interceptor.DownloadFileInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfig implements WebMvcConfigurer {


    @Bean
    public DownloadFileInterceptor downloadFileInterceptor(){
        return new DownloadFileInterceptor();
    }

    /**
     * 添加拦截器，设置拦截请求地址
     * @param registry 将自定义拦截器注册到拦截器列表中
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Because Spring proxies @Configuration classes, this call returns the container-managed
        // singleton bean rather than a new unmanaged instance.
        registry.addInterceptor(downloadFileInterceptor())
                .addPathPatterns("/biz/dataShare/shareFiles/v1/downloadFile");
    }
}

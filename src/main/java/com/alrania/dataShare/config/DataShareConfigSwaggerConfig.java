/*
 * Contributes a Swagger Docket bean for the data-share module; the inherited buildProductApi
 * helper builds it from a display title and a group name.
 */
package com.alrania.dataShare.config;

import com.alrania.base.conf.SwaggerConfigHelper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.spring.web.plugins.Docket;

@Configuration
public class DataShareConfigSwaggerConfig extends SwaggerConfigHelper {

    @Bean
    public Docket dataShareApi() {
        return buildProductApi("数据共享交换平台", "group_biz_dataShare");
    }
}

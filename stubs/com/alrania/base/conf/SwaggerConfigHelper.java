// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.conf;

import com.alrania.base.annotation.ApiGroup;

import java.util.Arrays;

import org.springframework.core.annotation.AnnotationUtils;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
public class SwaggerConfigHelper {
    /** A Swagger 2 group of the controllers whose @ApiGroup names the group. */
    protected Docket buildProductApi(String title, String groupName) {
        return new Docket(DocumentationType.SWAGGER_2)
            .groupName(groupName)
            .apiInfo(new ApiInfoBuilder().title(title).build())
            .select()
            .apis(handler -> {
                ApiGroup apiGroup = AnnotationUtils.findAnnotation(handler.declaringClass(), ApiGroup.class);
                return apiGroup != null && Arrays.asList(apiGroup.group()).contains(groupName);
            })
            .paths(PathSelectors.any())
            .build();
    }
}

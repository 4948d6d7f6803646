// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.conf;

import com.alrania.base.datasource.RoutingDataSource;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import java.time.LocalDateTime;

import javax.sql.DataSource;

import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/** The platform database behind a routing DataSource, paging, and the filling of audit fields. */
@Configuration
@MapperScan("com.alrania.sysConfig.persistence.dao")
public class FrameworkConfig {

    @Bean
    @Primary
    public DataSource dataSource(DataSourceProperties properties) {
        return new RoutingDataSource(properties.initializeDataSourceBuilder().build());
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    @Bean
    public MetaObjectHandler auditFieldsHandler() {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                String userId = ContextUtil.getCurrentUser().getUserId();
                String orgId = ContextUtil.getCurrentGroup().getGroupId();
                strictInsertFill(metaObject, "createBy", String.class, userId);
                strictInsertFill(metaObject, "createTime", LocalDateTime.class, LocalDateTime.now());
                strictInsertFill(metaObject, "createOrgId", String.class, orgId);
                strictInsertFill(metaObject, "createCompanyId", String.class, orgId);
                strictInsertFill(metaObject, "updateBy", String.class, userId);
                strictInsertFill(metaObject, "updateTime", LocalDateTime.class, LocalDateTime.now());
                strictInsertFill(metaObject, "updateOrgId", String.class, orgId);
            }

            @Override
            public void updateFill(MetaObject metaObject) {
                setFieldValByName("updateBy", ContextUtil.getCurrentUser().getUserId(), metaObject);
                setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
                setFieldValByName("updateOrgId", ContextUtil.getCurrentGroup().getGroupId(), metaObject);
            }
        };
    }
}

/*
 * Re-publishes stored APIs at application startup. It loads the BizServiceApi rows whose status is
 * "1" and calls publish on each id.
 */
package com.alrania.dataShare.init;

import com.alrania.dataShare.dataApi.manager.BizServiceApiManager;
import com.alrania.dataShare.dataApi.model.BizServiceApi;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.stereotype.Component;

@Component
@DependsOnDatabaseInitialization
public class ApiRegisterInitializer {
    @Resource
    private BizServiceApiManager serviceApiManager;


    /**
     * Runs once after injection. DependsOnDatabaseInitialization keeps it from querying before the
     * database has been initialized.
     */
    @PostConstruct
    public void init()
    {
        // Puts every published API back on its URL and method.
        serviceApiManager.list(new LambdaQueryWrapper<BizServiceApi>().eq(BizServiceApi::getStatus, "1"))
            .forEach(api -> serviceApiManager.publish(api.getId()));
    }
}

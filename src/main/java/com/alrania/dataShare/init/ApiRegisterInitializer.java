package com.alrania.dataShare.init;

import com.alrania.dataShare.dataApi.manager.BizServiceApiManager;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * This is a Spring bean whose PostConstruct hook runs once after serviceApiManager is injected.
 */
@Component
public class ApiRegisterInitializer {
    @Resource
    private BizServiceApiManager serviceApiManager;


    @PostConstruct
    public void init()
    {
    }
}

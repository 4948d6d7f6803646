/*
 * Boots the Spring application, scanning components under the com.alrania packages and registering
 * MyBatis mappers from every dao package below com.alrania.dataShare.
 */
package com.alrania.dataShare;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the data-sharing and exchange platform.
 */
@SpringBootApplication(scanBasePackages = "com.alrania")
@MapperScan("com.alrania.dataShare.**.dao")
public class DataShareApplication {

    public static void main(String[] args) {
        SpringApplication.run(DataShareApplication.class, args);
    }
}

/*
 * Supplies a WebSecurityExtend bean whose ignored-POST URL list is empty, so this module adds no
 * POST URL exemptions of its own.
 */
package com.alrania.dataShare.config;

import com.alrania.base.conf.WebSecurityExtend;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DataShareConfigWebSecurityExtend {
  @Bean
  WebSecurityExtend getDataShareExtend() {
    return new WebSecurityExtend() {
      @Override
      public String[] getIgnoringPostUrl() {
        return new String[]{};
      }
    };
  }
}

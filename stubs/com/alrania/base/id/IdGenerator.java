// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.id;

import com.alrania.base.util.UniqueIdUtil;

import org.springframework.stereotype.Component;

@Component("idGenerator")
public class IdGenerator {
    public String getSuid() {
        return UniqueIdUtil.getSuid();
    }
}

// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

public class UniqueIdUtil {
    /** A unique decimal id, of the same kind as the models' ASSIGN_ID keys. */
    public static String getSuid() {
        return IdWorker.getIdStr();
    }
}

package com.alrania.dataShare.dataResource.ods.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.ods.model.BizOdsCatalogs;

import java.util.List;

/**
 * <pre>
 * 描述：ODS目录 处理接口
 * </pre>
 */
public interface BizOdsCatalogsManager extends BaseManager<BizOdsCatalogs> {
    /**
     * Builds the catalog tree using the given catalog as the filter.
     */
    List<BizOdsCatalogs> getTree(BizOdsCatalogs system);

    /**
     * Moves catalogs from sourcePid to targetPid and reports the outcome.
     */
    CommonResult<String> moveTree(String sourcePid, String targetPid) throws Exception;
}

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
    List<BizOdsCatalogs> getTree(BizOdsCatalogs entity);

    /**
     * Moves the catalog id under the catalog parentId and reports the outcome.
     */
    CommonResult<String> moveTree(String id, String parentId) throws Exception;
}

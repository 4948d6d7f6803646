package com.alrania.dataShare.dataResource.app.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogs;

import java.util.List;

/**
 * 应用系统目录服务类API
 **/
public interface BizAppCatalogsManager extends BaseManager<BizAppCatalogs> {

    /**
     * 查询树
     * @param entity
     * @return
     */
    List<BizAppCatalogs> getTree(BizAppCatalogs entity);

    /**
     * 移动树接口
     * @param id
     * @param parentId
     * @return
     * @throws Exception
     */
    CommonResult<String> moveTree(String id,String parentId) throws Exception;
}

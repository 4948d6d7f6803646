/*
 * Service contract for catalog entities, adding a tree query and a node move to the inherited base
 * operations.
 */
package com.alrania.dataShare.dataResource.dw.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.dw.model.BizDwCatalogs;

import java.util.List;

/**
 @Description: 服务类
 **/
public interface BizDwCatalogsManager extends BaseManager<BizDwCatalogs> {

    /**
     * Takes a catalog object as its query argument and returns catalog entities.
     */
    List<BizDwCatalogs> getTree(BizDwCatalogs catalogs);

    /**
     * 移动树结构
     * @param nodeId 当前节点ID
     * @param targetId 移动到的节点ID
     */
    CommonResult<String> moveTree(String nodeId, String targetId) throws Exception;
}

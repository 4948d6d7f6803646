package com.alrania.dataShare.dataApi.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataApi.model.BizServiceCatalogs;

/**
 * 目录管理
 */
public interface BizServiceCatalogsManager extends BaseManager<BizServiceCatalogs> {

    /**
     * 更新目录结构
     * @param serviceCatalogs
     * @return
     */
    String upTree(BizServiceCatalogs serviceCatalogs);

    /**
     * 删除目录
     * @param id
     * @return
     */
    boolean deleteById(String id);

    /**
     * 保存目录结构
     * @param serviceCatalogs
     * @return
     */
    String saveTree(BizServiceCatalogs serviceCatalogs);

    /**
     * 移动目录结构
     * @param id
     * @param parentId
     * @return
     */
    boolean removeTree(String id, String parentId);
}

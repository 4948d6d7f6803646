package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataShare.model.BizShareCatalogs;

/**
 * <p>
 * 目录管理 服务类
 * </p>
 *
 */
public interface BizShareCatalogsManager extends BaseManager<BizShareCatalogs> {

    /**
     * 更新树
     */
    String upTree(BizShareCatalogs bizShareCatalogs);

    /**
     * 删除
     */
    boolean deleteById(String catalogId);

    /**
     * 移除树
     */
    boolean removeTree(String catalogId, String parentId);

    /**
     * 保存树
     */
    String saveTree(BizShareCatalogs bizShareCatalogs);
}

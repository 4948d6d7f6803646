/*
 * Service contract for role–catalog grants. On top of the base manager operations, it lists
 * catalogs visible to the logged-in user by data type and catalogs granted to one role.
 */
package com.alrania.dataShare.role.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.role.model.BizRoleCatalogs;
import com.alrania.dataShare.role.vo.CatalogsVo;

import java.util.List;

public interface BizRoleCatalogsManager extends BaseManager<BizRoleCatalogs> {

    /**
     * 查询登录人权限目录id
     */
    List<CatalogsVo> queryDwCatalogsId(String dataType);

    /**
     * 根据角色id查询授权的目录
     */
    List<CatalogsVo> queryDwCatalogByRoleId(String roleId);
}

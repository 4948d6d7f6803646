/*
 * Reads catalog grants for roles from BIZ_ROLE_CATALOGS and turns each row into a CatalogsVo
 * carrying the catalog, role and data type. One lookup uses the current user's roles taken from
 * the context; the other uses a single given role.
 */
package com.alrania.dataShare.role.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.role.dao.BizRoleCatalogsDao;
import com.alrania.dataShare.role.manager.BizRoleCatalogsManager;
import com.alrania.dataShare.role.model.BizRoleCatalogs;
import com.alrania.dataShare.role.vo.CatalogsVo;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：角色数据目录授权 处理实现类
 * </pre>
 */
@Service
public class BizRoleCatalogsManagerImpl extends BaseManagerImpl<BizRoleCatalogsDao, BizRoleCatalogs> implements BizRoleCatalogsManager {

    @Override
    public List<CatalogsVo> queryDwCatalogsId(String dataType) {
        // A user with no roles gets an empty list and no query runs. Otherwise grants from all of
        // the user's roles are returned without merging, so a catalog granted to two of those
        // roles appears twice.
        List<String> roleIds = ContextUtil.getCurrentUser().getRoleIds();
        if (roleIds == null || roleIds.isEmpty()) {
            return new ArrayList<>();
        }
        LambdaQueryWrapper<BizRoleCatalogs> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(BizRoleCatalogs::getRoleId, roleIds);
        // The data-type condition is added only when dataType is non-empty, so a null or empty
        // value returns grants of every type.
        queryWrapper.eq(StringUtil.isNotEmpty(dataType), BizRoleCatalogs::getDataType, dataType);
        return toVo(list(queryWrapper));
    }

    @Override
    public List<CatalogsVo> queryDwCatalogByRoleId(String roleId) {
        // A null or empty roleId returns an empty list without querying.
        if (StringUtil.isEmpty(roleId)) {
            return new ArrayList<>();
        }
        return toVo(list(new LambdaQueryWrapper<BizRoleCatalogs>().eq(BizRoleCatalogs::getRoleId, roleId)));
    }

    /**
     * Copies only the catalog ID, role ID and data type; the grant row's own ID is not carried
     * over.
     */
    private List<CatalogsVo> toVo(List<BizRoleCatalogs> grants) {
        return grants.stream().map(grant -> {
            CatalogsVo vo = new CatalogsVo();
            vo.setCatalogId(grant.getCatalogId());
            vo.setRoleId(grant.getRoleId());
            vo.setDataType(grant.getDataType());
            return vo;
        }).collect(Collectors.toList());
    }
}

/*
 * REST endpoints under /biz/dataShare/role/v1/ that return data catalogs tied to roles. Each
 * handler passes its single request parameter to the injected roleCatalogsManager. It then wraps
 * the returned list in a CommonResult with a success message.
 */
package com.alrania.dataShare.role.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.role.manager.BizRoleCatalogsManager;
import com.alrania.dataShare.role.model.BizRoleCatalogs;
import com.alrania.dataShare.role.vo.CatalogsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：角色数据目录授权 控制器类
 * </pre>
 */
@RestController
@RequestMapping(value = "/biz/dataShare/role/v1/")
@Api(tags = "角色数据目录授权")
@ApiGroup(group = "group_biz_dataShare")
public class BizRoleCatalogsController extends BaseController<BizRoleCatalogsManager, BizRoleCatalogs> {

    @Resource
    BizRoleCatalogsManager roleCatalogsManager;

    @ApiOperation("查询登录人有权限的数据目录ID")
    @PostMapping("queryDwCatalogsId")
    public CommonResult queryDwCatalogsId(String dataType) throws Exception {
        // dataType is an unannotated request parameter, so it is null when the client omits it.
        // The manager decides how to treat that.
        List<CatalogsVo> list = roleCatalogsManager.queryDwCatalogsId(dataType);
        return CommonResult.success(list, "查询成功");
    }

    @ApiOperation("根据角色Id查询授权的目录")
    @PostMapping("queryDwCatalogByRoleId")
    public CommonResult queryDwCatalogByRoleId(String roleId) throws Exception {
        // Exceptions from the manager propagate out of the handler instead of becoming a failure
        // result.
        List<CatalogsVo> list = roleCatalogsManager.queryDwCatalogByRoleId(roleId);
        return CommonResult.success(list, "查询成功");
    }
}

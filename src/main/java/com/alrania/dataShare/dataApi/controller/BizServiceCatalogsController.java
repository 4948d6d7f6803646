/*
 * Serves REST endpoints for a tree of service catalogs: creating a node, fetching the whole tree,
 * updating a node, deleting a node and moving a node. The inherited create and updateById are
 * overridden so that they go through the tree-aware manager methods saveTree and upTree, which
 * return an id, or null on failure. getTree reads every catalog row and builds the hierarchy in
 * memory with BeanUtils.listToTree.
 */
package com.alrania.dataShare.dataApi.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataApi.manager.BizServiceCatalogsManager;
import com.alrania.dataShare.dataApi.model.BizServiceCatalogs;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 数据服务目录 控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/dataApi/serviceCatalogs/v1/")
@Api(tags = "数据资产-数据服务目录")
@ApiGroup(group = "group_biz_dataShare")
public class BizServiceCatalogsController extends BaseController<BizServiceCatalogsManager, BizServiceCatalogs> {

    @Override
    @PostMapping("/")
    @ApiOperation(value = "添加实体的接口")
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated(AddGroup.class) BizServiceCatalogs serviceCatalogs) {
        // Whatever the client sent is overwritten, so every new node is saved with isDele set to
        // "0".
        serviceCatalogs.setIsDele("0");
        String id = baseService.saveTree(serviceCatalogs);
        if (id == null) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION);
        }
        return CommonResult.success(id, "添加成功");
    }


    @GetMapping("/getTree")
    @ApiOperation(value = "获取树形目录")
    public CommonResult<List<BizServiceCatalogs>> getTree() {
        // No filter is applied, so each call loads all catalog rows before they are nested into a
        // tree.
        List<BizServiceCatalogs> baseServiceList = baseService.getAll();
        List<BizServiceCatalogs> bizServiceCatalogTree = BeanUtils.listToTree(baseServiceList);
        return CommonResult.success(bizServiceCatalogTree, "查询成功");
    }


    @Override
    @PutMapping("/")
    @ApiOperation(value = "更新实体")
    public CommonResult<String> updateById(@ApiParam(name = "model", value = "实体信息") @Validated(UpdateGroup.class) @RequestBody BizServiceCatalogs serviceCatalogs) {
        // Goes through upTree instead of the generic update, and a null id from the manager is
        // reported as FAIL_OPTION.
        String id = baseService.upTree(serviceCatalogs);
        if (id == null) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION);
        }
        return CommonResult.success(id, "修改成功");
    }

    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        boolean result = baseService.deleteById(id);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "删除实体失败");
        }
        // On success this returns a default CommonResult that carries no id or data.
        return new CommonResult();
    }

    @PostMapping("/removeTree")
    @ApiOperation(value = "移动树")
    public CommonResult<String> removeTree(@RequestParam("id") String id, @RequestParam("parentId") String parentId) {
        boolean result = baseService.removeTree(id, parentId);
        return result ? CommonResult.success(null, "操作成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION, "操作失败");
    }

}

/*
 * REST endpoints for the shared-resource catalog, served as a tree. create and updateById replace
 * the base controller's versions and go through the manager's saveTree and upTree, which return an
 * id or null. getTree loads every catalog row and builds the hierarchy with BeanUtils.listToTree.
 * deleteById and removeTree report the manager's boolean as success or FAIL_OPTION with a message.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataShare.manager.BizShareCatalogsManager;
import com.alrania.dataShare.dataShare.model.BizShareCatalogs;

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
 * 数据资产-共享资源目录 前端控制器
 *
 */
@RestController
@RequestMapping("/biz/dataShare/shareCatalogs/v1/")
@Api(tags = {"数据资产-共享资源目录"})
@ApiGroup(group = {"group_biz_dataShare"})
public class BizShareCatalogsController extends BaseController<BizShareCatalogsManager, BizShareCatalogs> {

    // Overrides the base create so that new catalogs are saved through saveTree.
    @PostMapping("/")
    @Override
    @ApiOperation(value = "添加实体的接口")
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizShareCatalogs shareCatalogs) {
        // isDele is forced to "0" before saving, whatever the client sent, so every new entry
        // starts with that value.
        shareCatalogs.setIsDele("0");
        // A null id from saveTree is the only failure signal. Any non-null id is returned to the
        // client as the data.
        String id = baseService.saveTree(shareCatalogs);
        if (id == null) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION);
        }
        return CommonResult.success(id, "添加成功");
    }

    @GetMapping("/getTree")
    @ApiOperation(value = "获取树形目录")
    public CommonResult<List<BizShareCatalogs>> getTree() {
        // Every row is fetched and the tree is built in memory, so the whole catalog comes back in
        // one response.
        List<BizShareCatalogs> baseServiceList = baseService.getAll();
        List<BizShareCatalogs> shareCatalogs = BeanUtils.listToTree(baseServiceList);
        return CommonResult.success(shareCatalogs, "查询成功");
    }

    // Overrides the base update. Unlike create, it leaves isDele as the client sent it.
    @PutMapping("/")
    @Override
    @ApiOperation(value = "更新实体")
    public CommonResult<String> updateById(@ApiParam(name = "model", value = "实体信息") @Validated({UpdateGroup.class}) @RequestBody BizShareCatalogs shareCatalogs) {
        String id = baseService.upTree(shareCatalogs);
        if (id == null) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION);
        }
        return CommonResult.success(id, "修改成功");
    }

    // Failure returns FAIL_OPTION with a message. Success returns an empty default CommonResult.
    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        boolean result = baseService.deleteById(id);
        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "删除实体失败");
        }
        return new CommonResult();
    }

    // id and parentId are both required query parameters. The manager's boolean decides between
    // the success and failure messages.
    @PostMapping("/removeTree")
    @ApiOperation(value = "移动树")
    public CommonResult<String> removeTree(@RequestParam("id") String id, @RequestParam("parentId") String parentId) {
        boolean result = baseService.removeTree(id, parentId);
        return result ? CommonResult.success(null, "操作成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION, "操作失败");
    }


}

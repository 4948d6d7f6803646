/*
 * Exposes REST endpoints that maintain ODS table field records: importing fields from an uploaded
 * file into a table, batch saving field lists, and updating the fields of a published table. Each
 * endpoint passes its input straight to the injected BizOdsFieldManager and returns a fixed
 * success message once the manager returns without throwing. Any exception from the manager
 * propagates out of the endpoint, so no failure result is built here.
 */
package com.alrania.dataShare.dataResource.ods.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.ods.manager.BizOdsFieldManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsField;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * ODS字段信息 前端控制器
 * </p>
 */
@RestController
@Api(tags = {"数据资源-- ODS字段信息"})
@RequestMapping("/biz/dataResource/odsField/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizOdsFieldController extends BaseController<BizOdsFieldManager, BizOdsField> {
    // Injected by name through @Resource and used by all three endpoints in this class.
    @Resource
    BizOdsFieldManager fieldManager;

    @PostMapping("/importFile")
    @ApiOperation(value = "导入数据字段信息", httpMethod = "POST", notes = "导入数据字段信息")
    public CommonResult<String> export(@RequestParam(value = "file", required = true) MultipartFile file, String tableId) throws Exception {
        // The multipart file and the target tableId go to the manager together.
        fieldManager.export(file,tableId);
        return new CommonResult(true,"导入数据字段信息成功");
    }

    @PostMapping("/saveOrUpdates")
    @ApiOperation(value = "批量维护数据字段信息-单独保存字段，全度需要在每个字段里面加上tableId", httpMethod = "POST", notes = "保持数据字段信息")
    public CommonResult<String> saveTableField(@RequestBody List<BizOdsField> field) throws Exception {
        // No tableId is passed separately, so each field in the list must carry its own tableId.
        fieldManager.saveOrUpdates(field);
        return new CommonResult(true,"批量维护数据字段信息");
    }

    @PostMapping("/saveOrUpdateFields")
    @ApiOperation(value = "修改发布后的表字段信息-同时要修改实体表", httpMethod = "POST", notes = "修改发布后的表字段信息-同时要修改实体表")
    public CommonResult<String> saveOrUpdateFields(@RequestBody List<BizOdsField> field) throws Exception {
        // Used for tables that are already published; the operation notes state that the physical
        // table is changed as well.
        fieldManager.saveOrUpdateFields(field);
        return new CommonResult(true,"修改成功");
    }
}

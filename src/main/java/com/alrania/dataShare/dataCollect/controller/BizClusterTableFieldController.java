/*
 * Exposes HTTP endpoints for maintaining the field metadata of data-collection tables, on top of
 * the generic CRUD endpoints inherited from BaseController. Each handler declared here passes its
 * request body or upload straight to BizClusterTableFieldManager and then returns a fixed success
 * message. Any exception from the manager propagates, so the success message is only sent when the
 * manager call returns normally.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableFieldManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.alrania.dataShare.dataCollect.vo.TableDetailVo;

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
 * <pre>
 * 描述：数据汇聚-数据汇聚表字段信息管理类
 * </pre>
 */
@RestController
@RequestMapping("/biz/dataCollect/clusterField/v1/")
@Api(tags = "数据汇聚-数据汇聚表字段信息")
@ApiGroup(group = "group_biz_dataShare")
public class BizClusterTableFieldController extends BaseController<BizClusterTableFieldManager, BizClusterTableField> {

    /**
     * The manager called by every handler declared here; the handlers use this field, not the base
     * class's service reference.
     */
    @Resource
    BizClusterTableFieldManager fieldManager;

    /**
     * Despite the method name export, this endpoint receives an uploaded file and hands it to the
     * manager together with the tableId the fields belong to.
     */
    @PostMapping("/importFile")
    @ApiOperation(value = "导入数据汇聚字段信息", httpMethod = "POST", notes = "导入数据汇聚字段信息")
    public CommonResult<String> export(@RequestParam(value = "file") MultipartFile file, @RequestParam String tableId) throws Exception {
        fieldManager.export(file,tableId);
        return new CommonResult<>(true, "导入数据汇聚表字段成功");
    }

    /**
     * Saves a table together with its fields in one call, using the TableDetailVo body.
     */
    @PostMapping("/saveTableField")
    @ApiOperation(value = "批量维护数据汇表和聚字段信息", httpMethod = "POST", notes = "批量维护数据汇表和聚字段信息")
    public CommonResult<String> saveTableField(@RequestBody TableDetailVo vo) throws Exception {
        fieldManager.saveTableField(vo);
        return new CommonResult<>(true, "批量维护数据汇聚字段信息");
    }

    /**
     * Overloads saveTableField with a list body; Spring routes the two by path, so the Java
     * signatures only need to differ in parameter type. Per the operation note, each field must
     * carry its own tableId.
     */
    @PostMapping("/saveOrUpdates")
    @ApiOperation(value = "批量维护数据汇聚字段信息-单独保存字段，全度需要在每个字段里面加上tableId",
            httpMethod = "POST", notes = "导入数据汇聚字段信息")
    public CommonResult<String> saveTableField(@RequestBody List<BizClusterTableField> field) throws Exception {
        fieldManager.saveOrUpdateBatch(field);
        return new CommonResult<>(true, "批量维护数据汇聚字段信息");
    }

    /**
     * For tables that are already published, the manager is expected to change the physical table
     * as well as the field records, according to the operation description.
     */
    @PostMapping("/saveOrUpdateFields")
    @ApiOperation(value = "修改发布后的表字段信息-同时要修改实体表",
            httpMethod = "POST", notes = "修改发布后的表字段信息-同时要修改实体表")
    public CommonResult<String> saveOrUpdateFields(@RequestBody List<BizClusterTableField> field) throws Exception {
        fieldManager.saveOrUpdateFields(field);
        return new CommonResult<>(true, "修改成功");
    }

}

/*
 * REST endpoints for the field definitions of application-layer tables. Each call hands its input
 * to the field manager and returns a fixed success message, so failures surface only as
 * exceptions. Fields can arrive as an imported file, as a table-plus-fields bundle, or as a bare
 * list.
 */
package com.alrania.dataShare.dataResource.app.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsTableFieldManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableDetailVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 数据应用层表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/app/catalogs/table/field/v1/")
@Api(tags = "数据应用层表--APP层数据表字段信息")
@ApiGroup(group = {"group_biz_dataShare"})
public class BizAppCatalogsTableFieldController extends BaseController<BizAppCatalogsTableFieldManager, BizAppCatalogsTableField> {

    // Injected by type; all four endpoints route through this manager rather than the inherited
    // baseService.
    @Autowired
    BizAppCatalogsTableFieldManager fieldManager;

    /**
     * 导入数据字段信息
     */
    @PostMapping("/importFile")
    @ApiOperation(value="导入数据字段信息", httpMethod="POST", notes="导入数据字段信息")
    public CommonResult<String> export(@RequestParam(value = "file",required = true) MultipartFile file, String tableId) throws Exception {
        // tableId is unannotated, so it is an optional request parameter and may be null.
        fieldManager.export(file,tableId);
        return new CommonResult<String>(true,"导入数据DW字段信息成功");
    }

    @PostMapping("/saveTableField")
    @ApiOperation(value="批量维护数据表和聚字段信息", httpMethod="POST", notes="批量维护数据表和聚字段信息")
    public CommonResult<String> saveTableField(@RequestBody BizAppTableDetailVo vo) throws Exception {
        // The body carries both the table and its field list in one BizAppTableDetailVo.
        fieldManager.saveTableField(vo);
        return new CommonResult<String>(true,"批量维护数据汇聚字段信息");
    }

    @PostMapping("/saveOrUpdates")
    @ApiOperation(value="批量维护数据字段信息-单独保存字段，全度需要在每个字段里面加上tableId", httpMethod="POST", notes="导入数据字段信息")
    public CommonResult<String> saveTableField(@RequestBody List<BizAppCatalogsTableField> field) throws Exception {
        // Each field in the list must carry its own tableId, because no table id is passed
        // separately.
        fieldManager.saveOrUpdates(field);
        return new CommonResult<String>(true,"批量维护数据汇聚字段信息");
    }

    @PostMapping("/saveOrUpdateFields")
    @ApiOperation(value="修改发布后的表字段信息-同时要修改实体表", httpMethod="POST", notes="修改发布后的表字段信息-同时要修改实体表")
    public CommonResult<String> saveOrUpdateFields(@RequestBody List<BizAppCatalogsTableField> field) throws Exception {
        // Meant for tables that are already published; per the operation text, the physical table
        // is changed along with the stored fields.
        fieldManager.saveOrUpdateFields(field);
        return new CommonResult<String>(true,"修改成功");
    }
}

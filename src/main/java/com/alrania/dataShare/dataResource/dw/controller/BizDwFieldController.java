/*
 * Exposes REST endpoints that maintain field records of DW catalog tables, either by importing an
 * uploaded file against a table id or by saving field lists posted as JSON. Every handler passes
 * its input straight to BizDwFieldManager and returns a fixed message once the call returns.
 * Exceptions thrown by the manager propagate, so those messages are sent only on success.
 */
package com.alrania.dataShare.dataResource.dw.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataResource.dw.manager.BizDwFieldManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;
import com.alrania.dataShare.dataResource.dw.vo.DwTableDetailVo;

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

@RestController
@Api(tags = "数据资产--DW资源数据项字段")
@RequestMapping("/biz/dataResource/dwField/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizDwFieldController extends BaseController<BizDwFieldManager, BizDwdCatalogsTableField> {

    @Autowired
    BizDwFieldManager fieldManager;

    @PostMapping("/importFile")
    @ApiOperation(value = "导入数据资产-DW数据项-导入物理表数据字段信息", httpMethod = "POST", notes = "导入物理表数据字段信息")
    public CommonResult<String> export(@RequestParam(value = "file", required = true) MultipartFile file, String tableId) throws Exception {
        // The uploaded file and target table id go unchanged to the manager's export method,
        // despite the endpoint being an import.
        fieldManager.export(file,tableId);
        return new CommonResult<>(true, "导入数据DW字段信息成功");
    }

    @PostMapping("/importDFile")
    @ApiOperation(value = "导入数据资产-DW数据项-动态表", httpMethod = "POST", notes = "导入数据资产-DW数据项-动态表")
    public CommonResult importDFile(@RequestParam(value = "file", required = true) MultipartFile file, String tableId) throws Exception
    {
        // This variant uses the manager's exportD path. Its raw CommonResult carries only the
        // "导入主表成功" message.
        fieldManager.exportD(file, tableId);
        return new CommonResult<>("导入主表成功");
    }

    @PostMapping("/saveTableField")
    @ApiOperation(value = "批量维护数据表和字段信息", httpMethod = "POST", notes = "批量维护数据表和字段信息")
    public CommonResult<String> saveTableField(@RequestBody DwTableDetailVo vo) throws Exception {
        // The whole table-plus-fields view object is handed over in one call, so table and field
        // changes are saved together.
        fieldManager.saveTableField(vo);
        return new CommonResult<>(true, "批量维护数据汇聚字段信息");
    }

    @PostMapping("/saveOrUpdates")
    @ApiOperation(value = "批量维护数据字段信息-单独保存字段，全度需要在每个字段里面加上tableId", httpMethod = "POST", notes = "保持数据字段信息")
    public CommonResult<String> saveTableField( @RequestBody List<BizDwdCatalogsTableField>  field) throws Exception {
        fieldManager.saveOrUpdates(field);
        return new CommonResult<>(true, "批量维护数据汇聚字段信息");
    }
    @PostMapping("/saveOrUpdateFields")
    @ApiOperation(value = "修改发布后的表字段信息-同时要修改实体表", httpMethod = "POST", notes = "修改发布后的表字段信息-同时要修改实体表")
    public CommonResult<String> saveOrUpdateFields(@RequestBody List<BizDwdCatalogsTableField> field) throws Exception {
        // Its operation note describes editing fields of an already published table, with the
        // matching entity table changed as well; all of that work is left to the manager.
        fieldManager.saveOrUpdateFields(field);
        return new CommonResult<>(true, "修改成功");
    }
}

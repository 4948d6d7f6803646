/*
 * Exposes REST endpoints under /biz/dataShare/shareTableField/v1/ for the field definitions of
 * shared tables, each handing its input to the inherited baseService manager. Fields can be saved
 * in bulk from a table object or imported from an uploaded file for a given table. They can also
 * be saved or updated after publishing, which per the endpoint description also alters the
 * physical table.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataShare.manager.BizShareTableFieldManager;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.dataShare.dataShare.model.BizShareTableField;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;
import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：共享资源表字段信息表（字段） 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/biz/dataShare/shareTableField/v1/")
@Api(tags = {"数据共享管理--共享资源表字段信息（字段）"})
@ApiGroup(group = {"group_biz_dataShare"})
public class BizShareTableFieldController extends BaseController<BizShareTableFieldManager, BizShareTableField> {

    @PostMapping("saveInfoBatch")
    @ApiOperation(value = "批量添加实体的接口")
    public CommonResult<String> saveInfoBatch(@RequestBody BizShareTable table) throws SQLException {
        // The body is a BizShareTable rather than a list of fields, and the whole object goes to
        // the manager. A false return maps to FAIL_OPTION.
        boolean result =  baseService.saveInfoBatch(table);
        return result ? CommonResult.success(null, "创建成功！") : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION);
    }

    @PostMapping("/importFile")
    @ApiOperation(value = "导入数据字段信息", httpMethod = "POST", notes = "导入数据字段信息")
    public CommonResult<String> importFile(@RequestParam(value = "file", required = true) MultipartFile file, String tableId) throws Exception {
        // tableId has no annotation, so Spring binds it from a same-named request parameter and it
        // is null when absent. Success is reported whenever importFile returns without throwing.
        baseService.importFile(file,tableId);
        return new CommonResult<>(true,"导入数据字段信息成功");
    }

    @PostMapping("/saveOrUpdateFields")
    @ApiOperation(value = "修改发布后的表字段信息-同时要修改实体表", httpMethod = "POST", notes = "修改发布后的表字段信息-同时要修改实体表")
    public CommonResult<String> saveOrUpdateFields(@RequestBody  List<BizShareTableField> fields) throws Exception {
        // The whole list goes to the manager in one call. The reply is success whenever that call
        // returns, so failures show up only as exceptions.
        baseService.saveOrUpdateFields(fields);
        return new CommonResult<>(true,"修改成功");
    }

}

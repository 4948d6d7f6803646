/*
 * Serves the shared-file REST endpoints, each forwarding to the inherited baseService, a
 * BizShareFilesManager. Saves, updates, uploads and deletes convert the manager's boolean into a
 * CommonResult, with false mapped to FAIL_OPTION. The paged queries return the manager's PageList
 * directly, and downloads hand the servlet response to the manager. getById overrides the
 * inherited lookup so reads go through the manager's getInfo.
 */
package com.alrania.dataShare.dataShare.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.manager.BizShareFilesManager;
import com.alrania.dataShare.dataShare.model.BizShareFiles;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
 * <pre>
 * 描述：数据资源--文件共享信息 控制器类
 * </pre>
 */
@Api(tags = "数据资源--文件共享信息")
@RestController
@RequestMapping("/biz/dataShare/shareFiles/v1/")
@ApiGroup(group = "group_biz_dataShare")
public class BizShareFilesController extends BaseController<BizShareFilesManager, BizShareFiles> {

    @PostMapping("saveInfo")
    @ApiOperation("保存文件配置信息")
    public CommonResult<String> saveInfo(@RequestBody BizShareFiles file) {
        // A false result yields FAIL_OPTION with a null message; true yields a default
        // CommonResult with no payload.
        boolean result = baseService.saveInfo(file);
        if (!result) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,null);
        }
        return new CommonResult<>();
    }

    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "分页查询结果")
    public PageList<BizShareFiles> query(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizShareFiles> queryFilter) {
        // produces pins the JSON content type with a UTF-8 charset, and the queryPage result is
        // returned unwrapped.
        return baseService.queryPage(queryFilter);
    }

    @GetMapping("/{id}")
    @ApiOperation("根据id查询实体")
    @Override
    public BizShareFiles getById(@ApiParam(name="id",value = "实体id") @PathVariable String id) {
        // Overrides the base controller lookup so the entity comes from the manager's getInfo
        // instead of the inherited implementation.
        return baseService.getInfo(id);
    }

    @PutMapping("updateInfo")
    @ApiOperation("修改文件配置信息")
    public CommonResult<String> updateInfo(@RequestBody BizShareFiles file) {
        boolean result = baseService.updateInfo(file);
        if (!result) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,null);
        }
        return new CommonResult<>();
    }

    @PostMapping("uploadFile")
    @ApiOperation("资源文件上传")
    public CommonResult<String> uploadFile(HttpServletResponse response, HttpServletRequest request, @RequestParam("id") String id) {
        // The raw request and response are handed to the manager together with the record id, so
        // any reading of the uploaded content happens there; false maps to FAIL_OPTION, true to a
        // success with a null payload.
        boolean result = baseService.uploadFile(response, request,id);
        return result==false?new CommonResult<>(ResponseErrorEnums.FAIL_OPTION):CommonResult.success(null, "资源上传成功！");
    }

    @GetMapping("downloadFile")
    @ApiOperation("资源文件下载")
    public void downloadFile(HttpServletResponse response, HttpServletRequest request,@RequestParam("id") String id) throws IOException {
        // Returns nothing, so what the client receives is whatever the manager writes to the
        // response; an IOException propagates to the framework.
        baseService.downloadFile(response,request,id);
    }

    @DeleteMapping("/{id}")
    @ApiOperation(value = "根据id删除-同时删除上传的文件")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) {
        // removeFilesById handles the removal, and false yields FAIL_OPTION with a delete-failure
        // message.
        boolean result=baseService.removeFilesById(id);
        if(!result){
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION,"删除实体失败");
        }
        return new CommonResult<>();
    }

    @DeleteMapping("/removeBatch")
    @ApiOperation(value = "批量-根据id删除-同时删除上传的文件")
    public CommonResult<String> removeBatch(@RequestParam String... ids) {
        // Spring binds repeated ids parameters, for example ids=a&ids=b, into the varargs array,
        // which Arrays.asList wraps as the fixed-size list [a, b] for removeBatch.
        boolean result = baseService.removeBatch(Arrays.asList(ids));

        if (!result) {
            return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, "删除实体失败");
        }
        return new CommonResult<>();
    }

    @PostMapping("queryPageByCatalog")
    @ApiOperation("授权查询-通过目录分页查询接口")
    public PageList<BizShareFiles> queryPageByCatalog(@RequestBody QueryFilter<BizShareFiles> queryFilter,@RequestParam("catalogId") String catalogId, @RequestParam("consumerId") String consumerId) {
        // catalogId and consumerId are both required and are passed with the filter to the
        // manager, and the page comes back without a CommonResult envelope.
        return baseService.queryPageByCatalog(queryFilter,catalogId,consumerId);
    }


}

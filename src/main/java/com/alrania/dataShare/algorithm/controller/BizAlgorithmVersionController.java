/*
 * Handles versions of algorithm reasoning tasks: saving and reading a version as a TaskVersionVo,
 * handing out a fresh unique ID, computing the next version code for a task, and copying a version
 * as a new one. The ID endpoint calls UniqueIdUtil directly. Every other handler delegates to the
 * inherited baseService manager, and generated values come back in the data field of CommonResult.
 */
package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.UniqueIdUtil;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmVersionManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmVersion;
import com.alrania.dataShare.algorithm.vo.TaskVersionVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  算法推理管理----算法推理任务版本管理
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/algorithm/version/v1/")
@Api(tags = "算法推理管理----算法推理任务版本管理")
@ApiGroup(group = "group_biz_dataShare")
public class BizAlgorithmVersionController extends BaseController<BizAlgorithmVersionManager, BizAlgorithmVersion> {

    /**
     * The body is a TaskVersionVo rather than the BizAlgorithmVersion entity this controller is
     * typed on. It must pass the AddGroup group before the manager stores it.
     */
    @PostMapping("/saveTaskVersion")
    @ApiOperation(value = "保存算法推理信息")
    public CommonResult<String> saveTaskVersion(
            @ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) TaskVersionVo task) throws Exception {
        baseService.saveTaskVersion(task);
        return new CommonResult(true, "添加成功");
    }

    @PostMapping("/queryVersion")
    @ApiOperation(value = "查询算法推理信息")
    public TaskVersionVo queryVersion(
            @ApiParam(name = "versionId", value = "版本ID") @RequestParam String versionId) throws Exception {
        // The VO is returned bare, without a CommonResult wrapper, so a failed lookup shows only
        // as an exception.
        return baseService.queryVersion(versionId);
    }

    /**
     * 生成一个新的ID
     *
     * @return
     */
    @PostMapping("/queryNewId")
    @ApiOperation(value = "获取一个最新的ID")
    public CommonResult<String> queryId() throws Exception {
        // The ID comes from UniqueIdUtil.getSuid() and is only returned, never stored, so this
        // endpoint persists nothing. The message is left empty.
        return CommonResult.success(UniqueIdUtil.getSuid(), "");
    }

    /**
     * 获取新版本号
     *
     * @param taskId
     * @return
     * @throws Exception
     */
    @PostMapping("/getNewVersionCode")
    @ApiOperation(value = "获取一个最新的版本号")
    public CommonResult<String> getNewVersionCode(
            @ApiParam(name = "taskId", value = "任务ID") @RequestParam String taskId) throws Exception {
        // The new version code arrives in the data field of the result.
        String newVersionCode = baseService.getNewVersionCode(taskId);
        return CommonResult.success(newVersionCode, "获取成功");
    }

    /**
     * 保存副本
     *
     * @param id
     * @return
     * @throws Exception
     */
    @PostMapping("/saveAsTaskVersion")
    @ApiOperation(value = "保存新版本算法推理版本信息")
    public CommonResult<String> saveAsTaskVersion(
            @ApiParam(name = "id", value = "id") @RequestParam String id) throws Exception {
        // id names the version to copy. The manager returns the ID of the copy, which the client
        // needs in order to address the new version.
        String newId = baseService.saveAsTaskVersion(id);
        return CommonResult.success(newId, "保存新版本算法推理版本信息成功");
    }
}

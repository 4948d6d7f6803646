/*
 * Manages algorithm reasoning tasks over HTTP: saving a task's information, publishing a chosen
 * version of it under a named workflow, and changing its deployed status. Each handler forwards
 * its parameters unchanged to the inherited baseService manager. It returns a fixed message in a
 * CommonResult once the manager returns. Every request parameter is required, so Spring rejects a
 * call missing any of them before the handler runs.
 */
package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmTaskinfoManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmTaskinfo;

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
 * 算法推理管理----算法推理信息管理 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/algorithm/taskInfo/v1/")
@Api(tags = "算法推理管理----算法推理信息管理 ")
@ApiGroup(group = "group_biz_dataShare")
public class BizAlgorithmTaskinfoController extends BaseController<BizAlgorithmTaskinfoManager, BizAlgorithmTaskinfo> {

    /**
     * 发布算法推理任务
     *
     * @param id
     * @param versionId
     * @param routineName
     * @return
     */
    @PostMapping("/deploy")
    @ApiOperation(value = "发布算法推理信息管理")
    public CommonResult<String> deploy(
            @ApiParam(name = "id", value = "id") @RequestParam String id,
            @ApiParam(name = "versionId", value = "版本Id") @RequestParam String versionId,
            @ApiParam(name = "routineName", value = "DS任务工作流名称") @RequestParam String routineName) throws Exception {
        // id selects the task and versionId the version to publish, and routineName is the
        // workflow name per its parameter doc. All three go to the manager as strings, with no
        // check here.
        baseService.deploy(id, versionId, routineName);
        // The message restates the operation name rather than a success phrase, but it is returned
        // only after deploy completes without an exception.
        return new CommonResult(true, "发布算法推理信息管理");
    }

    /**
     * 修改算法推理状态
     *
     * @param id
     * @param deployedStatus
     * @return
     */
    @PostMapping("/updateDeployedStatus")
    @ApiOperation(value = "修改算法推理状态信息")
    public CommonResult<String> updateDeployedStatus(
            @ApiParam(name = "id", value = "id") @RequestParam String id,
            @ApiParam(name = "deployedStatus", value = "算法推理状态") @RequestParam String deployedStatus) throws Exception {
        // deployedStatus is an unchecked string, so the allowed status values are whatever the
        // manager accepts.
        baseService.updateDeployedStatus(id, deployedStatus);
        return new CommonResult(true, "修改算法推理状态信息成功");
    }

    /**
     * 算法推理信息
     *
     * @param task
     * @return
     */
    @PostMapping("/saveTaskInfo")
    @ApiOperation(value = "保存算法推理信息")
    public CommonResult<String> saveTaskInfo(
            @ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizAlgorithmTaskinfo task) throws Exception {
        // The body must satisfy the AddGroup validation group before saveTaskInfo is called.
        baseService.saveTaskInfo(task);
        return new CommonResult(true, "保存算法推理信息成功");
    }
}

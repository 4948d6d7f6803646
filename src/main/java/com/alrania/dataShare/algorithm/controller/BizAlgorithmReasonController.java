/*
 * Serves the logical reasoning arrangement that links indicators to tasks. Its endpoints save an
 * arrangement, list the tasks and relations that use an indicator, export that same lookup as a
 * downloadable file, and read a task's arrangement by version. Every endpoint delegates to the
 * inherited baseService manager. The two lookups return raw lists instead of a CommonResult, and
 * the export writes directly to the servlet response.
 */
package com.alrania.dataShare.algorithm.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.HttpUtil;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmReasonManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmReason;
import com.alrania.dataShare.algorithm.vo.TaskReasonVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 算法推理管理----逻辑推理编排 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/algorithm/reason/v1/")
@Api(tags = "算法推理管理----逻辑推理编排")
@ApiGroup(group = "group_biz_dataShare")
public class BizAlgorithmReasonController extends BaseController<BizAlgorithmReasonManager, BizAlgorithmReason> {

    /**
     * Clients reach this handler through /saveReason. The body must pass the AddGroup validation
     * group before the manager saves it, and the fixed success message is returned only if
     * saveReason does not throw.
     */
    @PostMapping("/saveReason")
    @ApiOperation(value = "逻辑推理编排")
    public CommonResult<String> deployReason(
            @ApiParam(name = "model", value = "实体信息") @RequestBody @Validated({AddGroup.class}) BizAlgorithmReason t) throws Exception {
        baseService.saveReason(t);
        return new CommonResult(true, "添加成功");
    }

    /**
     * 根据指标ID查询使用了这个指标的任务、指标逻辑关系表和下级-关联查询
     *
     * @param indexId
     * @param type
     * @return
     * @throws Exception
     */
    @PostMapping("/queryTaskAndReason")
    @ApiOperation(value = "根据指标ID查询使用了这个指标的任务、指标逻辑关系表和下级-关联查询")
    public List<TaskReasonVo> queryTaskAndReason(
            @ApiParam(name = "indexId", value = "指标ID") @RequestParam String indexId,
            @ApiParam(name = "type", value = "推理类型（1：一推多 2：多推一）") @RequestParam String type) throws Exception {
        // The list is the bare response body, with no CommonResult wrapper, so errors show only as
        // exceptions. type is a string, "1" for one-to-many or "2" for many-to-one per its
        // parameter doc, and it is not checked here.
        return baseService.queryTaskAndReason(indexId, type);
    }

    @PostMapping("/exportTaskAndReason")
    @ApiOperation(value = "指标推理表格查询和导出说明")
    public void exportTaskAndReason(HttpServletResponse response,
                                    @ApiParam(name = "indexId", value = "指标ID") @RequestParam String indexId,
                                    @ApiParam(name = "type", value = "推理类型（1：一推多 2：多推一）") @RequestParam String type) throws Exception {
        // The manager builds the export file from the same indexId and type as the query endpoint,
        // and returns its path.
        String filePath = baseService.exportTaskAndReason(indexId, type);
        // The File object is used only to take the last path segment as the download name. For
        // example, a path ending in /export/reason.xlsx is offered as reason.xlsx.
        File file = new File(filePath);
        // HttpUtil writes the file into the response, which is why this handler returns void
        // instead of a result object.
        HttpUtil.downLoadFile(response, filePath, file.getName());
    }


    /**
     * versionId is optional, so when it is missing it reaches the manager as null. The list is
     * returned bare, like the other lookup.
     */
    @PostMapping("/queryReason")
    @ApiOperation(value = "只传任务ID就查询最新版本的编排，传了版本就查询对应的版本")
    public List<BizAlgorithmReason> queryReason(
            @ApiParam(name = "taskId", value = "任务ID") @RequestParam String taskId,
            @ApiParam(name = "versionId", value = "版本ID") @RequestParam(required = false) String versionId) throws Exception {
        // Without versionId (or with an empty one) the manager selects the task's latest version.
        return baseService.queryReason(taskId, versionId);
    }




}

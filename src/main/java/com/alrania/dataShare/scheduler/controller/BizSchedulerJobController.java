/*
 * REST endpoints under /biz/scheduler/schedulerJob/v1/ for scheduled job configuration and
 * control. Most handlers pass their input to baseService, the BizSchedulerJobManager from
 * BaseController, and turn its boolean into a CommonResult: a success text on true, FAIL_OPTION
 * with a message on false. Insert and update take the job as a JSON string plus optional multipart
 * files. Start, stop, delete and run-once take only the job id.
 */
package com.alrania.dataShare.scheduler.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.JsonUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobLogManager;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJob;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：定时任务作业-定时任务作业配置信息 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/biz/scheduler/schedulerJob/v1/")
@Api(tags = {"定时任务作业--定时任务作业配置信息"})
@ApiGroup(group = "group_biz_dataShare")
public class BizSchedulerJobController extends BaseController<BizSchedulerJobManager, BizSchedulerJob> {

    @Autowired
    BizSchedulerJobLogManager jobLogManager;

    /**
     * 分页查询所有数据
     *
     * @param queryFilter
     * @return
     */
    @PostMapping(value = "/sliceQuery", produces = {"application/json; charset=utf-8"})
    @ApiOperation("分页查询定时任务作业配置信息")
    public PageList<BizSchedulerJob> sliceQuery(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizSchedulerJob> queryFilter) {
        // The QueryFilter body carries paging and conditions. The page list is returned directly,
        // without a CommonResult wrapper.
        return baseService.sliceQuery(queryFilter);
    }

    /**
     * 添加定时任务作业配置信息（json格式）
     *
     * @param jobJson 实体json
     * @param files   提交上来的附件
     * @return
     */
    @PostMapping("/insertSchedulerJob")
    @ApiOperation(value = "添加定时任务作业配置信息")
    public CommonResult<String> insertSchedulerJob(@RequestParam(name = "jobJson") String jobJson,
                                                   @RequestParam(name = "files", required = false) MultipartFile[] files) throws Exception {
        // A blank jobJson is refused before parsing, with the same failure message as a rejected
        // insert.
        if (StringUtil.isEmpty(jobJson)) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "新增定时任务作业配置信息失败!");
        }
        // JsonUtil maps the JSON onto BizSchedulerJob. The files array is null when no files part
        // is sent, and the manager receives it as is.
        BizSchedulerJob schedulerJob = JsonUtil.toBean(jobJson, BizSchedulerJob.class);
        boolean result = baseService.insertSchedulerJob(schedulerJob, files);
        // Exceptions from parsing or from the manager are not caught here and propagate, unlike in
        // deleteById.
        if (result == false) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "新增定时任务作业配置信息失败!");
        } else {
            // An empty CommonResult is the success reply; no id or message is returned.
            return new CommonResult();
        }
    }

    /**
     * 修改定时任务作业配置信息
     *
     * @param jobJson
     * @param files
     * @return
     */
    @PostMapping("/updateSchedulerJob")
    @ApiOperation(value = "修改定时任务作业配置信息")
    public CommonResult<String> updateSchedulerJob(@RequestParam(name = "jobJson") String jobJson,
                                                   @RequestParam(name = "files", required = false) MultipartFile[] files) throws Exception {
        // Same checks and flow as insertSchedulerJob, but the parsed job goes to
        // updateSchedulerJob.
        if (StringUtil.isEmpty(jobJson)) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "修改定时任务作业配置信息失败!");
        }
        BizSchedulerJob schedulerJob = JsonUtil.toBean(jobJson, BizSchedulerJob.class);
        boolean result = baseService.updateSchedulerJob(schedulerJob, files);
        if (result == false) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "修改定时任务作业配置信息失败!");
        } else {
            return new CommonResult();
        }
    }

    /**
     * 根据id删除定时任务作业配置信息
     */
    @DeleteMapping("/{id}")
    @ApiOperation(value = "删除定时任务作业配置信息")
    public CommonResult<String> deleteById(@ApiParam(name = "id", value = "实体id") @PathVariable String id){
        // This is the only handler that catches exceptions. A failure thrown by
        // deleteSchedulerJobById becomes FAIL_OPTION carrying the exception message, so the client
        // still gets a CommonResult.
        try {
            boolean result = baseService.deleteSchedulerJobById(id);
            if (result == false) {
                return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "删除实体失败");
            } else {
                return new CommonResult("删除成功！");
            }
        } catch (Exception e) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, e.getMessage());
        }
    }


    /**
     * 根据ID查询定时任务作业配置信息
     */
    @PostMapping("/getSchedulerJobById")
    @ApiOperation(value = "根据ID查询定时任务作业配置信息")
    public BizSchedulerJob getSchedulerJobById(@ApiParam(name = "id", value = "实体id") @RequestParam String id) {
        // Returns whatever the manager gives for this id directly, without a CommonResult wrapper.
        return baseService.getSchedulerJobById(id);
    }

    /**
     * 启动定时任务
     *
     * @param id
     * @return
     * @throws Exception
     */
    @PostMapping("/startUpJob")
    @ApiOperation(value = "启动定时任务", httpMethod = "POST", notes = "启动定时任务")
    public CommonResult<String> startUpJob(@ApiParam(name = "id", value = "任务作业id") @RequestParam String id) throws Exception {
        // startUpJob, stopJob, delJob and executeJob share one pattern. The manager's boolean
        // picks between a success message and FAIL_OPTION, and exceptions propagate to the caller.
        boolean result = baseService.startUpJob(id);
        if (result == true) {
            return new CommonResult("启动任务成功！");
        } else {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "启动任务失败！");
        }
    }

    /**
     * 停止定时任务
     *
     * @param id
     * @return
     * @throws Exception
     */
    @PostMapping("/stopJob")
    @ApiOperation(value = "停止定时任务", httpMethod = "POST", notes = "停止定时任务")
    public CommonResult<String> stopJob(@ApiParam(name = "id", value = "任务作业id") @RequestParam String id) throws Exception {
        boolean result = baseService.stopJob(id);
        if (result == true) {
            return new CommonResult("停止任务成功！");
        } else {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "停止任务失败！");
        }
    }

    /**
     * 删除定时任务
     *
     * @param id
     * @return
     * @throws Exception
     */
    @PostMapping("/delJob")
    @ApiOperation(value = "删除定时任务", httpMethod = "POST", notes = "删除定时任务")
    public CommonResult<String> delJob(@ApiParam(name = "id", value = "任务作业id", required = true) @RequestParam String id) throws Exception {
        // This calls the manager's delJob, which is a separate method from the
        // deleteSchedulerJobById used by the DELETE /{id} endpoint.
        boolean result = baseService.delJob(id);
        if (result == true) {
            return new CommonResult("删除任务成功！");
        } else {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "删除任务失败！");
        }
    }

    /**
     * 执行一次作业任务
     *
     * @param id
     * @return
     * @throws Exception
     */
    @PostMapping("/executeJob")
    @ApiOperation(value = "执行一次作业任务", httpMethod = "POST", notes = "执行一次作业任务")
    public CommonResult<String> executeJob(@ApiParam(name = "id", value = "任务作业id", required = true) @RequestParam String id) throws Exception {
        // Only the manager's boolean reaches the client; nothing else about the run is returned.
        boolean result = baseService.executeJob(id);
        if (result == true) {
            return new CommonResult("执行作业任务成功！");
        } else {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, "执行作业任务失败！");
        }
    }

    /**
     * 验证类
     *
     * @param className 类名
     * @return
     */
    @RequestMapping(value = "/validClass", method = RequestMethod.GET, produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "验证类", httpMethod = "GET", notes = "验证类")
    public CommonResult validClass(@ApiParam(name = "className", value = "类名", required = true) @RequestParam String className) {
        // Unlike the other handlers, this one answers with the three-argument CommonResult. A
        // failed check is therefore a false state with a message, not FAIL_OPTION.
        boolean rtn = baseService.validClass(className);
        if (rtn) {
            return new CommonResult(true, "验证类成功!", null);
        } else {
            return new CommonResult(false, "验证类失败!", null);
        }
    }
}

package com.alrania.dataShare.scheduler.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.scheduler.model.BizSchedulerJob;

import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：定时任务作业配置信息 处理接口
 * </pre>
 */
public interface BizSchedulerJobManager extends BaseManager<BizSchedulerJob> {

    /** 分页查询定时任务作业 */
    PageList<BizSchedulerJob> sliceQuery(QueryFilter<BizSchedulerJob> queryFilter);

    /** 新增作业：保存上传的jar文件、Java作业配置和绑定的资源表 */
    boolean insertSchedulerJob(BizSchedulerJob schedulerJob, MultipartFile[] files) throws Exception;

    /** 修改作业：上传了jar文件时替换原有文件；运行中的作业按新配置重新调度 */
    boolean updateSchedulerJob(BizSchedulerJob schedulerJob, MultipartFile[] files) throws Exception;

    /** 删除作业及其Java作业配置、绑定的资源表和jar文件 */
    boolean deleteSchedulerJobById(String id) throws Exception;

    /** 作业及其Java作业配置和绑定的资源表 */
    BizSchedulerJob getSchedulerJobById(String id);

    /** 按cron表达式加入调度 */
    boolean startUpJob(String id) throws Exception;

    /** 停止调度 */
    boolean stopJob(String id) throws Exception;

    /** 从调度中移除，作业配置保留 */
    boolean delJob(String id) throws Exception;

    /** 立即执行一次 */
    boolean executeJob(String id) throws Exception;

    /** 类能否加载（项目内或已上传的jar中） */
    boolean validClass(String className);
}

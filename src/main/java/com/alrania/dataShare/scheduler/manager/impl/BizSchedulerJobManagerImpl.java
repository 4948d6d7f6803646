/*
 * Stores scheduled jobs together with their Java task settings and bound resource tables, and runs
 * them on an in-process pool of four threads. Starting a job builds a CronTrigger and keeps the
 * resulting future in an in-memory map keyed by job ID. Stopping or removing a job cancels that
 * future and records the new status. Jobs stored as running are scheduled again once the
 * application is ready. Every run, timed or immediate, re-reads the job, invokes a method on a
 * project class or on a class from uploaded jars, and saves one log row.
 */
package com.alrania.dataShare.scheduler.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataResource.app.dao.BizAppCatalogsTableDao;
import com.alrania.dataShare.dataResource.dw.dao.BizDwTableDao;
import com.alrania.dataShare.dataResource.ods.dao.BizOdsTableDao;
import com.alrania.dataShare.dataShare.dao.BizShareTableDao;
import com.alrania.dataShare.scheduler.dao.BizSchedulerJobDao;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJavaTaskManager;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobLogManager;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobManager;
import com.alrania.dataShare.scheduler.manager.BizSchedulerJobTableManager;
import com.alrania.dataShare.scheduler.model.BizSchedulerJavaTask;
import com.alrania.dataShare.scheduler.model.BizSchedulerJob;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobLog;
import com.alrania.dataShare.scheduler.model.BizSchedulerJobTable;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ClassUtils;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：定时任务作业配置信息 处理实现类。作业按cron表达式在程序内的调度器中运行，
 * 每次运行（定时或立即执行）执行其Java作业的类方法（local：项目内的类，取Spring容器中的bean；
 * jar：上传jar中的类），并写一行执行日志。
 * </pre>
 */
@Service
public class BizSchedulerJobManagerImpl extends BaseManagerImpl<BizSchedulerJobDao, BizSchedulerJob> implements BizSchedulerJobManager {

    private static final Logger log = LoggerFactory.getLogger(BizSchedulerJobManagerImpl.class);

    /** 作业状态：未加入调度、运行中、已停止 */
    private static final String NOT_SCHEDULED = "0";
    /**
     * These values are stored in STATUS_. Only RUNNING jobs are scheduled again at startup, so
     * STOPPED and NOT_SCHEDULED differ only in the stored value.
     */
    private static final String RUNNING = "1";
    private static final String STOPPED = "2";
    /**
     * These are values of the Java task's jarType. Only JAR loads the class from uploaded jars;
     * any other value, or a missing task, uses the project's class loader.
     */
    private static final String LOCAL = "local";
    private static final String JAR = "jar";

    @Resource
    BizSchedulerJavaTaskManager javaTaskManager;
    @Resource
    BizSchedulerJobTableManager jobTableManager;
    @Resource
    BizSchedulerJobLogManager jobLogManager;
    @Resource
    BizOdsTableDao odsTableDao;
    @Resource
    BizDwTableDao dwTableDao;
    @Resource
    BizAppCatalogsTableDao appTableDao;
    @Resource
    BizShareTableDao shareTableDao;
    @Resource
    ApplicationContext applicationContext;

    /** 上传的jar文件存放目录，每个作业一个子目录 */
    @Value("${scheduler.jar-dir}")
    String jarDir;

    /**
     * Runs at most four job executions at the same time; executions beyond that wait for a free
     * thread.
     */
    private final ThreadPoolTaskScheduler taskScheduler = new ThreadPoolTaskScheduler();
    /**
     * Holds at most one future per job ID, because schedule cancels any earlier one first. The map
     * lives only in memory, so restoreRunningJobs rebuilds it from STATUS_ after a restart.
     */
    private final Map<String, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    /**
     * The scheduler must be initialized before any schedule call. This runs at bean creation,
     * before the ready event that restores jobs.
     */
    @PostConstruct
    void initScheduler() {
        taskScheduler.setPoolSize(4);
        taskScheduler.setThreadNamePrefix("scheduler-job-");
        taskScheduler.initialize();
    }

    @PreDestroy
    void shutdownScheduler() {
        taskScheduler.shutdown();
    }

    /** 程序启动后，运行中的作业重新加入调度 */
    @EventListener(ApplicationReadyEvent.class)
    public void restoreRunningJobs() {
        // A job with an invalid cron is logged and skipped so that the other jobs still start. Its
        // status stays RUNNING even though nothing is scheduled.
        for (BizSchedulerJob job : list(new QueryWrapper<BizSchedulerJob>().eq("STATUS_", RUNNING))) {
            try {
                schedule(job);
            } catch (IllegalArgumentException e) {
                log.error("作业[{}]的cron表达式无效：{}", job.getName(), e.getMessage());
            }
        }
    }

    @Override
    public PageList<BizSchedulerJob> sliceQuery(QueryFilter<BizSchedulerJob> queryFilter) {
        return query(queryFilter);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean insertSchedulerJob(BizSchedulerJob schedulerJob, MultipartFile[] files) throws Exception {
        // Every new job starts unscheduled whatever status was sent. save fills in the ID, which
        // the task and table rows then reference.
        schedulerJob.setStatus(NOT_SCHEDULED);
        if (!save(schedulerJob)) {
            return false;
        }
        saveJavaTask(schedulerJob, files, null);
        saveJobTables(schedulerJob);
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateSchedulerJob(BizSchedulerJob schedulerJob, MultipartFile[] files) throws Exception {
        String id = schedulerJob.getId();
        // 状态只由启动、停止、移出调度改变
        schedulerJob.setStatus(null);
        if (get(id) == null || !updateById(schedulerJob)) {
            return false;
        }
        // The row is re-read after the update so that the stored status and all stored fields are
        // used, even if the request sent only some of them.
        BizSchedulerJob saved = get(id);
        saved.setJavaTask(schedulerJob.getJavaTask());
        saved.setJobTables(schedulerJob.getJobTables());
        // Passing the existing task makes saveJavaTask update that row instead of inserting a
        // second one.
        saveJavaTask(saved, files, javaTaskOf(id));
        saveJobTables(saved);
        if (RUNNING.equals(saved.getStatus())) {
            // A running job is rescheduled so that a changed cron takes effect. An invalid cron
            // throws here, which rolls back the update and leaves the old schedule in place.
            schedule(saved);
        }
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteSchedulerJobById(String id) throws Exception {
        // Unscheduling happens first. A run that still fires finds no row in runJob and
        // unschedules itself.
        unschedule(id);
        if (!removeById(id)) {
            return false;
        }
        javaTaskManager.remove(new QueryWrapper<BizSchedulerJavaTask>().eq("JOB_ID_", id));
        jobTableManager.remove(new QueryWrapper<BizSchedulerJobTable>().eq("JOB_ID_", id));
        // The job's jar directory is deleted only after its rows are removed.
        FileSystemUtils.deleteRecursively(jobJarDir(id));
        return true;
    }

    @Override
    public BizSchedulerJob getSchedulerJobById(String id) {
        // Returns null when no job row exists; otherwise it fills in the task, the bound rows and
        // the resource tables from each layer.
        BizSchedulerJob job = get(id);
        if (job != null) {
            job.setJavaTask(javaTaskOf(id));
            job.setJobTables(jobTableManager.list(new QueryWrapper<BizSchedulerJobTable>().eq("JOB_ID_", id)));
            job.setOdsTables(odsTableDao.queryByJob(id));
            job.setDwTables(dwTableDao.queryByJob(id));
            job.setAppTables(appTableDao.queryByJob(id));
            job.setShareTables(shareTableDao.queryByJob(id));
        }
        return job;
    }

    @Override
    public boolean startUpJob(String id) throws Exception {
        BizSchedulerJob job = get(id);
        if (job == null) {
            return false;
        }
        // Scheduling happens before the status is written, so an invalid cron throws and leaves
        // the status unchanged.
        schedule(job);
        return setStatus(id, RUNNING);
    }

    @Override
    public boolean stopJob(String id) throws Exception {
        unschedule(id);
        // The future is cancelled even when no row exists; false means no job row exists or the
        // status update failed.
        return get(id) != null && setStatus(id, STOPPED);
    }

    @Override
    public boolean delJob(String id) throws Exception {
        unschedule(id);
        return get(id) != null && setStatus(id, NOT_SCHEDULED);
    }

    @Override
    public boolean executeJob(String id) throws Exception {
        // Runs synchronously on the caller's thread and leaves any schedule as it is. The result
        // is whether that run succeeded, which is also recorded in its log row.
        return get(id) != null && runJob(id);
    }

    @Override
    public boolean validClass(String className) {
        if (StringUtil.isEmpty(className)) {
            return false;
        }
        // The project's class loader is tried first.
        if (ClassUtils.isPresent(className, getClass().getClassLoader())) {
            return true;
        }
        // 不在项目内时，在已上传的jar中查找
        Path dir = Paths.get(jarDir);
        if (!Files.isDirectory(dir)) {
            return false;
        }
        try (Stream<Path> paths = Files.walk(dir)) {
            // Searches the .jar files of every job under jarDir, not only one job's jars. The
            // loader is closed after the lookup.
            URL[] urls = paths.filter(p -> p.toString().endsWith(".jar")).map(BizSchedulerJobManagerImpl::url).toArray(URL[]::new);
            try (URLClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader())) {
                loader.loadClass(className);
                return true;
            }
        } catch (Exception | LinkageError e) {
            // Any failure to build URLs, open jars or load or link the class counts as not
            // present.
            return false;
        }
    }

    /** 执行一次作业并写执行日志，返回是否成功 */
    private boolean runJob(String id) {
        BizSchedulerJob job = get(id);
        if (job == null) {
            // A job deleted while still scheduled cancels its own future here, so its schedule
            // stops firing.
            unschedule(id);
            return false;
        }
        BizSchedulerJobLog jobLog = new BizSchedulerJobLog();
        jobLog.setJobId(id);
        jobLog.setJobName(job.getName());
        jobLog.setStartTime(LocalDateTime.now());
        try {
            Object result = invoke(job, javaTaskOf(id));
            jobLog.setStatus("1");
            // A null result is logged as "执行成功"; any other result is stored through its string
            // value.
            jobLog.setMessage(result == null ? "执行成功" : String.valueOf(result));
        } catch (Exception | LinkageError e) {
            // The exception that reflection wraps is unwrapped, so the log shows the job's own
            // error.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            log.error("作业[{}]执行失败", job.getName(), cause);
            jobLog.setStatus("0");
            jobLog.setMessage(String.valueOf(cause));
        }
        jobLog.setEndTime(LocalDateTime.now());
        // A log row is saved for success and for failure alike.
        jobLogManager.save(jobLog);
        return "1".equals(jobLog.getStatus());
    }

    /** 调用作业类的无参方法（为空时为run）：local取项目内的类，jar取上传jar中的类 */
    private Object invoke(BizSchedulerJob job, BizSchedulerJavaTask task) throws Exception {
        // Class.getMethod finds only public methods, so the named method, or run by default, must
        // be public and take no arguments.
        String method = StringUtil.isEmpty(job.getMethodName()) ? "run" : job.getMethodName();
        if (task != null && JAR.equals(task.getJarType())) {
            if (StringUtil.isEmpty(task.getJarName())) {
                throw new IllegalStateException("作业未上传jar文件");
            }
            List<URL> urls = new ArrayList<>();
            // jarName is a comma-separated list; each name is resolved against jarPath. For
            // example, "a.jar,b.jar" gives two URLs.
            for (String name : task.getJarName().split(",")) {
                urls.add(url(Paths.get(task.getJarPath(), name)));
            }
            // Each run uses a new loader, closed once the call returns. The project loader is the
            // parent, so a class present in the project is loaded from there first.
            try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader())) {
                return call(loader.loadClass(job.getClassName()), method);
            }
        }
        return call(ClassUtils.forName(job.getClassName(), getClass().getClassLoader()), method);
    }

    /** 容器中有该类的bean时调用bean的方法，否则新建一个注入了依赖的实例 */
    private <T> Object call(Class<T> clazz, String method) throws Exception {
        // An existing bean of this type is reused. Otherwise a new instance with its dependencies
        // injected is created on every call.
        T target = applicationContext.getBeanProvider(clazz)
            .getIfAvailable(() -> applicationContext.getAutowireCapableBeanFactory().createBean(clazz));
        return target.getClass().getMethod(method).invoke(target);
    }

    private void schedule(BizSchedulerJob job) {
        // The trigger is built before the old future is cancelled, so an invalid cron throws and
        // leaves the current schedule running.
        CronTrigger trigger = new CronTrigger(job.getCronExpression());
        String id = job.getId();
        unschedule(id);
        // The task captures only the ID and re-reads the job on each firing. Changes to the class
        // or method therefore apply at the next run, while a cron change needs a new schedule
        // call.
        scheduled.put(id, taskScheduler.schedule(() -> runJob(id), trigger));
    }

    private void unschedule(String id) {
        ScheduledFuture<?> future = scheduled.remove(id);
        if (future != null) {
            // Passing false lets an execution already in progress finish.
            future.cancel(false);
        }
    }

    /**
     * Updates only the status column, using an object that carries just the ID and the status. The
     * result is false when no row was updated.
     */
    private boolean setStatus(String id, String status) {
        BizSchedulerJob job = new BizSchedulerJob();
        job.setId(id);
        job.setStatus(status);
        return updateById(job);
    }

    private BizSchedulerJavaTask javaTaskOf(String jobId) {
        // Returns null when the job has no task row. When there are several, the LIMIT clause
        // makes the query return only the first.
        return javaTaskManager.getOne(new QueryWrapper<BizSchedulerJavaTask>().eq("JOB_ID_", jobId).last("limit 1"));
    }

    /** 保存Java作业配置；上传了jar文件时替换作业目录下的jar */
    private void saveJavaTask(BizSchedulerJob job, MultipartFile[] files, BizSchedulerJavaTask old) throws IOException {
        BizSchedulerJavaTask sent = job.getJavaTask();
        boolean hasFiles = files != null && files.length > 0;
        // Nothing is written when no task is sent, no files are uploaded and no task exists.
        if (sent == null && !hasFiles && old == null) {
            return;
        }
        BizSchedulerJavaTask task = old == null ? new BizSchedulerJavaTask() : old;
        // jarType comes from the request only when it is non-empty; otherwise the existing value
        // is kept.
        if (sent != null && StringUtil.isNotEmpty(sent.getJarType())) {
            task.setJarType(sent.getJarType());
        }
        if (hasFiles) {
            Path dir = jobJarDir(job.getId());
            // The directory is emptied and recreated, so each upload replaces all of the job's
            // previous jars.
            FileSystemUtils.deleteRecursively(dir);
            Files.createDirectories(dir);
            List<String> names = new ArrayList<>();
            for (MultipartFile file : files) {
                // Only the file-name part of the uploaded name is kept. Uploading a.jar and b.jar
                // gives jarName "a.jar,b.jar" and an absolute jarPath.
                String name = Paths.get(file.getOriginalFilename()).getFileName().toString();
                file.transferTo(dir.resolve(name));
                names.add(name);
            }
            task.setJarName(String.join(",", names));
            task.setJarPath(dir.toString());
        }
        if (StringUtil.isEmpty(task.getJarType())) {
            // With no type set, the task defaults to JAR when files were uploaded and to LOCAL
            // otherwise.
            task.setJarType(hasFiles ? JAR : LOCAL);
        }
        task.setJobId(job.getId());
        // The job's current name is copied each time, so renaming a job also updates its task row.
        task.setJobName(job.getName());
        javaTaskManager.saveOrUpdate(task);
    }

    /** 作业绑定的资源表：jobJson中带了jobTables时整体替换 */
    private void saveJobTables(BizSchedulerJob job) {
        // A null list keeps the existing bindings, while an empty list removes all of them.
        if (job.getJobTables() == null) {
            return;
        }
        jobTableManager.remove(new QueryWrapper<BizSchedulerJobTable>().eq("JOB_ID_", job.getId()));
        for (BizSchedulerJobTable table : job.getJobTables()) {
            // The ID is cleared so that each binding is inserted as a new row.
            table.setId(null);
            table.setJobId(job.getId());
            jobTableManager.save(table);
        }
    }

    private Path jobJarDir(String jobId) {
        // A relative jarDir is resolved against the working directory.
        return Paths.get(jarDir, jobId).toAbsolutePath();
    }

    private static URL url(Path path) {
        try {
            return path.toUri().toURL();
        } catch (MalformedURLException e) {
            // Wrapping the checked exception lets this method be used as a stream mapper.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Integration tests cover the scheduled-job endpoints: defining jobs, running them on the
 * in-program scheduler or on demand, and reading their run logs. Jobs are sent as multipart
 * requests with a jobJson parameter and any number of jar files. helloJar() compiles a small class
 * at test time and packs it into a jar, and jarJob() uploads it as a job of jarType "jar" and
 * returns the stored id. Scheduled runs happen asynchronously, so tests poll the count of
 * BIZ_SCHEDULER_JOB_LOG rows through runs(). Across the tests a job's STATUS_ reads "0" when
 * created or deleted, "1" when started and "2" when stopped.
 */
package com.alrania.dataShare.scheduler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alrania.dataShare.scheduler.manager.impl.BizSchedulerJobManagerImpl;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

/** Scheduled jobs: definitions, runs by the in-program scheduler, and their run logs. */
@SpringBootTest
@AutoConfigureMockMvc
class BizSchedulerJobControllerTest {
    private static final String BASE = "/biz/scheduler/schedulerJob/v1/";
    /**
     * JSON fragment naming the program's own collection manager class and method. It is spliced
     * into jobJson for jobs that run in-program code rather than an uploaded jar.
     */
    private static final String COLLECT_DAY = "\"className\":\"com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectDayManager\","
        + "\"methodName\":\"calcSchedulerCollectDay\"";

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate db;

    @Autowired
    BizSchedulerJobManagerImpl jobManager;

    /**
     * Uploaded jars are stored under this directory as jarDir/jobId/fileName, and deleting a job
     * removes its jobId folder, as defineJobs checks.
     */
    @Value("${scheduler.jar-dir}")
    String jarDir;

    /**
     * Runs both before and after each test, so a test starts with empty job, task, table-link and
     * log tables and leaves none behind.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        for (String t : List.of("BIZ_SCHEDULER_JOB", "BIZ_SCHEDULER_JAVA_TASK", "BIZ_SCHEDULER_JOB_TABLE", "BIZ_SCHEDULER_JOB_LOG")) {
            db.update("DELETE FROM " + t);
        }
        // Only rows whose ids or table names start with the schedtest prefix are removed, so other
        // data in these shared tables survives.
        db.update("DELETE FROM BIZ_ODS_CATALOGS_TABLE WHERE ID_ LIKE 'schedtest%'");
        db.update("DELETE FROM BIZ_SCHEDULER_COLLECT_TIMES WHERE TABLE_NAME_ LIKE 'ods_schedtest%'");
    }

    /** A jar holding schedtest.Hello, compiled here: run() answers a text, fail() throws. */
    private static byte[] helloJar(String text) throws Exception {
        Path src = Files.createTempDirectory("schedtest");
        Files.createDirectories(src.resolve("schedtest"));
        // The text is spliced into a Java string literal without escaping, so it must not contain
        // quotes or backslashes.
        Files.writeString(src.resolve("schedtest/Hello.java"), "package schedtest; public class Hello {"
            + " public String run() { return \"" + text + "\"; }"
            + " public void fail() { throw new IllegalStateException(\"boom\"); } }");
        // With no output directory given, the compiler writes Hello.class next to the source,
        // which the jar step below reads. A result of zero means success, and
        // getSystemJavaCompiler needs a JDK rather than a bare runtime.
        assertThat(ToolProvider.getSystemJavaCompiler().run(null, null, null, src.resolve("schedtest/Hello.java").toString())).isZero();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The jar gets only the class entry and no manifest.
        try (JarOutputStream jar = new JarOutputStream(out)) {
            jar.putNextEntry(new JarEntry("schedtest/Hello.class"));
            jar.write(Files.readAllBytes(src.resolve("schedtest/Hello.class")));
        }
        return out.toByteArray();
    }

    /**
     * Each jar becomes a part named "files" with the fixed name "hello.jar". With no jars, the
     * request carries only the jobJson parameter.
     */
    private ResultActions send(String endpoint, String jobJson, byte[]... jars) throws Exception {
        MockMultipartHttpServletRequestBuilder request = multipart(BASE + endpoint);
        request.param("jobJson", jobJson);
        for (byte[] jar : jars) {
            request.file(new MockMultipartFile("files", "hello.jar", "application/java-archive", jar));
        }
        return mvc.perform(request);
    }

    private String idOf(String name) {
        return db.queryForObject("SELECT ID_ FROM BIZ_SCHEDULER_JOB WHERE NAME_ = ?", String.class, name);
    }

    /**
     * Each run, whether scheduled or started by executeJob, adds one log row, so this count is the
     * number of completed runs.
     */
    private int runs(String jobId) {
        return db.queryForObject("SELECT COUNT(*) FROM BIZ_SCHEDULER_JOB_LOG WHERE JOB_ID_ = ?", Integer.class, jobId);
    }

    private String jarJob(String name, String method, byte[] jar) throws Exception {
        // The six-field cron "* * * * * ?" fires every second. When method is null, methodName is
        // left out, and readRunLogs shows the job then calls run().
        send("insertSchedulerJob", "{\"name\":\"" + name + "\",\"cronExpression\":\"* * * * * ?\",\"className\":\"schedtest.Hello\""
            + (method == null ? "" : ",\"methodName\":\"" + method + "\"") + ",\"javaTask\":{\"jarType\":\"jar\"}}", jar)
            .andExpect(jsonPath("$.state").value(true));
        return idOf(name);
    }

    @Test
    void defineJobs() throws Exception {
        // Catalog tables are seeded so the job's tableId links can be resolved into odsTables with
        // their English names.
        db.update("INSERT INTO BIZ_ODS_CATALOGS_TABLE (ID_, TABLE_NAME_EN_, IS_DELE_) VALUES ('schedtest_a', 'ods_schedtest_a', '0'), ('schedtest_b', 'ods_schedtest_b', '0')");
        String jarId = jarJob("jarJob", null, helloJar("hi"));
        send("insertSchedulerJob", "{\"name\":\"localJob\",\"cronExpression\":\"0 0 1 * * ?\"," + COLLECT_DAY
            + ",\"javaTask\":{\"jarType\":\"local\"},\"jobTables\":[{\"tableId\":\"schedtest_a\"}]}").andExpect(jsonPath("$.state").value(true));
        // A blank jobJson is refused with the insert failure message.
        send("insertSchedulerJob", " ").andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.message").value("新增定时任务作业配置信息失败!"));
        String localId = idOf("localJob");

        // The update sends only id, name and jobTables. The read below shows that methodName and
        // jarType are kept, the table links are replaced by the two given, and the Java task's
        // jobName follows the new name.
        send("updateSchedulerJob", "{\"id\":\"" + localId + "\",\"name\":\"localJob2\",\"jobTables\":[{\"tableId\":\"schedtest_a\"},{\"tableId\":\"schedtest_b\"}]}")
            .andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(BASE + "getSchedulerJobById").param("id", localId))
            .andExpect(jsonPath("$.name").value("localJob2"))
            .andExpect(jsonPath("$.methodName").value("calcSchedulerCollectDay"))
            .andExpect(jsonPath("$.status").value("0"))
            .andExpect(jsonPath("$.javaTask.jarType").value("local"))
            .andExpect(jsonPath("$.javaTask.jobName").value("localJob2"))
            .andExpect(jsonPath("$.jobTables[*].tableId", containsInAnyOrder("schedtest_a", "schedtest_b")))
            .andExpect(jsonPath("$.odsTables[*].tableNameEn", containsInAnyOrder("ods_schedtest_a", "ods_schedtest_b")));
        mvc.perform(post(BASE + "getSchedulerJobById").param("id", jarId))
            .andExpect(jsonPath("$.javaTask.jarType").value("jar"))
            .andExpect(jsonPath("$.javaTask.jarName").value("hello.jar"));
        assertThat(Path.of(jarDir, jarId, "hello.jar")).exists();

        // LIKE "Job" matches both jobs, so total is 2. With page size 1 and NAME_ descending,
        // "localJob2" sorts before "jarJob" because 'l' follows 'j'.
        mvc.perform(post(BASE + "sliceQuery").contentType(MediaType.APPLICATION_JSON)
                .content("{\"pageBean\":{\"page\":1,\"pageSize\":1},\"querys\":[{\"property\":\"NAME_\",\"value\":\"Job\",\"operation\":\"LIKE\"}],\"sorter\":[{\"property\":\"NAME_\",\"direction\":\"DESC\"}]}"))
            .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].name").value("localJob2"));

        // Both the program's own class and the class found only in an uploaded jar pass
        // validClass, while an unknown class fails.
        for (String loads : List.of("com.alrania.dataShare.dataResource.ods.manager.BizSchedulerCollectDayManager", "schedtest.Hello")) {
            mvc.perform(get(BASE + "validClass").param("className", loads)).andExpect(jsonPath("$.state").value(true));
        }
        mvc.perform(get(BASE + "validClass").param("className", "schedtest.Nothing")).andExpect(jsonPath("$.state").value(false));

        mvc.perform(delete(BASE + jarId)).andExpect(jsonPath("$.message").value("删除成功！"));
        // Deleting a second time fails because the job is gone. Its Java task row and jar folder
        // are removed too.
        mvc.perform(delete(BASE + jarId)).andExpect(jsonPath("$.state").value(false));
        assertThat(db.queryForObject("SELECT COUNT(*) FROM BIZ_SCHEDULER_JAVA_TASK WHERE JOB_ID_ = ?", Integer.class, jarId)).isZero();
        assertThat(Path.of(jarDir, jarId)).doesNotExist();
    }

    @Test
    void runAndControlJobs() throws Exception {
        String id = jarJob("jarJob", null, helloJar("hello from jar"));
        mvc.perform(post(BASE + "startUpJob").param("id", id)).andExpect(jsonPath("$.message").value("启动任务成功！"));
        // Polls up to 60 times 100 ms, six seconds in all, for two runs of the every-second cron.
        for (int i = 0; i < 60 && runs(id) < 2; i++) {
            Thread.sleep(100);
        }
        assertThat(runs(id)).isGreaterThanOrEqualTo(2);
        assertThat(db.queryForObject("SELECT STATUS_ FROM BIZ_SCHEDULER_JOB WHERE ID_ = ?", String.class, id)).isEqualTo("1");

        mvc.perform(post(BASE + "stopJob").param("id", id)).andExpect(jsonPath("$.state").value(true));
        // The 300 ms pause lets a run already under way write its log. The 2200 ms wait then spans
        // at least two cron ticks, and the count must not grow.
        Thread.sleep(300);
        int stopped = runs(id);
        Thread.sleep(2200);
        assertThat(runs(id)).isEqualTo(stopped);
        assertThat(db.queryForObject("SELECT STATUS_ FROM BIZ_SCHEDULER_JOB WHERE ID_ = ?", String.class, id)).isEqualTo("2");

        mvc.perform(post(BASE + "executeJob").param("id", id)).andExpect(jsonPath("$.message").value("执行作业任务成功！"));
        // The count rises right after the response, so executeJob runs the job before answering,
        // even while the job is stopped.
        assertThat(runs(id)).isEqualTo(stopped + 1);
        mvc.perform(post(BASE + "delJob").param("id", id)).andExpect(jsonPath("$.message").value("删除任务成功！"));
        // delJob unschedules the job and resets its status to "0" but keeps the job row.
        assertThat(db.queryForObject("SELECT STATUS_ FROM BIZ_SCHEDULER_JOB WHERE ID_ = ?", String.class, id)).isEqualTo("0");

        // A "local" job runs the daily collection statistics of the program.
        db.update("INSERT INTO BIZ_SCHEDULER_COLLECT_TIMES (ID_, TABLE_NAME_, INSERT_NUM_, UPDATE_NUM_, DEL_NUM_, COLLECT_TIME_) VALUES "
            + "('schedtest1', 'ods_schedtest_c', 4, 1, 0, NOW()), ('schedtest2', 'ods_schedtest_c', 2, 0, 1, NOW())");
        // Expected day totals for the seeded rows are 4+2=6 inserts, 1+0=1 update and 0+1=1
        // delete. The change number is 6+1+1=8, giving "8,6,1,1".
        send("insertSchedulerJob", "{\"name\":\"collectDay\",\"cronExpression\":\"0 0 1 * * ?\"," + COLLECT_DAY + "}");
        mvc.perform(post(BASE + "executeJob").param("id", idOf("collectDay"))).andExpect(jsonPath("$.state").value(true));
        assertThat(db.queryForObject("SELECT CONCAT_WS(',', CHANGE_NUM_, INSERT_NUM_, UPDATE_NUM_, DEL_NUM_) FROM BIZ_SCHEDULER_COLLECT_DAY "
            + "WHERE TABLE_NAME_ = 'ods_schedtest_c' AND COUNT_DATE_ = CURDATE()", String.class)).isEqualTo("8,6,1,1");
    }

    @Test
    void readRunLogs() throws Exception {
        String id = jarJob("jarJob", null, helloJar("hello from jar"));
        // Two synchronous runs give two log rows. Status "1" marks success, the message holds the
        // string run() returned, and jobName is joined from the job.
        mvc.perform(post(BASE + "executeJob").param("id", id));
        mvc.perform(post(BASE + "executeJob").param("id", id));
        mvc.perform(post("/biz/scheduler/schedulerJobLog/v1/query").contentType(MediaType.APPLICATION_JSON)
                .content("{\"querys\":[{\"property\":\"JOB_ID_\",\"value\":\"" + id + "\",\"operation\":\"EQUAL\"}]}"))
            .andExpect(jsonPath("$.total").value(2))
            .andExpect(jsonPath("$.rows[*].status", containsInAnyOrder("1", "1")))
            .andExpect(jsonPath("$.rows[0].message").value("hello from jar"))
            .andExpect(jsonPath("$.rows[0].jobName").value("jarJob"))
            .andExpect(jsonPath("$.rows[0].endTime").isNotEmpty());
    }

    @Test
    void aFailingRunIsLoggedAndAnsweredAsFailed() throws Exception {
        String id = jarJob("failing", "fail", helloJar("x"));
        // A method that throws fails the run. The log keeps status "0" and the exception's text as
        // its message.
        mvc.perform(post(BASE + "executeJob").param("id", id)).andExpect(jsonPath("$.message").value("执行作业任务失败！"));
        assertThat(db.queryForObject("SELECT CONCAT(STATUS_, ' ', MESSAGE_) FROM BIZ_SCHEDULER_JOB_LOG WHERE JOB_ID_ = ?", String.class, id))
            .isEqualTo("0 java.lang.IllegalStateException: boom");
    }

    @Test
    void updateReplacesTheJarOnlyWhenFilesAreSent() throws Exception {
        String id = jarJob("jarJob", null, helloJar("old"));
        // An update without files keeps the stored jar, so the first run logs "old". An update
        // that sends a jar replaces it, so the later run logs "new".
        send("updateSchedulerJob", "{\"id\":\"" + id + "\",\"cronExpression\":\"0 0 2 * * ?\"}").andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(BASE + "executeJob").param("id", id));
        send("updateSchedulerJob", "{\"id\":\"" + id + "\"}", helloJar("new")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(post(BASE + "executeJob").param("id", id));
        assertThat(db.queryForList("SELECT MESSAGE_ FROM BIZ_SCHEDULER_JOB_LOG WHERE JOB_ID_ = ? ORDER BY START_TIME_", String.class, id))
            .containsExactly("old", "new");
        // Updating an id that does not exist is refused.
        send("updateSchedulerJob", "{\"id\":\"unknown\"}").andExpect(jsonPath("$.state").value(false));
    }

    @Test
    void controlOfUnknownJobsAndBadCronsFails() throws Exception {
        // Each control endpoint refuses an id with no job.
        for (String endpoint : List.of("startUpJob", "stopJob", "delJob", "executeJob")) {
            mvc.perform(post(BASE + endpoint).param("id", "unknown")).andExpect(jsonPath("$.state").value(false));
        }
        // The insert's answer is not checked, but idOf shows the job was stored even though its
        // cron text is invalid.
        send("insertSchedulerJob", "{\"name\":\"badCron\",\"cronExpression\":\"every minute\",\"className\":\"schedtest.Hello\"}");
        String id = idOf("badCron");
        mvc.perform(post(BASE + "startUpJob").param("id", id)).andExpect(jsonPath("$.state").value(false));
        // Starting with the invalid cron fails and leaves the status at "0".
        assertThat(db.queryForObject("SELECT STATUS_ FROM BIZ_SCHEDULER_JOB WHERE ID_ = ?", String.class, id)).isEqualTo("0");
    }

    @Test
    void runningJobsAreScheduledAgainAtStart() throws Exception {
        String id = jarJob("jarJob", null, helloJar("again"));
        // Setting STATUS_ to "1" directly marks the job as running, which restoreRunningJobs
        // schedules again. The test then polls up to three seconds for one run.
        db.update("UPDATE BIZ_SCHEDULER_JOB SET STATUS_ = '1' WHERE ID_ = ?", id);
        jobManager.restoreRunningJobs();
        for (int i = 0; i < 30 && runs(id) < 1; i++) {
            Thread.sleep(100);
        }
        // Stopping the job keeps its every-second trigger from firing on after this test.
        mvc.perform(post(BASE + "stopJob").param("id", id));
        assertThat(runs(id)).isGreaterThanOrEqualTo(1);
    }
}

/*
 * REST endpoints for collection-table definitions. They create and edit table records, import
 * table definitions and data from uploaded files, and publish tables into a physical database with
 * or without triggers. They also show and download the create-table and trigger SQL, page through
 * records, check whether table names exist, copy tables and delete them. Most handlers only
 * forward their parameters to BizClusterTableManager, through either the injected tableManager or
 * the inherited baseService. Two handlers do more work here: queryTableInfo reads live trigger
 * metadata from the target database, and downTableSql builds a temporary text file and streams it
 * to the client.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.FileUtil;
import com.alrania.base.util.HttpUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.base.valid.AddGroup;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterTableTriggerManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.model.BizClusterTableTrigger;
import com.alrania.dataShare.dataCollect.vo.TableDetailVo;
import com.alrania.dataShare.dataResource.ods.vo.CopyTableVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 数据汇聚表信息 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/biz/dataCollect/clusterTable/v1/")
@ApiGroup(group = "group_biz_dataShare")
@Api(tags = "数据汇聚-数据汇聚表信息")
public class BizClusterTableController extends BaseController<BizClusterTableManager, BizClusterTable> {

    /**
     * Handles table-level work such as deploying, building SQL, copying, existence checks and
     * removal; most endpoints below delegate to it.
     */
    @Resource
    BizClusterTableManager tableManager;

    /**
     * Supplies the cluster record whose system table code create() puts in front of new English
     * table names.
     */
    @Resource
    BizClusterInfoManager infoManager;

    /**
     * Holds the stored trigger definitions that downTableSql collects by table id.
     */
    @Resource
    BizClusterTableTriggerManager tableTriggerManager;

    /**
     * Supplies the database alias that queryTableInfo uses to reach the table's physical data
     * source; the record is looked up by the table's clusterId.
     */
    @Resource
    BizClusterInfoModeManager infoModeManager;

    /**
     * 添加或编辑数据汇聚表信息记录
     *
     * @param t 请求实体
     * @return String
     */
    @Override
    @PostMapping("/")
    @ApiOperation(value = "添加实体的接口")
    public CommonResult<String> create(@ApiParam(name = "model", value = "实体信息") @Validated(AddGroup.class) @RequestBody BizClusterTable t) {
        // An empty id marks a new record, so only inserts get default flags and the prefixed name;
        // edits keep the stored name as it is.
        if (StringUtil.isEmpty(t.getId())) {
            // 新增
            BizClusterInfo info = infoManager.get(t.getClusterId());
            // New tables start as not deployed, with no physical table created and not deleted;
            // the later publish and create endpoints depend on these flags.
            t.setDeployed(0);
            t.setIsCreateTable(0);
            t.setIsDele("0");
            // The physical name gets the cluster's system code in front, so sysTableCode "ods" and
            // tableNameEn "user" become "ods_user". Edits skip this step, so the prefix is never
            // doubled by saving again.
            t.setTableNameEn(info.getSysTableCode() + "_" + t.getTableNameEn());
        }
        // saveOrUpdate inserts when the record is new and updates it otherwise. A false result
        // becomes a FAIL_OPTION response and is not thrown as an exception.
        boolean result = baseService.saveOrUpdate(t);

        if (!result) {
            return new CommonResult(ResponseErrorEnums.FAIL_OPTION, null);
        } else {
            return new CommonResult();
        }
    }

    /**
     * Despite the method name, this imports table definitions. The uploaded file and the target
     * cluster id go straight to the manager's export method, and its exceptions reach the caller
     * unchanged.
     */
    @PostMapping("/importFile")
    @ApiOperation(value = "导入数据汇聚表信息", httpMethod = "POST", notes = "导入数据汇聚表信息")
    public CommonResult<String> export(@RequestParam(value = "file", required = true) MultipartFile file, @RequestParam String clusterInfoId) throws Exception {
        tableManager.export(file,clusterInfoId);
        return new CommonResult( true, "导入数据汇聚表成功");
    }

    /**
     * Publishes the table with the default generated SQL. All work, including any flag updates,
     * happens in the manager.
     */
    @PostMapping("/Deploy/{tableId}")
    @ApiOperation(value = "直接发布表，创建实体表-使用默认的SQL")
    public CommonResult<String> Deploy(@PathVariable String tableId) throws Exception {
        tableManager.Deploy(tableId);
        return new CommonResult( true, "发布表成功");
    }

    /**
     * Saves table info, column info and model together in one call through the manager.
     */
    @PostMapping("/saveTableVo")
    @ApiOperation(value = "保存查询表信息、字段信息、模型")
    public CommonResult<String> saveTableVo(@RequestBody TableDetailVo vo) throws Exception {
        tableManager.saveTableVo(vo);
        return new CommonResult( true, "维护成功");
    }

    /**
     * Returns the combined table, column and model view that saveTableVo accepts, so the two
     * endpoints can be used as a read/write pair.
     */
    @PostMapping("/queryTableVo/{tableId}")
    @ApiOperation(value = "根据表查询表信息、字段信息、模型")
    public TableDetailVo queryTableVo(@PathVariable String tableId) throws Exception {
        return tableManager.queryTableVo(tableId);
    }

    /**
     * The paging, searching and sorting options in the request body are read by the manager.
     */
    @PostMapping("/queryTableData")
    @ApiOperation(value = "数据查询  分页，加搜索、排序")
    public QueryResultData queryTableData(@RequestBody QueryParamVo queryParamVo) throws Exception {

        return tableManager.queryTableData(queryParamVo);
    }

    @PostMapping("/queryTableInfo/{tableId}")
    @ApiOperation(value = "根据表查询建表语句、触发器语句、创建结果")
    public Map<String, Object> queryTableInfo(@PathVariable String tableId) throws Exception {


        // The response map holds the keys is_created_trigger, trigger, is_created_table and
        // createTableSql.
        Map<String, Object> result = new HashMap<>();
        BizClusterTable table = this.getById(tableId);
        // An unknown id fails early here, before any data source lookup.
        if(null==table){
            throw new ApplicationException("未查询到表");
        }
        // The mode record is fetched by the table's clusterId, and its database alias selects the
        // JdbcTemplate below.
        BizClusterInfoMode infoMode = infoModeManager.getById(table.getClusterId());

        //查询触发器
        String tableName = table.getTableNameEn();
        // Trigger queries run against the table's own data source, not the application's database.
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(infoMode.getDatabaseAlias());
        // The catalog query filters only on the table name through a bound parameter, so any
        // schema holding a table of that name adds its triggers.
        String queryTrigger = "SELECT trigger_schema,trigger_name,event_manipulation,event_object_schema,event_object_table,action_statement,action_timing\n" +
                "FROM information_schema.triggers\n" +
                "WHERE EVENT_OBJECT_TABLE = ?";
        List<Map<String, Object>> triggers = template.queryForList(queryTrigger, tableName);
        // When triggers already exist, their CREATE statements are rebuilt from the catalog rather
        // than read from stored definitions.
        if (triggers.size() > 0) {
            result.put("is_created_trigger", "1");
            List<Map<String, Object>> triggerSql = new ArrayList<>();
            for (Map<String,Object> map:triggers){
                // Assembled from the catalog columns. For trigger_name t1, action_timing AFTER and
                // event_manipulation INSERT on table "ods_user", the text is "CREATE TRIGGER t1",
                // then "    AFTER INSERT  ON ods_user FOR EACH ROW", then the action_statement
                // body.
                String createTriggerSql = "CREATE TRIGGER "+ map.get("trigger_name") +"\n"+
                "    " + map.get("action_timing") + " " + map.get("event_manipulation") + "  ON "+ tableName +" FOR EACH ROW \n"+
                        map.get("action_statement");
                // Each entry holds the SQL text, the trigger name and its event type, such as
                // INSERT, UPDATE or DELETE.
                Map<String,Object> triggerMap = new HashMap<>();
                triggerMap.put("sql",createTriggerSql);
                triggerMap.put("name",map.get("trigger_name"));
                triggerMap.put("type",map.get("event_manipulation"));
                triggerSql.add(triggerMap);
            }
            result.put("trigger", triggerSql);
            //已经创建触发器
        } else {
            //未生成触发器，
            result.put("is_created_trigger", "0");
            // With no triggers in the database, the manager's generated trigger SQL is returned
            // instead, so a client can preview it before creating.
            result.put("trigger", tableManager.queryTriggerSql(tableId));
        }
        // This flag comes from the stored record, unlike is_created_trigger, which reflects the
        // live database.
        result.put("is_created_table", table.getIsCreateTable());
        result.put("createTableSql", tableManager.queryTableSql(tableId));
        return result;
    }

    @PostMapping("/createdTable/{tableId}")
    @ApiOperation(value = "手动建表")
    public CommonResult<String> createdTable(@PathVariable String tableId) throws Exception {
        // Builds the physical table on request; the manager carries out the work and records the
        // result.
        tableManager.createdTable(tableId);
        return new CommonResult(true, "手动建表成功");
    }

    @PostMapping("/createdTrigger/{tableId}")
    @ApiOperation(value = "手动建触发器")
    public CommonResult<String> createdTrigger(@PathVariable String tableId) throws Exception {
        // Creates the triggers on request; like the table endpoint, all work happens in the
        // manager.
        tableManager.createdTrigger(tableId);
        return new CommonResult(true, "手动建触发器成功");
    }



    /**
     * 下载导入的模板
     *
     * @param response
     * @param tableId
     * @throws Exception
     */
    @RequestMapping(value = "downloadMainTempFile/{tableId}", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "下载导入的模板", httpMethod = "POST", notes = "下载导入的模板")
    public void downloadMainTempFile(HttpServletResponse response,
                                     @ApiParam(name = "tableId", value = "模板别名", required = true) @PathVariable() String tableId) throws Exception {
        // Writes the import template for the given table straight into the servlet response, so
        // there is no CommonResult body.
        baseService.downloadMainTempFile(response, tableId);
    }

    /**
     * 导入汇聚主表数据
     *
     * @param file
     * @param tableId
     * @return
     * @throws Exception
     */
    @PostMapping(value = "importMain", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "导入汇聚主表数据", httpMethod = "POST", notes = "导入汇聚主表数据")
    public CommonResult<String> importMain(@RequestParam(value = "file", required = true) MultipartFile file, @RequestParam(value = "tableId", required = true) String tableId) throws Exception {
        // Loads rows from the uploaded file into the table with the given id. A failure arrives as
        // an exception, never as a false result.
        baseService.importMain(file, tableId);
        return new CommonResult("导入主表数据成功");
    }

    /**
     * 下载建表SQL和触发器SQL
     *
     * @param tableId
     * @return
     * @throws Exception
     */
    @PostMapping(value = "downTableSql/{tableId}", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "下载建表语句和触发器SQL文件",  httpMethod = "POST", notes = "下载建表语句和触发器SQL文件")
    public void downTableSql(HttpServletResponse response, @ApiParam(name = "tableId", value = "数据表ID") @PathVariable() String tableId) throws Exception {
        // The stored record is used as it is; no null check is made before its SQL is read.
        BizClusterTable table = tableManager.getById(tableId);
        QueryWrapper queryWrapper = new QueryWrapper();
        // Trigger rows are matched on the table_id_ column, so only stored definitions are
        // included, not the ones read from the database in queryTableInfo.
        queryWrapper.eq("table_id_",tableId);
        List<BizClusterTableTrigger> list = tableTriggerManager.list(queryWrapper);
        String tableSql = table.getCreateTableSql();
        // The file holds a header, the create-table SQL, then each trigger's name and SQL,
        // separated by newlines.
        StringBuffer text = new StringBuffer("创建表SQL:\n");
        text.append(tableSql);
        for(BizClusterTableTrigger item : list){
            String triggerSql = item.getTriggerSql();
            text.append("\n").append(item.getName()).append("\n").append(triggerSql);
        }
        // The temp folder path is built with forward slashes and then switched to the platform
        // separator so it also works on Windows.
        String rootRealPath = (FileUtil.getIoTmpdir() + "/temp/").replace("/", File.separator);
        FileUtil.createFolder(rootRealPath, true);
        // Naming the file after the current time in milliseconds keeps concurrent downloads apart
        // in most cases.
        String path = rootRealPath + File.separator  + System.currentTimeMillis() + ".txt";
        FileUtil.writeFile(path,text.toString());
        File file = new File(path);
        // The temporary file is removed only after downLoadFile returns normally.
        HttpUtil.downLoadFile(response,path,file.getName());
        file.delete();
    }


    /**
     * 查询汇聚主表数据列表
     *
     * @param queryFilter
     * @return
     */
    @RequestMapping(value = "list", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "查询汇聚主表数据", httpMethod = "POST", notes = "查询汇聚主表数据")
    public PageList<BizClusterTable> listJson(@ApiParam(name = "queryFilter", value = "通用查询对象") @RequestBody() QueryFilter queryFilter) throws Exception {
        // Paging and filters come from the QueryFilter. The manager's page result is wrapped into
        // PageList for the response.
        IPage<BizClusterTable> list = baseService.getClusterTableQueryList(queryFilter);
        return new PageList<BizClusterTable>(list);
    }

    /**
     * 验证表是否已经存在
     * @param clusterId
     * @param tableNameEn
     * @param type 0: 未有表发布，1:已有表发布
     * @return
     * @throws Exception
     */
    @PostMapping(value = "checkTableExists", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "验证表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkTableExists(@ApiParam(name = "clusterId", value = "汇聚方ID") @RequestParam String clusterId,
                                                 @ApiParam(name = "tableNameEn", value = "表英文名") @RequestParam String tableNameEn,
                                                 @ApiParam(name = "type", value = "发布类型(0:未有表发布，1:已有表发布)") @RequestParam(required = false) String type) throws Exception {
        // Success here depends on type: when type is "1" an existing table is required, and for
        // "0", null or any other value an unused name is required.
        boolean isExists = tableManager.checkTableExists(clusterId, tableNameEn);
        // Type "1" means publishing onto an existing table, so the check passes only if the table
        // is found.
        if("1".equals(type)){
            if(isExists){
                return new CommonResult<>(true, "验证成功，可以发布");
            }else{
                return new CommonResult<>(false, "表"+tableNameEn+"不存在！");
            }
        }else{
            // Every other type value, including an absent one, means a new table, so a name
            // already in use is rejected.
            if(isExists){
                return new CommonResult<>(false, "表"+tableNameEn+"已经存在，请更换表名");
            }else{
                return new CommonResult<>(true, "可以使用表名");
            }
        }

    }

    /**
     * 验证物理表是否已经存在
     * @param clusterId
     * @param tableNameEn
     * @param type 0: 未有表发布，1:已有表发布
     * @return
     * @throws Exception
     */
    @PostMapping(value = "checkPhysicsTableExists", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "验证物理表是否已经存在", httpMethod = "POST", notes = "验证表是否已经存在")
    public CommonResult<String> checkPhysicsTableExists(@ApiParam(name = "clusterId", value = "汇聚方ID") @RequestParam String clusterId,
                                                 @ApiParam(name = "tableNameEn", value = "表英文名") @RequestParam String tableNameEn,
                                                 @ApiParam(name = "type", value = "发布类型(0:未有表发布，1:已有表发布)") @RequestParam(required = false) String type) throws Exception {
        // Same decision table as checkTableExists, but the manager checks the physical table
        // instead of the recorded one.
        boolean isExists = tableManager.checkPhysicsTableExists(clusterId, tableNameEn);
        if("1".equals(type)){
            if(isExists){
                return new CommonResult<>(true, "验证成功，可以发布");
            }else{
                return new CommonResult<>(false, "表"+tableNameEn+"不存在！");
            }
        }else{
            if(isExists){
                return new CommonResult<>(false, "表"+tableNameEn+"已经存在，请更换表名");
            }else{
                return new CommonResult<>(true, "可以使用表名");
            }
        }

    }

    /**
     * 复制创建其他表
     * @param vo
     * @return
     * @throws Exception
     */
    @PostMapping(value = "copyTable", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "引用/复制创建的其他表", httpMethod = "POST", notes = "复制创建的其他表")
    public CommonResult<String> copyTable(@RequestBody CopyTableVo vo) throws Exception {
        // Copying or referencing other tables is fully handled by the manager from the request
        // body.
        tableManager.copyTable(vo);
        return new CommonResult(true,"操作成功");
    }

    /**
     * 查询建表语句
     * @param tableId
     * @return
     * @throws Exception
     */
    @PostMapping(value = "queryTableSql/{tableId}", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "根据tableId查询建表语句", httpMethod = "POST", notes = "根据tableId查询建表语句")
    public CommonResult<String> queryTableSql(@ApiParam(name = "tableId", value = "数据表ID") @PathVariable() String tableId) throws Exception {
        // Returns the SQL text as the result data, with a success message.
        String tableSql = tableManager.queryTableSql(tableId);
        return CommonResult.success(tableSql, "获取成功");
    }

    /**
     * 保存建表SQL
     * @param tableId
     * @param tableSql
     * @return
     * @throws Exception
     */
    @PostMapping(value = "saveTableSql", produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "保存建表SQL", httpMethod = "POST", notes = "保存建表SQL")
    public CommonResult<String> saveTableSql(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId,
                                             @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql) throws Exception {
        // Only the stored SQL text is replaced; nothing runs against the database, and a missing
        // id is not checked before the setter.
        BizClusterTable table = tableManager.getById(tableId);
        table.setCreateTableSql(tableSql);
        tableManager.updateById(table);
        return new CommonResult(true,"保存成功");
    }

    /**
     * 已有表发布
     * @param tableId
     * @param createTrigger
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "deployHaveTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "已有表发布-同时创建触发器", httpMethod = "POST", notes = "已有表发布")
    public CommonResult<String> deployHaveTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId,
                                                @ApiParam(name = "createTrigger", value = "是否创建触发器 0否 1是") @RequestParam String createTrigger) throws Exception {
        // createTrigger is "0" or "1"; publishing onto an existing physical table and any trigger
        // creation are left to the manager.
        tableManager.deployHaveTable(tableId, createTrigger);
        return new CommonResult(true,"已有表发布成功");
    }

    /**
     * 未有表发布
     * @param tableId
     * @param tableSql
     * @param createTrigger
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "deployDotHaveTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "未有表发布-同时创建触发器", httpMethod = "POST", notes = "未有表发布-同时创建触发器")
    public CommonResult<String> deployDotHaveTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId,
                                                @ApiParam(name = "tableSql", value = "建表语句") @RequestParam String tableSql,
                                                @ApiParam(name = "createTrigger", value = "是否创建触发器 0否 1是") @RequestParam String createTrigger) throws Exception {
        // Publishes by creating the table from the given SQL, then optionally adds triggers as
        // createTrigger directs.
        tableManager.deployDotHaveTable(tableId, tableSql, createTrigger);
        return new CommonResult(true,"未有表发布成功");
    }

    /**
     * 删除表
     * @param tableId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "removeTable", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "刪除表-如果表已经创建同步删除实体表", httpMethod = "POST", notes = "刪除表-如果表已经创建同步删除实体表")
    public CommonResult<String> removeTable(@ApiParam(name = "tableId", value = "数据表ID") @RequestParam String tableId) throws Exception {
        // The manager removes the record and also drops the physical table if it has been created.
        tableManager.removeTable(tableId);
        return new CommonResult(true,"删除表成功");
    }

}

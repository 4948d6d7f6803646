package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataCollect.model.BizClusterTable;
import com.alrania.dataShare.dataCollect.vo.TableDetailVo;
import com.alrania.dataShare.dataResource.ods.vo.CopyTableVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：集群表主键信息 处理接口
 * </pre>
 */
public interface BizClusterTableManager extends BaseManager<BizClusterTable> {

    /*
    * 导入表信息
    * */
    void export(MultipartFile file, String clusterId) throws Exception;
    /*
     * 部署表
     * */
    void Deploy(String tableId) throws Exception;
    /**
     * 保存表信息
     * @param tableDetailVo 主表表单信息
     */
    void saveTableVo(TableDetailVo tableDetailVo);

    /**
     * 校验表是否存在
     * @param clusterId
     * @param tableNameEn
     * @return
     * @throws Exception
     */
    boolean checkTableExists(String clusterId, String tableNameEn) throws Exception;

    /**
     * 校验物理表是否存在
     * @param clusterId
     * @param tableNameEn
     * @return
     * @throws Exception
     */
    boolean checkPhysicsTableExists(String clusterId, String tableNameEn) throws Exception;

    /*
    * 查询表表单信息
    * */
    TableDetailVo queryTableVo(String tableId) throws Exception;

    /*
    * 创建表
    * */
    void createdTable(String tableId) throws Exception;

    /**
     * 删除表
     * @throws Exception
     */
    void removeTable(String tableId) throws Exception;
    /*
    * 创建触发器
    * */
    void createdTrigger(String tableId) throws Exception;
    /*
    * 查询触发器的sql
    * */
    List<Map<String,String>> queryTriggerSql(String tableId) throws Exception;
    /*
    * 查询表的sql
    * */
    String queryTableSql(String tableId) throws Exception;
    /*
    * 自定义查询表数据
    * */
    QueryResultData queryTableData(QueryParamVo queryParamVo) throws Exception;
    /*
    * 查询已部署主表
    * */
    List<BizClusterTable> queryDeployed();
    /*
    * 下载导入主表文件模板
    * */
    void downloadMainTempFile(HttpServletResponse response, String tableId) throws IOException, Exception;
    /*
    * 导入主表
    * */
    void importMain(MultipartFile file, String tableId) throws Exception;
    /*
    * 根据集群id查询集合表
    * */
    List<BizClusterTable> queryTableByClusterId(String clusterId) throws Exception;
    /**
     * 查询表列表
     * @param queryFilter 查询条件
     * @return 表列表
     */
    IPage<BizClusterTable> getClusterTableQueryList(QueryFilter<BizClusterTable> queryFilter) throws Exception;
    /**
     * 部署已存在
     * @param tableId 表id
     * @throws Exception
     */
    void deployHaveTable(String tableId, String createTrigger) throws Exception;

    /**
     * 部署未存在
     * @param tableId 表id
     * @throws Exception
     */
    void deployDotHaveTable(String tableId, String tableSql, String createTrigger) throws Exception;

    /**
     * 复制源表数据到ods
     *
     * @param copyTableVo
     */
    void copyTable(CopyTableVo copyTableVo) throws Exception;
}

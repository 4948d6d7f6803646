package com.alrania.dataShare.dataResource.app.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTable;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableDetailVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 应用数据表服务类API
 */
public interface BizAppCatalogsTableManager extends BaseManager<BizAppCatalogsTable> {
    /**
     * 导入字段
     *
     * @param file
     * @param catalogId
     * @throws Exception
     */
    void export(MultipartFile file, String catalogId) throws Exception;

    /**
     * 导出主表模板
     *
     * @param response
     * @param tableId
     * @throws IOException
     * @throws Exception
     */
    void downloadMainTempFile(HttpServletResponse response, String tableId) throws IOException, Exception;


    /**
     * 导入主表
     *
     * @param file
     * @param tableId
     * @throws Exception
     */
    void importMain(MultipartFile file, String tableId) throws Exception;


    /**
     * 查询详情
     *
     * @param tableId
     * @return
     * @throws Exception
     */
    BizAppTableDetailVo queryTableVo(String tableId) throws Exception;


    /**
     * 发布方法
     *
     * @param tableId
     * @throws Exception
     */
    void Deploy(String tableId) throws Exception;


    /**
     * 查询表格数据
     *
     * @param queryParam
     * @throws Exception
     */
    QueryResultData queryTableData(QueryParamVo queryParam) throws Exception;


    /**
     * 删除物理表
     *
     * @param tableId
     * @throws Exception
     */
    void removeTable(String tableId) throws Exception;


    /**
     * 根据应用库表 重新进行部署
     *
     * @param tableId
     * @throws Exception
     */
    void deployHaveTable(String tableId) throws Exception;


    /**
     * 部署编辑过字段的数据表
     *
     * @param tableId
     * @param tableSql
     * @param detailTableSql
     * @throws Exception
     */
    void deployDotHaveTable(String tableId, String tableSql, String detailTableSql) throws Exception;


    /**
     * 判断表是否存在
     * @param name
     * @return
     * @throws Exception
     */
    boolean checkTableExists(String name) throws Exception;

    /**
     * 保存数据表
     * @param entity
     */
    boolean saveInfo(BizAppCatalogsTable entity);

    /**
     * 判断应用表名是否存在
     * @param name
     * @return
     */
    boolean checkPhysicsTableExists(String name) throws Exception;

    /**
     * 查询应用表
     * @param tableId
     * @return
     */
    Map<String, String> queryAppTable(String tableId);

    /**
     * 查询动态表主表（批次）数据
     * @param queryParam
     * @return
     */
    QueryResultData queryDTTableData(QueryParamVo queryParam) throws Exception;

    /**
     * 查询详情表数据
     * @param tableId
     * @param pcId
     * @return
     */
    Map<String, Object> queryTableDetailData(String tableId, String pcId) throws Exception;

    /**
     * 修改目录树节点
     * @param ids
     * @param catalogId
     * @return
     */
    boolean updateCatalog(String[] ids, String catalogId);
}

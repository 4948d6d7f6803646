/*
 * Service contract for catalog table entities: workbook import into a catalog, data queries,
 * deployment, existence checks and catalog moves, on top of the inherited base operations. The
 * field service uses those base operations to load a table, and to create or update it before
 * saving its fields.
 */
package com.alrania.dataShare.dataResource.dw.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTable;
import com.alrania.dataShare.dataResource.dw.vo.DwTableDetailVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 @Description: 服务类
 **/
public interface BizDwTableManager extends BaseManager<BizDwdCatalogsTable> {


    /**
     * The file is the uploaded workbook. catalogId selects the catalog the tables go into.
     */
    void export (MultipartFile file,String catalogId) throws Exception;

    void downloadMainTempFile(HttpServletResponse response,String tableId) throws IOException, Exception;

    void importMain(MultipartFile file,String tableId) throws Exception;

    DwTableDetailVo queryTableVo(String id)throws Exception;

    void Deploy(String tableId) throws Exception;

    /**
     * queryTableData and queryDTTableData take the same parameter object and return the same
     * result type.
     */
    QueryResultData queryTableData(QueryParamVo vo) throws Exception;

    void removeTable(String id) throws Exception;

    QueryResultData queryDTTableData(QueryParamVo vo) throws Exception;

    Map<String,Object> queryTableDetailData(String tableId, String pcId) throws Exception;

    void deployHaveTable(String tableId) throws Exception;

    /**
     * Takes the table SQL and the detail-table SQL as separate strings, while deployHaveTable
     * takes only the table id.
     */
    void deployDotHaveTable(String tableId, String tableSql, String detailTableSql) throws Exception;

    boolean checkTableExists(String tableName) throws  Exception;

    boolean checkPhysicsTableExists(String tableName) throws  Exception;

    Map<String, String> queryDwTable(String tableId);

    /**
     * Moves the given table ids into one catalog and reports the outcome as a boolean.
     */
    boolean updateCatalog(String[] ids, String catalogId);
}

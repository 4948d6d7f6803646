package com.alrania.dataShare.dataResource.ods.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsTable;
import com.alrania.dataShare.dataResource.ods.vo.CatalogTableVo;
import com.alrania.dataShare.dataResource.ods.vo.OdsTableDetailVo;
import com.alrania.dataShare.factory.QueryParamVo;
import com.alrania.dataShare.factory.QueryResultData;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：实体表 处理接口
 * </pre>
 */
public interface BizOdsTableManager extends BaseManager<BizOdsTable> {
    /**
     * excel 导入数据
     *
     * @param file
     * @param catalogId
     */
    void export(MultipartFile file, String catalogId) throws Exception;
    void saveTable(String catalogId, String tableId) throws Exception;
    boolean saveTableBatch(List<CatalogTableVo> catalogTableVos) throws Exception;
    void Deploy(String tableId) throws Exception;
    OdsTableDetailVo queryTableVo(String tableId)throws Exception;
    /**
     * Writes the import template of the table's fields to the response.
     */
    void downloadMainTempFile(HttpServletResponse response, String tableId) throws IOException, Exception;
    /**
     * Imports the rows in the file into the table identified by tableId.
     */
    void importMain(MultipartFile file, String tableId)throws Exception;
    List<BizOdsTable> queryDeployed();

    /**
     * 获取ods data
     *
     * @param vo
     * @return
     */
    QueryResultData queryTableData(QueryParamVo vo) throws Exception;
    void removeTable( String tableId) throws Exception;

    void deployHaveTable(String tableId) throws Exception;
    void deployDotHaveTable(String tableId,String sql) throws Exception;
    /**
     * Unlike checkPhysicsTableExists, this puts the ods_ prefix on a name without it and also
     * counts a table that is only on record.
     */
    boolean checkTableExists(String tableName) throws Exception;

    boolean checkPhysicsTableExists(String tableName) throws Exception;
    //修改表挂载的目录
    boolean updateCatalog(String[] ids,String catalogId);
}

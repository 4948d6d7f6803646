package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.model.BizShareTable;

import java.util.List;

/**
 * <p>
 * 共享数据数据集表 服务类
 * </p>
 *
 */
public interface BizShareTableManager extends BaseManager<BizShareTable> {

    /**
     * @Description: 共享数据注册
     */
    boolean deploy(String tableId);

    /**
     * @Description: 保存数据集基本信息
     */
    boolean saveInfo(BizShareTable bizShareTable);

    /**
     * @Description: 删除表
     */
    boolean removeTable(String tableId) throws Exception;


    /**
     * @Description: 查看表对应的SQL语句
     */
    String queryTableSql(String tableId);



    boolean checkTableExists(String tableId, String dbAlias, String tableNameEn) throws Exception;

    /**
     * Takes no dbAlias, unlike checkTableExists: the table's own data source is searched.
     */
    boolean checkPhysicsTableExists(String tableId, String tableNameEn) throws Exception;

    void deployHaveTable(String tableId);

    /**
     * Needs the create-table SQL and can throw Exception, whereas deployHaveTable takes only the
     * tableId.
     */
    void deployDotHaveTable(String tableId, String tableSql) throws Exception;

    boolean removeBatch(List<String> tableIds) throws Exception;

    BizShareTable queryTableField(String tableId);

    PageList<BizShareTable> queryPage(QueryFilter<BizShareTable> bizShareTableQueryFilter);

    BizShareTable queryTableInfo(String tableId);

    /**
     * 查询数据使用方已授权的数据集
     */
    PageList<BizShareTable> queryAuthPage(QueryFilter<BizShareTable> bizShareTableQueryFilter, String consumerId);

    /**
     * One catalogId is passed for all ids in the array.
     */
    boolean updateCatalog(String[] tableIds, String catalogId);
}

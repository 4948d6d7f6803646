/*
 * Declares the contract for data set field definitions. It batch-saves fields from a
 * BizShareTable, lists fields by tableId, imports them from an uploaded file and saves or updates
 * a given list.
 */
package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.dataShare.dataShare.model.BizShareTableField;

import java.sql.SQLException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * （共享数据）数据集表字段定义表 服务类
 * </p>
 *
 */
public interface BizShareTableFieldManager extends BaseManager<BizShareTableField> {


    /**
     * @Description: 批量保存数据集字段
     */
    boolean saveInfoBatch(BizShareTable bizShareTable) throws SQLException;

    /**
     * 根据数据集ID查询字段
     */
    List<BizShareTableField> queryFieldByTable(String tableId);

    /**
     * Takes the uploaded MultipartFile and the tableId its fields belong to, and surfaces any
     * failure as Exception.
     */
    void importFile(MultipartFile file, String tableId) throws Exception;

    /**
     * Takes field entities directly rather than a table and may throw Exception.
     */
    void saveOrUpdateFields(List<BizShareTableField> tableFieldList) throws Exception;
}

/*
 * Service contract for the field rows of catalog tables: spreadsheet imports, lookup by table and
 * several list-save variants.
 */
package com.alrania.dataShare.dataResource.dw.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.dw.model.BizDwdCatalogsTableField;
import com.alrania.dataShare.dataResource.dw.vo.DwTableDetailVo;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 @Description: 服务类
 **/
public interface BizDwFieldManager extends BaseManager<BizDwdCatalogsTableField> {

    void export(MultipartFile file,String tableId) throws Exception;

    void exportD(MultipartFile file,String tableId) throws Exception;

    /**
     * The result is ordered by sn ascending and includes every field type.
     */
    List<BizDwdCatalogsTableField> queryFieldByTableId(String tableId);

    void saveTableField(DwTableDetailVo vo);

    /**
     * Replaces the table's business fields and inserts every passed row as a new row.
     */
    void saveOrUpdates(List<BizDwdCatalogsTableField> field);

    /**
     * Also runs the column DDL on the physical table before saving the rows.
     */
    void saveOrUpdateFields(List<BizDwdCatalogsTableField> fields) throws Exception;
}

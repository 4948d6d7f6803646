package com.alrania.dataShare.dataResource.app.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogsTableField;
import com.alrania.dataShare.dataResource.app.vo.BizAppTableDetailVo;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/** 
 * 应用系统目录表字段服务类API
 */
public interface BizAppCatalogsTableFieldManager extends BaseManager<BizAppCatalogsTableField> {
    /**
     * 导入字段
     *
     * @param tableId
     */
    void export(MultipartFile file, String tableId) throws Exception;

    /**
     * 根据tableId查询该字段集合
     *
     * @param tableId
     * @return List<BizAppCatalogsTableField>
     */
    List<BizAppCatalogsTableField> queryFieldByTableId(String tableId);

    /**
     * 保存表字段信息
     *
     * @param vo
     */
    void saveTableField(BizAppTableDetailVo vo);


    /**
     * 保存表字段信息
     * @param fieldList
     */
    void saveOrUpdates(List<BizAppCatalogsTableField> fieldList);

    /**
     * 保存表字段信息
     * @param fieldList
     */
    void saveOrUpdateFields(List<BizAppCatalogsTableField> fieldList) throws Exception;
}

package com.alrania.dataShare.dataResource.ods.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataResource.ods.model.BizOdsField;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：系统字段 处理接口
 * </pre>
 */
public interface BizOdsFieldManager extends BaseManager<BizOdsField> {
    /**
     * 多字段模型对应的字段集合
     *
     * @param mouldId
     * @return
     */
    List<BizOdsField> queryFieldByTableId(String mouldId);

    /**
     * excel 导入数据
     *
     * @param file
     * @param mouldId
     * @throws Exception
     */
    void export(MultipartFile file, String mouldId) throws Exception;

    /**
     * 保存字段列表
     *
     * @param field
     */
    void saveOrUpdates(List<BizOdsField> field);

    /**
     * Changes the ODS table columns and then saves the fields. The list must not be empty, and
     * every field must belong to the table of the first field.
     */
    void saveOrUpdateFields(List<BizOdsField> fields) throws Exception;
}

package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizClusterTableField;
import com.alrania.dataShare.dataCollect.vo.TableDetailVo;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <pre>
 * 描述：集群表字段信息 处理接口
 * </pre>
 */
public interface BizClusterTableFieldManager extends BaseManager<BizClusterTableField> {
    /**
     * 导入字段信息
     * @param file 文件
     * @param tableId 表id
     * @throws Exception 导入异常
     */
    void export(MultipartFile file, String tableId) throws Exception;
    /**
     * 根据表id或查询字段信息
     * @param tableId 表id
     * @return 集合
     */
    List<BizClusterTableField> queryFieldByTableId(String tableId);

    /*
    * 保存字段信息
    * */
    void saveTableField(TableDetailVo tableDetailVo);

    void saveOrUpdateFields(List<BizClusterTableField> fields) throws Exception;

}

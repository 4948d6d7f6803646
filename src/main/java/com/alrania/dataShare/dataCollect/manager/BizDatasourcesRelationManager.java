package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.dataShare.dataCollect.model.BizDatasourcesRelation;
import com.alrania.dataShare.dataCollect.vo.BizDataSourceVo;

import java.util.List;

/**
 * <pre>
 * 描述：数据源关系类 处理接口
 * </pre>
 */
public interface BizDatasourcesRelationManager extends BaseManager<BizDatasourcesRelation> {

    /*
    * 根据数据源id查询类别
    * @param datasurcesId 数据源id
    * */
    List<BizDatasourcesRelation> queryBizDataSourceByType(int datasurcesId);
    /*
    * 查询源表数据
    * */
    List<BizDataSourceVo> queryList(Integer datasurcesId);
}

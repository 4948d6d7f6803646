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
    * 根据数据源类型查询
    * @param type 数据源类型
    * */
    List<BizDatasourcesRelation> queryBizDataSourceByType(int type);
    /*
    * 查询源表数据
    * */
    List<BizDataSourceVo> queryList(Integer datasourcesType);
}

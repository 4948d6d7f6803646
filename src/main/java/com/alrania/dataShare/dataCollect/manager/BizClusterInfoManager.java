package com.alrania.dataShare.dataCollect.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.model.CommonResult;
import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.alrania.dataShare.dataCollect.vo.BizClusterInfoVo;

/**
 * <pre>
 * 描述：集群信息 处理接口
 * </pre>
 */
public interface BizClusterInfoManager extends BaseManager<BizClusterInfo> {
    /**
    * 保存集群信息
    * @param clusterInfoVo 集群对象信息
    * @return 保存结果
    * @throws Exception 保存方法异常
    * */
    CommonResult<String> saveClusterInfo(BizClusterInfoVo clusterInfoVo) throws Exception;
    /**
    * 查询集群信息
    * @param id 集群id
    * @return 集群信息
    * @throws Exception 查询方法异常
    * */
    BizClusterInfoVo queryClusterInfo(String id) throws Exception;
    /**
    * 根据集群名查询唯一数据
    * @param clusterName 集群名称
    * @return 返回集群信息
    * @throws Exception 查询方法异常
    * */
    BizClusterInfo queryByName(String clusterName) throws Exception;
    /**
    * 校验交换数据源中是否已有该数据库用户
    * @param dbAlias 交换数据源别名
    * @param user 数据库用户
    * @return true不存在（可以创建），false已存在
    * @throws Exception 查询方法异常
    * */
    boolean checkUserExists(String dbAlias, String user) throws Exception;
}

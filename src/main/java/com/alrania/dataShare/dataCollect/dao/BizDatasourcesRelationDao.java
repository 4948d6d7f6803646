package com.alrania.dataShare.dataCollect.dao;

import com.alrania.dataShare.dataCollect.model.BizDatasourcesRelation;
import com.alrania.dataShare.dataCollect.vo.BizDataSourceVo;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <pre>
 * 描述：数据源关联表 Dao接口
 * </pre>
 */
public interface BizDatasourcesRelationDao extends BaseMapper<BizDatasourcesRelation> {

    /**
     * 按业务类型查询数据源
     */
    @Select("SELECT r.ID_ id, d.NAME_ name, r.ALIAS_ alias, d.DB_TYPE_ dbType, d.DRIVER_CLASS_NAME_ driverClassName, d.URL_ url,"
        + " d.USER_NAME_ userName, d.PASSWORD_ password, r.DATASOURCES_TYPE_ datasourcesType"
        + " FROM BIZ_DATASOURCES_RELATION r JOIN SYS_DATA_SOURCE d ON d.ALIAS_ = r.ALIAS_"
        + " WHERE r.DATASOURCES_TYPE_ = #{datasourcesType}")
    List<BizDataSourceVo> queryList(@Param("datasourcesType") Integer datasourcesType);
}

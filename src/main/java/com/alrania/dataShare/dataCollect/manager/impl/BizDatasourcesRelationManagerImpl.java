/*
 * Looks up datasource relation records by their type. Results come either as entities through the
 * inherited mapper or as view objects through the injected DAO's own query.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.dataShare.dataCollect.dao.BizDatasourcesRelationDao;
import com.alrania.dataShare.dataCollect.manager.BizDatasourcesRelationManager;
import com.alrania.dataShare.dataCollect.model.BizDatasourcesRelation;
import com.alrania.dataShare.dataCollect.vo.BizDataSourceVo;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BizDatasourcesRelationManagerImpl extends BaseManagerImpl<BizDatasourcesRelationDao, BizDatasourcesRelation> implements BizDatasourcesRelationManager {

	@Resource
	BizDatasourcesRelationDao relationDao;
	/**
	 * Filters on the DATASOURCES_TYPE_ column with an equality condition. A type with no rows
	 * gives an empty list.
	 */
	@Override
	public List<BizDatasourcesRelation> queryBizDataSourceByType(int type) {
		QueryWrapper<BizDatasourcesRelation> queryWrapper = new QueryWrapper<BizDatasourcesRelation>();
		queryWrapper.eq("DATASOURCES_TYPE_", type);
		return baseMapper.selectList(queryWrapper);
	}
	/**
	 * Delegates straight to relationDao.queryList, so the selection, including what a null type
	 * does, is decided by that DAO's mapping.
	 */
	@Override
	public List<BizDataSourceVo> queryList(Integer datasourcesType) {
		return this.relationDao.queryList(datasourcesType);
	}
}

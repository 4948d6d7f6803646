/*
 * Stores grants of shared tables, APIs and files to consumers and pages through them for display.
 * Both grant paths set the resource type and id, then pass the list to saveNew. saveNew drops any
 * grant whose member, table id and resource id are already stored and batch-saves the rest, so
 * repeating a grant adds no row. Revoking deletes by grant id. The paged queries pass their
 * filters and ids to the mapper's own SQL.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataShare.dao.BizShareApiDao;
import com.alrania.dataShare.dataShare.dao.BizShareAuthDao;
import com.alrania.dataShare.dataShare.dto.ApiAuthDto;
import com.alrania.dataShare.dataShare.dto.FilesAuthDto;
import com.alrania.dataShare.dataShare.dto.TableAuthDto;
import com.alrania.dataShare.dataShare.manager.BizShareAuthManager;
import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.vo.ConsumerAuthVo;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：共享资源授权 处理实现类。资源类型：table表、api接口、file文件。
 * </pre>
 */
@Service
public class BizShareAuthManagerImpl extends BaseManagerImpl<BizShareAuthDao, BizShareAuth> implements BizShareAuthManager {

    /**
     * Resource type values stored on each grant. The API manager's call check matches grants by
     * resource id and member only, not by this type.
     */
    public static final String TABLE = "table";
    public static final String API = "api";
    public static final String FILE = "file";

    @Resource
    private BizShareApiDao apiDao;

    /** 接口、文件授权；未给类型时按资源ID判断是接口还是文件。已有的授权跳过。 */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean auth(List<BizShareAuth> bizShareAuthList) {
        for (BizShareAuth auth : bizShareAuthList) {
            if (StringUtil.isEmpty(auth.getResourceType())) {
                // Without a type, a resource id found in the API table is taken as an API and
                // anything else as a file, including an id that matches nothing.
                auth.setResourceType(apiDao.selectById(auth.getResourceId()) != null ? API : FILE);
            }
        }
        return saveNew(bizShareAuthList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean revokeAuth(List<String> authIds) {
        // Deletes by grant id, not by member or resource.
        return removeByIds(authIds);
    }

    /** 表授权：资源即表本身。已有的授权跳过。 */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean tableAuth(List<BizShareAuth> bizShareAuthList) {
        for (BizShareAuth auth : bizShareAuthList) {
            auth.setResourceType(TABLE);
            // For table grants the resource id is the table id, so both columns hold the same
            // value.
            auth.setResourceId(auth.getTableId());
        }
        return saveNew(bizShareAuthList);
    }

    @Override
    public PageList<ConsumerAuthVo> queryPageByConsumer(QueryFilter<BizShareAuth> queryFilter, String consumerId, String type) {
        // The raw IPage leaves the row type to the mapper's result mapping; this and the other
        // page queries wrap it as returned.
        IPage page = baseMapper.queryPageByConsumer(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), consumerId, type);
        return new PageList<>(page);
    }

    @Override
    public PageList<ConsumerAuthVo> queryPageByResource(QueryFilter<BizShareAuth> queryFilter, String resourceId, String shareType) {
        IPage page = baseMapper.queryPageByResource(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), resourceId, shareType);
        return new PageList<>(page);
    }

    @Override
    public PageList<TableAuthDto> queryTableAuth(QueryFilter<BizShareAuth> queryFilter, String consumerId) {
        IPage page = baseMapper.queryTableAuth(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), consumerId);
        return new PageList<>(page);
    }

    @Override
    public PageList<ApiAuthDto> queryApiAuth(QueryFilter<BizShareAuth> queryFilter, String consumerId) {
        IPage page = baseMapper.queryApiAuth(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), consumerId);
        return new PageList<>(page);
    }

    @Override
    public PageList<FilesAuthDto> queryFilesAuth(QueryFilter<BizShareAuth> queryFilter, String consumerId) {
        IPage page = baseMapper.queryFilesAuth(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), consumerId);
        return new PageList<>(page);
    }

    private boolean saveNew(List<BizShareAuth> list) {
        List<BizShareAuth> news = new ArrayList<>();
        for (BizShareAuth auth : list) {
            // A grant counts as existing when member, table id and resource id all match. Grants
            // in the same list are checked only against stored rows, not against each other,
            // because nothing is saved until the loop ends.
            int count = count(new LambdaQueryWrapper<BizShareAuth>().eq(BizShareAuth::getMemberId, auth.getMemberId())
                .eq(BizShareAuth::getTableId, auth.getTableId()).eq(BizShareAuth::getResourceId, auth.getResourceId()));
            if (count == 0) {
                news.add(auth);
            }
        }
        // When every grant already exists, this returns true without writing to the database;
        // otherwise it returns saveBatch's result.
        return news.isEmpty() || saveBatch(news);
    }
}

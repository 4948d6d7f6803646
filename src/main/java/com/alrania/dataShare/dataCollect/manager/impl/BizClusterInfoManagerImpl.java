/*
 * Saves and reads data aggregation parties, each stored as a BizClusterInfo row plus a
 * BizClusterInfoMode row that share one ID. Both rows are filled by copying non-null properties
 * from a single BizClusterInfoVo. Creating a party that maintains a database also creates a MySQL
 * account on the exchange datasource and grants it row access to that datasource's current schema.
 * checkUserExists lets callers test the account name against mysql.user beforehand.
 */
package com.alrania.dataShare.dataCollect.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataCollect.dao.BizClusterInfoDao;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;
import com.alrania.dataShare.dataCollect.vo.BizClusterInfoVo;
import com.alrania.dataShare.util.MySQLUtils;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：集群信息（数据汇聚方）处理实现类。汇聚方与其数据提供方式参数共用同一个ID。
 * </pre>
 */
@Service
public class BizClusterInfoManagerImpl extends BaseManagerImpl<BizClusterInfoDao, BizClusterInfo> implements BizClusterInfoManager {

    @Resource
    BizClusterInfoModeManager infoModeManager;

    @Resource
    SysDataSourceManager sysDataSourceManager;

    /**
     * 新增维护数据库的汇聚方时，在交换数据源中创建其数据库用户，并授权访问交换库
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> saveClusterInfo(BizClusterInfoVo clusterInfoVo) throws Exception {
        BizClusterInfo info = new BizClusterInfo();
        BeanUtils.copyNotNullProperties(info, clusterInfoVo);
        BizClusterInfoMode infoMode = new BizClusterInfoMode();
        BeanUtils.copyNotNullProperties(infoMode, clusterInfoVo);
        // An ID means an update: both rows are updated with the copied values, and no account or
        // grant is created even if the database fields changed.
        if (StringUtil.isNotEmpty(clusterInfoVo.getId())) {
            updateById(info);
            infoModeManager.updateById(infoMode);
            return new CommonResult<>(true, "更新数据汇聚方信息成功", info.getId());
        }
        // Only the exact value "1" triggers database setup; any other value, null included, saves
        // the party alone.
        if ("1".equals(clusterInfoVo.getIsDatabase())) {
            SysDataSource dataSource = sysDataSourceManager.getByAlias(clusterInfoVo.getDatabaseAlias());
            if (dataSource == null) {
                throw new ApplicationException("交换数据源【" + clusterInfoVo.getDatabaseAlias() + "】不存在");
            }
            JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(clusterInfoVo.getDatabaseAlias());
            // SELECT DATABASE() returns the schema the exchange connection is using, and that
            // schema becomes the scope of the grant.
            String databaseName = template.queryForObject("SELECT DATABASE()", String.class);
            // The account is created for host '%', so it can connect from any host.
            String user = MySQLUtils.literal(clusterInfoVo.getDatabaseUser()) + "@'%'";
            template.execute("CREATE USER " + user + " IDENTIFIED BY " + MySQLUtils.literal(clusterInfoVo.getDatabasePwd()));
            // Backticks in the schema name are doubled so that the name stays inside its backtick
            // quotes.
            template.execute("GRANT SELECT, INSERT, UPDATE, DELETE ON `" + databaseName.replace("`", "``") + "`.* TO " + user);
            infoMode.setDatabaseName(databaseName);
            infoMode.setDatabaseType(dataSource.getDbType());
            infoMode.setDatabaseUrl(dataSource.getUrl());
        }
        // info is saved first so that its generated ID can be copied to infoMode, giving both rows
        // the same key.
        save(info);
        infoMode.setId(info.getId());
        infoModeManager.save(infoMode);
        return new CommonResult<>(true, "保存数据汇聚方信息成功", info.getId());
    }

    @Override
    public BizClusterInfoVo queryClusterInfo(String id) throws Exception {
        BizClusterInfo info = getById(id);
        if (info == null) {
            throw new ApplicationException("未查询到数据汇聚方");
        }
        BizClusterInfoVo vo = new BizClusterInfoVo();
        BizClusterInfoMode infoMode = infoModeManager.getById(id);
        if (infoMode != null) {
            BeanUtils.copyNotNullProperties(vo, infoMode);
        }
        // The mode row is copied first and the info row second, so where both hold a non-null
        // value for the same property, the info row's value wins.
        BeanUtils.copyNotNullProperties(vo, info);
        return vo;
    }

    @Override
    public BizClusterInfo queryByName(String clusterName) throws Exception {
        return getOne(new QueryWrapper<BizClusterInfo>().eq("NAME_", clusterName));
    }

    /**
     * The callers pass the exchange datasource alias and the database user to be created: true
     * means no such user exists yet, so it may be created.
     */
    @Override
    public boolean checkUserExists(String dbAlias, String user) throws Exception {
        JdbcTemplate template = DataSourceUtil.getJdbcTempByDsAlias(dbAlias);
        // Accounts with this name on any host are counted, so one existing account for any host
        // makes the result false.
        return template.queryForObject("SELECT COUNT(1) FROM mysql.user WHERE User = ?", Integer.class, user) == 0;
    }
}

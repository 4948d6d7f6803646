/*
 * Registers, updates and removes share consumers, issues access tokens, and pages consumers with
 * or without authorizations on a share table, API or file. On registration the login account falls
 * back to the consumer code, code and account are checked for uniqueness, and then a fresh access
 * key and secret key are generated. getToken finds the consumer by access key and compares the
 * SHA-256 hex of the stored secret with the value the caller sent. Removing a consumer deletes its
 * BizShareAuth rows and the consumer row in one transaction.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.DataSourceUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataShare.dao.BizShareConsumerDao;
import com.alrania.dataShare.dataShare.dto.ConsumerAuthDto;
import com.alrania.dataShare.dataShare.manager.BizShareAuthManager;
import com.alrania.dataShare.dataShare.manager.BizShareConsumerManager;
import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.model.BizShareConsumer;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：共享需求方 处理实现类。注册时生成accessKey、secretKey，平台账号默认为需求方编码；
 * 取token时传accessKey和secretKey的SHA-256十六进制摘要。
 * </pre>
 */
@Service
public class BizShareConsumerManagerImpl extends BaseManagerImpl<BizShareConsumerDao, BizShareConsumer> implements BizShareConsumerManager {

    /**
     * Used only by removeConsumer, to delete the authorization rows whose memberId is the
     * consumer's id.
     */
    @Resource
    private BizShareAuthManager authManager;

    /**
     * Resolves a data source alias so checkDataUserIsExist can tell which database type it is
     * querying.
     */
    @Resource
    private SysDataSourceManager dataSourceManager;

    @Override
    public boolean registerShareConsumer(BizShareConsumer bizShareConsumer) {
        // The default is applied before check, so the uniqueness check also covers it: code "c01"
        // with no account becomes account "c01", and is rejected if another consumer already uses
        // "c01" as either code or account.
        if (StringUtil.isEmpty(bizShareConsumer.getLoginUser())) {
            bizShareConsumer.setLoginUser(bizShareConsumer.getConsumerCode());
        }
        check(bizShareConsumer);
        // A random UUID string is 36 characters, and stripping its four hyphens leaves 32 hex
        // characters. The keys are set after check, so they take no part in the uniqueness test.
        bizShareConsumer.setAccessKey(UUID.randomUUID().toString().replace("-", ""));
        bizShareConsumer.setSecretKey(UUID.randomUUID().toString().replace("-", ""));
        bizShareConsumer.setIsDele("0");
        return save(bizShareConsumer);
    }

    @Override
    public String getToken(String accessKey, String hashSecretKey) {
        // An empty access key skips the query and fails with the same error as an unknown key.
        BizShareConsumer consumer = StringUtil.isEmpty(accessKey) ? null
            : getOne(new LambdaQueryWrapper<BizShareConsumer>().eq(BizShareConsumer::getAccessKey, accessKey));
        // The caller never sends the secret itself, only its hex SHA-256 digest. The comparison
        // ignores case, so uppercase hex also matches, and a null hashSecretKey never matches. An
        // unknown key and a wrong secret get the same message.
        if (consumer == null || !sha256(consumer.getSecretKey()).equalsIgnoreCase(hashSecretKey)) {
            throw new ApplicationException("accessKey或secretKey错误！");
        }
        // The token is issued for the consumer's login account and carries its consumer name.
        return ContextUtil.issueToken(consumer.getLoginUser(), consumer.getConsumerName());
    }

    @Override
    public boolean updateInfo(BizShareConsumer bizShareConsumer) {
        // The incoming id is set here, so check excludes this consumer's own row and keeping the
        // current code and account passes.
        check(bizShareConsumer);
        // 密钥只在注册时生成。
        bizShareConsumer.setAccessKey(null);
        bizShareConsumer.setSecretKey(null);
        // Under MyBatis-Plus's default update strategy, null fields are left out of the SET
        // clause, so the stored keys are not changed.
        return updateById(bizShareConsumer);
    }

    /** 数据库用户不存在（可以创建）时为true。 */
    @Override
    public boolean checkDataUserIsExist(String dbAlias, String user) {
        // An unknown alias throws before any SQL runs.
        SysDataSource dataSource = dataSourceManager.getByAlias(dbAlias);
        if (dataSource == null) {
            throw new ApplicationException("数据源别名【" + dbAlias + "】不存在");
        }
        // Only a dbType of "postgresql", in any case, reads pg_roles; every other type is queried
        // through mysql.user. The user name is bound as a parameter.
        String sql = "postgresql".equalsIgnoreCase(dataSource.getDbType()) ? "SELECT COUNT(1) FROM pg_roles WHERE rolname = ?"
            : "SELECT COUNT(1) FROM mysql.user WHERE User = ?";
        Integer count = DataSourceUtil.getJdbcTempByDsAlias(dbAlias).queryForObject(sql, Integer.class, user);
        // A null count is treated like zero, so the method returns true.
        return count == null || count == 0;
    }

    @Override
    public BizShareConsumer getInfoById(String consumerId) {
        return get(consumerId);
    }

    @Override
    public PageList<BizShareConsumer> queryUnAuthByTable(QueryFilter<BizShareConsumer> queryFilter, String tableId) {
        // The query filter supplies both the page bounds and the conditions. Which consumers count
        // as unauthorized is decided by the mapper query, which is given tableId.
        return new PageList<>(baseMapper.queryUnAuthByTable(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), tableId));
    }

    @Override
    public PageList<BizShareConsumer> queryUnAuthByApi(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId) {
        return new PageList<>(baseMapper.queryUnAuthByApi(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), tableId, resourceId));
    }

    @Override
    public PageList<BizShareConsumer> queryUnAuthByFiles(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId) {
        return new PageList<>(baseMapper.queryUnAuthByFiles(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), tableId, resourceId));
    }

    @Override
    public PageList<ConsumerAuthDto> queryAuthByTable(QueryFilter<BizShareConsumer> queryFilter, String tableId) {
        // Rows come back as ConsumerAuthDto, even though the filter's conditions are typed for
        // BizShareConsumer.
        IPage page = baseMapper.queryTableAuth(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), tableId);
        return new PageList<>(page);
    }

    @Override
    public PageList<ConsumerAuthDto> queryAuthByApi(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId) {
        IPage page = baseMapper.queryAuthByApi(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), tableId, resourceId);
        return new PageList<>(page);
    }

    @Override
    public PageList<ConsumerAuthDto> queryAuthByFiles(QueryFilter<BizShareConsumer> queryFilter, String tableId, String resourceId) {
        IPage page = baseMapper.queryAuthByFiles(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()), tableId, resourceId);
        return new PageList<>(page);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeConsumer(String consumerId) {
        // Authorizations are deleted first. An exception in either step rolls both back, so no
        // BizShareAuth row is left pointing at a removed consumer.
        authManager.remove(new LambdaQueryWrapper<BizShareAuth>().eq(BizShareAuth::getMemberId, consumerId));
        return removeById(consumerId);
    }

    /** 需求方编码和平台账号不能与其他需求方重复。 */
    private void check(BizShareConsumer consumer) {
        LambdaQueryWrapper<BizShareConsumer> queryWrapper = new LambdaQueryWrapper<>();
        // The OR is nested inside and(), so the id exclusion on the next line applies to both
        // branches.
        queryWrapper.and(w -> w.eq(BizShareConsumer::getConsumerCode, consumer.getConsumerCode()).or().eq(BizShareConsumer::getLoginUser, consumer.getLoginUser()));
        // The exclusion is added only when an id is present: on registration every matching row
        // counts, and on update the consumer's own row is skipped.
        queryWrapper.ne(StringUtil.isNotEmpty(consumer.getId()), BizShareConsumer::getId, consumer.getId());
        if (count(queryWrapper) > 0) {
            throw new ApplicationException("需求方编码【" + consumer.getConsumerCode() + "】或平台账号已存在！");
        }
    }

    /**
     * Hashes the UTF-8 bytes of the text and returns 64 lowercase hex characters.
     */
    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this is rethrown unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
    }
}

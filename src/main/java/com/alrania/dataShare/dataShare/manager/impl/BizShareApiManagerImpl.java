/*
 * Manages shared API definitions and keeps PublishedApiRegistry in step with their stored status.
 * Register and update first reject a duplicate code or a duplicate url-and-mode pair. Publish,
 * update and the startup listener hand published APIs to the registry through serve, while
 * soldOut, unregister and updates of unpublished APIs withdraw them. Each served API gets two
 * hooks: a check that refuses non-admins without an authorization, and a callback that writes a
 * call log with consumer and table details looked up at call time.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataApi.publish.PublishedApiRegistry;
import com.alrania.dataShare.dataApi.vo.RespParamVo;
import com.alrania.dataShare.dataShare.dao.BizShareApiDao;
import com.alrania.dataShare.dataShare.manager.BizShareApiLogManager;
import com.alrania.dataShare.dataShare.manager.BizShareApiManager;
import com.alrania.dataShare.dataShare.manager.BizShareAuthManager;
import com.alrania.dataShare.dataShare.manager.BizShareConsumerManager;
import com.alrania.dataShare.dataShare.manager.BizShareTableManager;
import com.alrania.dataShare.dataShare.model.BizShareApi;
import com.alrania.dataShare.dataShare.model.BizShareApiLog;
import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.model.BizShareConsumer;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.alrania.uc.api.model.IUser;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：接口共享信息 处理实现类。已发布的接口由 PublishedApiRegistry 应答：
 * 非管理员须是对该接口有授权的需求方，每次调用写一条 BIZ_SHARE_API_LOG。
 * </pre>
 */
@Service
public class BizShareApiManagerImpl extends BaseManagerImpl<BizShareApiDao, BizShareApi> implements BizShareApiManager {

    /**
     * The status value for a published API; register and soldOut write "0" for unpublished.
     */
    private static final String PUBLISHED = "1";

    @Resource
    private PublishedApiRegistry publishedApiRegistry;

    @Resource
    private BizShareApiLogManager apiLogManager;

    @Resource
    private BizShareTableManager tableManager;

    @Resource
    private BizShareConsumerManager consumerManager;

    @Resource
    private BizShareAuthManager authManager;

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public boolean register(BizShareApi bizShareApi) {
        // Uniqueness is checked before anything is saved. A clash throws ApplicationException
        // naming the code or url.
        checkUnique(bizShareApi);
        // A data source alias given by the caller wins. Otherwise it is taken from the linked
        // share table, and it stays null when that table is missing.
        if (StringUtil.isEmpty(bizShareApi.getDbAlias()) && StringUtil.isNotEmpty(bizShareApi.getTableId())) {
            BizShareTable table = tableManager.get(bizShareApi.getTableId());
            bizShareApi.setDbAlias(table == null ? null : table.getDbAlias());
        }
        // New APIs start unpublished and not deleted, so they do not answer until publish is
        // called.
        bizShareApi.setStatus("0");
        bizShareApi.setIsDele("0");
        return save(bizShareApi);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean publish(String apiId) {
        BizShareApi api = get(apiId);
        if (api == null) {
            return false;
        }
        // Skips the write when the API is already published but still calls serve, so publishing
        // again re-registers the current url, mode and SQL.
        if (!PUBLISHED.equals(api.getStatus())) {
            api.setStatus(PUBLISHED);
            updateById(api);
        }
        serve(api);
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean soldOut(String apiId) {
        BizShareApi api = get(apiId);
        if (api == null) {
            return false;
        }
        api.setStatus("0");
        publishedApiRegistry.withdraw(apiId);
        return updateById(api);
    }

    @Override
    public boolean checkApiValidity(BizShareApi bizShareApi) {
        LambdaQueryWrapper<BizShareApi> queryWrapper = new LambdaQueryWrapper<>();
        // An API is identified by url together with mode, so a url may be reused under a different
        // mode.
        queryWrapper.eq(BizShareApi::getApiUrl, bizShareApi.getApiUrl()).eq(BizShareApi::getApiMode, bizShareApi.getApiMode());
        // When the id is set, the API's own row is excluded, so an update that keeps its url does
        // not clash with itself. A new API has no id and is compared with every row.
        queryWrapper.ne(StringUtil.isNotEmpty(bizShareApi.getId()), BizShareApi::getId, bizShareApi.getId());
        return count(queryWrapper) == 0;
    }

    @Override
    public boolean checkSqlValidity(BizShareApi bizShareApi) {
        // This returns true whenever the check returns normally. Any rejection can only come from
        // the check itself, not from a false result here.
        PublishedApiRegistry.checkSql(bizShareApi.getDbAlias(), bizShareApi.getApiSql());
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean unregister(String apiId) {
        // The live endpoint and the API's authorizations are removed before its row, so no
        // authorization is left pointing at a deleted API.
        publishedApiRegistry.withdraw(apiId);
        authManager.remove(new LambdaQueryWrapper<BizShareAuth>().eq(BizShareAuth::getResourceId, apiId));
        return removeById(apiId);
    }

    /**
     * 修改后按库中的状态重新服务：已发布的接口换到新的地址、方式和SQL，其他的撤下。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateServiceApi(BizShareApi bizShareApi) {
        checkUnique(bizShareApi);
        // 状态只由发布、下架改变。
        bizShareApi.setStatus(null);
        if (!updateById(bizShareApi)) {
            return false;
        }
        // Reloads the row so serving uses the stored status and the merged values, not only the
        // fields the caller sent.
        BizShareApi api = get(bizShareApi.getId());
        if (PUBLISHED.equals(api.getStatus())) {
            serve(api);
        } else {
            publishedApiRegistry.withdraw(api.getId());
        }
        return true;
    }

    @Override
    public PageList<BizShareApi> queryApi(QueryFilter<BizShareApi> queryFilter) {
        return query(queryFilter);
    }

    @Override
    public BizShareApi getInfo(String apiId) {
        BizShareApi api = get(apiId);
        if (api != null) {
            // Attaches the linked share table for display and for the document view.
            api.setTable(tableManager.get(api.getTableId()));
        }
        return api;
    }

    @Override
    public BizShareApi viewApiDocument(String apiId) {
        BizShareApi api = getInfo(apiId);
        if (api == null) {
            return null;
        }
        // responseParams holds a JSON list of params. Empty text gives an empty list, and
        // malformed JSON surfaces as UncheckedIOException.
        RespParamVo respParamVo = new RespParamVo();
        try {
            respParamVo.setParams(StringUtil.isEmpty(api.getResponseParams()) ? new ArrayList<>()
                : objectMapper.readValue(api.getResponseParams(), new TypeReference<List<RespParamVo.Param>>() { }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.setRespParamVo(respParamVo);
        return api;
    }

    @Override
    public List<BizShareApi> queryByTableId(String tableId) {
        return list(new LambdaQueryWrapper<BizShareApi>().eq(BizShareApi::getTableId, tableId));
    }

    @Override
    public PageList<BizShareApi> queryPageByCatalog(QueryFilter<BizShareApi> queryFilter, String catalogId, String consumerId) {
        // Paging and filters come from the query filter; catalogId and consumerId go to the
        // mapper's own SQL.
        IPage<BizShareApi> iPage = baseMapper.queryPageByCatalog(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()),
            catalogId, consumerId);
        return new PageList<>(iPage);
    }

    @Override
    public boolean checkApiCode(BizShareApi bizShareApi) {
        LambdaQueryWrapper<BizShareApi> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BizShareApi::getApiCode, bizShareApi.getApiCode());
        // Uses the same self-exclusion as checkApiValidity, so editing an API keeps its own code.
        queryWrapper.ne(StringUtil.isNotEmpty(bizShareApi.getId()), BizShareApi::getId, bizShareApi.getId());
        return count(queryWrapper) == 0;
    }

    /** 启动后让已发布的接口重新应答。 */
    @EventListener(ApplicationReadyEvent.class)
    public void serveAll() {
        // Once the application is ready, every API stored as published is handed to the registry
        // again, so stored status and live endpoints agree after a restart.
        list(new LambdaQueryWrapper<BizShareApi>().eq(BizShareApi::getStatus, PUBLISHED)).forEach(this::serve);
    }

    private void checkUnique(BizShareApi bizShareApi) {
        // The code is checked before the url, so when both clash the error names the code.
        if (!checkApiCode(bizShareApi)) {
            throw new ApplicationException("接口编码【" + bizShareApi.getApiCode() + "】重复！");
        }
        if (!checkApiValidity(bizShareApi)) {
            throw new ApplicationException("接口地址【" + bizShareApi.getApiUrl() + "】（" + bizShareApi.getApiMode() + "）已存在！");
        }
    }

    /** 拒绝调用的原因：当前用户既非管理员，也非对该接口有授权的需求方；可以调用时为null。 */
    private String refusal(BizShareApi api) {
        IUser user = ContextUtil.getCurrentUser();
        // Admins are let through without any consumer or authorization lookup.
        if (user.isAdmin()) {
            return null;
        }
        // The consumer is found by the user's account. With no consumer the count is 0 and the
        // call is refused.
        BizShareConsumer consumer = consumer(user);
        // The authorization must match both this consumer's id and this API's id as its resource
        // id.
        int count = consumer == null ? 0 : authManager.count(new LambdaQueryWrapper<BizShareAuth>().eq(BizShareAuth::getMemberId, consumer.getId())
            .eq(BizShareAuth::getResourceId, api.getId()));
        return count == 0 ? "您没有该接口的调用权限！" : null;
    }

    private BizShareConsumer consumer(IUser user) {
        // By default MyBatis-Plus getOne throws when more than one row matches, so each account
        // must map to at most one consumer.
        return consumerManager.getOne(new LambdaQueryWrapper<BizShareConsumer>().eq(BizShareConsumer::getLoginUser, user.getAccount()));
    }

    /** 让接口的地址应答，每次调用写一条调用日志。 */
    private void serve(BizShareApi api) {
        // The refusal check runs on each request, so authorization changes apply without
        // republishing. A query type of 1 is passed as true; any other value, including null, is
        // passed as false.
        publishedApiRegistry.publish(api.getId(), api.getApiUrl(), api.getApiMode(), api.getDbAlias(), api.getApiSql(),
            Integer.valueOf(1).equals(api.getApiQureyType()), request -> refusal(api), call -> {
                BizShareApiLog log = new BizShareApiLog();
                // The consumer is looked up again on each call, so calls from a user with no
                // consumer, such as an admin, are logged without consumer details.
                BizShareConsumer consumer = consumer(ContextUtil.getCurrentUser());
                if (BeanUtils.isNotEmpty(consumer)) {
                    log.setConsumerCode(consumer.getConsumerCode());
                    log.setConsumerName(consumer.getConsumerName());
                    log.setAppName(consumer.getAppName());
                }
                // Resource code and name come from the share table as it is at call time, not as
                // it was when the API was published.
                BizShareTable table = tableManager.get(api.getTableId());
                if (table != null) {
                    log.setResourceCode(table.getCode());
                    log.setResourceName(table.getName());
                }
                log.setApiId(api.getId());
                log.setApiName(api.getApiName());
                log.setApiUrl(api.getApiUrl());
                log.setRequestIp(call.requestIp());
                log.setRequestTime(call.requestTime());
                // The call record from the registry supplies the outcome, error text, parameters,
                // row count and duration; success is stored as 1 and failure as 0.
                log.setRequestStatus(call.success() ? 1 : 0);
                log.setErrorMsg(call.errorMsg());
                log.setRequestParams(call.params());
                log.setResponseNum(call.rows());
                log.setResponseTimeLength(call.millis());
                apiLogManager.save(log);
            });
    }
}

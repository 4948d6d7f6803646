/*
 * Manages data service API records and keeps their live HTTP endpoints in line with the stored
 * publish status. Registration and updates first pass checkUnique, which rejects a duplicate name
 * or code and a duplicate URL plus request method. Publishing sets status "1" and calls serve.
 * serve hands the API's URL, method, datasource alias and SQL to PublishedApiRegistry under the
 * API's ID, with a callback that saves one BizServiceApiLog per call. Taking an API down or
 * deleting it withdraws that ID, and an update re-serves or withdraws according to the status read
 * back from the database.
 */
package com.alrania.dataShare.dataApi.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataApi.dao.BizServiceApiDao;
import com.alrania.dataShare.dataApi.manager.BizServiceApiLogManager;
import com.alrania.dataShare.dataApi.manager.BizServiceApiManager;
import com.alrania.dataShare.dataApi.model.BizServiceApi;
import com.alrania.dataShare.dataApi.model.BizServiceApiLog;
import com.alrania.dataShare.dataApi.publish.PublishedApiRegistry;
import com.alrania.dataShare.dataApi.vo.RespParamVo;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BizServiceApiManagerImpl extends BaseManagerImpl<BizServiceApiDao, BizServiceApi> implements BizServiceApiManager {

    /**
     * Status value of a published API; registered and taken-down APIs are written with "0".
     */
    private static final String PUBLISHED = "1";

    @Resource
    private PublishedApiRegistry publishedApiRegistry;

    @Resource
    private BizServiceApiLogManager serviceApiLogManager;

    @Resource
    private ObjectMapper objectMapper;

    /**
     * New APIs start unpublished and not deleted. checkUnique throws before the save if the name,
     * the code, or the URL plus method clashes with another row.
     */
    @Override
    public boolean register(BizServiceApi bizServiceApi) {
        checkUnique(bizServiceApi);
        bizServiceApi.setStatus("0");
        bizServiceApi.setIsDele("0");
        return save(bizServiceApi);
    }

    /**
     * Returns false for an unknown ID. The row is written only when the status actually changes,
     * but serve runs every time, so publishing an already published API re-registers its endpoint
     * from the stored fields.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean publish(String id) {
        BizServiceApi api = get(id);
        if (api == null) {
            return false;
        }
        if (!PUBLISHED.equals(api.getStatus())) {
            api.setStatus(PUBLISHED);
            updateById(api);
        }
        serve(api);
        return true;
    }

    /**
     * True when no other API has the same URL and request method. The ID condition applies only
     * when an ID is given, so a new API is compared with every row and an edited one with every
     * row except itself.
     */
    @Override
    public boolean checkApiValidity(BizServiceApi bizServiceApi) {
        LambdaQueryWrapper<BizServiceApi> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BizServiceApi::getApiUrl, bizServiceApi.getApiUrl()).eq(BizServiceApi::getApiMode, bizServiceApi.getApiMode());
        queryWrapper.ne(StringUtil.isNotEmpty(bizServiceApi.getId()), BizServiceApi::getId, bizServiceApi.getId());
        return count(queryWrapper) == 0;
    }

    /**
     * Returns true or throws: checkSql runs the SQL once with every named parameter bound to null
     * and lets any data access error propagate.
     */
    @Override
    public boolean checkSqlValidity(BizServiceApi bizServiceApi) {
        PublishedApiRegistry.checkSql(bizServiceApi.getDbAlias(), bizServiceApi.getApiSql());
        return true;
    }

    /**
     * The endpoint is withdrawn before the row is removed, so no live mapping remains for a
     * deleted ID. withdraw does nothing for an ID that was never served.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean unregister(String id) {
        publishedApiRegistry.withdraw(id);
        return removeById(id);
    }

    /**
     * Writes status "0" and withdraws the endpoint; returns false for an unknown ID.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean soldOut(String id) {
        BizServiceApi api = get(id);
        if (api == null) {
            return false;
        }
        api.setStatus("0");
        publishedApiRegistry.withdraw(id);
        return updateById(api);
    }

    /**
     * 修改后按库中的状态重新服务：已发布的接口换到新的地址、方式和SQL，其他的撤下。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateServiceApi(BizServiceApi bizServiceApi) {
        // Because the argument carries an ID, both uniqueness checks skip this API's own row.
        checkUnique(bizServiceApi);
        // 状态只由发布、下架改变。
        bizServiceApi.setStatus(null);
        // MyBatis-Plus's default update strategy skips null fields, so the status column keeps its
        // stored value.
        if (!updateById(bizServiceApi)) {
            return false;
        }
        // Reloaded so that serve sees the full stored row, including fields the request left null
        // and the current status.
        BizServiceApi api = get(bizServiceApi.getId());
        if (PUBLISHED.equals(api.getStatus())) {
            serve(api);
        } else {
            publishedApiRegistry.withdraw(api.getId());
        }
        return true;
    }

    @Override
    public PageList<BizServiceApi> queryApi(QueryFilter<BizServiceApi> queryFilter) {
        return query(queryFilter);
    }

    @Override
    public BizServiceApi getInfo(String id) {
        return get(id);
    }

    /**
     * A missing or empty responseParams gives an empty list. Otherwise the text must be a JSON
     * array of objects with name, type and desc, and malformed JSON surfaces as an IOException
     * from Jackson.
     */
    @Override
    public BizServiceApi viewApiDocument(String id) throws IOException {
        BizServiceApi api = get(id);
        if (api == null) {
            return null;
        }
        RespParamVo respParamVo = new RespParamVo();
        respParamVo.setParams(StringUtil.isEmpty(api.getResponseParams()) ? new ArrayList<>()
            : objectMapper.readValue(api.getResponseParams(), new TypeReference<List<RespParamVo.Param>>() { }));
        api.setRespParamVo(respParamVo);
        return api;
    }

    /**
     * True when no other API shares either the code or the name. Wrapping the OR in and(...)
     * parenthesises it, so the ID exclusion applies to both alternatives rather than only to the
     * name match.
     */
    @Override
    public boolean checkApiCode(BizServiceApi bizServiceApi) {
        LambdaQueryWrapper<BizServiceApi> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.and(w -> w.eq(BizServiceApi::getApiCode, bizServiceApi.getApiCode()).or().eq(BizServiceApi::getApiName, bizServiceApi.getApiName()));
        queryWrapper.ne(StringUtil.isNotEmpty(bizServiceApi.getId()), BizServiceApi::getId, bizServiceApi.getId());
        return count(queryWrapper) == 0;
    }

    /**
     * Name and code are checked before URL and method, so when both clash the caller sees the
     * name/code message.
     */
    private void checkUnique(BizServiceApi bizServiceApi) {
        if (!checkApiCode(bizServiceApi)) {
            throw new ApplicationException("接口名称【" + bizServiceApi.getApiName() + "】或接口编码【" + bizServiceApi.getApiCode() + "】重复！");
        }
        if (!checkApiValidity(bizServiceApi)) {
            throw new ApplicationException("接口地址【" + bizServiceApi.getApiUrl() + "】（" + bizServiceApi.getApiMode() + "）已存在！");
        }
    }

    /** 让接口的地址应答，每次调用写一条调用日志。 */
    private void serve(BizServiceApi api) {
        // Paging is on only when apiQureyType equals 1; a null type counts as off. The callback
        // captures this api object, so each saved log row carries the ID, name and URL as they
        // were when serving began.
        publishedApiRegistry.publish(api.getId(), api.getApiUrl(), api.getApiMode(), api.getDbAlias(), api.getApiSql(),
            Integer.valueOf(1).equals(api.getApiQureyType()), call -> {
                BizServiceApiLog log = new BizServiceApiLog();
                log.setApiId(api.getId());
                log.setApiName(api.getApiName());
                log.setApiUrl(api.getApiUrl());
                log.setRequestIp(call.requestIp());
                log.setRequestTime(call.requestTime());
                log.setRequestStatus(call.success() ? 1 : 0);
                log.setErrorMsg(call.errorMsg());
                log.setRequestParams(call.params());
                log.setResponseNum(call.rows());
                log.setResponseTimeLength(call.millis());
                serviceApiLogManager.save(log);
            });
    }
}

/*
 * Keeps a map from API key to the RequestMappingInfo registered for it on Spring MVC's
 * RequestMappingHandlerMapping, so each key has at most one live mapping and withdraw can find it
 * again. Each mapping targets a fresh Handler, whose handle method is found once by reflection and
 * runs the stored SQL per request. query and checkSql are static and build a JdbcTemplate on the
 * aliased datasource for every call. publish and withdraw synchronize on the registry, so the map
 * and the handler mapping change together.
 */
package com.alrania.dataShare.dataApi.publish;

import com.alibaba.fastjson.JSON;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.util.DataSourceUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.NestedExceptionUtils;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 已发布接口的服务：发布时把接口地址和请求方式注册为Spring MVC映射，调用时把请求参数作为命名参数（:name）
 * 在接口数据源上执行接口SQL，按需分页（参数page、pageSize），每次调用交给日志回调一条记录。
 * 数据服务接口和共享接口共用此类，各自以接口ID为键。
 */
@Component
public class PublishedApiRegistry {
    /**
     * Looked up once. Every registration uses this method, with a different Handler instance as
     * the target.
     */
    private static final Method HANDLE = ReflectionUtils.findMethod(Handler.class, "handle", HttpServletRequest.class);

    @Resource(name = "requestMappingHandlerMapping")
    private RequestMappingHandlerMapping handlerMapping;

    /**
     * Written only inside the synchronized publish and withdraw.
     */
    private final Map<String, RequestMappingInfo> published = new ConcurrentHashMap<>();

    /** 一次调用的记录：调用方地址、时间、是否成功、错误、参数、返回行数、耗时（毫秒）。 */
    public record Call(String requestIp, LocalDateTime requestTime, boolean success, String errorMsg, String params, long rows, int millis) {
    }

    /** 让地址和请求方式应答；同一键已发布的映射先撤下，所以也用于改地址。 */
    public synchronized void publish(String key, String url, RequestMethod method, String dbAlias, String sql, boolean paged, Consumer<Call> log) {
        // A guard that returns null never refuses, so every request goes straight to the SQL.
        publish(key, url, method, dbAlias, sql, paged, request -> null, log);
    }

    /** 同上，另有调用前的检查：guard给出拒绝的原因时不执行SQL，记一条失败的调用并应答该原因。 */
    public synchronized void publish(String key, String url, RequestMethod method, String dbAlias, String sql, boolean paged,
                                     Function<HttpServletRequest, String> guard, Consumer<Call> log) {
        // Withdrawing first avoids Spring's ambiguous-mapping error when the same URL and method
        // are published again under this key. If the registration below then throws, the key is
        // left with no mapping.
        withdraw(key);
        // Built with the handler mapping's own builder configuration, so the path is parsed and
        // matched like those of annotated controllers.
        RequestMappingInfo info = RequestMappingInfo.paths(url).methods(method).options(handlerMapping.getBuilderConfiguration()).build();
        handlerMapping.registerMapping(info, new Handler(dbAlias, sql, paged, guard, log), HANDLE);
        // Recorded only after registration succeeds, so the map never holds a mapping that Spring
        // rejected.
        published.put(key, info);
    }

    /** 撤下键的映射，之后其地址不再应答。 */
    public synchronized void withdraw(String key) {
        // Removing from the map first makes a repeated withdraw harmless: the second call finds
        // nothing and leaves the handler mapping alone.
        RequestMappingInfo info = published.remove(key);
        if (info != null) {
            handlerMapping.unregisterMapping(info);
        }
    }

    /** 在数据源上执行带命名参数的SQL，跳过前offset行，最多取limit行（limit为0时不限）。 */
    public static List<Map<String, Object>> query(String dbAlias, String sql, SqlParameterSource params, int offset, int limit) {
        // A new JdbcTemplate per call, so setMaxRows affects only this query.
        JdbcTemplate jdbcTemplate = new JdbcTemplate(DataSourceUtil.getDataSourceByAlias(dbAlias));
        // Tells the driver to stop after offset + limit rows, and the loop below drops the first
        // offset. Example: offset 20 and limit 10 give a cap of 30 and keep rows 20 to 29. A limit
        // of 0 sets no cap.
        jdbcTemplate.setMaxRows(limit > 0 ? offset + limit : 0);
        ColumnMapRowMapper mapper = new ColumnMapRowMapper();
        return new NamedParameterJdbcTemplate(jdbcTemplate).query(sql, params, rs -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            // i counts every row read, skipped ones included, and is passed to the mapper as the
            // row number.
            for (int i = 0; rs.next(); i++) {
                if (i >= offset) {
                    rows.add(mapper.mapRow(rs, i));
                }
            }
            return rows;
        });
    }

    /** 以空值绑定SQL的每个命名参数，在数据源上执行一次；SQL有误时抛出数据访问异常。 */
    public static void checkSql(String dbAlias, String sql) {
        // hasValue returning true makes every :name in the SQL bind, as null. Offset 0 and limit 1
        // cap the result at one row, so the call tests only whether the SQL runs.
        query(dbAlias, sql, new AbstractSqlParameterSource() {
            @Override
            public boolean hasValue(String paramName) {
                return true;
            }

            @Override
            public Object getValue(String paramName) {
                return null;
            }
        }, 0, 1);
    }

    /** 一个已发布接口的处理器。 */
    public static class Handler {
        /**
         * Fixed when the Handler is built; changed API settings take effect only through a new
         * publish and a new Handler.
         */
        private final String dbAlias;
        private final String sql;
        private final boolean paged;
        private final Function<HttpServletRequest, String> guard;
        private final Consumer<Call> log;

        Handler(String dbAlias, String sql, boolean paged, Function<HttpServletRequest, String> guard, Consumer<Call> log) {
            this.dbAlias = dbAlias;
            this.sql = sql;
            this.paged = paged;
            this.guard = guard;
            this.log = log;
        }

        @ResponseBody
        public CommonResult<Object> handle(HttpServletRequest request) {
            // start measures the duration in milliseconds; time is the wall-clock value logged as
            // the request time.
            long start = System.currentTimeMillis();
            LocalDateTime time = LocalDateTime.now();
            Map<String, Object> params = new HashMap<>();
            // A parameter sent once binds as a single string. One sent several times binds as a
            // list, which NamedParameterJdbcTemplate expands into a comma-separated placeholder
            // list, for example inside IN (:ids).
            request.getParameterMap().forEach((name, values) -> params.put(name, values.length == 1 ? values[0] : Arrays.asList(values)));
            Object value;
            long rows;
            // The guard sees the request before the body is read, so a refused call is logged with
            // only the URL and form parameters.
            String refusal = guard.apply(request);
            if (refusal != null) {
                log.accept(new Call(request.getRemoteAddr(), time, false, refusal, JSON.toJSONString(params), 0, (int) (System.currentTimeMillis() - start)));
                return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, refusal);
            }
            try {
                // A body is read only when the content type mentions json, and its top-level keys
                // override request parameters of the same name.
                String contentType = request.getContentType();
                if (contentType != null && contentType.contains("json")) {
                    // A body that does not parse as a JSON object throws here and is reported by
                    // the catch below as a failed call.
                    Map<String, Object> body = JSON.parseObject(StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8));
                    if (body != null) {
                        params.putAll(body);
                    }
                }
                MapSqlParameterSource source = new MapSqlParameterSource(params);
                if (paged) {
                    // page and pageSize come from the same map the SQL binds. Missing values
                    // default to 1 and 10, values below 1 are raised to 1, and non-numeric text
                    // throws and becomes a failed call. Example: page 3 with pageSize 10 reads
                    // from offset 20.
                    int page = Math.max(1, Integer.parseInt(String.valueOf(params.getOrDefault("page", "1"))));
                    int pageSize = Math.max(1, Integer.parseInt(String.valueOf(params.getOrDefault("pageSize", "10"))));
                    PageList<Map<String, Object>> pageList = new PageList<>();
                    pageList.setRows(query(dbAlias, sql, source, (page - 1) * pageSize, pageSize));
                    // The total comes from a second query that wraps the whole SQL as a subquery
                    // aliased T, with the same parameters and no row cap.
                    pageList.setTotal(new NamedParameterJdbcTemplate(DataSourceUtil.getDataSourceByAlias(dbAlias))
                        .queryForObject("SELECT COUNT(*) FROM (" + sql + ") T", source, Long.class));
                    pageList.setPage(page);
                    pageList.setPageSize(pageSize);
                    // The logged row count is the rows on this page, not the total.
                    rows = pageList.getRows().size();
                    value = pageList;
                } else {
                    List<Map<String, Object>> list = query(dbAlias, sql, source, 0, 0);
                    rows = list.size();
                    value = list;
                }
            } catch (Exception e) {
                // Reports the innermost cause's message, such as the driver's SQL error, rather
                // than Spring's wrapper text.
                String message = NestedExceptionUtils.getMostSpecificCause(e).getMessage();
                log.accept(new Call(request.getRemoteAddr(), time, false, message, JSON.toJSONString(params), 0, (int) (System.currentTimeMillis() - start)));
                return new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, message);
            }
            // Each of the three exits (refusal, failure, success) hands exactly one Call to the
            // log callback.
            log.accept(new Call(request.getRemoteAddr(), time, true, null, JSON.toJSONString(params), rows, (int) (System.currentTimeMillis() - start)));
            return CommonResult.success(value, "查询成功");
        }
    }
}

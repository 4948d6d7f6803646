/*
 * Adds server-side data to the caller's query conditions: the allowed columns with their display
 * names, and the JdbcTemplate to run the queries against.
 */
package com.alrania.dataShare.factory;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 查询一张物理表数据的参数：表、可查询的字段及其名称、数据源与分页、搜索、排序。
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryParam extends QueryParamVo {

    /**
     * 字段名 -> 字段名称
     */
    private Map<String, String> field;

    private JdbcTemplate jdbcTemplate;

    private String dbType;
}

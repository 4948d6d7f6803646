// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.controller;

import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.manager.BaseManager;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;

import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/** The CRUD handlers every controller inherits under its own path. */
public class BaseController<M extends BaseManager<T>, T> {

    @Autowired
    protected M baseService;

    @PostMapping("/")
    @ApiOperation("添加实体的接口")
    public CommonResult<String> create(@RequestBody @Validated(AddGroup.class) T t) {
        return baseService.save(t) ? new CommonResult<>() : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
    }

    @PutMapping("/")
    @ApiOperation("更新实体")
    public CommonResult<String> updateById(@RequestBody @Validated(UpdateGroup.class) T t) {
        return baseService.updateById(t) ? new CommonResult<>() : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
    }

    @GetMapping("/{id}")
    @ApiOperation("根据id查询实体")
    public T getById(@PathVariable String id) {
        return baseService.get(id);
    }

    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @ApiOperation("分页查询结果")
    public PageList<T> query(@RequestBody QueryFilter<T> queryFilter) {
        return baseService.query(queryFilter);
    }

    @DeleteMapping("/{id}")
    @ApiOperation("根据id删除")
    public CommonResult<String> deleteById(@PathVariable String id) {
        return baseService.removeById(id) ? new CommonResult<>() : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
    }

    @DeleteMapping("/")
    @ApiOperation("根据id集合批量删除")
    public CommonResult<String> deleteByIds(@RequestParam String... ids) {
        return baseService.removeByIds(Arrays.asList(ids)) ? new CommonResult<>() : new CommonResult<>(ResponseErrorEnums.FAIL_OPTION, null);
    }
}

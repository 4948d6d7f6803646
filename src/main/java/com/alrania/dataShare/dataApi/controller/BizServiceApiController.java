/*
 * Exposes REST endpoints for managing data service interface configurations: registering,
 * publishing, taking down, checking SQL, duplicates and codes, deleting, updating, paged querying,
 * viewing details and viewing documentation. Every handler passes its input straight to the
 * inherited baseService manager and keeps no state of its own. Most handlers turn the manager's
 * boolean into either a success result with a fixed message or a FAIL_OPTION error. The query,
 * detail and document handlers instead return what the manager gives back.
 */
package com.alrania.dataShare.dataApi.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.enums.ResponseErrorEnums;
import com.alrania.base.model.CommonResult;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataApi.manager.BizServiceApiManager;
import com.alrania.dataShare.dataApi.model.BizServiceApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.sql.SQLException;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 数据服务接口信息 控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz/dataApi/serviceApi/v1/")
@Api(tags = "数据资产-数据服务接口信息")
@ApiGroup(group = "group_biz_dataShare")
public class BizServiceApiController extends BaseController<BizServiceApiManager, BizServiceApi> {

	/**
	 * The body is checked against the AddGroup constraints before the manager runs. A false result
	 * becomes FAIL_OPTION, while exceptions from the manager propagate out of the handler.
	 */
	@ApiOperation(value = "注册接口配置")
	@PostMapping("register")
	public CommonResult<String> register(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated(AddGroup.class) BizServiceApi serviceApi) throws Exception {
		boolean status = baseService.register(serviceApi);
		return status ? CommonResult.success(null, "注册接口配置成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}

	/**
	 * The id arrives as a query parameter, which is required by default, so a request without it
	 * is rejected before publish is called.
	 */
	@ApiOperation(value = "发布接口")
	@PutMapping("publish")
	public CommonResult<String> publish(@RequestParam String id) {
		boolean status = baseService.publish(id);
		return status ? CommonResult.success(null, "发布成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}

	/**
	 * Follows the same pattern as publish: a false result from soldOut maps to FAIL_OPTION.
	 */
	@ApiOperation(value = "下架接口")
	@PutMapping("soldOut")
	public CommonResult<String> soldOut(@RequestParam String id) {
		boolean status = baseService.soldOut(id);
		return status ? CommonResult.success(null, "下架成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}

	/**
	 * This handler uses the AddGroup validation, so a check request must carry every field that
	 * registration requires. An SQLException escapes instead of being turned into FAIL_OPTION.
	 */
	@ApiOperation(value = "验证SQL语句的可用性")
	@PostMapping("checkSqlValidity")
	public CommonResult<String> checkSqlValidity(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated(AddGroup.class) BizServiceApi serviceApi) throws SQLException {
		boolean status = baseService.checkSqlValidity(serviceApi);
		return status ? CommonResult.success(null, "sql验证成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}


	/**
	 * Also validated with AddGroup. Only the manager decides what counts as a duplicate; the
	 * controller just maps true to success and false to FAIL_OPTION.
	 */
	@ApiOperation(value = "验证重复接口")
	@PostMapping("checkApiValidity")
	public CommonResult<String> checkApiValidity(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated(AddGroup.class) BizServiceApi serviceApi) throws SQLException {
		boolean status = baseService.checkApiValidity(serviceApi);
		return status ? CommonResult.success(null, "sql验证成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}

	/**
	 * A true result means the manager accepted the code, and the response then carries the "code
	 * can be used" message.
	 */
	@ApiOperation(value = "验证重复编码")
	@PostMapping("checkApiCode")
	public CommonResult<String> checkApiCode(@ApiParam(name = "model", value = "实体信息") @RequestBody @Validated(AddGroup.class) BizServiceApi serviceApi) throws SQLException {
		boolean status = baseService.checkApiCode(serviceApi);
		return status ? CommonResult.success(null, "编码可以使用") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}

	/**
	 * Uses an HTTP DELETE with the id as an explicitly named query parameter, unlike getInfo,
	 * which takes the id from the path.
	 */
	@ApiOperation(value = "删除接口配置")
	@DeleteMapping("unregister")
	public CommonResult<String> unregister(@RequestParam(value = "id") String id) {
		boolean status = baseService.unregister(id);
		return status ? CommonResult.success(null, "删除接口配置成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}


	/**
	 * Validated with UpdateGroup rather than AddGroup, so the fields required here can differ from
	 * those required at registration.
	 */
	@ApiOperation(value = "修改接口配置")
	@PutMapping("updateServiceApi")
	public CommonResult<String> updateServiceApi(@ApiParam(name = "model", value = "实体信息")@RequestBody @Validated(UpdateGroup.class) BizServiceApi serviceApi) {
		boolean status = baseService.updateServiceApi(serviceApi);
		return status ? CommonResult.success(null, "修改接口配置成功") : new CommonResult(ResponseErrorEnums.FAIL_OPTION);
	}

	/**
	 * Returns the PageList directly without wrapping it in CommonResult, so this response has a
	 * different shape from the other endpoints.
	 */
	@ApiOperation(value = "查询接口配置")
	@PostMapping("queryApi")
	public PageList<BizServiceApi> queryApi(@ApiParam(name = "queryFilter", value = "分页查询信息") @RequestBody QueryFilter<BizServiceApi> queryFilter) {
		return baseService.queryApi(queryFilter);
	}

	@ApiOperation(value = "查看接口详情")
	@GetMapping("getInfo/{id}")
	public CommonResult<BizServiceApi> getInfo(@PathVariable("id") String id) {
		BizServiceApi serviceApi = baseService.getInfo(id);
		return CommonResult.success(serviceApi, "获取成功");
	}


	@ApiOperation(value = "浏览接口文档")
	@GetMapping("viewApiDocument/{id}")
	public CommonResult<BizServiceApi> viewApiDocument(@PathVariable("id") String id) throws IOException {
		BizServiceApi serviceApi = baseService.viewApiDocument(id);
		return CommonResult.success(serviceApi, "获取成功");
	}


}

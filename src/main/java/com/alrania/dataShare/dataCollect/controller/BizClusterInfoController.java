/*
 * Manages data-collection parties: saving one behind a validation gate for database-backed
 * parties, fetching one by id, checking whether a database user may be created, and downloading a
 * mode record's connection details as an Excel sheet. Saving and the standalone check both call
 * checkUserExists, and a false result from it means the user already exists.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.JsonUtil;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoManager;
import com.alrania.dataShare.dataCollect.manager.BizClusterInfoModeManager;
import com.alrania.dataShare.dataCollect.model.BizClusterInfo;
import com.alrania.dataShare.dataCollect.model.BizClusterInfoMode;
import com.alrania.dataShare.dataCollect.vo.BizClusterInfoVo;
import com.alrania.dataShare.dataCollect.vo.checkUserExistsVo;
import com.alrania.poi.util.ExcelUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：数据汇聚方信息记录表 控制器类
 * </pre>
 */
@RestController
@RequestMapping("/biz/dataCollect/clusterInfo/v1/")
@Api(tags = "数据汇聚-数据汇聚方信息管理")
@ApiGroup(group = "group_biz_dataShare")
public class  BizClusterInfoController extends BaseController<BizClusterInfoManager, BizClusterInfo>  {

	/**
	 * Injected alongside the inherited baseService; every cluster-info call in this class goes
	 * through this field.
	 */
	@Resource
	BizClusterInfoManager clusterInfoService;
	/**
	 * Used only by the download endpoint to load the record whose connection fields are exported.
	 */
	@Resource
	BizClusterInfoModeManager clusterInfoModeManager;

	@RequestMapping(value = "saveClusterInfo" ,method = RequestMethod.POST, produces = "application/json; charset=utf-8")
	@ApiOperation(value = "保存数据汇聚方信息", httpMethod = "POST", notes = "保存数据汇聚方信息")
	public CommonResult<String> saveClusterInfo(
			@ApiParam(name = "role", value = "数据汇聚方信息参数对象", required = true) @RequestBody BizClusterInfoVo clusterInfo)
			throws Exception {
		// A database-backed party ("1") must name a data source before anything else is checked;
		// for example, isDatabase "1" with an empty alias fails here.
		if (clusterInfo.getIsDatabase().equals("1") && StringUtil.isEmpty(clusterInfo.getDatabaseAlias())){
			throw new ApplicationException("请选择交换数据源");
		}
		/**
		 *  当维护数据源且是新增时，验证是否能够创建用户
		 */
		boolean exists=true;
		// Only new database-backed parties (empty id) are checked; updates and non-database
		// parties keep the default true and go straight to saving.
		if (clusterInfo.getIsDatabase().equals("1") && StringUtil.isEmpty(clusterInfo.getId()))
			exists = clusterInfoService.checkUserExists(clusterInfo.getDatabaseAlias(),clusterInfo.getDatabaseUser());
		if (!exists){
			// A false check result means the user is already present, so the save is refused with
			// a failed result rather than an exception.
			return  new CommonResult<>(false, "创建用户【" + clusterInfo.getDatabaseUser() + "】已经存在不可以创建！", "");
		}
		return clusterInfoService.saveClusterInfo(clusterInfo);
	}


	@RequestMapping(value = "queryClusterInfo/{id}" ,method = RequestMethod.POST, produces = "application/json; charset=utf-8")
	@ApiOperation(value = "根据ID查询数据汇聚方信息", httpMethod = "POST", notes = "根据ID查询数据汇聚方信息")
	public BizClusterInfoVo queryClusterInfo(
			@ApiParam(name = "id", value = "汇聚方ID", required = true) @PathVariable String id)
			throws Exception {

		return clusterInfoService.queryClusterInfo(id);
	}

	@RequestMapping(value = "checkUserExists" ,method = RequestMethod.POST, produces = "application/json; charset=utf-8")
	@ApiOperation(value = "验证创建的用户是否存在", httpMethod = "POST", notes = "验证创建的用户是否存在")
	public CommonResult<String> checkUserExists(@RequestBody checkUserExistsVo vo) throws Exception {
		// This is the same check as the save path: true means the user can be created.
		boolean exists = clusterInfoService.checkUserExists(vo.getDbAlias(),vo.getUser());
		if (!exists){
			return  new CommonResult<>(false, "用户已经存在不可以创建！", "");
		}
		return  new CommonResult<>(true, "验证成功，用户可以创建！", "");
	}

	@RequestMapping(value = "downClusterInfo/{id}" ,method = RequestMethod.GET, produces = "application/json; charset=utf-8")
	@ApiOperation(value = "下载链接文件", httpMethod = "GET", notes = "下载链接文件")
	public void downClusterInfo(HttpServletResponse response,
			@ApiParam(name = "id", value = "数据汇聚方信息参数对象", required = true) @PathVariable String id)
			throws Exception {

		// Looks the id up through the mode manager, not the cluster-info manager, even though the
		// path sits under clusterInfo.
		BizClusterInfoMode info =  clusterInfoModeManager.getById(id);
		List<Map<String, Object>> listMap = new ArrayList<>();
		// The JSON round trip turns the entity into a field-name map so the exporter can pick
		// columns by key; the sheet gets exactly one data row.
		listMap.add(JsonUtil.toMap(JsonUtil.toJson(info)));
		// Insertion order sets the column order; keys must match the entity's JSON field names and
		// values become the header titles.
		Map<String, String> exportMap = new LinkedHashMap<>();


		exportMap.put("databaseName", "分配数据库实例的名称");
		exportMap.put("databaseUser", "分配数据库用户");
		exportMap.put("databasePwd", "分配数据库密码");
		exportMap.put("databaseUrl", "分配数据库地址");
		exportMap.put("ak", "分配数据库AK");
		// Builds the workbook in memory, then the next call writes it to the response as the
		// download.
		HSSFWorkbook workbook = ExcelUtil.exportExcel("数据库链接文件", 22, exportMap, listMap);
		ExcelUtil.downloadExcel(workbook,"数据库链接文件",response);
	}
}

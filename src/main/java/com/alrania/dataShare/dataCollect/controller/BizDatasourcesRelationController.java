/*
 * Manages business data sources that are stored as two linked records: a SysDataSource holding the
 * connection settings, written through SysDataSourceManager, and a BizDatasourcesRelation that
 * carries the datasourcesType and is joined to it by alias. save checks alias uniqueness and
 * connectivity before it writes either record. It then creates or updates both records, giving
 * both the same id on creation. The detail endpoint reads the relation by id, finds the
 * SysDataSource by the relation's alias and merges the two into one BizDataSourceVo.
 */
package com.alrania.dataShare.dataCollect.controller;

import com.alrania.base.annotation.ApiGroup;
import com.alrania.base.controller.BaseController;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.alrania.base.util.UniqueIdUtil;
import com.alrania.dataShare.dataCollect.manager.BizDatasourcesRelationManager;
import com.alrania.dataShare.dataCollect.model.BizDatasourcesRelation;
import com.alrania.dataShare.dataCollect.vo.BizDataSourceVo;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/biz/datasourcesRelation/v1/")
@ApiGroup(group = "group_biz_dataShare")
@Api(tags="数据源关联表")
public class BizDatasourcesRelationController extends BaseController<BizDatasourcesRelationManager, BizDatasourcesRelation> {

    /**
     * Used for the connection test, the alias lookups and the writes of the SysDataSource half.
     */
    @Resource
    SysDataSourceManager sysDataSourceManager;

    @RequestMapping(value = "save",method = RequestMethod.POST, produces = {"application/json; charset=utf-8"})
    @ApiOperation(value = "保存数据源信息", httpMethod = "POST", notes = "保存数据源信息")
    public CommonResult<String> save(@ApiParam(name = "sysDataSource", value = "数据源对象", required = true)@RequestBody BizDataSourceVo bizDataSourceVo) throws Exception {
        SysDataSource sysDataSource = new SysDataSource();
        // Copies the vo's non-null properties into a fresh SysDataSource, so any property the
        // client left out stays null on this object.
        BeanUtils.copyNotNullProperties(sysDataSource,bizDataSourceVo);
        // Both checks run before either result is examined, so a duplicate alias is reported even
        // when the connection would also fail.
        boolean isConnection = sysDataSourceManager.checkConnection(sysDataSource);
        boolean isAliasExist = sysDataSourceManager.isAliasExist(sysDataSource.getAlias());
        // A duplicate alias blocks creation, and an update that takes another data source's alias.
        // An update may keep the alias it already has.
        if (isAliasExist && (StringUtil.isEmpty(sysDataSource.getId())
                || !sysDataSource.getId().equals(sysDataSourceManager.getByAlias(sysDataSource.getAlias()).getId()))) {
            return new CommonResult<String>(false, "别名已存在");
        }
        // When the connection fails, nothing has been written yet, so neither record changes.
        if (!isConnection){
            return new CommonResult<String>(false, "连接数据库失败，操作失败");
        }
        String dataSourceId = sysDataSource.getId();
        String resultMsg = null;
        // Generated on every call but used only when creating, where it becomes the id of both the
        // SysDataSource and the relation.
        String sourceId = UniqueIdUtil.getSuid();
        if (StringUtil.isEmpty(dataSourceId)) {
            sysDataSource.setId(sourceId);
            sysDataSourceManager.create(sysDataSource);
            resultMsg = "添加成功,并连接测试通过";
        } else {
            sysDataSourceManager.update(sysDataSource);
            resultMsg = "更新成功,并连接测试通过";
        }
        // A new relation receives only alias, type and the shared id.
        if (StringUtil.isEmpty(dataSourceId)){
            // 创建数据源关联
            BizDatasourcesRelation relation = new BizDatasourcesRelation();
            relation.setAlias(sysDataSource.getAlias());
            relation.setDatasourcesType(bizDataSourceVo.getDatasourcesType());
            relation.setId(sourceId);
            create(relation);
        }else {
            //更新数据源关联
            BizDatasourcesRelation relation = new BizDatasourcesRelation();
            // On update, the relation is addressed by the id taken from the vo, which matches the
            // data source id because creation assigned both the same value.
            BeanUtils.copyNotNullProperties(relation,bizDataSourceVo);
            updateById(relation);
        }


        // The message tells the caller whether a create or an update took place.
        return new CommonResult<String>(resultMsg);
    }

    @GetMapping("/detail/{id}")
    @ApiOperation("根据id查询实体和数据源")
    public BizDataSourceVo getDataSourceById(@ApiParam(name = "id", value = "实体id") @PathVariable String id) throws Exception {
        BizDataSourceVo vo = new BizDataSourceVo();
        // A missing relation and a missing linked data source raise different errors, so the
        // caller can tell which link is broken.
        BizDatasourcesRelation relation = baseService.getById(id);
        if(relation == null){
            throw new ApplicationException("未查询到数据源");
        }
        SysDataSource sysDataSource = sysDataSourceManager.getByAlias(relation.getAlias());
        if(sysDataSource == null){
            throw new ApplicationException("未查询到关联数据源");
        }
        BeanUtils.copyNotNullProperties(vo,relation);
        // Copied after the relation, so the data source's non-null values overwrite any same-named
        // relation properties in the vo.
        BeanUtils.copyNotNullProperties(vo,sysDataSource);
        return vo;
    }

    @PostMapping("/queryList/{type}")
    @ApiOperation("查询数据源列表")
    public List<BizDataSourceVo> queryList(@ApiParam(name = "type", value = "数据源类型（1：汇聚交换，2：ODS，3：DW，4：共享）") @PathVariable Integer type) throws Exception {
        // A null type falls back to 1, the convergence-exchange category.
        if(null==type){
            // 默认汇聚交换
            type = 1;
        }
        return baseService.queryList(type);
    }
}

/*
 * Serves the catalog tree: getTree selects rows whose code and name partly match the given filter,
 * orders them by sn_ and turns the flat list into a tree. moveTree reparents one node after
 * several checks, then rewrites the fullId of that node and of every node below it. fullId is a
 * slash-joined path of ids that ends in the node's own id. updateChildrenRel rebuilds the
 * descendants' paths level by level, using getByParentId to fetch each level's direct children.
 */
package com.alrania.dataShare.dataResource.app.manager.impl;

import com.alrania.base.exception.RequiredException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.model.CommonResult;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataResource.app.dao.BizAppCatalogsDao;
import com.alrania.dataShare.dataResource.app.manager.BizAppCatalogsManager;
import com.alrania.dataShare.dataResource.app.model.BizAppCatalogs;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class BizAppCatalogsManagerImpl extends BaseManagerImpl<BizAppCatalogsDao, BizAppCatalogs> implements BizAppCatalogsManager {

    @Override
    public List<BizAppCatalogs> getTree(BizAppCatalogs entity) {

        // A blank code or name adds no condition, so an empty filter returns every row sorted by
        // sn_.
        QueryWrapper<BizAppCatalogs> queryWrapper = new QueryWrapper();
        if(StringUtils.isNotBlank(entity.getCode())){
            queryWrapper.like("code_", entity.getCode());
        }
        if(StringUtils.isNotBlank(entity.getName())){
            queryWrapper.like("name_", entity.getName());
        }
        queryWrapper.orderByAsc("sn_");
        List<BizAppCatalogs> sysList = baseMapper.selectList(queryWrapper);
        return BeanUtils.listToTree(sysList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> moveTree(String id, String parentId) throws Exception {
        // Assert.hasText already throws IllegalArgumentException for a null, empty or
        // whitespace-only id, before the RequiredException check below is reached.
        Assert.hasText(id, "ids不能为空");
        Assert.hasText(parentId, "treeId不能为空");
        if (StringUtil.isEmpty(id) || StringUtil.isEmpty(parentId)) {
            throw new RequiredException("移动节点或目标节点id不能为空！");
        }
        BizAppCatalogs rel = get(id);
        if(BeanUtils.isEmpty(rel)){
            throw new RequiredException("根据移动节点id【"+id+"】未找到对应节点！");
        }
        // A move under the node's current parent returns success without writing anything.
        if (parentId.equals(rel.getParentId())) {
            return new CommonResult<>(true, "节点【"+rel.getName()+"】已经是其子节点，不需要更新！", "");
        }
        BizAppCatalogs parentRel = get(parentId);
        if (BeanUtils.isEmpty(parentRel)) {
            throw new RequiredException("根据目标节点id【" + parentId + "】未找到对应节点！");
        }
        // The target's fullId holds the ids of its ancestors and its own, so it names this node when the
        // target is the node itself or lies below it; such a move would make a cycle.
        if (("/" + parentRel.getFullId() + "/").contains("/" + rel.getId() + "/")) {
            throw new RequiredException("不能将节点【" + rel.getName() + "】移动到其自身或其下级节点下！");
        }
        List<BizAppCatalogs> childrens = getByParentId(parentRel.getId());
        // A sibling under the target with the same code and the same name blocks the move; the
        // moved node itself is skipped.
        for(BizAppCatalogs userRel : childrens){
            if(userRel.getId().equals(rel.getId())){
                continue;
            }
            if(userRel.getCode().equals(rel.getCode()) && userRel.getName().equals(rel.getName())){
                throw new RequiredException("节点【"+parentRel.getName()+"】下已存在节点【"+rel.getName()+"】，不能添加多个!");
            }
        }
        // Example: target fullId "a/b" and node id "c" give "a/b/c"; both fields are set before
        // update writes the row.
        rel.setFullId(parentRel.getFullId() + "/" + rel.getId());
        rel.setParentId(parentId);
        update(rel);
        // Descendants build their paths from rel's new in-memory fullId, so without this call they
        // would keep the old prefix.
        updateChildrenRel(rel);
        return new CommonResult<>(true, "更新目录线成功！", "");
    }

    /**
     * 递归更新所有下级节点的fullId
     *
     * @param parentRel
     * @throws Exception
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateChildrenRel(BizAppCatalogs parentRel) throws Exception {
        // Each level costs one query plus one update per child; it runs inside moveTree's
        // transaction because moveTree calls it directly.
        List<BizAppCatalogs> childrens = getByParentId(parentRel.getId());
        for (BizAppCatalogs rel : childrens) {
            rel.setFullId(parentRel.getFullId() + "/" + rel.getId());
            update(rel);
            updateChildrenRel(rel);
        }
    }

    /**
     * 根据父节点id，查询直接子节点列表。
     *
     * @param parentId
     * @return 子节点列表
     * @throws Exception
     */
    public List<BizAppCatalogs> getByParentId(String parentId) throws Exception {
        if (StringUtil.isEmpty(parentId)) {
            throw new RequiredException("父节点id“parentId”不能为空！");
        }
        QueryWrapper<BizAppCatalogs> queryWrapper = new QueryWrapper();
        // Only direct children match; deeper nodes are reached through updateChildrenRel's
        // recursion.
        queryWrapper.eq("parent_id_", parentId);
        return list(queryWrapper);
    }
}

/*
 * Manages the share catalog tree, where each row has a parent id, a full id path and a hasChildren
 * count of its direct children. saveTree and upTree first reject a catalog whose name or code
 * repeats a sibling's, then pass it to insertTree or updateTree. deleteById refuses a catalog that
 * still has child rows or share tables, counted through BizShareTableManager, and after removal
 * recounts hasChildren up the ancestor chain. removeTree moves a catalog under a new parent,
 * rebuilds the full ids and names below it, and fixes both parents' counts.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.dataShare.dataShare.dao.BizShareCatalogsDao;
import com.alrania.dataShare.dataShare.manager.BizShareTableManager;
import com.alrania.dataShare.dataShare.manager.BizShareCatalogsManager;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.dataShare.dataShare.model.BizShareCatalogs;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class BizShareCatalogsManagerImpl extends BaseManagerImpl<BizShareCatalogsDao, BizShareCatalogs>
    implements BizShareCatalogsManager {

    /**
     * Used only by deleteById, to count share tables whose catalog id is the one being deleted.
     */
    @Resource
    private BizShareTableManager tableManager;

    @Override
    @Transactional
    public String upTree(BizShareCatalogs shareCatalogs) {
        // Validation runs with the id set, so the catalog's own row never counts as its duplicate.
        // hasChildren and isDele are then taken from the stored row, replacing whatever the caller
        // sent.
        if (!validateCatalog(shareCatalogs)) {
            throw new ApplicationException("目录名字【" + shareCatalogs.getName() + "】或目录编号【" + shareCatalogs.getCode() + "】重复！");
        }
        BizShareCatalogs old = get(shareCatalogs.getId());
        shareCatalogs.setHasChildren(old.getHasChildren());
        shareCatalogs.setIsDele(old.getIsDele());
        return updateTree(shareCatalogs, old.getName());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(String id) {
        BizShareCatalogs bizShareCatalogs = get(id);
        Integer count = getHasChildren(bizShareCatalogs);
        // Assert.state throws IllegalStateException when any row names this catalog as its parent,
        // whatever its isDele value.
        Assert.state(count == 0, "该目录下有子目录，删除失败");
        LambdaQueryWrapper<BizShareTable> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BizShareTable::getCatalogId, id);
        int tableCount = tableManager.count(queryWrapper);
        // A catalog still referenced by any share resource cannot be deleted.
        if (tableCount > 0) {
            throw new ApplicationException("该目录下有共享资源，删除失败！");
        }

        boolean result = removeById(id);
        // Ancestors are recounted only after a successful removal. The walk starts at the parent
        // read before deletion and climbs to the root.
        if (result) {
            refreshHasChildren(bizShareCatalogs);
        }
        return result;
    }



    @Override
    public String saveTree(BizShareCatalogs shareCatalogs) {
        // With no id yet, every sibling under the given parent is compared.
        if (!validateCatalog(shareCatalogs)) {
            throw new ApplicationException("目录名字【" + shareCatalogs.getName() + "】或目录编号【" + shareCatalogs.getCode() + "】重复！");
        }
        return insertTree(shareCatalogs);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeTree(String id, String parentId) {
        boolean result = false;
        // The catalog is read twice so that oldCatalog keeps the old parent and name while
        // newCatalog is changed. The new parent id is set before validation, so duplicates are
        // sought among the new siblings.
        BizShareCatalogs oldCatalog = get(id);
        BizShareCatalogs oldParent = get(oldCatalog.getParentId());

        BizShareCatalogs newCatalog = get(id);
        newCatalog.setParentId(parentId);
        if (!validateCatalog(newCatalog)) {
            throw new ApplicationException("目录名字【" + newCatalog.getName() + "】或目录编号【" + newCatalog.getCode() + "】重复！");
        }
        BizShareCatalogs newParent = get(parentId);
        // The target's full id holds its ancestors' ids and its own, so it names this catalog when the
        // target is the catalog itself or lies below it; such a move would make a cycle.
        if (newParent != null && ("/" + newParent.getFullId() + "/").contains("/" + id + "/")) {
            throw new ApplicationException("不能将目录【" + newCatalog.getName() + "】移动到其自身或其下级目录下！");
        }
        newCatalog.buildFullIdAndName(newParent);

        // This runs before updateTree saves the catalog. The children are found by the catalog's
        // id, which the move leaves unchanged.
        updateChildren(newCatalog);

        if (updateTree(newCatalog, oldCatalog.getName()) != null) {
            // A top-level catalog has no parent row to count down.
            if (oldParent != null) {
                // The old parent is decremented rather than recounted, so a stored 3 is written
                // back as 2.
                oldParent.setHasChildren(oldParent.getHasChildren() - 1);
            }
            // For a top-level catalog the result is true. Otherwise it is the outcome of the old
            // parent's update, and it stays false if updateTree returned null.
            result = oldParent == null || updateById(oldParent);
            // The new parent is recounted now that the moved catalog is under it.
            if (newParent != null) {
                newParent.setHasChildren(getHasChildren(newParent));
                updateById(newParent);
            }
        }
        return result;
    }

    /**
     * Every descendant with isDele "0" gets its full id and name rebuilt from its parent, level by
     * level.
     */
    private void updateChildren(BizShareCatalogs parent) {
        List<BizShareCatalogs> children = baseMapper.selectList(new LambdaQueryWrapper<BizShareCatalogs>().eq(BizShareCatalogs::getIsDele, "0")
            .eq(BizShareCatalogs::getParentId, parent.getId()));
        for (BizShareCatalogs child : children) {
            child.buildFullIdAndName(parent);
            updateById(child);
            updateChildren(child);
        }
    }

    /**
     * <pre>
     * Description: 验证目录的合理性
     * Params: [shareCatalogs]
     * Returns: boolean
     * </pre>
     */
    private boolean validateCatalog(BizShareCatalogs shareCatalogs) {
        // A duplicate is a row with the same parent and the same name or the same code. and(...)
        // puts the OR in parentheses so it cannot escape the parent condition. Example: a sibling
        // with code "01" and a new catalog with code "01" give count 1, so the result is false.
        LambdaQueryWrapper<BizShareCatalogs> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(BizShareCatalogs::getParentId, shareCatalogs.getParentId());
        queryWrapper.and(w -> w.eq(BizShareCatalogs::getName, shareCatalogs.getName()).or().eq(BizShareCatalogs::getCode, shareCatalogs.getCode()));
        if (BeanUtils.isNotEmpty(shareCatalogs.getId())) {
            queryWrapper.ne(BizShareCatalogs::getId, shareCatalogs.getId());
        }
        int count = count(queryWrapper);
        return count <= 0;
    }

    /**
     * <pre>
     * Description: 递归向上刷新父目录的子目录数量
     * Params: [bizShareCatalogs] 被删除的节点
     * Returns: void
     * </pre>
     */
    @Transactional(rollbackFor = Exception.class)
    public void refreshHasChildren(BizShareCatalogs bizShareCatalogs) {
        // get returns null above the top level, which ends the climb. Each ancestor is recounted
        // by query, so only the direct parent's count actually changes, but every ancestor up to
        // the root is written.
        BizShareCatalogs parent = get(bizShareCatalogs.getParentId());
        if (parent == null) {
            return;
        }
        Integer hasChildren = getHasChildren(parent);
        parent.setHasChildren(hasChildren);
        update(parent);
        refreshHasChildren(parent);
    }

    /**
     * <pre>
     * Description: 根据父节点获取其子节点数量
     * Params: [bizShareCatalogs] 父节点
     * Returns: java.lang.Integer
     * </pre>
     */
    private Integer getHasChildren(BizShareCatalogs bizShareCatalogs) {
        // Counts direct children of any isDele value, so a child row not marked "0" still blocks
        // deleteById.
        LambdaQueryWrapper<BizShareCatalogs> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(BizShareCatalogs::getParentId, bizShareCatalogs.getId());
        return baseMapper.selectCount(queryWrapper);
    }
}

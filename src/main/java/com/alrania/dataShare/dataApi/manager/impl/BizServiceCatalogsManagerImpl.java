/*
 * Keeps service catalogs as a tree: each row points to its parent by parentId, keeps a child count
 * in hasChildren, and carries a full id and name path. Creating, editing and moving first reject a
 * sibling clash on name or code, then hand off to the inherited insertTree or updateTree. Deleting
 * refuses a catalog that still has child catalogs or APIs, then recounts each ancestor up to the
 * top. Moving also refuses cycles, rebuilds the paths of descendants below the moved catalog, and
 * adjusts both parents' counts.
 */
package com.alrania.dataShare.dataApi.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.BeanUtils;
import com.alrania.dataShare.dataApi.dao.BizServiceCatalogsDao;
import com.alrania.dataShare.dataApi.manager.BizServiceApiManager;
import com.alrania.dataShare.dataApi.manager.BizServiceCatalogsManager;
import com.alrania.dataShare.dataApi.model.BizServiceApi;
import com.alrania.dataShare.dataApi.model.BizServiceCatalogs;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class BizServiceCatalogsManagerImpl extends BaseManagerImpl<BizServiceCatalogsDao, BizServiceCatalogs>
    implements BizServiceCatalogsManager {

    /**
     * Used only by deleteById, to count the APIs filed under a catalog.
     */
    @Resource
    private BizServiceApiManager serviceApiManager;

    @Override
    @Transactional
    public String upTree(BizServiceCatalogs serviceCatalogs) {
        if (!validateCatalog(serviceCatalogs)) {
            throw new ApplicationException("目录名字【" + serviceCatalogs.getName() + "】或目录编号【" + serviceCatalogs.getCode() + "】重复！");
        }
        // The stored row supplies hasChildren and isDele, so a client-sent value cannot overwrite
        // them; its old name is also passed to updateTree.
        BizServiceCatalogs old = get(serviceCatalogs.getId());
        serviceCatalogs.setHasChildren(old.getHasChildren());
        serviceCatalogs.setIsDele(old.getIsDele());
        return updateTree(serviceCatalogs, old.getName());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(String id) {
        BizServiceCatalogs bizServiceCatalogs = get(id);
        // Counts direct children whatever their isDele, and Assert.state throws
        // IllegalStateException when any exist.
        Integer count = getHasChildren(bizServiceCatalogs);
        Assert.state(count == 0, "该目录下有子目录，删除失败");
        LambdaQueryWrapper<BizServiceApi> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BizServiceApi::getCatalogId, id);
        // Counts APIs whose catalogId equals this id; any match blocks the delete.
        int apiCount = serviceApiManager.count(queryWrapper);
        if (apiCount > 0) {
            throw new ApplicationException("该目录下有接口管理，删除失败！");
        }

        boolean result = removeById(id);
        if (result) {
            // Runs only after a successful removal, starting from the deleted catalog's parent.
            refreshHasChildren(bizServiceCatalogs);
        }
        return result;
    }



    @Override
    public String saveTree(BizServiceCatalogs serviceCatalogs) {
        if (!validateCatalog(serviceCatalogs)) {
            throw new ApplicationException("目录名字【" + serviceCatalogs.getName() + "】或目录编号【" + serviceCatalogs.getCode() + "】重复！");
        }
        return insertTree(serviceCatalogs);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeTree(String id, String parentId) {
        boolean result = false;
        // oldCatalog and newCatalog are separate reads of one row, so setting newCatalog's
        // parentId leaves oldCatalog's parent and name as stored.
        BizServiceCatalogs oldCatalog = get(id);
        BizServiceCatalogs oldParent = get(oldCatalog.getParentId());

        BizServiceCatalogs newCatalog = get(id);
        newCatalog.setParentId(parentId);
        // parentId is already changed, so the name and code are checked against the target
        // parent's children.
        if (!validateCatalog(newCatalog)) {
            throw new ApplicationException("目录名字【" + newCatalog.getName() + "】或目录编号【" + newCatalog.getCode() + "】重复！");
        }
        BizServiceCatalogs newParent = get(parentId);
        // The target's full id holds its ancestors' ids and its own, so it names this catalog when the
        // target is the catalog itself or lies below it; such a move would make a cycle.
        if (newParent != null && ("/" + newParent.getFullId() + "/").contains("/" + id + "/")) {
            throw new ApplicationException("不能将目录【" + newCatalog.getName() + "】移动到其自身或其下级目录下！");
        }
        newCatalog.buildFullIdAndName(newParent);

        // Descendants rebuild from the in-memory newCatalog's new path before the catalog row
        // itself is saved.
        updateChildren(newCatalog);

        if (updateTree(newCatalog, oldCatalog.getName()) != null) {
            // A top-level catalog has no parent row to count down.
            if (oldParent != null) {
                // The old parent is decremented by one, not recounted.
                oldParent.setHasChildren(oldParent.getHasChildren() - 1);
            }
            // The result reflects only the old parent's save; the new parent's save below does not
            // affect it.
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
    private void updateChildren(BizServiceCatalogs parent) {
        // Only children with isDele "0" are followed, so deleted-flagged rows keep their old
        // paths; recursion goes one level per call.
        List<BizServiceCatalogs> children = baseMapper.selectList(new LambdaQueryWrapper<BizServiceCatalogs>().eq(BizServiceCatalogs::getIsDele, "0")
            .eq(BizServiceCatalogs::getParentId, parent.getId()));
        for (BizServiceCatalogs child : children) {
            child.buildFullIdAndName(parent);
            updateById(child);
            updateChildren(child);
        }
    }

    /**
     * <pre>
     * Description: 验证目录的合理性
     * Params: [serviceCatalogs]
     * Returns: boolean
     * </pre>
     */
    private boolean validateCatalog(BizServiceCatalogs serviceCatalogs) {
        LambdaQueryWrapper<BizServiceCatalogs> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(BizServiceCatalogs::getParentId, serviceCatalogs.getParentId());
        // A clash on either name or code alone is enough to fail.
        queryWrapper.and(w -> w.eq(BizServiceCatalogs::getName, serviceCatalogs.getName()).or().eq(BizServiceCatalogs::getCode, serviceCatalogs.getCode()));
        // On insert the id is empty, so no row is excluded; on update the catalog's own row is
        // excluded so it does not clash with itself.
        if (BeanUtils.isNotEmpty(serviceCatalogs.getId())) {
            queryWrapper.ne(BizServiceCatalogs::getId, serviceCatalogs.getId());
        }
        int count = count(queryWrapper);
        return count <= 0;
    }

    /**
     * <pre>
     * Description: 递归向上刷新父目录的子目录数量
     * Params: [bizServiceCatalogs] 被删除的节点
     * Returns: void
     * </pre>
     */
    @Transactional(rollbackFor = Exception.class)
    public void refreshHasChildren(BizServiceCatalogs bizServiceCatalogs) {
        // Example: deleting c under b under a recounts b, then a, then stops when a's parent is
        // not found.
        BizServiceCatalogs parent = get(bizServiceCatalogs.getParentId());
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
     * Params: [bizServiceCatalogs] 父节点
     * Returns: java.lang.Integer
     * </pre>
     */
    private Integer getHasChildren(BizServiceCatalogs bizServiceCatalogs) {
        LambdaQueryWrapper<BizServiceCatalogs> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(BizServiceCatalogs::getParentId, bizServiceCatalogs.getId());
        // Counts every row naming this catalog as parent, including rows whose isDele is not "0".
        return baseMapper.selectCount(queryWrapper);
    }
}

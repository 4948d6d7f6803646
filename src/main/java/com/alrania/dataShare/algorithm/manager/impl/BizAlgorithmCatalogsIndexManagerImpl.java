/*
 * Maintains indicator records. Saving rejects a code already used by another record and marks new
 * records valid by default, and validity can be switched for several records at once. Both writes
 * run in a transaction that rolls back on any exception.
 */
package com.alrania.dataShare.algorithm.manager.impl;

import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.algorithm.dao.BizAlgorithmCatalogsIndexDao;
import com.alrania.dataShare.algorithm.manager.BizAlgorithmCatalogsIndexManager;
import com.alrania.dataShare.algorithm.model.BizAlgorithmCatalogsIndex;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;

import java.util.Arrays;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 指标目录关系表 服务实现类
 * </p>
 *
 */
@Service
public class BizAlgorithmCatalogsIndexManagerImpl extends BaseManagerImpl<BizAlgorithmCatalogsIndexDao, BizAlgorithmCatalogsIndex> implements BizAlgorithmCatalogsIndexManager {

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveAlgorithmCatalogsIndex(BizAlgorithmCatalogsIndex index) throws Exception {
        // The count leaves out this record's own id, so re-saving a record with its unchanged code
        // passes.
        if (queryBySysCodeCount(index.getCode(), index.getId()) > 0) {
            throw new ApplicationException("编码已经存在");
        }
        //新增时默认有效
        if (StringUtil.isEmpty(index.getId()) && index.getFlag() == null) {
            // Only a create without an explicit flag gets 1; updates keep whatever flag they
            // carry.
            index.setFlag(1);
        }
        saveOrUpdate(index);
    }

    @Override
    public Integer queryBySysCodeCount(String code, String id) throws Exception {
        // The id exclusion is added only when id is non-empty, so for a new record every row with
        // that code counts.
        return count(new LambdaQueryWrapper<BizAlgorithmCatalogsIndex>()
                .eq(BizAlgorithmCatalogsIndex::getCode, code)
                .ne(StringUtil.isNotEmpty(id), BizAlgorithmCatalogsIndex::getId, id));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateFlag(String ids, Integer flag) {
        // ids is a comma-separated list; for example "7,9" with flag 0 marks records 7 and 9
        // invalid in one statement.
        update(new LambdaUpdateWrapper<BizAlgorithmCatalogsIndex>()
                .set(BizAlgorithmCatalogsIndex::getFlag, flag)
                .in(BizAlgorithmCatalogsIndex::getId, Arrays.asList(ids.split(","))));
    }
}

// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.manager.impl;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.FieldSort;
import com.alrania.base.query.PageBean;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryField;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.query.QueryOP;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BaseManagerImpl<D extends BaseMapper<T>, T> extends ServiceImpl<D, T> implements BaseManager<T> {

    @Override
    public T get(Serializable id) {
        return id == null ? null : getById(id);
    }

    @Override
    public void create(T entity) {
        save(entity);
    }

    @Override
    public void update(T entity) {
        updateById(entity);
    }

    @Override
    public List<T> getAll() {
        return list();
    }

    @Override
    public PageList<T> query(QueryFilter<T> queryFilter) {
        return new PageList<>(page(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass())));
    }

    @Override
    public Integer getNextSequence(Map<String, Object> params) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        wrapper.select("MAX(" + column("sn") + ")");
        if (params != null) {
            params.forEach(wrapper::eq);
        }
        List<Object> max = baseMapper.selectObjs(wrapper);
        Object value = max.isEmpty() ? null : max.get(0);
        return value == null ? 1 : ((Number) value).intValue() + 1;
    }

    @Override
    public void updateSequence(Map<String, Integer> params) {
        String keyColumn = tableInfo().getKeyColumn();
        params.forEach((id, sn) -> update(new UpdateWrapper<T>().set(column("sn"), sn).eq(keyColumn, id)));
    }

    @Override
    public String insertTree(T node) {
        BeanWrapper w = new BeanWrapperImpl(node);
        if (BeanUtils.isEmpty(w.getPropertyValue("id"))) {
            w.setPropertyValue("id", IdWorker.getIdStr());
        }
        String id = (String) w.getPropertyValue("id");
        T parent = get((Serializable) w.getPropertyValue("parentId"));
        BeanWrapper p = parent == null ? null : new BeanWrapperImpl(parent);
        w.setPropertyValue("fullId", p == null || p.getPropertyValue("fullId") == null ? id : p.getPropertyValue("fullId") + "/" + id);
        if (w.isWritableProperty("fullName")) {
            w.setPropertyValue("fullName", fullName(p, w));
        }
        if (w.isWritableProperty("hasChildren") && w.getPropertyValue("hasChildren") == null) {
            w.setPropertyValue("hasChildren", 0);
        }
        if (!save(node)) {
            return null;
        }
        if (p != null && p.isWritableProperty("hasChildren")) {
            Integer count = (Integer) p.getPropertyValue("hasChildren");
            p.setPropertyValue("hasChildren", count == null ? 1 : count + 1);
            updateById(parent);
        }
        return id;
    }

    @Override
    public String updateTree(T node, String oldName) {
        BeanWrapper w = new BeanWrapperImpl(node);
        boolean renamed = w.isWritableProperty("fullName") && w.getPropertyValue("name") != null
            && !w.getPropertyValue("name").equals(oldName);
        if (renamed) {
            T parent = get((Serializable) w.getPropertyValue("parentId"));
            w.setPropertyValue("fullName", fullName(parent == null ? null : new BeanWrapperImpl(parent), w));
        }
        if (!updateById(node)) {
            return null;
        }
        if (renamed) {
            renameChildren(w);
        }
        return (String) w.getPropertyValue("id");
    }

    private void renameChildren(BeanWrapper parent) {
        for (T child : list(new QueryWrapper<T>().eq(column("parentId"), parent.getPropertyValue("id")))) {
            BeanWrapper c = new BeanWrapperImpl(child);
            c.setPropertyValue("fullName", fullName(parent, c));
            updateById(child);
            renameChildren(c);
        }
    }

    private static String fullName(BeanWrapper parent, BeanWrapper node) {
        Object name = node.getPropertyValue("name");
        return parent == null || parent.getPropertyValue("fullName") == null ? String.valueOf(name) : parent.getPropertyValue("fullName") + "/" + name;
    }

    protected IPage<T> convert2IPage(PageBean pageBean) {
        PageBean bean = pageBean == null ? new PageBean() : pageBean;
        return new Page<>(bean.getPage(), bean.getPageSize(), bean.isShowTotal());
    }

    /** The filter's conditions and sorts as a wrapper; properties are DB column names. */
    protected QueryWrapper<T> convert2Wrapper(QueryFilter<T> filter, Class<T> clazz) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        for (QueryField field : filter.getQuerys()) {
            String column = field.getProperty();
            Object value = field.getValue();
            switch (field.getOperation()) {
                case NOT_EQUAL: wrapper.ne(column, value); break;
                case LIKE: wrapper.like(column, value); break;
                case GREAT: wrapper.gt(column, value); break;
                case GREAT_EQUAL: wrapper.ge(column, value); break;
                case LESS: wrapper.lt(column, value); break;
                case LESS_EQUAL: wrapper.le(column, value); break;
                case IN:
                case NOT_IN:
                    boolean in = field.getOperation() == QueryOP.IN;
                    Collection<?> values = value instanceof Collection ? (Collection<?>) value : List.of(String.valueOf(value).split(","));
                    if (values.isEmpty()) {
                        // Nothing is in an empty list.
                        wrapper.apply(in ? "1 = 0" : "1 = 1");
                    } else if (in) {
                        wrapper.in(column, values);
                    } else {
                        wrapper.notIn(column, values);
                    }
                    break;
                case IS_NULL: wrapper.isNull(column); break;
                case NOTNULL: wrapper.isNotNull(column); break;
                default: wrapper.eq(column, value);
            }
        }
        for (FieldSort sort : filter.getSorter()) {
            wrapper.orderBy(true, !"DESC".equalsIgnoreCase(sort.getDirection()), sort.getProperty());
        }
        return wrapper;
    }

    private TableInfo tableInfo() {
        return TableInfoHelper.getTableInfo(currentModelClass());
    }

    /** The DB column of a model property. */
    private String column(String property) {
        TableInfo info = tableInfo();
        if (property.equals(info.getKeyProperty())) {
            return info.getKeyColumn();
        }
        return info.getFieldList().stream().filter(f -> f.getProperty().equals(property)).map(TableFieldInfo::getColumn)
            .findFirst().orElse(StringUtil.isEmpty(property) ? null : property);
    }
}

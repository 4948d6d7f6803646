// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ClassUtils;

public class BeanUtils {
    /** Null, a blank string, or an empty collection, map or array. A number is empty only when null. */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof String) {
            return ((String) o).trim().isEmpty();
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        return o.getClass().isArray() && Array.getLength(o) == 0;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** Copies the non-null properties of orig onto the same-named, assignable properties of dest. */
    public static void copyNotNullProperties(Object dest, Object orig) throws IllegalAccessException, InvocationTargetException {
        BeanWrapper from = new BeanWrapperImpl(orig);
        BeanWrapper to = new BeanWrapperImpl(dest);
        for (PropertyDescriptor pd : from.getPropertyDescriptors()) {
            String name = pd.getName();
            if (!from.isReadableProperty(name) || !to.isWritableProperty(name)) {
                continue;
            }
            Object value = from.getPropertyValue(name);
            if (value != null && ClassUtils.isAssignableValue(to.getPropertyType(name), value)) {
                to.setPropertyValue(name, value);
            }
        }
    }

    /**
     * Builds a forest by id and parentId, putting each node into its parent's children list; the
     * roots are the nodes whose parent is not in the list. The order of the input is kept.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> listToTree(List<T> list) {
        Map<Object, BeanWrapper> byId = new LinkedHashMap<>();
        for (T node : list) {
            BeanWrapper w = new BeanWrapperImpl(node);
            if (w.isWritableProperty("children") && w.getPropertyValue("children") == null) {
                w.setPropertyValue("children", new ArrayList<>());
            }
            byId.put(w.getPropertyValue("id"), w);
        }
        List<T> roots = new ArrayList<>();
        for (BeanWrapper w : byId.values()) {
            BeanWrapper parent = byId.get(w.getPropertyValue("parentId"));
            if (parent == null || Objects.equals(parent.getPropertyValue("id"), w.getPropertyValue("id"))) {
                roots.add((T) w.getWrappedInstance());
            } else {
                ((List<Object>) parent.getPropertyValue("children")).add(w.getWrappedInstance());
            }
        }
        return roots;
    }
}

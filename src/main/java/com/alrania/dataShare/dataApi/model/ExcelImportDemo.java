/*
 * Spreadsheet row model: each Excel-annotated field binds to a named column, while id has no
 * annotation and is not mapped.
 */
package com.alrania.dataShare.dataApi.model;

import com.alrania.poi.annotation.Excel;

import java.util.Date;

public class ExcelImportDemo {
    Integer id;
    @Excel(name = "员工姓名")
    String userName;

    @Excel(name = "员工部门")
    String deptName;

    @Excel(name = "员工性别", readConverterExp = "0=男,1=女")
    String sex;

    @Excel(name = "员工生日", width = 30, dateFormat = "yyyy-MM-dd HH:mm:ss")
    Date brithDay;

    @Excel(name = "备注")
    String remark;
}

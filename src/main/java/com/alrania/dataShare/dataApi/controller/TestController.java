/*
 * Provides Excel upload and download handlers that use an ExcelTool bound to ExcelImportDemo rows.
 */
package com.alrania.dataShare.dataApi.controller;

import com.alrania.dataShare.dataApi.model.ExcelImportDemo;
import com.alrania.poi.util.ExcelTool;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

public class TestController {

    @PostMapping({"/importFile"})
    public void importFile(@RequestParam(value = "file",required = true)MultipartFile file) throws Exception {
        ExcelTool<ExcelImportDemo> util = new ExcelTool(ExcelImportDemo.class);
        // The parsed rows are not returned to the caller, and any parsing exception propagates.
        util.importExcel(file.getInputStream(),1,2);
    }

    @GetMapping({"/exportFile"})
    public void exportFile(HttpServletResponse resp) throws Exception {
        // The list is never filled, so exportExcel receives no rows and writes the result to the
        // response under the title "导出数据".
        List<ExcelImportDemo> list = new ArrayList<>();
        ExcelTool<ExcelImportDemo> util = new ExcelTool(ExcelImportDemo.class);
        util.exportExcel(resp, list, "导出数据");
    }
}

// Stands in for the in-house framework type; written from the project's call sites
// (dataApi/controller/TestController and the field/table import managers).
package com.alrania.poi.util;

import com.alrania.poi.annotation.Excel;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imports and exports objects whose fields carry {@link Excel}; columns are matched by header text.
 * Supported field types: String, Integer/int, Long/long, Double/double, BigDecimal, Date, LocalDateTime.
 */
public class ExcelTool<T> {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private final Class<T> clazz;
    private final List<Field> fields = new ArrayList<>();

    public ExcelTool(Class<T> clazz) {
        this.clazz = clazz;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Excel.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
    }

    /**
     * Reads the first sheet (.xls or .xlsx). Rows are 1-based: {@code headerRow} holds the header texts,
     * and every non-blank row from {@code firstDataRow} on becomes one object. When firstDataRow equals
     * headerRow the header row itself is element 0 (String fields get the header texts). Values that do
     * not fit the field type leave the field unset.
     */
    public List<T> importExcel(InputStream in, int headerRow, int firstDataRow) throws Exception {
        List<T> list = new ArrayList<>();
        try (Workbook book = WorkbookFactory.create(in)) {
            Sheet sheet = book.getSheetAt(0);
            Row head = sheet.getRow(headerRow - 1);
            if (head == null) {
                return list;
            }
            Map<String, Field> byName = new HashMap<>();
            fields.forEach(f -> byName.put(f.getAnnotation(Excel.class).name().trim(), f));
            Map<Integer, Field> columns = new LinkedHashMap<>();
            for (Cell cell : head) {
                Field f = byName.get(ExcelUtil.cellText(cell).trim());
                if (f != null) {
                    columns.put(cell.getColumnIndex(), f);
                }
            }
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            for (int r = Math.max(firstDataRow - 1, 0); r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (ExcelUtil.isBlank(row)) {
                    continue;
                }
                T obj = ctor.newInstance();
                for (Map.Entry<Integer, Field> e : columns.entrySet()) {
                    String text = ExcelUtil.cellText(row.getCell(e.getKey())).trim();
                    if (!text.isEmpty()) {
                        Object value = convert(e.getValue(), text);
                        if (value != null) {
                            e.getValue().set(obj, value);
                        }
                    }
                }
                list.add(obj);
            }
        }
        return list;
    }

    /** Writes the list as an .xls attachment named after the sheet: header from @Excel names, one row per object. */
    public void exportExcel(HttpServletResponse response, List<T> list, String sheetName) throws Exception {
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            HSSFSheet sheet = book.createSheet(WorkbookUtil.createSafeSheetName(sheetName == null || sheetName.isEmpty() ? "Sheet1" : sheetName));
            HSSFCellStyle headStyle = ExcelUtil.headerStyle(book);
            HSSFRow head = sheet.createRow(0);
            for (int i = 0; i < fields.size(); i++) {
                Excel excel = fields.get(i).getAnnotation(Excel.class);
                Cell cell = head.createCell(i);
                cell.setCellValue(excel.name());
                cell.setCellStyle(headStyle);
                sheet.setColumnWidth(i, Math.min(Math.max(excel.width(), 1), 255) * 256);
            }
            int r = 1;
            for (T obj : list == null ? new ArrayList<T>() : list) {
                HSSFRow row = sheet.createRow(r++);
                for (int i = 0; i < fields.size(); i++) {
                    Field f = fields.get(i);
                    Excel excel = f.getAnnotation(Excel.class);
                    Object value = f.get(obj);
                    if (value != null && !excel.readConverterExp().isEmpty()) {
                        value = translate(excel.readConverterExp(), value.toString(), true);
                    }
                    ExcelUtil.setCell(row.createCell(i), value, excel.dateFormat().isEmpty() ? ExcelUtil.DATE_TIME : excel.dateFormat());
                }
            }
            ExcelUtil.downloadExcel(book, sheetName, response);
        }
    }

    /** Cell text to the field's type; null when it does not parse. */
    private Object convert(Field f, String text) {
        Excel excel = f.getAnnotation(Excel.class);
        if (!excel.readConverterExp().isEmpty()) {
            text = translate(excel.readConverterExp(), text, false);
        }
        Class<?> type = f.getType();
        try {
            if (type == String.class) {
                return text;
            } else if (type == Integer.class || type == int.class) {
                return new BigDecimal(text).intValue();
            } else if (type == Long.class || type == long.class) {
                return new BigDecimal(text).longValue();
            } else if (type == Double.class || type == double.class) {
                return new BigDecimal(text).doubleValue();
            } else if (type == BigDecimal.class) {
                return new BigDecimal(text);
            } else if (type == Date.class || type == LocalDateTime.class) {
                Date d = parseDate(text, excel.dateFormat());
                return d == null || type == Date.class ? d : LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static Date parseDate(String text, String pattern) {
        List<String> patterns = new ArrayList<>();
        if (!pattern.isEmpty()) {
            patterns.add(pattern);
        }
        patterns.addAll(java.util.Arrays.asList(DATE_PATTERNS));
        for (String p : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(p);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException | IllegalArgumentException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /** "0=男,1=女": value to label when {@code toLabel}, label to value otherwise; unmatched text is kept. */
    private static String translate(String exp, String text, boolean toLabel) {
        for (String pair : exp.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && (toLabel ? kv[0] : kv[1]).trim().equals(text)) {
                return (toLabel ? kv[1] : kv[0]).trim();
            }
        }
        return text;
    }
}

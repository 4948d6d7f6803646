// Stands in for the in-house framework type; written from the project's call sites
// (BizOdsTableManagerImpl, BizClusterTableManagerImpl, BizClusterInfoController).
package com.alrania.poi.util;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.springframework.web.multipart.MultipartFile;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map-based Excel export/import. Layout: one sheet, the header texts in the first row, one data row
 * per map below it (no title row), so ImportDate reads back what exportExcel writes.
 */
public class ExcelUtil {

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Same as the 4-argument form; the last argument is not used. */
    public static HSSFWorkbook exportExcel(String title, int columnWidth, Map<String, String> headers,
                                           List<Map<String, Object>> rows, int flag) {
        return exportExcel(title, columnWidth, headers, rows);
    }

    /**
     * @param title       sheet name
     * @param columnWidth width of every column in characters
     * @param headers     ordered map: row-map key to header text
     * @param rows        data rows, read by the keys of {@code headers}
     */
    public static HSSFWorkbook exportExcel(String title, int columnWidth, Map<String, String> headers,
                                           List<Map<String, Object>> rows) {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet(WorkbookUtil.createSafeSheetName(title == null || title.isEmpty() ? "Sheet1" : title));
        HSSFCellStyle headStyle = headerStyle(book);
        HSSFRow head = sheet.createRow(0);
        List<String> keys = new ArrayList<>(headers.keySet());
        for (int i = 0; i < keys.size(); i++) {
            Cell cell = head.createCell(i);
            cell.setCellValue(headers.get(keys.get(i)));
            cell.setCellStyle(headStyle);
            sheet.setColumnWidth(i, Math.min(Math.max(columnWidth, 1), 255) * 256);
        }
        int r = 1;
        for (Map<String, Object> data : rows == null ? new ArrayList<Map<String, Object>>() : rows) {
            HSSFRow row = sheet.createRow(r++);
            for (int i = 0; i < keys.size(); i++) {
                setCell(row.createCell(i), data.get(keys.get(i)), DATE_TIME);
            }
        }
        return book;
    }

    /** Sends the workbook as an .xls attachment. */
    public static void downloadExcel(HSSFWorkbook book, String fileName, HttpServletResponse response) throws IOException {
        String name = fileName.toLowerCase().endsWith(".xls") ? fileName : fileName + ".xls";
        String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8.name()).replace("+", "%20");
        response.setContentType("application/vnd.ms-excel");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        response.setHeader("Content-Disposition", "attachment;filename=" + encoded + ";filename*=UTF-8''" + encoded);
        OutputStream out = response.getOutputStream();
        book.write(out);
        out.flush();
    }

    /**
     * Reads the first sheet of an .xls or .xlsx file: the first row is the header, each later non-blank
     * row becomes a map from header text to cell text (in column order).
     */
    public static List<Map<String, String>> ImportDate(MultipartFile file) throws IOException {
        List<Map<String, String>> result = new ArrayList<>();
        try (InputStream in = file.getInputStream(); Workbook book = WorkbookFactory.create(in)) {
            Sheet sheet = book.getSheetAt(0);
            Row head = sheet.getRow(sheet.getFirstRowNum());
            if (head == null) {
                return result;
            }
            Map<Integer, String> names = new LinkedHashMap<>();
            for (Cell cell : head) {
                String text = cellText(cell).trim();
                if (!text.isEmpty()) {
                    names.put(cell.getColumnIndex(), text);
                }
            }
            for (int r = head.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (isBlank(row)) {
                    continue;
                }
                Map<String, String> map = new LinkedHashMap<>();
                names.forEach((col, name) -> map.put(name, cellText(row.getCell(col))));
                result.add(map);
            }
        }
        return result;
    }

    static HSSFCellStyle headerStyle(HSSFWorkbook book) {
        HSSFFont font = book.createFont();
        font.setBold(true);
        HSSFCellStyle style = book.createCellStyle();
        style.setFont(font);
        return style;
    }

    /** Numbers become numeric cells, dates text in {@code datePattern}, anything else its text. */
    static void setCell(Cell cell, Object value, String datePattern) {
        if (value == null) {
            cell.setCellValue("");
        } else if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            cell.setCellValue(new SimpleDateFormat(datePattern).format((Date) value));
        } else if (value instanceof java.time.temporal.TemporalAccessor) {
            cell.setCellValue(java.time.format.DateTimeFormatter.ofPattern(datePattern).format((java.time.temporal.TemporalAccessor) value));
        } else {
            cell.setCellValue(value.toString());
        }
    }

    /**
     * Cell content as text: numbers without exponent or trailing zeros, date cells as
     * yyyy-MM-dd (or yyyy-MM-dd HH:mm:ss when they carry a time), formulas by their cached result.
     */
    static String cellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    Date d = cell.getDateCellValue();
                    String full = new SimpleDateFormat(DATE_TIME).format(d);
                    return full.endsWith(" 00:00:00") ? full.substring(0, 10) : full;
                }
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            default:
                return "";
        }
    }

    static boolean isBlank(Row row) {
        if (row == null) {
            return true;
        }
        for (Cell cell : row) {
            if (!cellText(cell).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Keeps shared-file records and the spreadsheet files behind them in Huawei OBS. saveInfo and
 * updateInfo enforce unique file names through check, and saveInfo copies the linked table's
 * dbAlias and marks the record with isCreate "0". uploadFile runs the record's stored SQL against
 * that alias, writes the rows to an .xls workbook and uploads it. It then stores the returned URL
 * on both the table and the file record and sets isCreate to "1". downloadFile, downloadExcel and
 * removeFilesById each rebuild the object key as "dataShare/" plus the record's current fileName.
 */
package com.alrania.dataShare.dataShare.manager.impl;

import com.alrania.base.datasource.DatabaseContext;
import com.alrania.base.datasource.DatabaseSwitchResult;
import com.alrania.base.exception.ApplicationException;
import com.alrania.base.manager.impl.BaseManagerImpl;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.base.util.AppUtil;
import com.alrania.base.util.BeanUtils;
import com.alrania.base.util.StringUtil;
import com.alrania.dataShare.dataShare.dao.BizShareFilesDao;
import com.alrania.dataShare.dataShare.manager.BizShareAuthManager;
import com.alrania.dataShare.dataShare.manager.BizShareConsumerManager;
import com.alrania.dataShare.dataShare.manager.BizShareFilesManager;
import com.alrania.dataShare.dataShare.manager.BizShareTableManager;
import com.alrania.dataShare.dataShare.model.BizShareAuth;
import com.alrania.dataShare.dataShare.model.BizShareConsumer;
import com.alrania.dataShare.dataShare.model.BizShareFiles;
import com.alrania.dataShare.dataShare.model.BizShareTable;
import com.alrania.file.config.HwObsSetting;
import com.alrania.file.util.HuaweiyunOssUtil;
import com.alrania.sysConfig.persistence.manager.SysDataSourceManager;
import com.alrania.sysConfig.persistence.model.SysDataSource;
import com.alrania.uc.api.impl.util.ContextUtil;
import com.alrania.uc.api.model.IUser;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：共享资源-文件 处理实现类
 * </pre>
 */
@Service
public class BizShareFilesManagerImpl extends BaseManagerImpl<BizShareFilesDao, BizShareFiles> implements BizShareFilesManager {

    /**
     * Resolves the linked table, which supplies dbAlias and receives the data-file download URL
     * after an upload.
     */
    @Resource
    private BizShareTableManager tableManager;

    @Resource
    private BizShareConsumerManager consumerManager;

    @Resource
    private BizShareAuthManager authManager;

    /**
     * Switches the active data source to a table's alias so the stored SQL runs against that
     * database.
     */
    @Resource
    private DatabaseContext databaseContext;

    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Maps a record's dbAlias to a data source id for the databaseId field.
     */
    @Resource
    private SysDataSourceManager dataSourceManager;

    /**
     * Rejects a duplicate name, then copies dbAlias from the linked table so later lookups need
     * only the file record; isCreate "0" means no spreadsheet has been generated yet.
     */
    @Override
    public boolean saveInfo(BizShareFiles file) {
        boolean check = check(file);
        if (!check) {
            throw new ApplicationException("共享资源文件名称【" + file.getFileName() + "】已存在！");
        }

        String tableId = file.getTableId();
        BizShareTable table = tableManager.get(tableId);
        file.setDbAlias(table.getDbAlias());
        file.setIsCreate("0");

        return save(file);
    }

    /**
     * check excludes this record's own id, so saving with an unchanged name passes; dbAlias is not
     * refreshed here.
     */
    @Override
    public boolean updateInfo(BizShareFiles file) {
        boolean check = check(file);
        if (!check) {
            throw new ApplicationException("共享资源文件名称【" + file.getFileName() + "】已存在！");
        }

        return updateById(file);
    }

    @Override
    public boolean uploadFile(HttpServletResponse response, HttpServletRequest request, String id) {
        BizShareFiles file = baseMapper.selectById(id);
        BizShareTable table = tableManager.get(file.getTableId());
        String sql = file.getFileSql();
        String dbAlias = table.getDbAlias();

        //执行sql
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            // The switch result is opened in try-with-resources, so it is closed as soon as the
            // query returns.
            try (DatabaseSwitchResult databaseSwitchResult = databaseContext.setDataSource(dbAlias)) {
                result = jdbcTemplate.queryForList(sql);
            }
        }catch (Exception e) {
            // Any failure in the switch or the query, such as bad SQL or an unknown alias, becomes
            // an ApplicationException with no message.
            throw new ApplicationException();
        }

        //创建工作簿
        Workbook workbook = new HSSFWorkbook();
        //创建sheet页
        Sheet sheet = workbook.createSheet("sheet1");
        //标题单元格
        Row header = sheet.createRow(0);
        //取出标题
        Map<String, Object> headerMap = result.isEmpty() ? new HashMap<>() : result.get(0);
        // Headings come from the first row's keys in map order, which for queryForList rows
        // follows the select-list column order; an empty result leaves a sheet with only an empty
        // heading row.
        Set<String> headerKeySet = headerMap.keySet();
        List<String> headerKeyList = headerKeySet.stream().collect(Collectors.toList());
        for (int i = 0; i < headerKeyList.size(); i++) {
            String key = headerKeyList.get(i);
            Cell cell = header.createCell(i);
            cell.setCellValue(key);
        }
        //写入数据
        for (int i = 0; i < result.size(); i++) {
            // Row 0 holds the headings, so result row i goes to sheet row i + 1; for example,
            // three result rows fill sheet rows 1 to 3.
            Row row = sheet.createRow(i + 1);
            Map<String, Object> resultMap = result.get(i);
            Set<String> keySet = resultMap.keySet();
            // Each row's keys are read again, and cell j lines up with heading j because every row
            // of one query has the same column order.
            List<String> keyList = keySet.stream().collect(Collectors.toList());

            for (int j = 0; j < keyList.size(); j++) {
                String key = keyList.get(j);
                Cell cell = row.createCell(j);
                Object rawValue = resultMap.get(key);
                // Null values become empty strings, and every value is written as text.
                String value = rawValue == null ? "" : rawValue.toString();
                cell.setCellValue(value);
            }
        }

        //上传文件
        String path = "dataShare/" + file.getFileName();
        InputStream in = null;
        String backUrl = "";
        try {
            // The whole workbook is buffered in memory and then wrapped as an input stream for the
            // upload.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            workbook.close();
            in = new ByteArrayInputStream(out.toByteArray());
            HwObsSetting hwObsSetting = AppUtil.getBean(HwObsSetting.class);
            hwObsSetting.initObs();
            // The URL returned by the upload becomes the stored path, and any failure here is
            // reported only as "资源上传失败！".
            backUrl = HuaweiyunOssUtil.uploadFile(path, in);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("资源上传失败！");
        }
        // The table gets the same URL as its data-file download link, so the table and the file
        // record point at one object.
        table.setDatafileDownUrl(backUrl);
        tableManager.updateById(table);

        file.setFilePath(backUrl);
        file.setIsCreate("1");
        return updateById(file);
    }

    /**
     * Admins skip the permission check. Other users need a consumer whose loginUser matches their
     * account and at least one auth row that links that consumer, this table and this file.
     */
    @Override
    public void downloadFile(HttpServletResponse response, HttpServletRequest request, String id) throws IOException {
        IUser user = ContextUtil.getCurrentUser();
        BizShareConsumer consumer = consumerManager.getOne(new LambdaQueryWrapper<BizShareConsumer>()
                .eq(BizShareConsumer::getLoginUser, user.getAccount()));
        BizShareFiles file = baseMapper.selectById(id);
        BizShareTable table = tableManager.get(file.getTableId());
        if (!user.isAdmin()) {
            // The count query runs only when a consumer exists, because it needs consumer.getId().
            int count = BeanUtils.isEmpty(consumer) ? 0 : authManager.count(new LambdaQueryWrapper<BizShareAuth>().eq(BizShareAuth::getMemberId, consumer.getId())
                    .eq(BizShareAuth::getTableId, table.getId()).eq(BizShareAuth::getResourceId, file.getId()));
            if (BeanUtils.isEmpty(consumer) || count == 0) {
                throw new ApplicationException("您没有下载权限！");
            }
        }
        // The file is served by its name through the "dataShare/" key, not from the stored
        // filePath.
        downloadExcel(file.getFileName(), response);
    }

    @Override
    public List<BizShareFiles> queryByTableId(String tableId) {
        return list(new LambdaQueryWrapper<BizShareFiles>().eq(BizShareFiles::getTableId, tableId));
    }

    @Override
    public PageList<BizShareFiles> queryPageByCatalog(QueryFilter<BizShareFiles> queryFilter, String catalogId, String consumerId) {
        // Paging and the converted filter conditions go to the mapper's own query together with
        // the catalog and consumer ids.
        IPage<BizShareFiles> iPage = baseMapper.queryPageByCatalog(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass()),
                catalogId, consumerId);
        return new PageList<>(iPage);
    }

    @Override
    public BizShareFiles getInfo(String id) {
        // databaseId is left unset when no data source has the record's alias.
        BizShareFiles files = get(id);
        SysDataSource dataSource = dataSourceManager.getOne(new LambdaQueryWrapper<SysDataSource>().eq(SysDataSource::getAlias, files.getDbAlias()));
        if (BeanUtils.isNotEmpty(dataSource)) {
            files.setDatabaseId(dataSource.getId());
        }
        return files;
    }

    @Override
    public boolean removeFilesById(String id) {
        BizShareFiles files = get(id);
        BizShareTable table = tableManager.get(files.getTableId());
        String path = "dataShare/" + files.getFileName();
        // The stored object is deleted first. The record is removed only when the storage call
        // reports success; otherwise the method returns false and the record stays.
        boolean result = HuaweiyunOssUtil.deleteFile(path);
        if(result) {
            return removeById(id);
        }
        return false;
    }

    @Override
    public PageList<BizShareFiles> queryPage(QueryFilter<BizShareFiles> queryFilter) {
        // Each row on the page triggers its own data source lookup to fill databaseId.
        PageList<BizShareFiles> pageList = query(queryFilter);
        List<BizShareFiles> filesList = pageList.getRows();
        for (BizShareFiles files : filesList) {
            SysDataSource dataSource = dataSourceManager.getOne(new LambdaQueryWrapper<SysDataSource>().eq(SysDataSource::getAlias, files.getDbAlias()));
            if (BeanUtils.isNotEmpty(dataSource)) {
                files.setDatabaseId(dataSource.getId());
            }
        }
        return pageList;
    }

    /**
     * 批量删除
     * @param ids 共享资源文件ids
     * @return 始终为true
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeBatch(List<String> ids) {
        // The results of removeFilesById are not checked, so a failed storage delete neither stops
        // the loop nor rolls anything back; only a thrown exception does.
        for (String id : ids) {
            removeFilesById(id);
        }
        return true;
    }

    /**
     * The display name is URL-encoded with ".xls" added, and Content-Disposition is exposed
     * through CORS so browser scripts can read the file name.
     */
    public void downloadExcel(String fileName, HttpServletResponse response) throws IOException {
        String filedisplay = URLEncoder.encode(fileName + ".xls", "utf-8");
        response.setContentType("APPLICATION/OCTET-STREAM");
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        //设置响应体中的内容表, 通知流览器下载文件.filename就是文件名.
        response.addHeader("Content-Disposition", "attachment;filename=" + filedisplay);
        response.addHeader("filename", filedisplay);
        OutputStream out = null;
        String path = "dataShare/" + fileName;
        // HuaweiyunOssUtil.Download receives the response stream and returns a byte array, which
        // the loop below copies into that same stream in 1024-byte chunks.
        ByteArrayInputStream input = new ByteArrayInputStream(HuaweiyunOssUtil.Download(path, response.getOutputStream()));
        try {
            out = response.getOutputStream();
            byte[] b = new byte[1024];
            int len;

            // 从输入流中读取一定数量的字节，并将其存储在缓冲区字节数组中，读到末尾返回-1(读取完毕)
            while ((len = input.read(b)) != -1) {
                out.write(b, 0, len);
            }
            // 关闭
            input.close();
            // 刷空输出流，并输出所有被缓存的字节
            out.flush();
            // 关闭
            out.close();
        } catch (Exception e) {
            // Errors during the copy are printed and swallowed, and the finally block still closes
            // the response stream.
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 校验共享资源文件名称是否存在
     *
     * @param file 共享资源文件
     * @return 是否存在true：不存在  false：存在
     */
    private boolean check(BizShareFiles file) {
        // Counts other records with the same name. For example, with an existing record named "a",
        // a new record named "a" has no id, so the count is 1 and the method returns false.
        String id = file.getId();
        String fileName = file.getFileName();
        LambdaQueryWrapper<BizShareFiles> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BizShareFiles::getFileName, fileName);
        if (StringUtil.isNotEmpty(id)) {
            queryWrapper.ne(BizShareFiles::getId, id);
        }
        int count = count(queryWrapper);
        return count == 0;
    }
}

/*
 * Declares the service contract for shared files. It saves and updates file records, moves file
 * content through the servlet request and response keyed by filesId, looks files up by table,
 * catalog, id or page, and removes them singly or in batches. Only downloadFile declares
 * IOException.
 */
package com.alrania.dataShare.dataShare.manager;

import com.alrania.base.manager.BaseManager;
import com.alrania.base.query.PageList;
import com.alrania.base.query.QueryFilter;
import com.alrania.dataShare.dataShare.model.BizShareFiles;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 共享文件 服务类
 * </p>
 *
 */
public interface BizShareFilesManager extends BaseManager<BizShareFiles> {

    /**
     * 保存信息
     */
    boolean saveInfo(BizShareFiles bizShareFiles);

    /**
     * Takes the whole entity, matching saveInfo.
     */
    boolean updateInfo(BizShareFiles bizShareFiles);

    /**
     * Works on the raw servlet request and response rather than a multipart parameter, and reports
     * success as a boolean.
     */
    boolean uploadFile(HttpServletResponse response, HttpServletRequest request,String filesId);

    /**
     * Returns nothing, so its output goes to the response.
     */
    void downloadFile(HttpServletResponse response, HttpServletRequest request, String filesId) throws IOException;


    List<BizShareFiles> queryByTableId(String tableId);


    /**
     * 获取指定目录下该需求方尚未授权的数据文件
     */
    PageList<BizShareFiles> queryPageByCatalog(QueryFilter<BizShareFiles> queryFilter, String catalogId, String consumerId);

    BizShareFiles getInfo(String filesId);

    boolean removeFilesById(String filesId);

    PageList<BizShareFiles> queryPage(QueryFilter<BizShareFiles> queryFilter);

    /**
     * Takes a list of filesIds, the batch form of removeFilesById.
     */
    boolean removeBatch(List<String> filesIds);
}

// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletResponse;

public class HttpUtil {
    /** Sends a file of the server as an attachment under the given name. */
    public static void downLoadFile(HttpServletResponse response, String filePath, String fileName) throws IOException {
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition",
            "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
        Files.copy(Paths.get(filePath), response.getOutputStream());
        response.flushBuffer();
    }
}

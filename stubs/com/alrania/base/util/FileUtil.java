// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    public static String getIoTmpdir() {
        return System.getProperty("java.io.tmpdir");
    }

    /** Makes sure the folder exists. */
    public static void createFolder(String path, boolean create) {
        File folder = new File(path);
        if (create && !folder.exists()) {
            folder.mkdirs();
        }
    }

    public static void writeFile(String path, String content) throws IOException {
        Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}

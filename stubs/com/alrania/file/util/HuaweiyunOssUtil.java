// Stands in for the in-house framework type; written from the project's call sites (BizShareFilesManagerImpl).
// Stand-in: there is no cloud object store here; an object is a file named by its key under a local
// base directory (set by HwObsSetting, default ${java.io.tmpdir}/dataShare-obs).
package com.alrania.file.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Local-directory object store keyed by object key (e.g. "dataShare/x.xlsx"). */
public class HuaweiyunOssUtil {

    private static volatile Path baseDir = Paths.get(System.getProperty("java.io.tmpdir"), "dataShare-obs");

    public static void setBaseDir(Path dir) {
        baseDir = dir.toAbsolutePath().normalize();
    }

    /** Stores the stream's bytes under the key (replacing any earlier object) and returns the key. */
    public static String uploadFile(String objectKey, InputStream in) throws IOException {
        Path target = baseDir.resolve(objectKey);
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        return objectKey;
    }

    /** Deletes the object; true when it is gone afterwards (also when it never existed), false on error. */
    public static boolean deleteFile(String objectKey) {
        try {
            Files.deleteIfExists(baseDir.resolve(objectKey));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Returns the object's bytes; {@code out} is not written to (the caller copies the bytes itself). */
    public static byte[] Download(String objectKey, OutputStream out) throws IOException {
        return Files.readAllBytes(baseDir.resolve(objectKey));
    }
}

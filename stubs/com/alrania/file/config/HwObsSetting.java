// Stands in for the in-house framework type; written from the project's call sites (BizShareFilesManagerImpl).
// Stand-in: there is no cloud object store here; objects are files under a local base directory.
package com.alrania.file.config;

import com.alrania.file.util.HuaweiyunOssUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import java.nio.file.Paths;

/** Points HuaweiyunOssUtil's local store at {@code hw.obs.base-dir} (at startup and on each initObs call). */
@Component
public class HwObsSetting {

    @Value("${hw.obs.base-dir:${java.io.tmpdir}/dataShare-obs}")
    private String baseDir;

    @PostConstruct
    public void initObs() {
        HuaweiyunOssUtil.setBaseDir(Paths.get(baseDir));
    }
}

package com.alrania.dataShare.util;

/**
 * 常量工具类
 */
public class Constants {
    /**
     * 源数据 数据库 的别名
     */
    public static final String ODS_DATA_SOURCE_ALIAS = "ods";
    /**
     * dwd层 数据库 的别名
     */
    public static final String DWD_DATA_SOURCE_ALIAS = "dwd";
    /**
     * app层 数据库 的别名
     */
    public static final String APP_DATA_SOURCE_ALIAS = "app";
}

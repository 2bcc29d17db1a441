/*
 * Keeps app-wide constants plus a cache directory and a first-run hint, both set up by init, which
 * App calls at startup.
 */
package com.mivolia.goforawalk.config;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class Config {
    public static final boolean DEBUG = true;
    public static final String QINIU_URL = "http://files.cdn.example/";
    public static final String APP_URL = QINIU_URL + "GoForAWalk.apk";
    /**
     * Bytes in one mebibyte: 1024 * 1024 = 1048576.
     */
    public static final int MB = 1024 * 1024;
    public static File cacheDir;

    //替代服务器的地址（host:port），由系统属性 goforawalk.server 给出；没有时用 Api.BASE_URL 和七牛默认的上传地址
    public static String server() {
        return System.getProperty("goforawalk.server");
    }

    public static void init(Context context) {
        // Null until init runs, and null also when external storage is unavailable, so readers
        // must allow for null.
        cacheDir = context.getExternalCacheDir();
        // The flag defaults to true, so the toast shows until false has been written back; apply
        // saves it asynchronously.
        if (context.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", true)) {
            Toast.makeText(context, "首次使用请先看指南", Toast.LENGTH_SHORT).show();
            context.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        }
    }
}

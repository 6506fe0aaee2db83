/*
 * Moves objects between files and JSON using fastjson. readObject reads the whole file and parses
 * it into the requested class, and writeToFile serializes an object and overwrites the file at the
 * path. Both turn any exception into a RuntimeException that holds the path and the original
 * message but not the cause.
 */
package com.alibaba.ais.cmdb.pedestal.basic.utils;

import com.alibaba.fastjson.JSON;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    public static <T> T readObject(String path, Class<T> dataClass) {
        try (InputStream inputStream = new FileInputStream(path)) {
            // The buffer is sized from available(), and the single read below is expected to fill
            // it.
            int len = inputStream.available();
            byte[] bytes = new byte[len];
            inputStream.read(bytes);
            return JSON.parseObject(bytes, dataClass);
        } catch (Exception e) {
            throw new RuntimeException("read from file " + path + " exception:" + e.getMessage());
        }
    }

    public static void writeToFile(String path, Object object) {
        try {
            byte[] bytes = JSON.toJSONBytes(object);
            try (FileOutputStream outputStream = new FileOutputStream(path)) {
                outputStream.write(bytes);
            }
        } catch (Exception e) {
            throw new RuntimeException(String.format("write data to %s fail:%s", path, e.getMessage()));
        }
    }
}

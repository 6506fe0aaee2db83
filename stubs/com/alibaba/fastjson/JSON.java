package com.alibaba.fastjson;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the fastjson JSON class, which is not taken from a registry here. It holds only the
 * two members FileUtils calls and hands the work on to Gson.
 */
public class JSON {

    private static final Gson GSON = new Gson();

    /**
     * UTF-8 JSON bytes of the object.
     */
    public static byte[] toJSONBytes(Object object) {
        return GSON.toJson(object).getBytes(StandardCharsets.UTF_8);
    }

    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        return GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), clazz);
    }
}

package com.brinedor.applock.features.applock.theme.serializer;

import java.nio.charset.StandardCharsets;

/**
 * 字符串与 UTF-8 字节之间的转换，用于 StorageDirectory 中的缓存文件
 */
public class StringSerializer {

    public byte[] serialize(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public String deserialize(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}

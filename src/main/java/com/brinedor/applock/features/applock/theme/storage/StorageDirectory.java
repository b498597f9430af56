package com.brinedor.applock.features.applock.theme.storage;

import android.content.Context;

import com.brinedor.applock.features.applock.theme.serializer.StringSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有目录下的一个子目录，主题文件与缓存对象 (每个键一个文件) 都保存在这里
 */
public class StorageDirectory {

    private final File dir;

    public StorageDirectory(Context context, String name) {
        dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
    }

    public String getPath() {
        return dir.getAbsolutePath();
    }

    public void serialize(String key, String value, StringSerializer serializer) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, key));
        try {
            out.write(serializer.serialize(value));
        } finally {
            out.close();
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Object deserialize(String key, StringSerializer serializer) throws IOException {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        } finally {
            in.close();
        }
        return serializer.deserialize(data);
    }
}

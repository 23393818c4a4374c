package app.face.analyze.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ByteFileWriter {

    /**
     * 将字节流写入文件
     *
     * @param b    byte[]
     * @param path 路径含文件名
     */
    public static File writeBytesToFile(byte[] b, String path) {
        // Returns null when creating or writing the file fails.
        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {//文件不存在则创建文件
                file.createNewFile();
            }
            // Without append, an existing file is truncated and replaced, not extended.
            try (OutputStream fout = new FileOutputStream(file)) {
                fout.write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}

/*
 * File helpers rooted at the external storage directory: create files and directories there, copy
 * an input stream into a new file, and decode an image file into a Bitmap. Create, copy and bitmap
 * methods prefix names with SDPath, while deleteFile and isFileExist use the path exactly as
 * given.
 */
package net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private String SDPath;
    Context context;

    public FileUtils(Context context) {
        this.context = context;
        SDPath = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPath + fileName);
        System.out.println(SDPath + fileName);
        // createNewFile leaves an existing file in place and returns false, which is ignored;
        // write2SDFromInput then overwrites it through FileOutputStream.
        file.createNewFile();
        return file;
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        return file.delete();
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dirName
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPath + dirName);
        dir.mkdirs();
        return dir;
    }

    /**
     * 判断文件是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        // path and fileName are joined directly, so path must end with a separator; the input is
        // read in 1024-byte chunks until read returns -1 and is not closed here, while any
        // exception yields null.
        File file = null;
        OutputStream output = null;

        try {
            creatSDDir(path);
            System.out.println("path:" + path);
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024];

            while (true) {
                int len = input.read(buffer);
                if (len == -1) {
                    break;
                }
                // 写入到文件中
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;// 写入失败时返回null
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 从SD卡上加载图片
     */
    public Bitmap getBitmapFromSD(String fileName) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap image = BitmapFactory.decodeFile(SDPath + fileName);
        return image;
    }
}

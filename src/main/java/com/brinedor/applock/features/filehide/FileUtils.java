/*
 * Static file helpers for the hide-files screen: listing folders into FileInfo records, hiding and
 * restoring a file by renaming it in its own folder, keeping the media store in step, sizing,
 * deleting trees and building VIEW intents. The type codes from getFileType (-1 missing, 0
 * directory, 1 file, 2 image, 3 video) choose the branches in scanMedia and deleteMediaRecords.
 * listFolder, listDirectory and countChildren all skip names starting with ".", so a file renamed
 * by hideFile drops out of them. hideFile and unhideFile return the new name, or "" on failure.
 */
package com.brinedor.applock.features.filehide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.model.FileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class FileUtils {
    //扫描媒体库
    public static void scanMedia(Context context, FileInfo info) {
        // From API 19 on, only the named file or folder is rescanned; below that, one
        // MEDIA_MOUNTED broadcast for the whole external storage root is sent instead. Types 1 and
        // -1 send nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            switch (info.type) {
                case 2:
                case 3:
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(info.filePath, info.fileName));
                    scanIntent.setData(contentUri);
                    context.sendBroadcast(scanIntent);
                    break;
                case 0:
                    String dirPath = info.filePath + "/" + info.fileName;
                    // A folder is rescanned by recursing into its visible children; listDirectory
                    // returns null when the folder can't be listed, which ends the walk for that
                    // branch.
                    ArrayList<FileInfo> fileList = listDirectory(context, dirPath);
                    if (fileList == null) {
                        break;
                    }
                    for (FileInfo fi : fileList) {
                        scanMedia(context, fi);
                    }
                    break;
            }
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().toString())));
        }
    }

    public static void deleteMediaRecords(Context context, FileInfo info) {
        if (Build.VERSION.SDK_INT >= 19) {
            switch (info.type) {
                case 2:
                case 3:
                    // Images and videos get the same single-file scan broadcast as in scanMedia,
                    // built from filePath and fileName.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(info.filePath, info.fileName));
                    scanIntent.setData(contentUri);
                    context.sendBroadcast(scanIntent);
                    break;
                case 0:
                    try {
                        // The pattern has "%" on both sides, so any image, video or audio row
                        // whose _data contains the folder path anywhere is removed. If one delete
                        // throws, the catch ends the case and the later tables are left as they
                        // were.
                        String[] likeArgs = new String[]{"%" + info.filePath + "/" + info.fileName + "%"};
                        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data LIKE ?", likeArgs);
                        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data LIKE ?", likeArgs);
                        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data LIKE ?", likeArgs);
                        break;
                    } catch (Exception e) {
                        break;
                    }
            }
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().toString())));
        }
    }

    //隐藏文件
    public static String hideFile(FileInfo info) {
        String result = "";
        // A null record gives "" without touching the disk.
        if (info == null) {
            return result;
        }
        // The hidden name adds a leading dot and a ".foto" suffix, e.g. "a.jpg" becomes
        // ".a.jpg.foto". On a clash, a counter goes after the dot: ".1a.jpg.foto", ".2a.jpg.foto"
        // and so on. A failed rename or a SecurityException clears the result.
        result = "." + info.fileName + ".foto";
        // The caller should keep the returned name: unhideFile reads the hidden file back from
        // info.hideName.
        File fo = new File(info.filePath, result);
        try {
            int n = 1;
            while (fo.exists()) {
                result = "." + n + info.fileName + ".foto";
                fo = new File(info.filePath, result);
                n++;
            }
            File ft = new File(info.filePath, info.fileName);
            if (!ft.renameTo(fo)) {
                result = "";
            }
        } catch (SecurityException e) {
            result = "";
        }
        return result;
    }


    //还原文件
    public static boolean renameFile(String srcOldfile, String desOldFile) {
        boolean status = false;
        File oldName = new File(srcOldfile);

        // Only an existing regular file is renamed; a directory or a missing source returns false
        // with nothing changed.
        if (oldName.exists()) {
            if (oldName.isFile()) {
                status = oldName.renameTo(new File(desOldFile));
                Log.i("aaa", "Rename--result？还原名字: " + desOldFile + (status ? " yes!" : " no!"));
            }

        }
        return status;
    }

    public static String unhideFile(FileInfo info) {
        // Null gives "" without touching the disk.
        String result = "";
        if (info == null) {
            return result;
        }
        // The restored name is fileName if free; otherwise a counter goes in front with no dot,
        // e.g. "a.jpg" taken gives "1a.jpg", then "2a.jpg".
        result = info.fileName;
        File fo = new File(info.filePath, result);
        int n = 1;
        while (fo.exists()) {
            result = n + info.fileName;
            fo = new File(info.filePath, result);
            n++;
        }
        // The source is the hidden name in the same folder, so hideName and filePath must both be
        // set.
        File ft = new File(info.filePath, info.hideName);
        boolean renamed = ft.renameTo(fo);
        Log.i("aaa", "RenameBack---result？ " + (renamed ? "yes!" : "no!"));
        if (!renamed) {
            result = "";
        }
        return result;
    }

    //获得文件类型
    public static int getFileType(File file) {
        // Stays -1 for null, a missing file, or an entry that is neither a file nor a directory.
        int type = -1;

        if (file == null || !file.exists()) {
            return type;
        }

        // 0: directory, 1: plain file, 2: image, 3: video
        if (file.isDirectory()) {
            type = 0;
        } else if (file.isFile()) {
            type = 1;
            // Lower-cased first, so "Clip.MKV" matches ".mkv" and gives 3; a file with no listed
            // extension stays 1.
            String path = file.getName().toLowerCase();
            if (path.endsWith(".jpg") ||
                    path.endsWith(".jpeg") ||
                    path.endsWith(".png")) {
                type = 2;
            } else if (path.endsWith(".mp4") ||
                    path.endsWith(".avi") ||
                    path.endsWith(".rmvb") ||
                    path.endsWith(".flv") ||
                    path.endsWith(".mkv") ||
                    path.endsWith(".wmv") ||
                    path.endsWith(".mpeg") ||
                    path.endsWith(".rm") ||
                    path.endsWith(".mov") ||
                    path.endsWith(".3gp")) {
                type = 3;
            }
        }
        return type;
    }

    //遍历当前目录
    public static ArrayList<FileInfo> listFolder(Context context, String path, boolean isShowHide) {
        ArrayList<FileInfo> result = null;

        // Without mounted external storage a toast is shown and null is returned, whereas an
        // unreadable folder gives an empty list; callers must handle both.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, context.getString(R.string.photo_not_sd), Toast.LENGTH_SHORT).show();
            return result;
        }
        result = new ArrayList<FileInfo>();
        File file = new File(path);
        File[] flist = file.listFiles();
        if (flist == null) {
            return result;
        }

        for (File f : flist) {
            //隐藏以.开头的文件（隐藏文件）
            if (f.getName().startsWith(".")) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.fileName = f.getName();
            info.setIndexChar(info.fileName);
            info.filePath = f.getParent();
            info.type = getFileType(f);
            // countChildren counts only visible entries one level down, so with isShowHide false a
            // folder holding only dot-named files is dropped as well.
            info.childCount = countChildren(f);
            if (!isShowHide && info.type == 0 && info.childCount == 0) {
                continue;
            }
            if (info.type != 0) {
                // Sizes are computed only for non-directories, which avoids the recursive walk
                // folderSize would make.
                info.fileSize = FileUtils.formatSize(f);
            }
            info.mdifyTime = FileUtils.formatModifiedTime(f);
            result.add(info);
        }
        // Ordered by FileInfo's own compareTo.
        Collections.sort(result);
        return result;
    }

    //返回当前的目录文件
    public static ArrayList<FileInfo> listDirectory(Context context, String path) {
        // A lighter listing than listFolder: no storage check, size, time, child count or sorting,
        // and null rather than an empty list when the folder can't be read.
        ArrayList<FileInfo> result = new ArrayList<FileInfo>();
        File file = new File(path);
        File[] flist = file.listFiles();
        if (flist == null) {
            return null;
        }
        for (File f : flist) {
            //隐藏以.开头的文件（隐藏文件）
            if (f.getName().startsWith(".")) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.fileName = f.getName();
            info.setIndexChar(info.fileName);
            info.filePath = f.getParent();
            info.type = getFileType(f);
            result.add(info);
        }
        return result;
    }

    //文件夹总数
    public static long folderSize(File dir) {
        // Sums the lengths of regular files at every depth; null or a non-directory gives 0.
        long total = 0;
        if (dir == null || !dir.isDirectory()) {
            return total;
        }
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    total += f.length();
                } else if (f.isDirectory()) {
                    total += folderSize(f);
                }
            }
        }
        return total;
    }

    //文件大小单位转换
    public static String formatSize(File file) {
        long size;
        if (file.isDirectory()) {
            size = folderSize(file);
        } else {
            size = file.length();
        }
        String rst = "";
        DecimalFormat df = new DecimalFormat("0.00");
        // Binary steps of 1024, two decimals: 500 bytes gives "500.00B", 1536 gives "1.50K",
        // 3145728 gives "3.00M".
        if (size < 1024) {
            rst = df.format((double) size) + "B";
        } else if (size < 1048576) {
            rst = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            rst = df.format((double) size / 1048576) + "M";
        } else {
            rst = df.format((double) size / 1073741824) + "G";
        }

        return rst;
    }

    //更改的时间
    public static String formatModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        // A missing file reports 0 here, so the epoch day is shown, formatted in the device's time
        // zone.
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        cal.setTimeInMillis(time);
        Date d = cal.getTime();
        return formatter.format(d);
    }

    //文件的时统计文件夹和文件
    public static int countChildren(File file) {
        // -1 marks a missing file or a non-directory, which the adapter's positive-count check
        // hides.
        if (!(file.exists() && file.isDirectory())) {
            return -1;
        }
        int count = 0;
        File[] fileList = file.listFiles();
        // Counts visible entries one level down only; an unlistable folder counts 0.
        if (fileList != null) {
            for (File f : fileList) {
                //隐藏以.开头的文件（隐藏文件）
                if (f.getName().startsWith(".")) {
                    continue;
                }
                count++;
            }

        }
        return count;
    }

    //删除文件
    public static boolean deleteRecursively(File file) {
        // A missing file counts as already deleted.
        if (!file.exists()) {
            return true;
        }
        try {
            // Children go first so the folder is empty when its own delete runs; their results are
            // not checked, the emptiness test below stands in for them.
            if (file.isDirectory()) {
                File[] dirList = file.listFiles();
                for (int i = 0; i < dirList.length; i++) {
                    deleteRecursively(dirList[i]);
                }
            }
            if (file.isFile()) {
                return file.delete();
            }
            // A folder that still has entries after the child pass returns false, as does any
            // exception.
            if (file.listFiles().length == 0) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //PPT
    public static Intent createPptIntent(String param) {

        // Each builder below makes a VIEW intent with the DEFAULT category, a file URI for the
        // path and a fixed MIME type; NEW_TASK lets it start from a non-Activity context.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    //Excel
    public static Intent createExcelIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    //Word
    public static Intent createWordIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    //TXT
    public static Intent createTextIntent(String param, boolean paramBoolean) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // True treats param as a ready URI string, false as a file path to wrap in a file URI.
        if (paramBoolean) {
            uri = Uri.parse(param);
        } else {
            uri = Uri.fromFile(new File(param));
        }
        intent.setDataAndType(uri, "text/plain");
        return intent;
    }

    //Pdf
    public static Intent createPdfIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }
}

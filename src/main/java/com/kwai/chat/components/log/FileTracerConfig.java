/*
 * Holds file tracer settings and picks the file to write. Files live in one directory per day,
 * named yyyy-MM-dd, under the root; within a day they are numbered 1, 2, 3 and so on, followed by
 * the suffix. pickLogFile returns the highest-numbered file, moves to the next number once that
 * file exceeds the size limit, and deletes the lowest-numbered files beyond the count limit.
 * cleanExpiredDirs removes whole day directories older than the maximum age.
 */
package com.kwai.chat.components.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class FileTracerConfig {
    private String tag;
    private int maxFileSize;
    private int maxFileCount;
    private int bufferSize;
    private long flushInterval; // millisecond
    private File rootDir;
    /**
     * FileTracer passes this value as the priority of the flush thread it creates.
     */
    private int rotationCount;
    private String fileSuffix;
    private long maxAgeMillis;

    /**
     * 保存天级目录的filter
     */
    private static final FileFilter DIR_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Only directories whose names parse as a date after the epoch count, so other folders
            // under the root are left alone by cleanExpiredDirs.
            return pathname.isDirectory() && parseDirDate(pathname) > 0;
        }
    };

    /**
     * 解析天级目录名对应的时间，失败时返回-1
     */
    public static long parseDirDate(File dir) {
        // Returns the start of the named day in the default time zone, in millis, or -1 for names
        // that do not parse.
        long time = -1;
        try {
            // A new formatter is created per call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            time = format.parse(dir.getName()).getTime();
        } catch (Exception e) {
            // nothing to do
        }
        return time;
    }

    private FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // A file matches when it ends with the suffix and its name before the first dot is an
            // integer. For example, 3.main.log gives index 3.
            return pathname.getName().endsWith(getFileSuffix()) &&
                    parseFileIndex(pathname) != -1;
        }
    };

    private Comparator<? super File> fileComparator = new Comparator<File>() {
        public int compare(File left, File right) {
            return compareByIndex(left, right);
        }

        private int compareByIndex(File left, File right) {
            // Files are ordered by numeric index, so 10.log sorts after 9.log, unlike plain name
            // order.
            return parseFileIndex(left) - parseFileIndex(right);
        }
    };

    public FileTracerConfig(File rootDir, int maxFileCount, int maxFileSize, int bufferSize,
                            String tag, long flushInterval, int rotationCount, String fileSuffix, long maxAgeMillis) {
        // Defaults are assigned first and then overwritten by every setter below, so each argument
        // wins even when it is 0 or null.
        this.tag = "Tracer.File";
        this.maxFileSize = Integer.MAX_VALUE;
        this.maxFileCount = Integer.MAX_VALUE;
        this.bufferSize = 8 * 1024;
        this.flushInterval = 10 * 1000;
        this.rotationCount = 10;
        this.fileSuffix = ".log";
        this.maxAgeMillis = Long.MAX_VALUE;

        setRootDir(rootDir);
        setMaxFileCount(maxFileCount);
        setMaxFileSize(maxFileSize);
        setBufferSize(bufferSize);
        setTag(tag);
        setFlushInterval(flushInterval);
        setRotationCount(rotationCount);
        setFileSuffix(fileSuffix);
        setMaxAgeMillis(maxAgeMillis);
    }

    public File getCurrentLogFile() {
        // Wall-clock time is used here, so the day directory follows the device's date.
        return getLogFile(System.currentTimeMillis());
    }

    /**
     * 获取指定时间对应的日志文件
     */
    private File getLogFile(long elapsedRealtime) {
        File dir = ensureDayDir(elapsedRealtime);
        return pickLogFile(dir);
    }

    /**
     * 确保指定日志对应的子目录存在
     */
    public File ensureDayDir(long elapsedRealtime) {
        File dayDir = getDayDir(elapsedRealtime);
        if (!dayDir.exists()) {
            // mkdirs also creates the root folder if it does not exist yet.
            dayDir.mkdirs();
        }
        return dayDir;
    }

    /**
     * 获得天级子目录
     */
    private File getDayDir(long elapsedRealtime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(elapsedRealtime);
        File dir = new File(getRootDir(), day);
        return dir;
    }

    /**
     * Example with max count 36 and max size 1 MiB: files 1 to 36, where 36 holds 1,200,000 bytes,
     * give deleteCount 0. The size check then switches to 37 and raises deleteCount to 1, which
     * deletes 1.log.
     */
    private File pickLogFile(File dir) {
        File logFile = null;
        File[] files = listLogFiles(dir);
        if (files == null || files.length == 0) {
            // An empty directory, or one listFiles cannot read (which returns null), starts at
            // index 1.
            logFile = new File(dir, "1" + getFileSuffix());
        } else {
            sortFiles(files);
            logFile = files[files.length - 1];
            int deleteCount = files.length - getMaxFileCount();
            if ((int) logFile.length() > getMaxFileSize()) {
                int lastIndex = parseFileIndex(logFile) + 1;
                logFile = new File(dir, lastIndex + getFileSuffix());
                deleteCount++;
            }

            // The lowest indexes are deleted first because files is sorted ascending, and a
            // negative count deletes nothing.
            for (int i = 0; i < deleteCount; ++i) {
                files[i].delete();
            }
        }
        return logFile;
    }

    public File[] listLogFiles(File dir) {
        return dir.listFiles(logFileFilter);
    }

    /**
     * 清除过期的日志目录
     */
    public void cleanExpiredDirs() {
        if (getRootDir() != null) {
            File[] dirs = getRootDir().listFiles(DIR_FILTER);
            if (dirs != null) {
                for (File dir : dirs) {
                    long dirDate = parseDirDate(dir);
                    // With the 3-day default, a directory dated three days back is already more
                    // than 72 hours past its midnight and is deleted, so today and the two days
                    // before it remain.
                    if (System.currentTimeMillis() - dirDate > getMaxAgeMillis()) {
                        SystemUtils.deleteFile(dir);
                    }
                }
            }
        }
    }

    public File[] sortFiles(File[] files) {
        Arrays.sort(files, fileComparator);
        return files;
    }

    /**
     * Returns -1 when the name has no dot or its prefix is not an integer. With no dot, indexOf
     * returns -1 and substring throws, which is caught here.
     */
    private static int parseFileIndex(File file) {
        int index = -1;
        try {
            String name = file.getName();
            String indexString = name.substring(0, name.indexOf('.'));
            index = Integer.parseInt(indexString);
        } catch (Exception e) {
            // nothing to do
        }
        return index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public File getRootDir() {
        return rootDir;
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    public int getRotationCount() {
        return rotationCount;
    }

    public void setRotationCount(int rotationCount) {
        this.rotationCount = rotationCount;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public void setMaxAgeMillis(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }
}

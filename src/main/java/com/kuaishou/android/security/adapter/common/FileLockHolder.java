/*
 * Takes an exclusive OS file lock on a named file inside the app's files directory. The
 * constructor resolves the lock file once and records in ready whether that worked. lock() retries
 * that preparation if needed, then opens the file, takes a blocking exclusive lock, and keeps the
 * file, channel and lock in fields. unlock() releases and closes those three handles. Calls must
 * pair lock() then unlock() on the same instance, because the open handles live only in its
 * fields.
 */
package com.kuaishou.android.security.adapter.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockHolder {

    private static String LIB_NAME = "SGLib";

    private FileChannel channel = null;

    private FileLock lock = null;

    private RandomAccessFile file = null;

    private File lockFile = null;

    private boolean ready = true;

    private String fileName = null;

    private Context context = null;

    public FileLockHolder(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        this.ready = this.prepareLockFile();
    }

    /**
     * Resolves lockFile as filesDir/fileName and creates the file if it is absent. The return
     * value reports whether a lockFile path was assigned, not whether the file exists on disk.
     */
    private boolean prepareLockFile() {
        boolean isFailed = true;
        try {
            File filesDir = this.context.getFilesDir();
            if (filesDir == null || !filesDir.exists()) {
                if (this.context.getFilesDir() != null) {
                }
                // Without a files directory only a previously created lock file counts
                return this.lockFile != null && this.lockFile.exists();
            }
            this.lockFile = new File(filesDir.getAbsolutePath() + "/" + this.fileName);
            if (!this.lockFile.exists()) {
                this.lockFile.createNewFile();
            }
        } catch (Exception e) {
            // If getFilesDir or createNewFile threw after lockFile was assigned, one more creation
            // attempt is made and its failure is ignored.
            if (this.lockFile != null && !this.lockFile.exists()) {
                try {
                    this.lockFile.createNewFile();
                } catch (Exception e2) {
                }
            }
        }
        if (this.lockFile != null) {
            isFailed = false;
        }
        return !isFailed;
    }

    /**
     * Opens the lock file in "rw" mode, so a missing file is created rather than reported. The
     * RandomAccessFile, its channel and the lock are kept in fields so unlock() can release them
     * later.
     */
    public boolean lock() {
        if (!this.ready) {
            this.ready = this.prepareLockFile();
            if (!this.ready) {
                return true;
            }
        }
        try {
            if (this.lockFile != null) {
                this.file = new RandomAccessFile(this.lockFile, "rw");
                this.channel = this.file.getChannel();
                // FileChannel.lock() blocks until an exclusive lock on the whole file is granted.
                // If this JVM already holds an overlapping lock, it throws
                // OverlappingFileLockException, and the catch below turns that into false.
                this.lock = this.channel.lock();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Releases the lock before closing its channel, and closes the channel before the file. Each
     * step has its own try, so a failure still lets the later handles close, and any failure makes
     * the result false. Each field is nulled only after its own step succeeds. Nothing is done,
     * and true is returned, when ready is false.
     */
    public boolean unlock() {
        boolean success = true;
        if (this.ready) {
            try {
                if (this.lock != null) {
                    this.lock.release();
                    this.lock = null;
                }
            } catch (IOException e) {
                success = false;
            }
            try {
                if (this.channel != null) {
                    this.channel.close();
                    this.channel = null;
                }
            } catch (IOException e2) {
                success = false;
            }
            try {
                if (this.file != null) {
                    this.file.close();
                    this.file = null;
                }
            } catch (IOException e3) {
                success = false;
            }
        }
        return success;
    }
}

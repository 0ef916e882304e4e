/*
 * Buffers formatted log lines in memory and writes them to the current day's log file on a handler
 * thread. Callers append to the active buffer. When it reaches the configured size, a flush is
 * requested at once; otherwise one is scheduled after the flush interval. On the handler thread
 * the two buffers are swapped, so callers keep appending to the other buffer while the full one is
 * drained to the file under an nio file lock and then cleared. Buffer size and flush interval
 * changes are posted as messages, so they run on the same thread as flushes.
 */
package com.kwai.chat.components.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileTracer extends BaseTracer implements Handler.Callback {
    // 日志文件输出流
    private OutputStreamWriter writer;
    // 文件通道，用于获取nio File lock
    private FileChannel channel;
    // 是否正在flush文件
    private volatile boolean flushing = false;
    // 当前文件
    private File logFile;
    // 日志缓存
    private volatile LogBuffer bufferA;
    /**
     * The two buffers alternate between the roles held by activeBuffer and flushingBuffer, and
     * swapBuffers exchanges those roles.
     */
    private volatile LogBuffer bufferB;
    private volatile LogBuffer activeBuffer;
    private volatile LogBuffer flushingBuffer;
    // 当日志缓存flush到输出流时，用于将string转换为char数据
    private char[] charBuffer;
    private FileTracerConfig config;

    private HandlerThread flushThread;
    private Handler handler;

    private static final int MSG_FLUSH = 0x64;
    private static final int MSG_SET_MAX_BUFFER_SIZE = 0x65;
    private static final int MSG_SET_FLUSH_INTERVAL = 0x66;
    private static final String TAG = "FileTracer";

    public FileTracer(int levelMask, boolean enabled, LogFormatter formatter, FileTracerConfig config, HandlerThread flushThread) {
        super(levelMask, enabled, formatter);

        setConfig(config);
        bufferA = new LogBuffer();
        bufferB = new LogBuffer();
        activeBuffer = bufferA;
        flushingBuffer = bufferB;

        // This scratch array is reused by every drain, so each write to the file is at most 8192
        // chars.
        charBuffer = new char[8 * 1024];

        // openWriter runs again at every flush and reopens the stream whenever the target file
        // changes or has gone.
        openWriter();
        this.flushThread = flushThread;
        // The second HandlerThread argument is the thread priority, and here it comes from
        // getRotationCount().
        if (this.flushThread == null) {
            this.flushThread = new HandlerThread(config.getTag(), config.getRotationCount());
            this.flushThread.start();
        }
        handler = new Handler(this.flushThread.getLooper(), this);

        //15秒后进行首次清理
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getConfig().cleanExpiredDirs();
            }
        }, 15000);
    }

    public FileTracer(FileTracerConfig config) {
        // The defaults are level mask 63 (all six level bits), enabled output, the default
        // formatter and a newly started flush thread.
        this(63, true, LogFormatter.DEFAULT, config, null);
    }

    /**
     * Any delayed flush is dropped and an immediate one is queued, so the waiting flush is
     * replaced rather than duplicated.
     */
    public void requestFlush() {
        if (handler.hasMessages(FileTracer.MSG_FLUSH)) {
            handler.removeMessages(FileTracer.MSG_FLUSH);
        }
        handler.sendEmptyMessage(FileTracer.MSG_FLUSH);
    }

    @Override
    protected void write(int level, String threadName, int tid, long time, String tag, String message, Throwable t) {
        // The fields are formatted into one line with the tracer's formatter, and that line is
        // then buffered like a raw string.
        String log = getFormatter().format(level, threadName, tid, time, tag, message, t);
        write(log);
    }

    @Override
    protected void write(String log) {
        activeBuffer.append(log);
        // Example: with a 4096-char buffer size, an append that brings the total to 4100 triggers
        // an immediate flush. At 3000, a flush is scheduled after the interval, and only if none
        // is already queued.
        if (activeBuffer.size() >= getConfig().getBufferSize()) {
            requestFlush();
        } else {
            if (!handler.hasMessages(MSG_FLUSH)) {
                scheduleFlush();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLUSH:
                try {
                    flushBuffer();
                } catch (Throwable e) {
                    Log.e(TAG, "MSG_FLUSH", e);
                }
                // This re-arms the periodic flush, which scheduleFlush does only while the active
                // buffer holds text.
                scheduleFlush();
                break;

            case MSG_SET_MAX_BUFFER_SIZE:
                try {
                    // Buffered text is written out before the new limit takes effect.
                    flushBuffer();
                    config.setBufferSize(msg.arg1);
                } catch (Throwable e) {
                    Log.e(TAG, "MSG_SET_MAX_BUFFER_SIZE", e);
                }
                break;
            case MSG_SET_FLUSH_INTERVAL:
                try {
                    flushBuffer();
                    config.setFlushInterval(msg.arg1);
                } catch (Throwable e) {
                    Log.e(TAG, "MSG_SET_FLUSH_INTERVAL", e);
                }
                scheduleFlush();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A delayed flush is posted only when text is waiting, so an idle tracer leaves no periodic
     * flush message queued.
     */
    private void scheduleFlush() {
        if (activeBuffer.size() > 0) {
            handler.sendEmptyMessageDelayed(MSG_FLUSH, getConfig().getFlushInterval());
        }
    }

    /**
     * 当前active buffer缓存的日志并且写入文件
     */
    private void flushBuffer() {
        // Calls from other threads are ignored, which keeps the writer, channel and charBuffer
        // confined to the flush thread.
        if (Thread.currentThread() != flushThread) {
            // 只在Handler线程中执行
            return;
        }
        if (flushing) {
            return;
        }
        // After the swap, new appends land in the other buffer while this one is drained.
        flushing = true;
        // 交换Log buffer & flush buffer
        swapBuffers();

        FileLock lock = null;
        // 获得日志输出流
        try {
            // The stream is reopened if the day's file changed, for example after midnight or
            // after pickLogFile moved on to the next index.
            Writer writer = openWriter();
            if (writer != null) {
                // The lock is held for the whole drain, so writers in other processes that lock
                // the same file do not interleave with it.
                if (channel != null) {
                    // 获取文件锁
                    lock = channel.lock();
                }

                flushingBuffer.drainTo(writer, charBuffer);
            }
        } catch (Exception e) {
            Log.e(TAG, "flushBuffer", e);
        } finally {
            if (null != lock) {
                try {
                    // 释放文件锁
                    lock.release();
                } catch (Exception e) {
                    Log.e(TAG, "flushBuffer", e);
                }
            }
            // The buffer is cleared even when the write failed, so text that could not be written
            // is dropped rather than retried.
            flushingBuffer.clear();
        }

        flushing = false;
    }

    /**
     * 获得输出流对象
     */
    private Writer openWriter() {
        // Asking the config for today's file may create the day directory and delete old files.
        File logFile = getConfig().getCurrentLogFile();

        boolean needNewWriter = false;
        if (this.logFile != null) {
            // A file deleted or made read-only since it was opened also forces a reopen.
            needNewWriter = !this.logFile.exists() || !this.logFile.canWrite();
        }

        // Example: on the first call this.logFile is null, so any non-null target opens a stream.
        // Later calls reopen only when the target differs or the old file is gone or unwritable.
        if (needNewWriter || (logFile != null && !logFile.equals(this.logFile))) {
            this.logFile = logFile;
            closeWriter();

            try {
                // The file is opened in append mode, so a new stream continues an existing file.
                FileOutputStream fos = new FileOutputStream(this.logFile, true);
                channel = fos.getChannel();
                writer = new OutputStreamWriter(fos);
            } catch (IOException e) {
                // On failure, null is returned and the flush writes nothing, while this.logFile
                // already points at the new target.
                return null;
            }
        }

        return writer;
    }

    /**
     * 关闭输出流
     */
    private void closeWriter() {
        try {
            if (writer != null) {
                // The channel belongs to the stream being closed, so it is dropped before the
                // close.
                channel = null;
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "closeFileWriter", e);
        }
    }

    private void swapBuffers() {
        synchronized (this) {
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                flushingBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                flushingBuffer = bufferB;
            }
        }
    }

    public FileTracerConfig getConfig() {
        return config;
    }

    public void setConfig(FileTracerConfig config) {
        this.config = config;
    }

    /**
     * 设置日志保存时间，单位是毫秒
     */
    public void setRetentionTime(long retentionTime) {
        if (config != null) {
            config.setMaxAgeMillis(retentionTime);
        }
    }

    /**
     * The change is applied on the flush thread, after a flush and followed by a reschedule.
     * Non-positive values, and calls with no config or handler, are ignored.
     */
    public void setFlushInterval(int interval) {
        if (interval > 0 && config != null && handler != null) {
            Message msg = handler.obtainMessage(MSG_SET_FLUSH_INTERVAL, interval, 0);
            handler.sendMessage(msg);
        }
    }

    /**
     * The change is queued like setFlushInterval, and the buffer is flushed before the new size
     * applies.
     */
    public void setMaxBufferSize(int maxBufferSize) {
        if (maxBufferSize > 0 && config != null && handler != null) {
            Message msg = handler.obtainMessage(MSG_SET_MAX_BUFFER_SIZE, maxBufferSize, 0);
            handler.sendMessage(msg);
        }
    }
}

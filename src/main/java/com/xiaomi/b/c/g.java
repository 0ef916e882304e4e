/*
 * Keeps a text file of per-key running totals, one "key%%%first#second" line per key, where the
 * key is four c_2 fields joined by '#'. The writer a(String, d[]) locks a sibling ".lock" file,
 * loads the current map with b, adds each item's two values through a(HashMap, ...), then rewrites
 * the whole file with a(String, HashMap). The reader a(Context, String) takes the same lock,
 * rebuilds a c_2 from each line with d and a(c_2, String), and collects perf.b() strings. Because
 * both sides lock the same file, a read never sees a half-merged write from another caller that
 * follows this protocol. Errors are logged and swallowed, so callers get partial or empty results
 * rather than exceptions.
 */
package com.xiaomi.b.c;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.b.a.c_2;
import com.xiaomi.b.a.d;
import com.xiaomi.push.jl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class g {
    /**
     * Copies the two totals from a "first#second" value into perf.b and perf.c. It returns null
     * when perf is null or a part fails to parse; a value without '#' still yields 0 and 0.
     */
    private static c_2 a(c_2 perf, String node) {
        if (perf == null) {
            return null;
        }
        long[] times = a(node);
        if (times == null) {
            return null;
        }
        perf.b = times[0];
        perf.c = times[1];
        return perf;
    }

    public static String a(c_2 perf) {
        // Key order is e, f, g, a, which is the order d parses back; fields 1, "x", 2, 3 give
        // "1#x#2#3".
        return perf.e + "#" + perf.f + "#" + perf.g + "#" + perf.a;
    }

    public static List<String> a(Context context, String str) {
        List<String> arrayList = new ArrayList<>();
        // An empty path or a missing file gives an empty list without touching the lock.
        if (TextUtils.isEmpty(str) || !new File(str).exists()) {
            return arrayList;
        }
        File lockFile = null;
        FileLock fileLock = null;
        RandomAccessFile randomAccessFile = null;
        BufferedReader bufferedReader = null;
        try {
            lockFile = new File(str + ".lock");
            jl.c(lockFile);
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            // FileChannel.lock blocks until any other holder of this lock file releases it.
            fileLock = randomAccessFile.getChannel().lock();
            bufferedReader = new BufferedReader(new FileReader(str));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Lines with fewer than two "%%%" parts, or with an empty key or value, are
                // skipped.
                String[] split = readLine.split("%%%");
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    c_2 perf = a(d(split[0]), split[1]);
                    if (perf != null) {
                        arrayList.add(perf.b());
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the scan, and the list keeps the entries added before it.
            com.xiaomi.a.a.a.c_2.a(e);
        } finally {
            if (fileLock != null && fileLock.isValid()) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    com.xiaomi.a.a.a.c_2.a(e);
                }
            }
            jl.a(randomAccessFile);
            jl.a(bufferedReader);
            if (lockFile != null) {
                // The reader removes the lock file after releasing it.
                lockFile.delete();
            }
        }
        return arrayList;
    }

    private static void a(String str, HashMap<String, String> hashMap) {
        // A null or empty map returns early, so an empty merge leaves the existing file untouched.
        if (!TextUtils.isEmpty(str) && hashMap != null && hashMap.size() != 0) {
            File file = new File(str);
            if (file.exists()) {
                // The file is deleted and fully rewritten from the map; HashMap order means line
                // order is not kept between writes.
                file.delete();
            }
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                for (String key : hashMap.keySet()) {
                    bufferedWriter.write(key + "%%%" + ((String) hashMap.get(key)));
                    bufferedWriter.newLine();
                }
            } catch (Exception e) {
                com.xiaomi.a.a.a.c_2.a(e);
            } finally {
                jl.a(bufferedWriter);
            }
        }
    }

    public static void a(String str, d[] perfs) {
        if (perfs != null && perfs.length > 0 && !TextUtils.isEmpty(str)) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File file = new File(str + ".lock");
                jl.c(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                fileLock = randomAccessFile.getChannel().lock();
                // The map is read while the lock is held, so loading, merging and rewriting happen
                // as one step with respect to other lock holders.
                HashMap<String, String> perfMap = b(str);
                for (d perfItem : perfs) {
                    if (perfItem != null) {
                        String perfKey = a((c_2) perfItem);
                        long firstValue = ((c_2) perfItem).b;
                        long secondValue = ((c_2) perfItem).c;
                        // Items with an empty key, a first value of 0 or less, or a negative
                        // second value are left out of the merge.
                        if (!TextUtils.isEmpty(perfKey) && firstValue > 0 && secondValue >= 0) {
                            a(perfMap, perfKey, firstValue, secondValue);
                        }
                    }
                }
                // Keys that none of the items touched survive, because the map started from the
                // file's contents.
                a(str, perfMap);
            } catch (Throwable th) {
                // Any Throwable, including an I/O failure, is reduced to this log message.
                com.xiaomi.a.a.a.c_2.c("failed to write perf to file ");
            } finally {
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        com.xiaomi.a.a.a.c_2.a(e);
                    }
                }
                jl.a(randomAccessFile);
            }
        }
    }

    private static void a(HashMap<String, String> hashMap, String str, long firstValue, long secondValue) {
        String stored = hashMap.get(str);
        if (TextUtils.isEmpty(stored)) {
            // A key that is new or holds an empty value starts at the item's own totals.
            hashMap.put(str, firstValue + "#" + secondValue);
            return;
        }
        long[] times = a(stored);
        if (times != null && times[0] > 0 && times[1] >= 0) {
            // Sums component-wise: stored "100#20" plus 30 and 5 becomes "130#25".
            hashMap.put(str, (times[0] + firstValue) + "#" + (times[1] + secondValue));
        } else {
            // A stored value that fails to parse, or whose first total is 0 after parsing, is
            // overwritten rather than added to.
            hashMap.put(str, firstValue + "#" + secondValue);
        }
    }

    protected static long[] a(String str) {
        long[] values = new long[2];
        try {
            String[] split = str.split("#");
            if (split.length < 2) {
                // Fewer than two parts gives {0, 0} rather than null; the merge then rejects it
                // through its times[0] > 0 check.
                return values;
            }
            values[0] = Long.parseLong(split[0].trim());
            values[1] = Long.parseLong(split[1].trim());
            return values;
        } catch (Exception e) {
            com.xiaomi.a.a.a.c_2.a(e);
            // A non-numeric part, or a null input, ends here and returns null.
            return null;
        }
    }

    private static HashMap<String, String> b(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(str) || !new File(str).exists()) {
            return hashMap;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(str));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split("%%%");
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    // If a key appears twice, the later line replaces the earlier one.
                    hashMap.put(split[0], split[1]);
                }
            }
        } catch (Exception e) {
            com.xiaomi.a.a.a.c_2.a(e);
        } finally {
            jl.a(bufferedReader);
        }
        return hashMap;
    }

    private static String[] c(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.split("#");
    }

    private static c_2 d(String str) {
        try {
            String[] parts = c(str);
            // All four leading parts must be non-empty; parts after the fourth are ignored.
            if (parts == null || parts.length < 4 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1]) || TextUtils.isEmpty(parts[2]) || TextUtils.isEmpty(parts[3])) {
                return null;
            }
            c_2 perf = c_2.c();
            // Parts 0, 2 and 3 must be integers; a parse failure is caught below and gives null.
            perf.e = Integer.parseInt(parts[0]);
            perf.f = parts[1];
            perf.g = Integer.parseInt(parts[2]);
            perf.a = Integer.parseInt(parts[3]);
            return perf;
        } catch (Exception e) {
            com.xiaomi.a.a.a.c_2.c("parse per key error");
            return null;
        }
    }
}

/*
 * Reads KPG images: a RIFF container tagged KPGB whose KWVC chunk holds width, height and an
 * encoded payload that native code decodes into a Bitmap. The static initializer loads the native
 * libraries before any native method can run. Callers first call parseKpgHeader, which closes its
 * stream, to fill a KpgHeader. They then hand a fresh stream, positioned at the start of the file,
 * to a decode method. That method pulls the payload with getKWVCPayLoad and passes it to
 * native_decode_inplace. All multi-byte integers in the container are read little-endian by
 * getInt.
 */
package com.kwai.sdk.libkpg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Pair;

import com.kwai.sdk.libkpg.support.KpgLoader;
import com.kwai.video.ksffmpegandroid.KSFFmpegAARDistribution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class KpgUtil {

    private static final String[] BitmapConfigString = {
            "0",
            "ALPHA_8",                        // alpha8
            "RGB_565",                        // rgb16bit
            "ARGB_4444",                      // argb4444
            "ARGB_8888",                      // argb8888
            "RGBA_F16",                       // rgba_f16
            "HARDWARE"
    };


    /**
     * Decoder ids passed as decoderId to setMainDecoder and native_decode.
     */
    public static int DECODER_ID_KS265 = 0;
    public static int DECODER_ID_QY265 = 1;

    static {
        // Runs once at class initialization in a fixed order: c++_shared, then FFmpeg through
        // KSFFmpegAARDistribution with a loader routed back to KpgLoader, then kpg, which must be
        // loaded before its native methods bind.
        KpgLoader.loadLibrary("c++_shared");
        KSFFmpegAARDistribution.checkAbiAndLoadFFmpeg("17c7fad1041cc268efdcb42be57fd8e31a0bd11f", new KpgUtil.NativeSoLoader());
        KpgLoader.loadLibrary("kpg");
    }

    /**
     * Filled by parseKpgHeader; payloadOffset is an absolute byte position counted from the start
     * of the file, so readers must skip from offset zero.
     */
    public static class KpgHeader {

        public  int width;
        public  int height;
        public  int fileSize;
        public  int payloadOffset; // kwvc payload数据的偏移
        public  int payloadLength;
    }

    public static void testAny() {
        debug.log.DebugLog.log("static in testAny");
    }

    /**
     * Expects the stream at file start, skips payloadOffset bytes, then reads exactly
     * payloadLength bytes; short reads throw IllegalArgumentException and IOException is rethrown
     * wrapped in RuntimeException.
     */
    public static byte[] getKWVCPayLoad(InputStream inputStream, KpgHeader kpgHeader) {
        int kwvcPayloadLen = kpgHeader.payloadLength;
        // Checking before allocation turns a negative length into a descriptive exception instead
        // of NegativeArraySizeException.
        if (kwvcPayloadLen < 0 || kpgHeader.payloadOffset < 0) {
            throw new IllegalArgumentException(
                    String.format("getKWVCPayLoad fail, invalid kwvcPayloadLen:%d payloadOffset:%d",
                            kwvcPayloadLen, kpgHeader.payloadOffset));
        }
        byte kwvcPayload[] = new byte[kwvcPayloadLen];
        try {
            inputStream.skip(kpgHeader.payloadOffset);
            int rdLen = 0;
            int n;
            // A single read may return fewer bytes than asked, so reads accumulate until the
            // buffer is full or read returns zero or end of stream.
            while (rdLen < kwvcPayloadLen
                    && (n = inputStream.read(kwvcPayload, rdLen, kwvcPayloadLen - rdLen)) > 0) {
                rdLen += n;
            }
            // A truncated file leaves rdLen short and is rejected rather than returning a partly
            // filled array.
            if (rdLen != kwvcPayloadLen) {
                throw new IllegalArgumentException(
                        String.format("getKWVCPayLoad fail, can not read enough bytes of kwvcPayloadLen:%d", kwvcPayloadLen));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return kwvcPayload;
    }

    public static native boolean isQy265ActuallyEnabled();

    public static native void setMainDecoder(Context context, int decoderId);
    public static native void enableDecoderOpt(boolean enable);

    private static native int[] native_decode(byte[] kwvcPayload, int imgWidth, int imgHeight, int decoderId);

    private static native boolean native_decode_inplace(Bitmap inBitmap, byte[] kwvcPayload, int payloadLength, int imgWidth,
                                                        int imgHeight);

    public static native void nativeLog(String tag, String message);
    public static native void testAny(int any);


    private static void debugSaveRawHevc(byte[] payload) {
        String hevcFile = Environment.getExternalStorageDirectory() + "/kpgtest/rawfile.hevc";
        try {
            File file = new File(hevcFile);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(payload);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the digest as lowercase hex. BigInteger with signum 1 keeps it positive, but
     * toString drops leading zeros, so a digest starting with byte 0x0a yields fewer than 32
     * characters.
     */
    public static String getMD5(byte[] data) {
        BigInteger bi = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            bi = new BigInteger(1, digest);
        } catch (Exception e) {
            throw new RuntimeException("MD5加密出现错误");
        }
        return bi.toString(16);
    }

    /**
     * Reconfigure resizes the reused bitmap to the header's size and config before native decoding
     * writes into it. Android throws if the new shape needs more memory than the bitmap's existing
     * allocation. Returns the same bitmap, or null when native decoding reports failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    static Bitmap decodeStreamAboveKitkat(InputStream inputStream, KpgHeader kpgHeader,
                                          Bitmap inBitmap, Bitmap.Config config) {
        byte[] kwvcPayload = getKWVCPayLoad(inputStream, kpgHeader);

        inBitmap.reconfigure(kpgHeader.width, kpgHeader.height, config);

        boolean decodeRet =  KpgUtil.native_decode_inplace(inBitmap, kwvcPayload, kpgHeader.payloadLength,
                kpgHeader.width, kpgHeader.height);

        // Logged before the result check, so failed decodes are also logged.
        debug.log.DebugLog.log("[decodeStreamAboveKitkat] resultBitmap,  getAllocationByteCount:%d, getByteCount:%d, config:%s",
                inBitmap.getAllocationByteCount(), inBitmap.getByteCount(), BitmapConfigString[inBitmap.getConfig().ordinal()] );
        if (!decodeRet) {
            return null;
        }
        return inBitmap;
    }

    /**
     * Without reconfigure, the bitmap is decoded into exactly as given, with the header's width
     * and height passed alongside.
     */
    static Bitmap decodeStreamBelowKitKatInPlace(Bitmap bitmap, InputStream inputStream, KpgHeader kpgHeader) {
        byte[] kwvcPayload = getKWVCPayLoad(inputStream, kpgHeader);
        boolean decodeRet =  KpgUtil.native_decode_inplace(bitmap, kwvcPayload, kpgHeader.payloadLength,
                kpgHeader.width, kpgHeader.height);
        if (!decodeRet) {
            return null;
        }
        return bitmap;
    }

    /**
     * Returns null on a wrong RIFF or KPGB tag, an out-of-range chunk length, a missing or empty
     * KWVC chunk, or an IOException. The stream is closed in every case.
     */
    @Nullable
    public static KpgHeader parseKpgHeader(InputStream is) {
        KpgHeader kpgHeader = new KpgHeader();
        byte[] buf = new byte[4];
        try {
            is.read(buf);
            if (!compare(buf, "RIFF")) {
                return null;
            }
            kpgHeader.fileSize = getInt(is);
            is.read(buf);
            if (!compare(buf, "KPGB")) {
                return null;
            }
            int sum;
            int len;
            // i counts the chunk bytes consumed after the 12-byte RIFF/KPGB header
            int i = 0;
            // fileSize counts from after the size field and includes the four-byte KPGB tag, hence
            // the minus four.
            while (i < kpgHeader.fileSize - 4) {
                sum = 0;
                is.read(buf);
                sum +=4;
                len = getInt(is); // vc frame payload length
                sum +=4;
                // The long cast keeps the comparison from overflowing. It rejects chunks that
                // claim more bytes than the declared size leaves.
                if (len < 0 || (long) len > (long) kpgHeader.fileSize - i) {
                    return null;
                }
                // Chunks other than KWVC are skipped whole: 8 bytes of tag and length plus len
                // bytes of body.
                if (!compare(buf, "KWVC")) {
                    is.skip(len);
                    sum += len;
                    i += sum;
                } else {
                    kpgHeader.width = getInt(is);
                    sum += 4;
                    kpgHeader.height = getInt(is);
                    sum += 4;
                    if (len < 8 || kpgHeader.width <= 0 || kpgHeader.height <= 0) {
                        return null;
                    }
                    i += sum;
                    // The chunk length includes width and height. If KWVC is the first chunk, i
                    // becomes 16, so the payload starts at 28 (12 header bytes plus 16) and is len
                    // minus 8 bytes long.
                    kpgHeader.payloadLength = len - 8;
                    kpgHeader.payloadOffset = i + 12;
                    break;
                }
            }
            if (i >= kpgHeader.fileSize) {
                return null;
            }
            return kpgHeader;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Nullable
    public static Pair<Integer,Integer> getSize(InputStream fis) {
        byte[] buf = new byte[4];
        try {
            fis.read(buf);
            if (!compare(buf, "RIFF")) {
                return null;
            }
            getInt(fis);
            fis.read(buf);
            if (!compare(buf, "KPGB")) {
                return null;
            }
            fis.read(buf);
            if (!compare(buf, "KWVC")) {
                return null;
            }
            getInt(fis);
            int originWidth = getInt(fis);
            int originHeight = getInt(fis);
            return new Pair<>(originWidth, originHeight);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }



    /**
     * Compares raw bytes to char codes, so the ASCII tags match byte for byte, while bytes of 0x80
     * or above are negative and never match.
     */
    private static boolean compare(byte[] string, String fileTags) {
        boolean ret = false;
        if (string.length != fileTags.length()) {
            return ret;
        }
        for (int i = 0; i < string.length; i++) {
            if (fileTags.charAt(i) != string[i]) {
                return ret;
            }
        }
        ret = true;
        return ret;
    }

    /**
     * Assembles four bytes little-endian: 0x10 0x00 0x00 0x00 gives 16. Masking after the byte
     * cast restores each byte's unsigned value.
     */
    private static int getInt(InputStream stream) throws IOException {
        int a = (byte) stream.read() & 0xFF;
        int b = ((byte) stream.read() << 8) & 0xFF00;
        int c = ((byte) stream.read() << 16) & 0xFF0000;
        int d = ((byte) stream.read() << 24) & 0xFF000000;
        return d | c | b | a;
    }

    /**
     * Sends FFmpeg's library loads through KpgLoader, so a registered LoadListener also covers
     * them.
     */
    private static class NativeSoLoader  implements KSFFmpegAARDistribution.SoLoader  {
        @Override
        public void loadLibrary(String libraryName) {
            KpgLoader.loadLibrary(libraryName);
        }
    }
}

/*
 * Decides whether the device runs MIUI. A device model found in a fixed list counts as MIUI;
 * otherwise the answer comes from three ro.miui.* system properties. On Android O and later the
 * properties are read by reflection on android.os.SystemProperties. On older releases build.prop
 * under the system root directory is parsed as a properties file.
 */
package com.valtalix.android.kinder.camera.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MiuiUtils {
    /**
     * Device model strings compared exactly against DeviceFingerprintUtils.getDeviceModel(); the
     * list is filled once, in the static block.
     */
    private static List<String> miuiModels = new ArrayList<>();

    static {
        miuiModels.add("R7Plus");
        miuiModels.add("MIX 2");
        miuiModels.add("MI 6");
        miuiModels.add("H60-L01");
    }

    /**
     * 判断是否是小米系统.
     */
    public static boolean isMiui() {
        String model = DeviceFingerprintUtils.getDeviceModel();
        // Either a listed model or any MIUI property makes this true; the property check runs only
        // when the model is empty or not listed.
        return (!TextUtils.isEmpty(model) && miuiModels.contains(model)) || hasMiuiBuildProps();
    }

    /**
     * 通过system环境变量判断是否是小米系统. <p>
     *
     * @return true yes, false no.
     */
    private static boolean hasMiuiBuildProps() {
        // Starts as true, so when build.prop cannot be loaded the device is reported as MIUI.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any one of the three properties being non-empty makes the result true; only all
            // three empty gives false.
            result = !(TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code", "")) &&
                    TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", "")) &&
                    TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage", "")));
        } else {
            Properties properties = new Properties();
            try {
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }

            result = !(properties.getProperty("ro.miui.ui.version.code", null) == null &&
                    properties.getProperty("ro.miui.ui.version.name", null) == null &&
                    properties.getProperty("ro.miui.internal.storage", null) == null);
        }

        return result;
    }

    private static String getSystemProperty(String propName, String defaultVal) {
        String line;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            // get is static, so invoke ignores the Class object passed as receiver. Any reflection
            // failure falls back to defaultVal.
            line = (String)getMethod.invoke(systemProperties, new Object[]{propName, defaultVal});
        } catch (Exception e) {
            e.printStackTrace();
            line = defaultVal;
        }
        return line;
    }
}

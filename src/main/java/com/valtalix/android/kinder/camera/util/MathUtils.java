package com.valtalix.android.kinder.camera.util;

/**
 * @描述 数字与canvas坐标的映射工具类
 */

public class MathUtils {

    /**
     * 数字进行区间之间的映射
     *
     * @param outMin canvas的最小坐标值
     * @param outMax canvas的最大坐标值
     * @param inMin  数字的最小值
     * @param inMax  数字的最大值
     * @param in     要映射的数字
     * @return 映射后的画布坐标
     */
    public static float mapRange(float outMin, float outMax, float inMin, float inMax, float in) {
        // A linear map. For example, 5 over 0..10 onto 0..100 gives 50. Values outside the input
        // range extrapolate, and inMax == inMin divides by zero.
        return (in - inMin) / (inMax - inMin) * (outMax - outMin) + outMin;
    }


    /**
     * 反向数字进行区间之间的映射
     *
     * @param outMin 数字的最小值
     * @param outMax 数字的最大值
     * @param inMin  canvas的最小坐标值
     * @param inMax  canvas的最大坐标值
     * @param in     要映射的数字
     * @return 映射后的画布坐标
     */
    public static float reverseMapRange(float outMin, float outMax, float inMin, float inMax, float in) {
        // The same map with the roles swapped: in lies in outMin..outMax and lands in
        // inMin..inMax. For example, 5 over 0..10 onto 0..100 gives 50.
        return (in - outMin) / (outMax - outMin) * (inMax - inMin) + inMin;
    }

    /**
     * 等比缩放
     *
     * @param originSize    原始大小
     * @param targetSize    目标大小
     * @param sharedToRatio 被除数
     */
    public static float ratioScale(float sharedToRatio, float targetSize, float originSize) {
        // For example, shared 3, target 200 and origin 100 give 6, and ratioUnscale(6, 200, 100)
        // gives back 3.
        return targetSize / originSize * sharedToRatio;
    }

    /**
     * 等比缩放
     *
     * @param originSize    原始大小
     * @param targetSize    目标大小
     * @param sharedToRatio 被除数
     */
    public static float ratioUnscale(float sharedToRatio, float targetSize, float originSize) {
        return sharedToRatio / (targetSize / originSize);
    }


    /**
     * 浮点数除法
     *
     * @param numerator   被除数
     * @param denominator 除数
     */
    public static float divide(float numerator, float denominator) {
        // Float division never throws. A zero denominator gives Infinity or NaN.
        return numerator / denominator;
    }

    /**
     * 浮点数乘法
     */
    public static float multiply(float percent, float base) {
        return percent * base;
    }
}

package com.kwai.gzone.live.opensdk.log;

import android.util.Log;

import com.kwai.gzone.live.opensdk.LivePlaySDK;

public class LiveLog {

  /**
   * 记录调试日志, name 不参与输出
   * @param name 名称
   * @param fmt 日志内容
   * @param args 附加参数 (用 joinArgs 连接)
   */
  public static void debugNamed(String name, String fmt, Object... args) {
    if (isDebugMode()) Log.d("【liveSDK】", fmt + " argument:" + joinArgs(args));
  }

  /**
   * 记录调试日志
   * @param fmt 日志内容
   * @param args 附加参数 (用 joinArgs 连接)
   */
  public static void debug(String fmt, Object... args) {
    if (isDebugMode()) Log.d("【liveSDK】", fmt + " argument:" + joinArgs(args));
  }

  /**
   * 记录异常日志
   * @param fmt 日志内容
   * @param throwable Error Log
   * @param args 附加参数 (用 joinArgs 连接)
   */
  public static void error(String fmt, Throwable throwable, Object... args) {
    // throwable is dereferenced only in debug mode, so a null one fails only then.
    if (isDebugMode()) Log.e("【liveSDK】", fmt + " argument:" + joinArgs(args)
        + " throwable:" + throwable.toString());
  }

  /**
   * Silent until startWithConfig supplies a config with debugMode on.
   */
  private static boolean isDebugMode() {
    return LivePlaySDK.get().getConfig() != null && LivePlaySDK.get().getConfig().debugMode();
  }

  /**
   * 是否启用
   *
   * @return 启用日志
   */
  public static boolean isEnabled() {
    return true;
  }

  /**
   * 让参数用逗号连接起来
   * @param args 参数
   * @return 连接好的字符串
   */
  static StringBuilder joinArgs(Object[] args) {

    // For example, (1, null, "a") gives "1,null,a". A comma is added only after non-empty output,
    // so ("", "b") gives "b". Null or empty args give an empty builder.
    StringBuilder out = new StringBuilder();

    // 使用逗号连接参数
    if (args != null) { // null 不处理

      for (Object arg : args) { // 对每个参数使用 toString

        // 不是第一个增加逗号
        if (out.length() > 0) out.append(",");

        // 附加参数
        out.append(String.valueOf(arg));
      }
    }
    return out;
  }

}

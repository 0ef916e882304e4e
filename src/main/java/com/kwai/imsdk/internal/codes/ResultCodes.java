/*
 * Static predicates that compare an int against fixed values or the range 100 to 199, plus a
 * helper that builds a cache key from an id and a type.
 */
package com.kwai.imsdk.internal.codes;

public class ResultCodes {

  public static boolean isStatus2(int code) {
    return 2 == code;
  }

  public static boolean isNegativeOne(int code) {
    return -1 == code;
  }

  public static boolean isStateOne(int status) {
    return status == 1;
  }

  public static boolean isZero(int code) {
    return code == 0;
  }

  public static boolean isFour(int code) {
    return code == 4;
  }

  public static boolean isFlagOne(int flag) {
    return flag == 1;
  }

  public static boolean isCode100(int code) {
    return code == 100;
  }

  public static boolean isCode101(int code) {
    return code == 101;
  }

  /**
   * Both ends are inclusive: 100 and 199 match, 200 does not.
   */
  public static boolean isInCode100Range(int errCode) {
    return errCode >= 100 && errCode <= 199;
  }

  public static boolean isCode11(int code) {
    return code == 11;
  }

  public static boolean isCodeHundred(int errCode) {
    return isCode100(errCode);
  }

  /**
   * Example: id "abc" and type 4 give "abc_4"; ConversationResourceManager keys its conversation
   * cache this way.
   */
  public static String joinKey(String id, int type) {
    return id + "_" + type;
  }

}

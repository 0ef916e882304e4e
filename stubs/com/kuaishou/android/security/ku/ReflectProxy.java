// Stand-in for the security SDK's ReflectProxy: calls a static method of a class named at run time and hands back its result.
package com.kuaishou.android.security.ku;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ReflectProxy {
  private final String className;
  private final Object result;

  private ReflectProxy(String className, Object result) {
    this.className = className;
    this.result = result;
  }

  public static ReflectProxy on(String className) {
    return new ReflectProxy(className, null);
  }

  /** Calls the static method of that name taking as many arguments; a missing class or method is thrown unchecked. */
  public ReflectProxy call(String methodName, Object[] args) {
    try {
      for (Method method : Class.forName(className).getDeclaredMethods()) {
        if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
            && method.getParameterTypes().length == args.length) {
          method.setAccessible(true);
          return new ReflectProxy(className, method.invoke(null, args));
        }
      }
      throw new NoSuchMethodException(className + "." + methodName);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public Object get() {
    return result;
  }
}

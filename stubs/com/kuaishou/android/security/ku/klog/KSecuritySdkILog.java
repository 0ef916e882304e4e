// Stand-in for the security SDK's KSecuritySdkILog: the app's hooks for the engine's reports, errors and successful start.
package com.kuaishou.android.security.ku.klog;

import com.kuaishou.android.security.ku.KSException;

public interface KSecuritySdkILog {
  void report(String key, String value);

  void onSeucrityError(KSException e);

  void onSecuriySuccess();
}

// Stand-in for the security SDK's RouterHolder: hands a plug-in the engine's command router.
package com.kuaishou.android.security.kfree.base;

import android.content.Context;

import com.kuaishou.android.security.ku.KSException;

public class RouterHolder {

  /** Runs a numbered engine command. */
  public interface Router {
    Object doCommand(int command, String[] args, String appKey, int flags, boolean sync, Context context,
        Object extra, Object extraData) throws KSException;
  }

  private final Router router;

  public RouterHolder(Router router) {
    this.router = router;
  }

  public Router getRouter() {
    return router;
  }
}

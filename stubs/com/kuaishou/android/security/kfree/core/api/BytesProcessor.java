// Stand-in for the security SDK's BytesProcessor plug-in interface: turns a command's input bytes into output bytes.
package com.kuaishou.android.security.kfree.core.api;

import com.kuaishou.android.security.kfree.base.RouterHolder;
import com.kuaishou.android.security.kfree.core.Point3DProto;
import com.kuaishou.android.security.ku.KSException;

public interface BytesProcessor {
  int init(RouterHolder router, Object[] extraInfo);

  boolean process(Point3DProto proto, String signature) throws KSException;
}

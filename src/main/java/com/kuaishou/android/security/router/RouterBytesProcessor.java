/*
 * Implements BytesProcessor by forwarding a Point3DProto's input through the router. The input
 * bytes become a trimmed string, and router command 10405 runs with the appkey and Android context
 * from KSecurity's parameter context plus the proto's extra data. A non-empty string reply is
 * stored back as UTF-8 output.
 */
package com.kuaishou.android.security.router;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.kfree.base.RouterHolder;
import com.kuaishou.android.security.kfree.core.Point3DProto;
import com.kuaishou.android.security.kfree.core.api.BytesProcessor;
import com.kuaishou.android.security.ku.KSException;

import java.io.UnsupportedEncodingException;

public class RouterBytesProcessor implements BytesProcessor {

    private RouterHolder router = null;

    public RouterBytesProcessor(RouterHolder router) {
        init(router, new Object[]{});
    }

    @Override
    public int init(RouterHolder router,
                            Object[] extralInfo) {
        this.router = router;
        return 0;
    }

    @Override
    public boolean process(Point3DProto pb,
                            String signature) throws KSException {
        boolean result = false;
        try {
            if (pb != null && pb.getInputData() != null && pb.getInputData().length != 0) {
                // new String uses the platform default charset. trim drops leading and trailing
                // characters up to and including space before the command sees the text.
                String data = new String(pb.getInputData()).trim();
                // Needs router set by init and KSecurity's parameter context set. A non-String
                // reply fails the cast with ClassCastException, which is not caught here.
                String returnStr = (String) this.router.getRouter().doCommand(10405, new String[]{data}, KSecurity.getkSecurityParameterContext().getAppkey(), -1, false, KSecurity.getkSecurityParameterContext().getContext(), null, pb.getExtraData());
                if (returnStr != null && returnStr.length() != 0) {
                    pb.setOutputData(returnStr.getBytes("UTF-8"));
                    result = true;
                }
            }
        } catch (KSException e) {
            e.printStackTrace();
            throw new KSException(613);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            throw new KSException(613);
        }
        // False means no output was set: the input was missing or empty, or the reply was null or
        // empty.
        return result;
    }
}

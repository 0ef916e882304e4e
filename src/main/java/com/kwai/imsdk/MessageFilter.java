/*
 * Deprecated predicate that decides whether a CustomMsg is accepted.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.CustomMsg;

@Deprecated
public interface MessageFilter {
    boolean accept(CustomMsg message);
}

/*
 * Listener that receives a success value with lists of added or removed conversations.
 */
package com.kwai.imsdk;

import java.util.List;

public interface GroupListener {

    void onAdded(int success, List<Conversation> conversations);

    void onRemoved(int success, List<Conversation> conversations);
}

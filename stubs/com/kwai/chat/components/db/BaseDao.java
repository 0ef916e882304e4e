// Stand-in for the chat components' dao contract (outside library).
package com.kwai.chat.components.db;

public interface BaseDao {
    boolean insert(DbRecord record, boolean mustSucc);

    int deleteAll(boolean mustSucc);
}

/*
 * Fetches the key-value DAO from the UserDatabase instance looked up with a null bizId.
 */
package com.kwai.imsdk.internal.userdb;

import com.kwai.imsdk.internal.db.KeyValueDao;

public class KeyValueDaoProvider {

  public static KeyValueDao getKeyValueDao() {
    return UserDatabase.getInstance(null).getKeyValueDao();
  }
}

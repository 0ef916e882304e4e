/*
 * String constants holding the shared column names index, id and type.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.base;

public interface BaseColumn {

    String INDEX = "index";

    String ID = "id";

    /**
     * 类型
     */
    String TYPE = "type";

}

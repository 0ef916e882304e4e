package com.valtalix.android.kinder.retrofit.d;

/**
 * 反序列化之后调用post方法，做一些操作
 *
 */
public interface PostDeserializable {

    /**
     * 反序列化后调用的接口
     */
    void onDeserialized();
}

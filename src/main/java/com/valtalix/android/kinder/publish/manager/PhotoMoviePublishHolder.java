/*
 * Lazily created singleton that holds the data of a photo-movie publish (edit data, name, count,
 * type, movie info and index) in public fields. Callers set and read those fields directly, since
 * no code here touches them.
 */
package com.valtalix.android.kinder.publish.manager;

import com.valtalix.android.kinder.camera.editor.model.KuaiShanEditData;
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData;

public class PhotoMoviePublishHolder {
    public static PhotoMoviePublishHolder instance;
    public KuaiShanEditData editorData;

    public String name;
    public int count;
    public int type;
    public PhotoMovieData.PhotoMovieInfoBean movieInfo;
    public int index;


    private PhotoMoviePublishHolder() {
    }

    public static PhotoMoviePublishHolder getInstance() {
        if (null == instance) {
            synchronized (PhotoMoviePublishHolder.class) {
                if (null == instance) {
                    instance = new PhotoMoviePublishHolder();
                }
            }
        }
        return instance;
    }
}

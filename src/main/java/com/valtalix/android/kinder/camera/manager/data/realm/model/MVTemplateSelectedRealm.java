/*
 * Realm record keyed by a template id string that stores two float intensities, filter and makeup,
 * for that template. Plain getters and setters are the only access path.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;

/**
 * The filter and makeup intensities chosen for one MV template, by the template's id.
 */
public class MVTemplateSelectedRealm extends RealmObject {

    private String id;
    /**
     * Filter intensity for the template. It is a Java float, so a record whose value was never set
     * holds 0.
     */
    private float filter;
    private float makeup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getFilter() {
        return filter;
    }

    public void setFilter(float filter) {
        this.filter = filter;
    }

    public float getMakeup() {
        return makeup;
    }

    public void setMakeup(float makeup) {
        this.makeup = makeup;
    }
}

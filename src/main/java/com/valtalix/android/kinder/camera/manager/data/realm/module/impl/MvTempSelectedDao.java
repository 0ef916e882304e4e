package com.valtalix.android.kinder.camera.manager.data.realm.module.impl;

import com.valtalix.android.kinder.camera.util.CheckUtils;
import com.valtalix.android.kinder.camera.manager.data.realm.model.MVTemplateSelectedRealm;
import com.valtalix.android.kinder.camera.manager.data.realm.module.IMvTempSelectedDao;

import io.realm.Realm;

/**
 * @desc MV选中的滤镜以及美妆强度
 **/
public class MvTempSelectedDao extends BaseDao<MVTemplateSelectedRealm> implements IMvTempSelectedDao {

    /**
     * The value a record holds for the intensity that no update has set yet.
     */
    private static final float UNSET = -1f;

    /**
     * The Realm is closed before the result is returned. A record whose filter was never set does
     * not count.
     */
    @Override
    public boolean hasAdjustLookupIntensity(String mvId) {
        Realm realm = Realm.getDefaultInstance();
        MVTemplateSelectedRealm model = realm.where(MVTemplateSelectedRealm.class)
                .a("id", mvId)
                .b();
        boolean adjusted = CheckUtils.isNotNull(model) && model.getFilter() != UNSET;
        realm.close();
        return adjusted;
    }

    /**
     * Returns defaultVal when no record exists, its filter was never set or the query throws. The
     * Realm is closed on every path.
     */
    @Override
    public float getLookupIntensity(String id, float defaultVal) {
        Realm realm = Realm.getDefaultInstance();
        float result = defaultVal;

        try {
            MVTemplateSelectedRealm model = realm.where(MVTemplateSelectedRealm.class)
                    .a("id", id)
                    .b();
            if (CheckUtils.isNotNull(model) && model.getFilter() != UNSET) {
                result = model.getFilter();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

        return result;
    }

    /**
     * Same fallback as getLookupIntensity, applied to the makeup value.
     */
    @Override
    public float getMakeupIntensity(String id, float defaultVal) {
        Realm realm = Realm.getDefaultInstance();
        float result = defaultVal;

        try {
            MVTemplateSelectedRealm model = realm.where(MVTemplateSelectedRealm.class)
                    .a("id", id)
                    .b();
            if (CheckUtils.isNotNull(model) && model.getMakeup() != UNSET) {
                result = model.getMakeup();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

        return result;
    }

    /**
     * Updates the record if one exists, otherwise creates it. A record created here marks its
     * makeup value unset, so getMakeupIntensity still returns defaultVal.
     */
    @Override
    public void updateLookupIntensity(String id, float intensity) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.a(transactionRealm -> {
                // The existence check and the create happen together inside the transaction block.
                MVTemplateSelectedRealm model = query(realm, id);
                if (CheckUtils.isNotNull(model)) {
                    model.setFilter(intensity);
                } else {
                    model = realm.createObject(MVTemplateSelectedRealm.class);
                    model.setId(id);
                    model.setFilter(intensity);
                    model.setMakeup(UNSET);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Mirror of updateLookupIntensity for makeup. A record created here leaves
     * hasAdjustLookupIntensity false.
     */
    @Override
    public void updateMakeupIntensity(String id, float intensity) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.a(transactionRealm -> {
                MVTemplateSelectedRealm model = query(realm, id);
                if (CheckUtils.isNotNull(model)) {
                    model.setMakeup(intensity);
                } else {
                    model = realm.createObject(MVTemplateSelectedRealm.class);
                    model.setId(id);
                    model.setMakeup(intensity);
                    model.setFilter(UNSET);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }
}

/*
 * Keeps the user's saved sticker ids in the default Realm, ordered by an integer index that grows
 * with each addition. Each method opens its own Realm, closes it in finally, and catches
 * exceptions, printing them and returning an empty list or false.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.module.impl;

import com.valtalix.android.kinder.camera.util.CheckUtils;
import com.valtalix.android.kinder.camera.manager.data.realm.model.StickerMyRealm;
import com.valtalix.android.kinder.camera.manager.data.realm.module.IStickerMyDao;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class StickerMyDao extends BaseDao<StickerMyRealm> implements IStickerMyDao {

    @Override
    public List<String> queryAllDesc() {
        List<String> result = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            // Sorting by index descending puts the most recently appended id first. Null entries
            // are skipped, and a failure leaves the list empty or only partly filled.
            RealmResults<StickerMyRealm> myRealms = realm.where(clazz)
                    .a()
                    .sort("index", Sort.DESCENDING);
            if (!CheckUtils.isNotNull(myRealms)) {
                return result;
            }

            for (StickerMyRealm item : myRealms) {
                if (CheckUtils.isNotNull(item)) {
                    result.add(item.getId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

        return result;
    }

    @Override
    public boolean query(String id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Uses the inherited id lookup on this Realm. Any match gives true; a missing record
            // or an exception gives false.
            StickerMyRealm stickerMyRealm = query(realm, id);
            if (CheckUtils.isNotNull(stickerMyRealm)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return false;
    }

    @Override
    public boolean addToLast(String id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<StickerMyRealm> myRealms = realm.where(clazz)
                    .a()
                    .sort("index", Sort.DESCENDING);

            final int newIndex;
            if (CheckUtils.isNotNull(myRealms) && !myRealms.isEmpty()) {
                // The new index is one past the current maximum. With indexes 1, 2 and 5 stored,
                // the new sticker gets 6; with none stored, it gets 1.
                newIndex = myRealms.get(0).getIndex() + 1;
            } else {
                newIndex = 0 + 1;
            }

            realm.a(transactionRealm -> {
                StickerMyRealm newStickerMyNewRealm = transactionRealm.createObject(StickerMyRealm.class);
                newStickerMyNewRealm.setId(id);
                newStickerMyNewRealm.setIndex(newIndex);
            });

            // True means the transaction call returned without throwing. The id is not first
            // checked for an existing record.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

        return false;
    }
}

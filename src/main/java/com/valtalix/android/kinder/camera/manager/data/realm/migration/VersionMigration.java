/*
 * Upgrades a stored Realm schema one version step at a time. migrate reads the schema handle once,
 * then checks oldVersion against each step from 2 to 8 in ascending order. Each matching block
 * passes its class and field names to the schema calls and then increments oldVersion, so the next
 * block also matches; a database at version 2 runs every block through to 8. The steps touch the
 * MV template, effect, music, share-tag, download and sticker classes.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.migration;

import com.valtalix.android.kinder.camera.manager.data.realm.model.DownloadRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.FaceMagicEffectRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.FrameListEffectRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.LottieEffectRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.MVTempTransitionRealm;
import com.valtalix.android.kinder.camera.manager.data.realm.model.MVTempTransitionSegmentRealm;
import com.valtalix.android.kinder.camera.manager.data.realm.model.MVTemplateRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.MVTemplateSelectedRealm;
import com.valtalix.android.kinder.camera.manager.data.realm.model.MusicRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.ShareTagRealmModule;
import com.valtalix.android.kinder.camera.manager.data.realm.model.StickerMyRealm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class VersionMigration implements RealmMigration {
    private static final String TAG = "VersionMigration";

    /**
     * Blocks are plain ifs, not else-ifs, so the increment at the end of each block is what lets
     * one call chain several upgrades; an oldVersion below 2 or above 8 matches no block.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.l();

        // Step 2 passes String description and reportTitle for the face-magic class and String
        // reportTitle for the frame-list, Lottie, music and MV template classes, each followed by
        // an empty per-object lambda.
        if (oldVersion == 2) {
            schema.a(FaceMagicEffectRealmModule.class.getSimpleName())
                    .a("description", String.class)
                    .a("reportTitle", String.class).a((DynamicRealmObject obj) -> {
            });

            schema.a(FrameListEffectRealmModule.class.getSimpleName())
                    .a("reportTitle", String.class).a((DynamicRealmObject obj) -> {
            });

            schema.a(LottieEffectRealmModule.class.getSimpleName())
                    .a("reportTitle", String.class).a((DynamicRealmObject obj) -> {
            });

            schema.a(MusicRealmModule.class.getSimpleName())
                    .a("reportTitle", String.class).a((DynamicRealmObject obj) -> {
            });

            schema.a(MVTemplateRealmModule.class.getSimpleName())
                    .a("reportTitle", String.class).a((DynamicRealmObject obj) -> {
            });

            oldVersion++;
        }

        // Step 3 names a String tag on the MV template class and float filter and makeup on the
        // selected-template class, then passes the template class name as a literal to realm.a.
        if (oldVersion == 3) {//升级MV模板
            schema.a(MVTemplateRealmModule.class.getSimpleName())
                    .a("tag", String.class).a((DynamicRealmObject obj) -> {
            });

            schema.a(MVTemplateSelectedRealm.class.getSimpleName())
                    .a("filter", float.class)
                    .a("makeup", float.class).a((DynamicRealmObject obj) -> {
            });

            // 清空旧的MV模板数据
            realm.a("MVTemplateRealmModule");

            oldVersion++;
        }

        if (oldVersion == 4) {

            // Here the lambda receives each DynamicRealmObject and passes editMVType with the
            // value 0; it is the only lambda in this method whose body is not empty.
            schema.a(MVTemplateRealmModule.class.getSimpleName())
                    .a("editMVType", int.class)
                    .a((DynamicRealmObject obj) -> obj.a("editMVType", 0));

            oldVersion++;
        }

        if (oldVersion == 5) {

            // The segment schema must come first because the transition schema takes it for
            // segments, and the transition schema is then given to the MV template class as
            // transition; the local variables enforce this order.
            RealmObjectSchema segmentSchema = schema.b(MVTempTransitionSegmentRealm.class.getSimpleName())
                    .a("id", String.class);

            RealmObjectSchema transitionSchema = schema.b(MVTempTransitionRealm.class.getSimpleName())
                    .a("exit", String.class)
                    .a("enter", String.class)
                    .b("segments", segmentSchema);

            schema.a(MVTemplateRealmModule.class.getSimpleName())
                    .a("musicId", String.class)
                    .a("faceStickId", String.class)
                    .a("dateStickId", String.class)
                    .a("textStickId", String.class)
                    .a("mvUrl", String.class)
                    .a("transition", transitionSchema);

            oldVersion++;
        }

        if (oldVersion == 6) {
            // Step 6 names the share-tag class with String id and tags.
            schema.b(ShareTagRealmModule.class.getSimpleName())
                    .a("id", String.class)
                    .a("tags", String.class);

            oldVersion++;
        }

        if (oldVersion == 7) {
            // Each class is passed to c only when d returns true for the same name, and it is then
            // obtained again through b with its listed fields.
            if (schema.d(DownloadRealmModule.class.getSimpleName())) {
                schema.c(DownloadRealmModule.class.getSimpleName());
            }

            if (schema.d(StickerMyRealm.class.getSimpleName())) {
                schema.c(StickerMyRealm.class.getSimpleName());
            }

            schema.b(DownloadRealmModule.class.getSimpleName())
                    .a("id", String.class)
                    .a("type", int.class)
                    .a("downloadUrl", String.class)
                    .a("localPath", String.class);


            schema.b(StickerMyRealm.class.getSimpleName())
                    .a("id", String.class)
                    .a("index", int.class);

            oldVersion++;
        }

        // Step 8 repeats step 7's calls exactly; because step 7 ends by setting oldVersion to 8, a
        // database starting at 7 runs both blocks.
        if (oldVersion == 8) {
            if (schema.d(DownloadRealmModule.class.getSimpleName())) {
                schema.c(DownloadRealmModule.class.getSimpleName());
            }

            if (schema.d(StickerMyRealm.class.getSimpleName())) {
                schema.c(StickerMyRealm.class.getSimpleName());
            }

            schema.b(DownloadRealmModule.class.getSimpleName())
                    .a("id", String.class)
                    .a("type", int.class)
                    .a("downloadUrl", String.class)
                    .a("localPath", String.class);


            schema.b(StickerMyRealm.class.getSimpleName())
                    .a("id", String.class)
                    .a("index", int.class);

            oldVersion++;
        }
    }


    /**
     * Every VersionMigration equals every other, and all of them share one constant hash, which
     * keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return 37;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VersionMigration;
    }

}

/*
 * Keeps the list of conversations tracked for one account as key-value entries of type 3003
 * through KeyValueBiz. Each entry's value is a TargetInfo serialised to JSON, and its key comes
 * from buildTargetKey, so the same account, target and type always map to the same key, which
 * removal rebuilds. Every method catches Throwable and only logs it.
 */
package com.kwai.imsdk.internal.biz;

import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.entity.KeyValue;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class TargetInfoBiz {
    private static final BizDispatcher<TargetInfoBiz> INSTANCES = new BizDispatcher<TargetInfoBiz>() {
        @Override
        protected TargetInfoBiz create(String subBiz) {
            return new TargetInfoBiz(subBiz);
        }
    };

    private final String accountId;

    public static TargetInfoBiz getInstance(String accountId) {
        return INSTANCES.get(accountId);
    }

    private TargetInfoBiz(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Reads all entries of the type, including other accounts' entries, parses each value and
     * keeps those whose sub-biz equals this account; an error or no entries gives an empty list.
     */
    public List<TargetInfo> getTargetInfos() {
        try {
            List<KeyValue> targetInfoKeyValues = KeyValueBiz.getByType(3003);
            if (!CollectionUtils.isEmpty(targetInfoKeyValues)) {
                return Observable.fromIterable(targetInfoKeyValues).map(
                        keyValue -> new TargetInfo(keyValue.getValue()))
                        .filter(
                                targetInfo -> TextUtils.equals(targetInfo.getSubBiz(), accountId)
                        ).toList().blockingGet();
            }
        } catch (Throwable e) {
            MyLog.error(e);
        }

        return Collections.emptyList();
    }

    public void saveTarget(String target, int targetType) {
        try {
            TargetInfo targetInfo = new TargetInfo(accountId, target, targetType);
            KeyValueBiz.save(new KeyValue(buildTargetKey(targetInfo), targetInfo.toJSONString(), 3003));
        } catch (Throwable t) {
            MyLog.error(t);
        }
    }

    public void removeTarget(String target, int targetType) {
        try {
            TargetInfo key = new TargetInfo(accountId, target, targetType);
            KeyValueBiz.deleteByKey(3003, buildTargetKey(key));
        } catch (Throwable t) {
            MyLog.error(t);
        }
    }

    /**
     * Joins sub-biz, target and target type with underscores after dropping any part that
     * BizDispatcher.notMainBiz rejects; null strings become empty first.
     */
    public static String buildTargetKey(TargetInfo targetInfo) {
        return StringUtils2.join(Observable.fromArray(StringUtils2.emptyIfNull(targetInfo.getSubBiz()),
                StringUtils2.emptyIfNull(targetInfo.getTarget()),
                String.valueOf(targetInfo.getTargetType())).filter(BizDispatcher::notMainBiz)
                .toList().blockingGet(), "_");
    }
}

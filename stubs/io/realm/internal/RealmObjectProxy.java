// Stand-in for Realm's generated-proxy interface (Realm is not served here); no proxies are generated.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

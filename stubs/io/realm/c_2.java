// Stand-in for the accessor interface Realm generates for BeautifyRealmModule (Realm is not served here).
package io.realm;

public interface c_2 {
    float realmGet$mBeatifyIntensity();

    float realmGet$mSoftenIntensity();

    float realmGet$mTempBeatify();

    float realmGet$mTempSoften();

    void realmSet$mBeatifyIntensity(float mBeatifyIntensity);

    void realmSet$mSoftenIntensity(float mSoftenIntensity);

    void realmSet$mTempBeatify(float mTempBeatify);

    void realmSet$mTempSoften(float mTempSoften);
}

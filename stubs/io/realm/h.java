// Stand-in for the accessor interface Realm generates for DeformModeRealModule (Realm is not served here).
package io.realm;

public interface h {
    float realmGet$mIntensity();

    int realmGet$mMode();

    String realmGet$mName();

    void realmSet$mIntensity(float mIntensity);

    void realmSet$mMode(int mMode);

    void realmSet$mName(String mName);
}

// Stand-in for RxPermissions' Permission (the library is not served here): one permission's answer.
package com.e.a;

public class a_2 {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public a_2(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}

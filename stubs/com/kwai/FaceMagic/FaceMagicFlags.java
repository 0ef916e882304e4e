// Stand-in for the FaceMagic SDK's load flags (not in the first commit): which optional libraries to skip.
package com.kwai.FaceMagic;

public class FaceMagicFlags {
    public static boolean skipCgeLibrary = false;
    public static boolean skipSkwaiLibrary = false;
}

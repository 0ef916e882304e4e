// Stand-in for the presenter framework's obfuscated Presenter in the mvps package: the one of mvps.a.
package com.smile.gifmaker.mvps;

public class a_2 extends com.smile.gifmaker.mvps.a.a_2 {
}

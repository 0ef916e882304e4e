// Stand-in for the presenter framework's obfuscated fetcher: the fetches of com.smile.binder.core.e.
package com.smile.a.a.b;

public class e extends com.smile.binder.core.e {
}

// Stand-in for the retrofit library's obfuscated response mapper: the ResponseMapper of com.allarex.retrofit.function.
package com.velbeno.retrofit.a;

public class c_2<T> extends com.allarex.retrofit.function.ResponseMapper<T> {
}

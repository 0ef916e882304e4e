// Stand-in for the retrofit library's ResponseFunction: the ResponseMapper of com.allarex.retrofit.function.
package com.velbeno.retrofit.function;

public class ResponseFunction<T> extends com.allarex.retrofit.function.ResponseMapper<T> {
}

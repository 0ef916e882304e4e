// Stand-in for the payment gateway's ResponseMapper: the reply mapper of the retrofit helper library.
package com.velbeno.gateway.pay.mapper;

public class ResponseMapper<T> extends com.allarex.retrofit.function.ResponseMapper<T> {
}

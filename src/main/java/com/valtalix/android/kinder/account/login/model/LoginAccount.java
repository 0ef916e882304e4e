package com.valtalix.android.kinder.account.login.model;

/**
 * 登录账户信息接口。
 * 由 {@link PhoneAccount}、{@link SnsCodeAccount}、{@link SnsTokenAccount} 实现。
 */
public interface LoginAccount {
}

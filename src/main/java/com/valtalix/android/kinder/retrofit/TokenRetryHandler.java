/*
 * Turns token-expired errors into a token refresh. Given the stream of a request's errors, it
 * refreshes the login token when the error is a KwaiException with code 5, the user is logged in
 * and no refresh has started yet, and passes every other error back unchanged. A successful
 * refresh saves the new token, posts a ToggleHolder and emits the response. Under RxJava's
 * retryWhen that emission resubscribes the original request, and an error ends it.
 */
package com.valtalix.android.kinder.retrofit;

import android.util.Log;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.LoginValidator;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.account.login.api.LoginApi;
import com.valtalix.android.kinder.model.holder.ToggleHolder;
import com.velbeno.retrofit.function.ResponseFunction;
import com.velbeno.retrofit.model.KwaiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class TokenRetryHandler implements Function {

    /**
     * Set before the refresh starts and never cleared here, so an instance refreshes at most once
     * and later code-5 errors pass straight through.
     */
    private boolean tokenRefreshing;

    @Override
    public Object apply(Object observable) throws Exception {
        // Raw-typed entry point that casts the argument and delegates.
        return retryOnTokenExpired((Observable) observable);
    }

    public ObservableSource<?> retryOnTokenExpired(Observable<? extends Throwable> errorObservable) {
        return errorObservable.flatMap(throwable -> {
            if (!tokenRefreshing && KwaiApp.ME.isLogin() && throwable instanceof KwaiException) {
                if (5 == ((KwaiException) throwable).getErrorCode()) {
                    tokenRefreshing = true;
                    Log.d("KwaiTokenProtector", "getErrorCodeStr() == 5");
                    // The refresh stream takes the place of the error for this emission. A refresh
                    // failure still propagates after onLoginError runs, because doOnError only
                    // observes it.
                    return LoginApi.getInstance().refreshToken()
                            .map(new ResponseFunction<>())
                            .doOnNext(new Consumer() {
                                @Override
                                public void accept(Object accountResponse) throws Exception {
                                    onLoginSuccess((AccountResponse) accountResponse);
                                }

                                public void onLoginSuccess(AccountResponse accountResponse) {
                                    LoginValidator.saveLoginToken(accountResponse);
                                    EventBus.getDefault().post(new ToggleHolder());
                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onLoginError(throwable);
                                }

                                public void onLoginError(Throwable throwable) {
                                    // Only these two result codes post ToggleHolder(true).
                                    // Other refresh failures just end the stream.
                                    if (throwable instanceof AccountException && (((AccountException) throwable).result == 100110033L
                                            || ((AccountException) throwable).result == 100110000L)) {
                                        EventBus.getDefault().post(new ToggleHolder(true));
                                    }
                                }
                            });
                }
            }
            // Re-emitting the error ends the stream with it instead of triggering another attempt.
            return Observable.error(throwable);
        });
    }

}

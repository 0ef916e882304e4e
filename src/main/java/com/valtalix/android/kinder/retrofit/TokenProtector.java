/*
 * Turns a stream of request errors into a retry signal that refreshes the login token for two
 * specific error codes. The signature is that of an RxJava retryWhen handler: in that use, an item
 * from the returned source makes the request run again, and an error ends it with that error. A
 * successful refresh saves the new token and posts a ToggleHolder on the EventBus before its
 * response is emitted.
 */
package com.valtalix.android.kinder.retrofit;

import com.allarex.retrofit.model.KwaiException;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.account.login.api.AccountResponse;
import com.valtalix.android.kinder.model.holder.ToggleHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.greenrobot.eventbus.EventBus;

public class TokenProtector implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    /**
     * Once the first refresh attempt sets this flag it is never cleared, so later matching errors
     * from the same instance pass through as errors.
     */
    private boolean refreshing;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> throwableFlowable) throws Exception {
        return retryAfterLogin(throwableFlowable);
    }

    public ObservableSource<?> retryAfterLogin(Observable<? extends Throwable> throwableFlowable) throws Exception {
        return throwableFlowable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final Throwable throwable) throws Exception {
                // Refresh the login token once for these error codes
                if (!refreshing && KwaiApp.ME.isLogin() && throwable instanceof KwaiException
                        && (((KwaiException) throwable).getErrorCode() == 5
                        || ((KwaiException) throwable).getErrorCode() == 102)) {
                    // Set before the refresh is sent, so another matching error during the refresh
                    // passes through instead of starting a second refresh.
                    refreshing = true;
                    LogManager.logDebug("KwaiTokenProtector", "getErrorCodeStr() == 5");
                    return AccountApiFactory.getAccountApi().refreshToken().map(new ResultUnwrapper<>()).doOnNext(new Consumer<AccountResponse>() {
                        @Override
                        public void accept(AccountResponse response) throws Exception {
                            LoginUtils.saveLoginToken(response);
                            EventBus.getDefault().post(new ToggleHolder());
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // For the two listed account result codes a ToggleHolder(true) is
                            // posted; the error still ends the stream.
                            if (throwable instanceof AccountException
                                    && (((AccountException) throwable).result == 100110033L
                                    || ((AccountException) throwable).result == 100110000L)) {
                                EventBus.getDefault().post(new ToggleHolder(true));
                            }
                        }
                    });
                }
                // Any other error, or any error while logged out, is rethrown unchanged, so no
                // retry happens.
                return Observable.error(throwable);
            }
        });
    }
}

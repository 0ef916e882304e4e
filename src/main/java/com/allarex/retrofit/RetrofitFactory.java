/*
 * Builds a Retrofit.Builder from an ApiConfig, setting up converters and call adapters so that
 * each Observable-returning service method has its Call passed through config.wrapCall and its
 * Observable through config.wrapObservable. RxCallAdapterFactory does this by fetching the call
 * adapter registered after it, the RxJava2 one, and decorating its adapt.
 */
package com.allarex.retrofit;

import com.allarex.retrofit.converter.ParamBodyConverterFactory;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * 创建一个Retrofit.Builder,用来进一步生成ApiService
     * <p>例子:
     * <pre>
     *     ApiConfig config = ...;
     *     Service service = RetrofitFactory.createBuilder(config).build().create(Service.class);
     *     </pre>
     *
     * @param config 提供通用的请求配置信息
     * @return Retrofit.Builder，会根据config自动化配置Retrofit相关的信息
     */
    public static Retrofit.Builder createBuilder(final ApiConfig config) {
        // Retrofit asks converter factories in the order added: ParamBodyConverterFactory first
        // takes only @ParamName parameters, scalars then handle strings and primitives, and Gson
        // takes the rest.
        return new Retrofit.Builder()
                .addConverterFactory(ParamBodyConverterFactory.create(config.getGson()))
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(config.getGson()))
                .addCallAdapterFactory(new RxCallAdapterFactory() {
                    @Override
                    public Call<Object> prepareCall(Call<Object> call) {
                        return config.wrapCall(call);
                    }

                    @Override
                    public Observable<?> adaptResult(Observable<?> source, final Call<Object> call) {
                        return config.wrapObservable(source, call);
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getScheduler()))
                .baseUrl(config.getBaseUrl())
                .client(config.getClient());
    }

    public abstract static class RxCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit to try the next factory, so methods that don't return
            // Observable skip the wrapping.
            if (CallAdapter.Factory.getRawType(returnType) != Observable.class)
                return null;

            final CallAdapter<Object, ?> delegate = (CallAdapter<Object, ?>) retrofit.nextCallAdapter(this, returnType, annotations);

            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(final Call<Object> call) {
                    // The prepared Call is the one the RxJava2 adapter executes and also the one
                    // adaptResult receives, so both work on the same wrapped Call.
                    Call<Object> prepared = prepareCall(call);
                    return adaptResult((Observable) delegate.adapt(prepared), prepared);
                }
            };
        }

        public abstract Call<Object> prepareCall(Call<Object> call);

        public abstract Observable<?> adaptResult(Observable<?> source, final Call<Object> call);
    }

}

/*
 * Handles HTTPS requests by reaching into OkHttp's internal chain by reflection. It inserts an
 * SslSocketInterceptor after RetryAndFollowUpInterceptor, where the chain exposes the transmitter
 * and its connection address. That interceptor picks a socket factory and writes it into the
 * address's sslSocketFactory field. A "Standard-SSL: true" header, or a host in sslHosts, gets the
 * default TLS factory; other hosts get the factory built from bundled certificates. This depends
 * on OkHttp internal names: the interceptors field, exchangeFinder, address and transmitter().
 */
package com.kwai.gzone.live.opensdk.http;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import com.kwai.gzone.live.opensdk.net.SslFactories;
import com.velbeno.utility.reflect.ReflectionUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

class SslHostInterceptor implements Interceptor {
  /**
   * Matched exactly against url.host(), with no subdomain or wildcard matching.
   */
  private static final List<String> sslHosts =
          Arrays.asList(
                  "apissl.service-a.example",
                  "apissl.service-b.example",
                  "apissl.service-c.example",
                  "push.service-a.example",
                  "push.service-b.example",
                  "live.service-c.example",
                  "mock.corp.service-c.example");

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    injectSslInterceptor(chain, request.url());
    return chain.proceed(chain.request());
  }

  private void injectSslInterceptor(Chain chain, okhttp3.HttpUrl url) {
    if (url.isHttps()) {
      // Reads the chain's private interceptor list. If it is absent, or holds no interceptor of
      // type RetryAndFollowUpInterceptor, the request goes on unchanged.
      List<Interceptor> interceptors = (List<Interceptor>) ReflectionUtil.getField(chain, "interceptors");
      if (interceptors == null) {
        return;
      }
      // Only the first matching RetryAndFollowUpInterceptor is used.
      int found = -1;
      for (int index = 0; index < interceptors.size(); index++) {
        if (interceptors.get(index) instanceof RetryAndFollowUpInterceptor) {
          found = index;
          break;
        }
      }
      if (found == -1) {
        return;
      }
      Interceptor interceptor = new SslSocketInterceptor(url);
      // Inserted just after the first RetryAndFollowUpInterceptor, so it runs right after that one.
      interceptors.add(found + 1, interceptor);
    }
  }

  /**
   * Builds a new factory on each call. Either branch may return null when building fails.
   */
  private synchronized SSLSocketFactory selectSocketFactory(String host) {
    if (sslHosts.contains(host)) {
      return SslFactories.createTlsSocketFactory();
    } else {
      return SslFactories.createTrustingSocketFactory();
    }
  }

  class SslSocketInterceptor implements Interceptor {

    final okhttp3.HttpUrl url;

    SslSocketInterceptor(okhttp3.HttpUrl url) {
      this.url = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      RealInterceptorChain transformer = (RealInterceptorChain) chain;
      // The header value is compared case-insensitively, so "TRUE" counts; a missing header means
      // false.
      boolean standard =
              "true".equalsIgnoreCase(chain.request().header("Standard-SSL"));
      if (url.isHttps()) {
        SSLSocketFactory factory;
        if (standard) {
          factory = SslFactories.createTlsSocketFactory();
        } else {
          factory = selectSocketFactory(url.host());
        }
        // A null factory leaves the connection's address unchanged.
        if (factory != null) {
          // Writes the factory by reflection into the sslSocketFactory field of the address that
          // the transmitter's exchange finder connects to.
          Object exchangeFinder = ReflectionUtil.getField(transformer.transmitter(), "exchangeFinder");
          ReflectionUtil.setField(ReflectionUtil.getField(exchangeFinder, "address"), "sslSocketFactory", factory);
        }
      }

      return chain.proceed(chain.request());
    }

  }
}

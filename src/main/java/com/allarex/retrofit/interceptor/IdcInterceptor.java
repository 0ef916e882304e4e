/*
 * Rewrites each request's url from a route that it looks up by a fixed id in the shared static
 * RouterHolder.router. A route with a path changes the host, and any segments after the first "/"
 * go in front of the original path segments. A route with forceHttp downgrades an https url to
 * http. If there is no router, no route or no valid route, or if nothing changed, the original
 * request goes on as it is.
 */
package com.allarex.retrofit.interceptor;

import android.util.Log;

import com.allarex.retrofit.router.Router;
import com.allarex.retrofit.router.RouterHolder;
import com.velbeno.utility.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites the request url according to the route resolved by the default router.
 */
public class IdcInterceptor implements Interceptor {

    /**
     * The id passed to resolve on every request; it is fixed when the interceptor is built.
     */
    int routeIndex;


    public IdcInterceptor(int routeId) {
        this.routeIndex = routeId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request oldRequest = chain.request();

        // The static router is read on every call, so setting or replacing RouterHolder.router
        // affects the next request, and a null router leaves urls untouched.
        Router.Route route = RouterHolder.router == null ? null : RouterHolder.router.resolve(this.routeIndex);

        if (null != route && route.isValid()) {
            HttpUrl oldUrl = oldRequest.url();
            HttpUrl.Builder newUrlBuilder = oldRequest.url().newBuilder();
            boolean needRebuild = false;
            Log.d("DefaultRouter", "IdcInterceptor->" + this.routeIndex + "," + route.path);
            if (!StringUtils.isEmpty(route.path)) {
                needRebuild = true;
                // For "a/b/c", paths is [a, b, c]. "a" becomes the host, and allPaths starts with
                // [b, c] followed by the old path segments. A leading "/" makes paths[0] the
                // empty string.
                if (route.path.contains("/")) {
                    String[] paths = route.path.split("/");
                    newUrlBuilder.host(paths[0]);

                    List<String> allPaths = new ArrayList<>();
                    for (int i = 1; i < paths.length; i++) {
                        allPaths.add(paths[i]);
                    }
                    // Example: the route path "api.example/v2" with the old path /user/info gives
                    // allPaths [v2, user, info].
                    allPaths.addAll(oldUrl.pathSegments());

                    // set added paths
                    int originPathCount = oldUrl.pathSize();
                    // Continuing the example, the two old segments are overwritten with "v2" and
                    // "user", and "info" is then appended, giving /v2/user/info.
                    for (int i = 0; i < originPathCount; i++) {
                        newUrlBuilder.setPathSegment(i, allPaths.get(i));
                    }

                    // add remain paths
                    for (int i = originPathCount; i < allPaths.size(); i++) {
                        newUrlBuilder.addPathSegment(allPaths.get(i));
                    }
                } else {
                    // A path with no "/" only swaps the host and keeps the original path segments.
                    newUrlBuilder.host(route.path);
                }
            }
            // Only https is downgraded; an http url needs no change here.
            if (route.forceHttp && "https".equalsIgnoreCase(oldUrl.scheme())) {
                needRebuild = true;
                newUrlBuilder.scheme("http");
            }

            // A valid route can still change nothing, for example forceHttp on an http url with an
            // empty path; in that case the code falls through to the unchanged request.
            if (needRebuild) {
                HttpUrl newUrl = newUrlBuilder.build();
                Request newRequest = oldRequest.newBuilder().url(newUrl).build();
                return chain.proceed(newRequest);
            }
        }

        return chain.proceed(oldRequest);

    }
}

package com.allarex.retrofit.router;

import com.velbeno.utility.StringUtils;

public interface Router {
    Route resolve(int id);

    class Route {
        /**
         * Override base url path
         */
        public String path;

        /**
         * Force downgrade https to http
         */
        public boolean forceHttp;

        /**
         * A route is valid with a non-empty path, with forceHttp, or with both.
         */
        public boolean isValid() {
            return !StringUtils.isEmpty(this.path) || this.forceHttp;
        }
    }
}

package com.allarex.retrofit.router;

/**
 * Holds the default router.
 */
public class RouterHolder {
   /**
    * Static and unsynchronized. IdcInterceptor reads it on each request and treats null as no
    * routing.
    */
   public static Router router;
}

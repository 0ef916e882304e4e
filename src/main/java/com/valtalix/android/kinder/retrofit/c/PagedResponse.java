/*
 * Marks response types as pages; it extends the raw PageModel type.
 */
package com.valtalix.android.kinder.retrofit.c;

public interface PagedResponse extends PageModel {
}

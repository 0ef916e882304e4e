/*
 * Adapts a List into an RxJava Consumer whose accept appends each emitted item, so
 * blockingSubscribe can fill a caller-owned list.
 */
package com.kwai.imsdk.internal.biz;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListCollector implements Consumer {

  private final List list;

  private ListCollector(List list) {
    this.list = list;
  }

  static Consumer collectInto(List list) {
    return new ListCollector(list);
  }

  @Override
  public void accept(Object item) {
    list.add(item);
  }
}

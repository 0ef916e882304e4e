package com.allarex.pagelist;

/**
 * onError can receive a null throwable when AbstractPageList.cancel2 stops a request.
 */
public interface PageListener {
    //isEmpty 为true表示加载的是第一页；appended 为true表示结果来自后台加载
    void onFinishLoading(boolean isEmpty, boolean appended);

    //开始加载时回调，参数含义同onFinishLoading
    void onStartLoading(boolean isEmpty, boolean appended);

    /**
     * 加载异常时回调
     *
     * @param isEmpty   是否在加载第一页
     * @param throwable 异常信息
     */
    void onError(boolean isEmpty, Throwable throwable);
}

/*
 * Contract for a list filled page by page: load fetches the next page into getItems, hasMore says
 * whether another page exists, and listeners follow each load.
 */
package com.allarex.pagelist;

import java.util.List;

//为分页加载设计的List
public interface PageList<PAGE, MODEL> {
    //是否还有更多
    boolean hasMore();

    //是否为空，判断方式一般调用getItems().isEmpty()
    boolean isEmpty();

    //获取当前元素非只读集合
    List<MODEL> getItems();

    //加载（加载下一页）
    void load();

    //刷新(重新加载)
    void refresh2();

    //清除
    void clear2();

    //取消加载，释放资源
    void cancel2();

    //监听器
    void addListener(PageListener listener);

    void removeListener(PageListener listener);
}

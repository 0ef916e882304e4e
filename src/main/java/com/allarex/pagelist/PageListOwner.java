package com.allarex.pagelist;

/**
 * 拥有PageList的容器
 *
 * @param <MODEL> PageList的元素
 */
public interface PageListOwner<MODEL> {
    /**
     * The page type is a wildcard, so callers work only with the items.
     */
    PageList<?, MODEL> getPageList();
}

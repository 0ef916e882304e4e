/*
 * Parses a search response JSON object into counts and a list of items, each with an id and origin
 * and thumb image info. Parsing uses the lenient opt getters, so missing fields become 0, empty
 * strings or nulls instead of exceptions. toString builds a one-line log form of the whole result.
 */
package com.kwai.chat.config.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends BaseModel {
    private String keyword;
    private int totalCount;
    private int totalPage;
    private int count;
    private int offset;
    private List<SearchItem> items;
    private int result;

    /**
     * Reads a search answer: result (1 is success), keyword, totalCount, totalPage, count, offset
     * and the items array. Null data gives an unsuccessful, empty result.
     */
    public SearchResult(JSONObject data) {
        // Created before the null check, so getItems never returns null.
        items = new ArrayList<>();
        if (data != null) {
            result = data.optInt("result");
            keyword = data.optString("keyword");
            totalCount = data.optInt("totalCount");
            totalPage = data.optInt("totalPage");
            count = data.optInt("count");
            offset = data.optInt("offset");
            JSONArray array = data.optJSONArray("items");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects still add a SearchItem, built from null data
                    // with its fields left null.
                    items.add(new SearchItem(array.optJSONObject(i)));
                }
            }
        }
    }

    public boolean isSuccess() {
        // A missing result field reads as 0, which counts as failure.
        return result == 1;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("");
        builder.append("shine search data : {").append("keyword=")
                .append(keyword).append(", totalCount=").append(totalCount)
                .append(", totalPage=").append(totalPage)
                .append(", count=").append(count)
                .append(", offset=").append(offset)
                .append(", search info={").append(joinItems()).append("}");
        return builder.toString();
    }

    private String joinItems(){
        StringBuilder builder = new StringBuilder("");
        if(items != null){
            for (SearchItem item : items){
                // Each item is followed by ", ", including the last.
                builder.append(item.toString()).append(", ");
            }
        }
        return builder.toString();
    }


    public static class SearchItem {

        private String id;
        private ImageInfo origin;
        private ImageInfo thumb;

        /**
         * Nested origin and thumb objects are read with optJSONObject, which gives null when they
         * are absent; ImageInfo is built from that value either way.
         */
        public SearchItem(JSONObject data) {
            if(data != null){
                id = data.optString("id");
                origin = new ImageInfo(data.optJSONObject("origin"));
                thumb = new ImageInfo(data.optJSONObject("thumb"));
            }
        }

        public ImageInfo getOrigin() {
            return origin;
        }

        public ImageInfo getThumb() {
            return thumb;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("");
            builder.append("[").append("id=").append(id);
            // Image info is printed only when both parts are present.
            if (origin != null && thumb != null){
                builder.append(", origin=").append(origin.toString())
                        .append(", thumb=").append(thumb.toString()).append("]");
            }
            return builder.toString();
        }
    }
}

/*
 * One comment as plain serializable data: author, text, like state, timestamps and the id of the
 * comment it answers. The transient fields replyLists, replyToUid and replyToName are filled after
 * loading by the list models, and Java serialization does not keep them.
 */
package com.valtalix.android.kinder.comment.model;

import com.valtalix.android.kinder.model.CDNUrl;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentItem implements Serializable {

    public String userId;
    public long cmtId;
    public long replyTo;
    public int replyCnt;
    public ArrayList<String> replies;
    public int contentType;
    public String content;
    public ArrayList<CDNUrl> headUrls;
    public String nickName;
    public int likeCnt;
    public boolean like;
    public long createTime;
    public boolean author;
    public boolean authorLike;
    public long rootCmtId;

    public transient List<CommentItem> replyLists;

    public transient String replyToUid;
    public transient String replyToName;

    /**
     * Returns "" instead of a URL when headUrls is empty; otherwise returns only the first entry's
     * URL.
     */
    public String getHeadUrl() {
        return CollectionUtils.isEmpty(headUrls) ? "" : headUrls.get(0).getUrl();
    }

    /**
     * Falls back from nickName to userId, then to "", so callers always get a non-null name to
     * display.
     */
    public String getNickName() {
        String name = StringUtils.isEmpty((CharSequence) nickName) ? userId : nickName;
        return StringUtils.isEmpty((CharSequence) name) ? "" : name;
    }

    /**
     * Equality rests on cmtId alone, so two instances with the same id compare equal even when
     * their likes or content differ.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj != null && (obj instanceof CommentItem) && cmtId == ((CommentItem) obj).cmtId);
    }
}

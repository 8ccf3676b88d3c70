/*
 * Wraps a replay's comment list. Comment adds nothing to ShortcommentVo.CommentData, so its
 * getCreatetime turns a nonzero millisecond string into a friendly time.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回放评论列表
 */
public class BackPlayVo implements Serializable {
    private List<Comment> comment;

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    /**
     * 回放评论，字段同 ShortcommentVo.CommentData
     */
    public static class Comment extends ShortcommentVo.CommentData {
    }
}

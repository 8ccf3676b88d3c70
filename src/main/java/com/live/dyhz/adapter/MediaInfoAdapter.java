/*
 * Reuses DisCussAdapter for MediaInfo comments by handing it a read-only AbstractList view instead
 * of a copy. Each get converts the MediaInfo at that index into a new CommentData, and size reads
 * the source list, so changes to comments show after notifyDataSetChanged.
 */
package com.live.dyhz.adapter;

import android.content.Context;

import com.live.dyhz.bean.MediaInfoVo;
import com.live.dyhz.bean.ShortcommentVo;

import java.util.AbstractList;
import java.util.List;

/**
 * 短片评论列表：行的样子与 DisCussAdapter 相同，它看的是短片评论列表的一个实时映射，
 * 所以服务里的列表变了 notifyDataSetChanged 就能看到。
 */
public class MediaInfoAdapter extends DisCussAdapter {

    public MediaInfoAdapter(Context context, final List<MediaInfoVo.MediaInfo> comments) {
        // AbstractList without overrides for set or add throws UnsupportedOperationException on
        // writes, so DisCussAdapter can only read this list.
        super(context, new AbstractList<ShortcommentVo.CommentData>() {
            @Override
            public ShortcommentVo.CommentData get(int i) {
                // A new object is built on every get, so edits to a returned CommentData never
                // reach the source list.
                MediaInfoVo.MediaInfo info = comments.get(i);
                // MediaInfo 已把时间转成友好文字，这里原样显示
                final String time = info.getCreatetime();
                // The anonymous subclass overrides getCreatetime to return MediaInfo's time string
                // unchanged, whatever the base getter does.
                ShortcommentVo.CommentData data = new ShortcommentVo.CommentData() {
                    @Override
                    public String getCreatetime() {
                        return time;
                    }
                };
                data.setNid(info.getNid());
                data.setAccount_name(info.getAccount_name());
                data.setHead_portrait(info.getHead_portrait());
                data.setContent(info.getContent());
                return data;
            }

            @Override
            public int size() {
                return comments.size();
            }
        });
    }
}

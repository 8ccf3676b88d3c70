/*
 * Forwards its context and string list to ImageStringAdapter and overrides nothing, so it behaves
 * exactly as that adapter.
 */
package com.live.dyhz.adapter;

import android.content.Context;

import java.util.List;

/**
 * 社区条目里的缩略图（最多 3 张），同 ImageStringAdapter
 */
public class NSocialImageAdapter extends ImageStringAdapter {

    public NSocialImageAdapter(Context context, List<String> list) {
        super(context, list);
    }
}

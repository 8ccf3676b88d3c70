/*
 * Lists groups of job tags. Each outer row shows a group title over an inner RecyclerView of that
 * group's tags, laid out by FlowLayoutManager. Every outer bind builds a fresh layout manager and
 * FlowAdapter. After the first layout pass it sizes the inner list to the manager's total height
 * plus padding. FlowAdapter allows several tags per group to be flagged. On each tap it gathers
 * every flagged id in the group into a comma-joined string and passes it, with the tapped tag's
 * title, to the single listener stored on the outer adapter. That listener is shared by all
 * groups.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.live.dyhz.R;
import com.live.dyhz.bean.AuthenAnchorVo;
import com.live.dyhz.livecommon.DisplayUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.FlowLayoutManager;
import com.live.dyhz.view.SpaceItemDecoration;

import java.util.List;

public class SelectorJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;

    /**
     * The professors list must be non-null, as getItemCount reads its size directly.
     */
    public SelectorJobAdapter(Context context, List<AuthenAnchorVo.Professor> professors) {
        this.context = context;
        this.professors = professors;
    }

    private List<AuthenAnchorVo.Professor> professors;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root size attributes in the row's XML are not applied
        // from a parent.
        return new ProductHolder(View.inflate(context, R.layout.selecterjob_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProductHolder productHolder = (ProductHolder) holder;
        final AuthenAnchorVo.Professor professor1 = professors.get(position);
        // 设置宽度
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) productHolder.des.getLayoutParams();

        // The cast above requires the inner list's parent to be a LinearLayout. Width is set to
        // the full screen width in pixels. Since lp is the view's own params object, the change
        // takes effect at the next layout.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // A new manager is created per bind because its total height is read once this bind's
        // layout has run.
        final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        productHolder.title.setText(professor1.getTitle());
        productHolder.des.setLayoutManager(flowLayoutManager);
        productHolder.des.setAdapter(new FlowAdapter(professor1.getSon()));
        // A listener is added on every bind and removes itself on its first call, so each bind
        // resizes the inner list exactly once.
        productHolder.des.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // It is removed before setLayoutParams, because that call triggers another layout
                // pass that would otherwise run this listener again.
                productHolder.des.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.d(TAG, "flowLayoutManager.getTotalHeight():" + flowLayoutManager.getTotalHeight());
                // Example: a total height of 120 px with 6 px padding at top and bottom gives a
                // height of 132 px.
                lp.height = flowLayoutManager.getTotalHeight() + productHolder.des.getPaddingBottom() + productHolder.des.getPaddingTop();
                productHolder.des.setLayoutParams(lp);


            }
        });
    }

    /**
     * Returns the group title at the given outer position. The position must be within the list's
     * range.
     */
    public String getTitle(int position) {
        return professors.get(position).getTitle();
    }

    private static final String TAG = SelectorJobAdapter.class.getSimpleName();

    @Override
    public int getItemCount() {
        return professors.size();
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView des;

        public ProductHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            des = (RecyclerView) itemView.findViewById(R.id.des);
            // The 6 dp gap is converted to pixels. The decoration is added once per holder here
            // rather than per bind, so gaps do not stack up when rows are rebound.
            des.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(context, 6)));
        }
    }

    /**
     * An inner class, so it uses the outer adapter's context and listener. A new instance is
     * created for every outer bind.
     */
    public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public FlowAdapter(List<AuthenAnchorVo.Professor.Son> list) {
            this.list = list;
        }

        public List<AuthenAnchorVo.Professor.Son> list;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(View.inflate(context, R.layout.tv_jobtag, null));
        }

        /**
         * The last tapped tag in this instance, compared by reference. Because each outer bind
         * creates a new FlowAdapter, it starts as null again after the outer row is rebound.
         */
        public AuthenAnchorVo.Professor.Son selectDes;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TextView textView = ((MyHolder) holder).text;
            final AuthenAnchorVo.Professor.Son son = list.get(position);
            // A fresh buffer is made on each bind. It is captured by this bind's click listener
            // and filled only when the user taps.
            final StringBuffer selectorID = new StringBuffer();
            // Unlike the single-choice adapters, the flag is not rewritten here. Flags persist on
            // the data items until a tap over the limit clears one.
            if (son.isSelect) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.product_item_select_back));
                textView.setTextColor(context.getResources().getColor(R.color.c3));
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.product_item_back));
                textView.setTextColor(context.getResources().getColor(R.color.c10));
            }
            textView.setText(son.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (son == selectDes) {
                        KaiXinLog.i(getClass(), "--------已处于当前位置-------------");
                    } else {
                        son.isSelect = true;
                        selectDes = son;
                        // The redraw is only requested at this point; rows rebind on a later
                        // layout pass. If the limit check below clears the tapped flag, the row is
                        // therefore drawn unselected.
                        notifyDataSetChanged();
                        // Collects every flagged tag in list order, each id followed by a comma.
                        for (AuthenAnchorVo.Professor.Son son1 : list) {
                            if (son1.isSelect) {
                                selectorID.append(son1.getId());
                                selectorID.append(",");
                            }
                        }
                        // Drops the trailing comma. For flagged ids 4 and 9, "4,9," becomes "4,9".
                        // The buffer always holds at least the tapped tag, which was just flagged.
                        String id = selectorID.toString().substring(0, selectorID.toString().length() - 1);

                        // Splits the string back into ids to count how many tags are flagged.
                        String[] ID = id.split(",");
                        // The listener fires only for one to three ids, together with the tapped
                        // tag's title. With more than three, the tapped tag is unflagged again, a
                        // toast says at most three may be chosen and nothing is reported.
                        if (ID.length <= 3 && ID.length > 0) {
                            if (itemClickListner != null) {
                                itemClickListner.onRecyclerViewItemClick(id, selectDes.getTitle());
                            }
                        } else {
                            son.isSelect = false;
                            Toast.makeText(context, "最多只能选三个", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                text = ((TextView) itemView.findViewById(R.id.flow_text));
            }
        }
    }

    /**
     * A single listener serves every group's FlowAdapter. It gets the comma-joined ids of one
     * group at a time.
     */
    private OnRecyclerViewItemClickListener itemClickListner;

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(String id, String title);
    }
}

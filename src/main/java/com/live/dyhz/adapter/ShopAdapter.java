/*
 * Shows shop goods as cards with a cover image, name and price. A tap on a card opens H5Activity
 * with the item's link. onCreateViewHolder sizes each card so that two cards fill the screen
 * width, leaving a 6 dp gap, with the card's height equal to its width plus 41 dp. Binding fills
 * in the image, the text and the divider visibility, and attaches the click handler.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {


    /**
     * Kept as an Activity because H5Activity.startActivity is called with it when a card is
     * tapped.
     */
    private Activity context;
    private List<AllindexinfoVo.ShopList> shop_list;
    private LayoutInflater inflater;

    public ShopAdapter(Activity mContext, List<AllindexinfoVo.ShopList> shoplist){
        this.context = mContext;
        this.shop_list = shoplist;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_shop,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_shop_cover=(ImageView) view.findViewById(R.id.iv_shop_cover);
        viewHolder.tv_shop_name=(TextView) view.findViewById(R.id.tv_shop_name);
        viewHolder.tv_shop_money=(TextView) view.findViewById(R.id.tv_shop_money);
        viewHolder.ll_shop=(LinearLayout) view.findViewById(R.id.ll_shop);
        viewHolder.divider_line=view.findViewById(R.id.divider_line);
        // Example: on a 1080 px screen at density 3, the 6 dp gap is 18 px, so the width is (1080
        // - 18) / 2 = 531 px, using integer division.
        int ww=(DemoApplication.getInstance().getScreenWidth()-DensityUtil.dip2px(context,6))/2;
        // Continuing the example, the height is 41 dp = 123 px plus 531, which gives 654 px.
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(ww,DensityUtil.dip2px(context,41)+ww);
        view.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final AllindexinfoVo.ShopList shoplistInfo = shop_list.get(position);
        // Both branches set the image, so a recycled holder never keeps the previous item's cover.
        if (!StringUtils.isEmpty(shoplistInfo.getDefault_image())) {
            Glides.displayImg2small(holder.iv_shop_cover,shoplistInfo.getDefault_image());
        }else{
            holder.iv_shop_cover.setImageResource(R.drawable.default_bg1);
        }

        // The first two positions have no divider; every later card shows one.
        if(position != 0 && position != 1){
            holder.divider_line.setVisibility(View.VISIBLE);
        }else {
            holder.divider_line.setVisibility(View.GONE);
        }

        holder.tv_shop_name.setText(shoplistInfo.getGoods_name());
        // The price is shown exactly as the item returns it, with a yuan sign in front.
        holder.tv_shop_money.setText("¥"+shoplistInfo.getPrice());
        holder.ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods page for this item, titled with a fixed label.
                H5Activity.startActivity(context,"商品",shoplistInfo.getUrl_link());
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return shop_list != null ? shop_list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_shop;
        ImageView iv_shop_cover;
        TextView tv_shop_name,tv_shop_money;
        View divider_line;


        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}

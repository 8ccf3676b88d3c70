/*
 * Wheel text adapter over a list of any element type that turns each row into a label. A
 * CharSequence is shown as is, Province, City and Country items show their names, and anything
 * else shows toString(). The list can be replaced at runtime through notify, which also raises a
 * data-invalidated event.
 */
package com.live.dyhz.view.adapter;

import android.content.Context;

import com.live.dyhz.bean.City;
import com.live.dyhz.bean.Country;
import com.live.dyhz.bean.Province;

import java.util.List;

public class ArrayAreaWheelAdapter<T>  extends AbstractWheelTextAdapter{

    // Items
    private List<T> items;

    public ArrayAreaWheelAdapter(Context context, List<T> items) {
        super(context);

        this.items=items;
    }

    protected ArrayAreaWheelAdapter(Context context, List<T> items, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);

        this.items=items;
    }

    public List<T> getItems(){
        return items;
    }

    /**
     * This overloads rather than overrides Object.notify(), since it takes a list; it keeps the
     * caller's list reference and does not copy it.
     */
    public void notify(List<T> items){
        this.items=items;
        notifyDataInvalidatedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence itemText=null;
        // Indexes that are negative, or at size or above, return null; with three items, index 3
        // gives null.
        if (index>=0&&index<items.size()){
            T item=items.get(index);
            if (item instanceof CharSequence){
                itemText=(CharSequence)item;
            }else if(item instanceof Province){
                Province dExt=(Province)item;
                itemText=dExt.getProvinceName();
            }else if(item instanceof City){
                City dExt=(City)item;
                itemText=dExt.getName();
            }else if(item instanceof Country){
                Country dExt=(Country)item;
                itemText=dExt.getName();
            }else {
                itemText=item.toString();
            }
        }
        return itemText;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}

/*
 * Area picker that lays out two linked wheels, province then city, separated by a narrow blank
 * view. The province list is parsed once when views are added and shared by both wheels: the
 * province adapter shows it directly, and the city adapter shows the cities of whichever province
 * is current. Turning the province wheel swaps the city adapter's list and resets the city wheel.
 * getAreaAttr reads back both chosen names, and drawBorder outlines the centre row band across
 * both wheels.
 */
package com.live.dyhz.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.live.dyhz.R;
import com.live.dyhz.bean.City;
import com.live.dyhz.bean.Country;
import com.live.dyhz.bean.Province;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.ParseXmlUtils;
import com.live.dyhz.view.adapter.ArrayAreaWheelAdapter;
import com.live.dyhz.view.adapter.OnWheelChangedListener;
import com.live.dyhz.view.adapter.WheelView;

import java.util.List;

public class WheelAreaPicker extends WheelPicker{
    private WheelView provinceWheelView,cityWheelView,countryWheelView;
    /**
     * Feeds the province wheel; monthWheelViewAdapter feeds the city wheel and is the one whose
     * list gets replaced.
     */
    private ProvinceArrayWheelAdapter yearWheelViewAdapter;
    private CityArrayWheelAdapter monthWheelViewAdapter;
    private DayPickerNumericWheelAdapter dayWheelViewAdapter;
    /**
     * Every lookup indexes this list by the province wheel's current item.
     */
    private List<Province> provinceList;

    private static final String TAG = "WheelDateDPicker";
    private OnDateChangeListener onDateChangeListener;

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        // Field initializers, including selectProvinceIndex, have run once super returns, so
        // addViews sees it as 0.
        super(context, attrs);
        addViews();

    }
    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }
    @Override
    protected void addViews() {
        // Order matters: the city adapter is built from the province wheel's current item, so the
        // province wheel must exist first, and the spacer goes between them.
        provinceList= ParseXmlUtils.parseProvinceXml();
        addYearWheelView();
        addPlainView();
        addMonthWheelView();
    }

    /**
     * Empty child 8dp wide and 1px tall that leaves a gap between the two wheels.
     */
    private void addPlainView(){
        View view = new View(context);
        int width = DensityUtil.dip2px(context, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 1);
        addView(view, params);
    }
    /**
     * 添加省份的WheelView
     */
    int selectProvinceIndex=0;
    private void addYearWheelView() {
        provinceWheelView = new WheelView(context);
        provinceWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        provinceWheelView.setWheelBackground(curBackground);
        provinceWheelView.setWheelForeground(curForeground);

        yearWheelViewAdapter = new ProvinceArrayWheelAdapter(context, provinceList);
        yearWheelViewAdapter.setTextSize(curValueTextSize);
        yearWheelViewAdapter.setTextColor(curValueTextColor);
        provinceWheelView.setViewAdapter(yearWheelViewAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(provinceWheelView, params);

        // Set before the change listener is registered, so this initial selection does not run
        // updateCity.
        provinceWheelView.setCurrentItem(selectProvinceIndex);

        provinceWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCity();
            }
        });
    }

    /**
     * 添加城市的二级联动
     */

    private void addMonthWheelView() {
        cityWheelView = new WheelView(context);
        cityWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        cityWheelView.setWheelBackground(curBackground);
        cityWheelView.setWheelForeground(curForeground);

        // Built from the province at the province wheel's current item, which addYearWheelView set
        // to selectProvinceIndex.
        monthWheelViewAdapter = new CityArrayWheelAdapter(context, provinceList.get(provinceWheelView.getCurrentItem()).getCities());
        monthWheelViewAdapter.setTextSize(curValueTextSize);
        monthWheelViewAdapter.setTextColor(curValueTextColor);
        cityWheelView.setViewAdapter(monthWheelViewAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(cityWheelView, params);

        cityWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * Replaces the city list with the current province's cities and returns the city wheel to row
     * 0. Without the reset, the old index could point past a shorter list, for example index 5
     * when the new province has 3 cities.
     */
    private void updateCity() {
        List<City> citylist=provinceList.get(provinceWheelView.getCurrentItem()).getCities();
        monthWheelViewAdapter.notify(citylist);
        cityWheelView.setCurrentItem(0, true);
    }
    private void updateCountry() {
        List<City> citylist=provinceList.get(provinceWheelView.getCurrentItem()).getCities();
        dayWheelViewAdapter.notify(citylist.get(0).getCounties());
        countryWheelView.setCurrentItem(0, true);
    }
    /**
     * 添加区县的三级联动
     */

    private void addDayWheelView() {
        countryWheelView = new WheelView(context);
        countryWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        countryWheelView.setWheelBackground(curBackground);
        countryWheelView.setWheelForeground(curForeground);

        List<City> citylist=provinceList.get(provinceWheelView.getCurrentItem()).getCities();
        dayWheelViewAdapter = new DayPickerNumericWheelAdapter(context, citylist.get(0).getCounties());
        dayWheelViewAdapter.setTextSize(curValueTextSize);
        dayWheelViewAdapter.setTextColor(curValueTextColor);

        countryWheelView.setViewAdapter(dayWheelViewAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(countryWheelView, params);

        countryWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * Callback shape carrying a chosen province, city and county item together.
     */
    public interface OnDateChangeListener {
        void onDateChange(Province selectProvinceItem,City selectCityItem,Country selectCountryItem);
    }


    /**
     * The city and province adapters differ only in item type; both render rows from the
     * profile_area_picker_item layout, with the text in tv_value.
     */
    private class CityArrayWheelAdapter extends  ArrayAreaWheelAdapter<City> {
        public CityArrayWheelAdapter(Context context, List<City> items) {
            super(context, items, R.layout.profile_area_picker_item, R.id.tv_value);
        }
    }
    private class ProvinceArrayWheelAdapter extends  ArrayAreaWheelAdapter<Province> {
        public ProvinceArrayWheelAdapter(Context context, List<Province> items) {
            super(context, items, R.layout.profile_area_picker_item, R.id.tv_value);
        }
    }



    private class DayPickerNumericWheelAdapter extends  ArrayAreaWheelAdapter<Country> {

        public DayPickerNumericWheelAdapter(Context context, List<Country> items) {
            super(context, items, R.layout.profile_area_picker_item, R.id.tv_value);
        }
    }

    /**
     * Returns {province name, city name}. The city is read from the city adapter's own list, which
     * updateCity keeps in step with the province: province 2 and city 0 give provinceList[2]'s
     * name and its first city's name.
     */
    public String[] getAreaAttr(){
        String[] strsPicker=new String[]{
                provinceList.get(provinceWheelView.getCurrentItem()).getProvinceName(),
                monthWheelViewAdapter.getItems().get(cityWheelView.getCurrentItem()).getName()
        };
        return strsPicker;
    }
    @Override
    protected void drawBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(curCurrentItemBorderWidth);
        paint.setColor(curCurrentItemBorderColor);
        paint.setStyle(Paint.Style.STROKE);

        // Uses the province wheel's row height for both wheels, which share one row layout and
        // text size; with height 300 and item height 60, the lines sit at y 120 and 180.
        float itemHeight = provinceWheelView.getItemHeight();
        float height = getHeight();
        float borderTopY = (height - itemHeight) / 2;
        float borderBottomY = (height + itemHeight) / 2;
        // Sixteen floats make four lines of x0, y0, x1, y1: the top and bottom edges of the centre
        // row over the province wheel, then over the city wheel, leaving the spacer gap without
        // lines.
        float[] pts = new float[]{
                provinceWheelView.getLeft(), borderTopY, provinceWheelView.getRight(), borderTopY,
                provinceWheelView.getLeft(), borderBottomY, provinceWheelView.getRight(), borderBottomY,
                cityWheelView.getLeft(), borderTopY, cityWheelView.getRight(), borderTopY,
                cityWheelView.getLeft(), borderBottomY, cityWheelView.getRight(), borderBottomY
        };
        canvas.drawLines(pts, paint);
    }
}

/*
 * Shows a worker's level icon and prices in an inflated layout: current price, unit and a
 * struck-through original price. Each visibility helper sets all four views, so the last public
 * call decides what is visible. setAllStutes sets the level and both prices and shows everything.
 * setLevelStutes shows only the level icon, and setPriceStutes shows only the current price at the
 * given size.
 */
package com.dorvivex.yh.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivex.yh.R;

/**
 * ****************************************************************************************************************************************
 * @Description: 订单横条，竖条上用来显示工人级别和工人价格等级/薪资的组件
 * <p/>
 * *************************************************************************************************************************************
 */

public class LevelAndPriceView extends LinearLayout {

    private ImageView xzj_level_price_level;
    private TextView xzj_level_price_curprice;
    private TextView xzj_level_price_ordprice;
    private TextView xzj_level_price_unit;

    public LevelAndPriceView(Context context) {
        super(context);
        init(context);
    }

    public LevelAndPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xzj_level_price_view, this);
        xzj_level_price_level = (ImageView) findViewById(R.id.xzj_level_price_level);
        xzj_level_price_curprice = (TextView) findViewById(R.id.xzj_level_price_curprice);
        xzj_level_price_unit = (TextView) findViewById(R.id.xzj_level_price_unit);

        xzj_level_price_ordprice = (TextView) findViewById(R.id.xzj_level_price_ordprice);
        // Strike-through marks the original price, added to the paint flags already set.
        xzj_level_price_ordprice.getPaint().setFlags(xzj_level_price_ordprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Passing true shows only the level icon. Passing false hides all four views, just as
     * setPriceVisibility(false) does.
     */
    private void setLevelVisibility(boolean flag) {
        if (flag) {
            xzj_level_price_level.setVisibility(VISIBLE);

            xzj_level_price_curprice.setVisibility(GONE);
            xzj_level_price_unit.setVisibility(GONE);
            xzj_level_price_ordprice.setVisibility(GONE);
        } else {
            xzj_level_price_level.setVisibility(GONE);
            xzj_level_price_curprice.setVisibility(GONE);
            xzj_level_price_unit.setVisibility(GONE);
            xzj_level_price_ordprice.setVisibility(GONE);
        }
    }

    private void setPriceVisibility(boolean flag) {
        if (flag) {
            xzj_level_price_level.setVisibility(GONE);

            xzj_level_price_curprice.setVisibility(VISIBLE);
            xzj_level_price_unit.setVisibility(GONE);
            xzj_level_price_ordprice.setVisibility(GONE);
        } else {
            xzj_level_price_level.setVisibility(GONE);
            xzj_level_price_curprice.setVisibility(GONE);
            xzj_level_price_unit.setVisibility(GONE);
            xzj_level_price_ordprice.setVisibility(GONE);
        }
    }

    /*
     * 所有相关信息全部可见，包括等级图标，现价，单位，原价
     */
    private void setAllVisibility(boolean flag) {
        if (flag) {
            xzj_level_price_level.setVisibility(VISIBLE);

            xzj_level_price_curprice.setVisibility(VISIBLE);
            xzj_level_price_unit.setVisibility(VISIBLE);
            xzj_level_price_ordprice.setVisibility(VISIBLE);
        } else {
            xzj_level_price_level.setVisibility(GONE);

            xzj_level_price_curprice.setVisibility(GONE);
            xzj_level_price_unit.setVisibility(GONE);
            xzj_level_price_ordprice.setVisibility(GONE);
        }
    }

    /*
     * 设置工人等级、现价和原价，并全部显示
     */
    public void setAllStutes(String level, String curprice, String ordprice) {
        // Order matters: setLevelStutes first hides the price views, then setAllVisibility(true)
        // shows all four again. For a level other than "1" or "2" the icon still becomes visible,
        // keeping whatever background it already had.
        setLevelStutes(level);

        // Prefixes the currency sign, so "58" shows as "￥58", while the original price shows as
        // "原价：58".
        xzj_level_price_curprice.setText("￥" + curprice);
        xzj_level_price_ordprice.setText("原价：" + ordprice);

        setAllVisibility(true);
    }

    public void setLevelStutes(String level) {
        // Only "1" and "2" are handled; null or any other value leaves every view as it was.
        if (level != null) {
            if ("1".equals(level)) {
                setLevelVisibility(true);
                // The level image is applied as the view's background, not as its image content.
                xzj_level_price_level.setBackgroundResource(R.drawable.xzj_worker_level_one);
            } else if ("2".equals(level)) {
                setLevelVisibility(true);
                xzj_level_price_level.setBackgroundResource(R.drawable.xzj_worker_level_two);
            }
        }
    }

    /*
     * 只显示现价，并设置其字号
     */
    public void setPriceStutes(String curprice, float size) {
        setPriceVisibility(true);
        xzj_level_price_curprice.setText("￥" + curprice);
        // TextView.setTextSize(float) takes scaled pixels, so the size follows the user's font
        // scale.
        xzj_level_price_curprice.setTextSize(size);
    }

}

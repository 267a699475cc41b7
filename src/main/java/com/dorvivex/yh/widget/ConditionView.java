/*
 * Lets the user pick any number of conditions from a list, with an "unlimited" radio button
 * standing for no condition chosen. The inflated layout supplies an inner FlowLayout and that
 * radio button. addToggleViews appends one ToggleButton per ToggleFlag to the inner layout and
 * writes each toggle's state back into its ToggleFlag. Checking a toggle unchecks the unlimited
 * button, and unchecking the last checked one checks it again. Clicking unlimited unchecks the
 * toggles, whose own listeners then clear their flags.
 */
package com.dorvivex.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.dorvivex.yh.R;
import com.dorvivex.yh.pojo.ToggleFlag;

import java.util.List;

public class ConditionView extends FlowLayout {
    private RadioButton xzj_condition_bt_unlimited;
    private FlowLayout xzj_condition_fl;

    public ConditionView(Context context) {
        super(context);
        init(context);
    }

    public ConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xzj_condition_view, this);
        xzj_condition_fl = (FlowLayout) findViewById(R.id.xzj_condition_fl);
        xzj_condition_bt_unlimited = (RadioButton) findViewById(R.id.xzj_condition_bt_unlimited);
        xzj_condition_bt_unlimited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int childCount = xzj_condition_fl.getChildCount();
                // The loop starts at index 1, so the child at index 0 of the inner layout is never
                // cleared, and children that are not ToggleButtons are skipped.
                for (int i = 1; i < childCount; i ++) {
                    if (xzj_condition_fl.getChildAt(i) instanceof ToggleButton) {
                        ((ToggleButton) xzj_condition_fl.getChildAt(i)).setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * The list is captured by every listener and changed in place, so the caller sees the user's
     * choices in its own ToggleFlag objects. Each button's tag is its index in this list.
     */
    public void addToggleViews(final List<ToggleFlag> lists, Context context) {
        for (int i = 0; i < lists.size(); i++) {
            ToggleButton button = new ToggleButton(context);
            button.setTextOn(lists.get(i).getName());
            button.setTextOff(lists.get(i).getName());
            // The initial state is set before the listener is attached, so building the buttons
            // neither changes the flags nor touches the unlimited button.
            button.setChecked(lists.get(i).isFlag());
            button.setTag(i);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(lp);

            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag maps the button back to its entry in the list passed to the same
                    // call, even when several calls have added buttons.
                    int i = (Integer) buttonView.getTag();
                    lists.get(i).setFlag(isChecked);

                    if (isChecked) {
                        xzj_condition_bt_unlimited.setChecked(false);
                    } else {
                        // Every flag is scanned on each uncheck. Unlimited is rechecked only when
                        // none of this list's flags is still set.
                        boolean hasFlag = false;
                        for (ToggleFlag tg:lists) {
                            if (tg.isFlag()) {
                                hasFlag = true;
                            }
                        }
                        if (!hasFlag) {
                            xzj_condition_bt_unlimited.setChecked(true);
                        }
                    }
                }
            });

            xzj_condition_fl.addView(button);
        }
    }


}

/*
 * Shows the rules by formatting the oset_rule string with the activity's freeCount, maxCount and
 * topPrizeChance. These are read once when the dialog is built, so later changes to those fields
 * do not update a dialog already open.
 */
package com.kc.openset.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kc.openset.R;
import com.kc.openset.activity.OSETDialActivity;

/**
 * 规则弹框：每日免费次数、最大次数及中奖概率
 */
public class RuleDialog extends Dialog {

    public RuleDialog(OSETDialActivity activity) {
        super(activity);
        setContentView(R.layout.oset_dialog_rule);
        ((TextView) findViewById(R.id.tv_rule)).setText(activity.getString(R.string.oset_rule,
                activity.freeCount, activity.maxCount, activity.topPrizeChance));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Shows a dialog whose text is the oset_prize string formatted with the prize name, and dismisses
 * it from its close button.
 */
package com.kc.openset.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.kc.openset.R;

/**
 * 中奖弹框：显示抽中的奖品
 */
public class PrizeDialog extends Dialog {

    public PrizeDialog(Activity activity, String prizeName) {
        super(activity);
        setContentView(R.layout.oset_dialog_prize);
        ((TextView) findViewById(R.id.tv_prize)).setText(activity.getString(R.string.oset_prize, prizeName));
        // The close button only dismisses the dialog; nothing else runs on close.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

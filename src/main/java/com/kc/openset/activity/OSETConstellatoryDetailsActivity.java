/*
 * Shows one constellation's fortune: icon, name, four scores with bars, lucky colour, summary and
 * number. onCreate reads the name and icon id passed in by the grid page, binds the views and
 * posts the name and shared app key through OSETCommonHelper.post with an HttpCallback tied to
 * this page. updateHandler renders the fields of constellation, so that field must be set before
 * it gets a message; toastHandler shows msg.obj as a short toast. Bar widths are scaled from the
 * width of the background bar, so they are applied at once, or through a post to that view when it
 * has no width yet.
 */
package com.kc.openset.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kc.openset.R;
import com.kc.openset.bean.ConstellationItem;
import com.kc.openset.common.OSETCommonHelper;
import com.kc.openset.listener.BackClickListener;
import com.kc.openset.listener.HttpCallback;
import com.kc.openset.listener.ProgressUpdateRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 星座详情页面
 */
public class OSETConstellatoryDetailsActivity extends AppCompatActivity {

    public Activity activity;
    public String constellationName;//星座名称
    public int iconRes;//图标资源id
    /**
     * Null until it is set from outside this class; updateHandler and updateProgressBars both
     * dereference it, so they must run only after it is filled.
     */
    public ConstellationItem constellation;//星座详情数据实体类

    //各个控件
    public ImageView icon;
    public TextView nameView;
    /**
     * Its width is the full 100% length that every score bar is scaled against.
     */
    public View progressAllBg;
    public View progressAll;
    public View progressWork;
    public View progressMoney;
    public View progressLove;
    public TextView numAll;
    public TextView numWork;
    public TextView numMoney;
    public TextView numLove;
    public TextView colorView;
    public TextView summaryView;
    public TextView numberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_activity_constellatory_details);

        activity = this;

        constellationName = getIntent().getStringExtra("name");
        // When the extra is absent, the first constellation's icon is shown.
        iconRes = getIntent().getIntExtra("drawable", R.drawable.oset_baiyang);

        icon = (ImageView) findViewById(R.id.iv_constellatory);
        nameView = (TextView) findViewById(R.id.tv_name);
        progressAllBg = findViewById(R.id.v_progress_all_bg);
        progressAll = findViewById(R.id.v_progress_all);
        progressWork = findViewById(R.id.v_progress_work);
        progressMoney = findViewById(R.id.v_progress_money);
        progressLove = findViewById(R.id.v_progress_love);
        numAll = (TextView) findViewById(R.id.tv_num_all);
        numWork = (TextView) findViewById(R.id.tv_num_work);
        numMoney = (TextView) findViewById(R.id.tv_num_money);
        numLove = (TextView) findViewById(R.id.tv_num_love);
        colorView = (TextView) findViewById(R.id.tv_color);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        numberView = (TextView) findViewById(R.id.tv_number);

        // The back button is handled by a separate listener object that is given this page.
        findViewById(R.id.oset_iv_back).setOnClickListener(new BackClickListener(this));

        //查询该星座的详情信息
        Map<String, Object> map = new HashMap<>();
        // The request body carries only the constellation name and the shared app key.
        map.put("consName", constellationName);
        map.put("appKey", OSETCommonHelper.appKey);
        OSETCommonHelper.post(this, "http://content-api.sdkhost.example/constellation/fortune", map, new HttpCallback(this));
    }

    /**
     * 更新各进度条进度
     */
    public final void updateProgressBars() {
        //设置各进度条样式
        int width = progressAllBg.getWidth();
        // Pixels per percentage point; for example, a 600 px background gives 6.0, so a ratio of
        // "75" becomes a 450 px bar.
        double unit = width / 100.0;
        // Each score string goes through parseRatio, so an unparsable score draws a full-width
        // bar.
        progressAll.getLayoutParams().width = (int) (parseRatio(constellation.allRatio) * unit);
        progressLove.getLayoutParams().width = (int) (parseRatio(constellation.loveRatio) * unit);
        progressMoney.getLayoutParams().width = (int) (parseRatio(constellation.moneyRatio) * unit);
        progressWork.getLayoutParams().width = (int) (parseRatio(constellation.workRatio) * unit);
    }

    /**
     * 更新指定页面的各进度条进度
     * @param activity 星座详情页面
     */
    public static void forwardUpdateProgressBars(OSETConstellatoryDetailsActivity activity) {
        // Static forwarder, so code holding only a reference to this page can trigger the bar
        // update.
        activity.updateProgressBars();
    }

    /**
     * 将String类型的比率转换为double类型，简化进度条比例的设置
     * @param ratioStr String类型比率
     * @return double类型比率，解析失败时返回100
     */
    public final double parseRatio(String ratioStr) {
        try {
            // Any failure, including a null or non-numeric string, yields 100.0, so the bar is
            // drawn full instead of an exception escaping.
            return Double.parseDouble(ratioStr);
        } catch (Exception e) {
            return 100.0;
        }
    }

    //展示星座信息及各进度条需要的Handler
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the Looper of the thread that creates the
            // activity, so this runs on the main thread. A background width of 0 means layout has
            // not happened yet, so the bar update is posted to that view to run afterwards;
            // otherwise the bars are sized at once.
            super.handleMessage(msg);

            //设置各项星座信息

            icon.setImageResource(iconRes);
            nameView.setText(constellationName);
            // The counts come from getter methods, while colour and summary are read as fields.
            numAll.setText(constellation.getAllCount());
            numWork.setText(constellation.getWorkCount());
            numMoney.setText(constellation.getMoneyCount());
            numLove.setText(constellation.getLoveCount());
            colorView.setText(constellation.color);
            summaryView.setText(constellation.summary);
            // The number is concatenated with "" so it becomes text; setText with a bare int would
            // be taken as a string resource id.
            numberView.setText("" + constellation.number);

            //设置进度条
            if (progressAllBg.getWidth() == 0) {
                //进度条背景宽度为0时，等布局完成后再设置
                progressAllBg.post(new ProgressUpdateRunnable(OSETConstellatoryDetailsActivity.this));
            } else {
                //设置进度条进度
                updateProgressBars();
            }
        }
    };

    //toast提示信息
    public Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null, because toString is called on it.
            Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };
}

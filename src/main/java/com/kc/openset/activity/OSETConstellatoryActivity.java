/*
 * Shows a grid of the twelve constellations with banner and interstitial ads, and puts a rewarded
 * video in front of each detail page. onCreate reads the three ad slot ids from the launching
 * Intent, builds the fixed item list that both the adapter and the click handler index, and starts
 * the banner and interstitial ads. A tap clears rewarded and passes the tapped item's name and
 * icon id to a ConstellationRewardCallback given to the rewarded-video singleton. openDetails
 * reports the reward to the shared stats object and opens OSETConstellatoryDetailsActivity with
 * the "name" and "drawable" extras that page reads. onDestroy releases the banner and
 * rewarded-video singletons.
 */
package com.kc.openset.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.kc.openset.OSETBanner;
import com.kc.openset.OSETBannerListener;
import com.kc.openset.OSETInsert;
import com.kc.openset.OSETInsertListener;
import com.kc.openset.OSETRewardVideo;
import com.kc.openset.R;
import com.kc.openset.adapter.ConstellationAdapter;
import com.kc.openset.bean.ConstellationItem;
import com.kc.openset.common.OSETCommonHelper;
import com.kc.openset.listener.ConstellationRewardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 星座测算页面
 */
public class OSETConstellatoryActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and later used as the Context for the details Intent in openDetails.
     */
    public Activity activity;

    //各个视图
    public GridView gridView;
    public FrameLayout bannerContainer;
    public ImageView backView;

    //数据适配器
    public ConstellationAdapter adapter;
    /**
     * The grid shows this list in order, so a clicked position indexes straight into it; it must
     * hold the same items the adapter was given.
     */
    public List<ConstellationItem> items;

    //各广告位id
    public String rewardId;
    public String bannerId;
    public String insertId;

    /**
     * Cleared on every grid tap before the rewarded video is shown; setRewarded is the static way
     * other classes write it.
     */
    public boolean rewarded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_activity_constellatory);

        activity = this;

        gridView = (GridView) findViewById(R.id.gv_dial);
        bannerContainer = (FrameLayout) findViewById(R.id.fl_banenr);
        backView = (ImageView) findViewById(R.id.oset_iv_back);

        //获取各种广告位id
        bannerId = getIntent().getStringExtra("bannerId");
        // An absent extra leaves the id null, and it is passed on to the ad singletons unchanged.
        insertId = getIntent().getStringExtra("insertId");
        rewardId = getIntent().getStringExtra("rewardId");

        //初始化数据实体
        items = new ArrayList<>();
        // Each item pairs a display name with its icon drawable id, in fixed zodiac order; the
        // first icon is also what the details page falls back to when no "drawable" extra arrives.
        items.add(new ConstellationItem("白羊座", R.drawable.oset_baiyang));
        items.add(new ConstellationItem("金牛座", R.drawable.oset_jinniu));
        items.add(new ConstellationItem("双子座", R.drawable.oset_shuangzi));
        items.add(new ConstellationItem("巨蟹座", R.drawable.oset_juxie));
        items.add(new ConstellationItem("狮子座", R.drawable.oset_shizi));
        items.add(new ConstellationItem("处女座", R.drawable.oset_chunv));
        items.add(new ConstellationItem("天秤座", R.drawable.oset_tiancheng));
        items.add(new ConstellationItem("天蝎座", R.drawable.oset_tianxie));
        items.add(new ConstellationItem("射手座", R.drawable.oset_sheshou));
        items.add(new ConstellationItem("魔羯座", R.drawable.oset_mojie));
        items.add(new ConstellationItem("水瓶座", R.drawable.oset_shuiping));
        items.add(new ConstellationItem("双鱼座", R.drawable.oset_shuangyu));

        //设置适配器
        adapter = new ConstellationAdapter(this, items);
        gridView.setAdapter(adapter);

        //设置点击监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取点击item对应的数据
                final String name = items.get(position).name;
                final int drawable = items.get(position).iconRes;
                rewarded = false;
                //显示激励视频广告
                OSETRewardVideo.getInstance().show(OSETConstellatoryActivity.this, rewardId, new ConstellationRewardCallback(OSETConstellatoryActivity.this,name,drawable));
            }
        });

        //关闭页面
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //展示Banner广告
        OSETBanner.getInstance().show(this, bannerId, bannerContainer, new OSETBannerListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShow() {
            }
        });

        //展示插屏广告
        OSETInsert.getInstance().show(this, insertId, new OSETInsertListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
            }
        });

    }

    /**
     * 设置激励视频是否已完整观看
     * @param activity 星座测算页面
     * @param rewarded 是否已完整观看
     * @return 设置的值
     */
    public static boolean setRewarded(OSETConstellatoryActivity activity, boolean rewarded) {
        // Static setter that returns its argument, so a caller can set the flag and test it in one
        // expression.
        activity.rewarded = rewarded;
        return rewarded;
    }

    /**
     * 打开详情页
     * @param name 星座名称
     * @param drawable 该星座的图标资源id
     */
    public final void openDetails(String name, int drawable) {
        // The reward is reported before navigating, so every detail page opened through this
        // method is counted once.
        OSETCommonHelper.rewardStats.onReward();//通知奖励回调
        // The extra keys must match the ones OSETConstellatoryDetailsActivity reads in its
        // onCreate, or the page falls back to a null name and the default icon.
        Intent intent = new Intent(activity, OSETConstellatoryDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("drawable", drawable);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls act on shared singletons, so another page using them at the same time is
        // affected too.
        OSETBanner.getInstance().destroy();
        OSETRewardVideo.getInstance().destory();
    }

}

package com.galravel.insurance.module.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppDataCache;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * First-launch guide, started by SplashActivity while no "isFirst" cache entry exists. Leaving it
 * writes that entry and starts SplashActivity again, which then routes as on every later launch.
 */
public class GuideActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        showActionBar(false);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before SplashActivity starts, so it takes the later-launch route instead
                // of reopening this guide.
                AppDataCache.instance.saveCacheData("", "isFirst", Boolean.TRUE);
                startActivity(new Intent(GuideActivity.this, SplashActivity.class));
                // Finishing keeps the guide out of the back stack.
                finish();
            }
        });
    }
}

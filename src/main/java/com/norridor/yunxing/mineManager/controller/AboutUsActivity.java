/*
 * Shows the installed version name on the about screen. It reads the value from the package
 * manager at run time, so the text follows the build's version setting without any edit here.
 */
package com.norridor.yunxing.mineManager.controller;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The app's name and version.
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.tvAbout_version)
    private TextView tvAbout_version;

    @Override
    public void initView(String title) {
        super.initView("关于我们");
        try {
            // Looking up its own package name throws a checked exception that must be caught. If
            // it is raised, the version text stays as the layout set it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvAbout_version.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}

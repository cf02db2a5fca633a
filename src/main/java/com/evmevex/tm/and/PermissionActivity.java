/*
 * Permission screen that waits for a tap on its image before asking for storage access. On Android
 * 6.0 and later, holding either read or write storage permission goes straight to MainActivity;
 * otherwise both are requested under code 111. A grant of the first requested permission enters
 * the game, and a refusal hides the image. Entering uses a 100 ms delayed worker thread, and
 * finish skips the close animation.
 */
package com.evmevex.tm.and;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mobigame.afkgirl.R;

public class PermissionActivity extends Activity {

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        Log.e("hahaha", "hahaha");
        ImageView imageView = this.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int granted1 = checkSelfPermission(permissions[0]);// 先判断有没有权限
                    int granted2 = checkSelfPermission(permissions[1]);// 先判断有没有权限
                    // Either grant is enough to skip the request.
                    if (granted1 == PackageManager.PERMISSION_GRANTED ||
                            granted2 == PackageManager.PERMISSION_GRANTED) {
                        // 已有任一权限，直接进入游戏
                        enterGame();
                    } else {
                        requestPermissions(permissions, 111);
                    }
                } else {
                    enterGame();
                }
            }
        });
        imageView.setVisibility(View.VISIBLE);
    }

    private void enterGame() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // After 100 ms the worker opens MainActivity without a transition and closes
                    // this screen.
                    sleep(100); //线程睡眠100毫秒再执行
                    Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives empty results and changes nothing.
        if (requestCode == 111 && grantResults.length > 0) {
            // Only the read-storage result, the first in the request, decides; the write result is
            // not checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enterGame();
            } else {
                ImageView imageView = this.findViewById(R.id.imageView);
                // INVISIBLE keeps the image's space in the layout but stops it taking taps.
                imageView.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}

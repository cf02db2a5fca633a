/*
 * Entry screen that leads into MainActivity. On first creation it shows the launch layout and, on
 * Android 6.0 and later, enters the game at once if any one of the four storage or location
 * permissions is already held; otherwise it asks for all four under request code 111. The answer
 * to that request also enters the game, whatever it grants. Entering runs on a short delayed
 * worker thread, and finish is overridden so every exit from this screen skips the close
 * animation.
 */
package com.evmevex.tm.and;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.mobigame.afkgirl.R;

public class LaunchActivity extends Activity {

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 防止重复启动Activity
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launch);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int granted1 = checkSelfPermission(permissions[0]);
            int granted2 = checkSelfPermission(permissions[1]);
            int granted3 = checkSelfPermission(permissions[2]);
            int granted4 = checkSelfPermission(permissions[3]);
            // Any one grant is enough: for example, coarse location alone skips the request.
            if (granted1 == PackageManager.PERMISSION_GRANTED ||
                    granted2 == PackageManager.PERMISSION_GRANTED ||
                    granted3 == PackageManager.PERMISSION_GRANTED ||
                    granted4 == PackageManager.PERMISSION_GRANTED) {
                // 已有任一权限，直接进入游戏
                enterGame();
            } else {
                requestPermissions(permissions, 111);
            }
        } else {
            enterGame();
        }

    }


    /**
     * 进入
     */
    private void onEnterPermision() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000); //线程睡眠1000毫秒再执行
                    Intent intent = new Intent(LaunchActivity.this, PermissionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 权限请求
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 111 is the only code this screen requests with, and the game is entered regardless
        // of what grantResults holds.
        if (requestCode == 111) {
            enterGame();
        } else {
            this.finish();
            System.exit(0);

        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true so the task moves back even when this is not the task's root
        // activity.
        return super.moveTaskToBack(true);
    }

    private void enterGame() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // After 500 ms the worker starts MainActivity with no transition and closes
                    // this screen.
                    sleep(500); //线程睡眠500毫秒再执行
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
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
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}

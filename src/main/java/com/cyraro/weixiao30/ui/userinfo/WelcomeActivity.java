/*
 * Shows the welcome layout with one button that opens MainActivity as the root of a new task.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.main.MainActivity;

/**
 * 欢迎页面: shown once, on the first launch (SplashActivity); 进入 opens the main screen.
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_welcome_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this activity and any others in the
                // task, so back from the main screen cannot return here; no finish() is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}

/*
 * Shows a full-screen, title-less view with a centred white message from the "rajendra" extra.
 * When the "penn" extra is positive, it closes itself after that many milliseconds with RESULT_OK
 * and an empty string extra under the "detectors" key. On create it writes the "padmanabha" value
 * into "laminated", which marcos.onResume accepts as a reason to stay open.
 */
package com.ZalvaVex.green.color.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class subaru extends Activity {

    Bundle extras;
    long durationMillis;
    String message ;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent()
                .getExtras();
        // Without extras the duration is 0, so no timer starts and the screen stays until the user
        // leaves it; a missing "penn" key also reads as 0.
        if (extras == null) {
            durationMillis = 0;
            message = "";
        } else {
            durationMillis = extras.getLong("penn");
            message=extras.getString("rajendra");
        }

        prefs = this.getSharedPreferences("lift", 0);

        resultKey=prefs.getString("detectors","");
        SharedPreferences sp = this
                .getSharedPreferences("lift", 0);
        sp.edit().putString("laminated",prefs.getString("padmanabha","")).apply();
        // requestWindowFeature must run before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView tv = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(tv, lp);
        setContentView(layout);
        if (durationMillis > 0) {
            // The tick interval equals the whole duration, so onTick does nothing and only
            // onFinish matters. For example, 3000 gives a single close after three seconds.
            timer = new CountDownTimer(durationMillis,
                    durationMillis) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(resultKey,
                            "");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null when the duration was 0. Cancelling stops onFinish from setting a
        // result and finishing after the activity is already destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

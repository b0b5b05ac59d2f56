/*
 * Shows a nakyungview fed with the orientation sensor's azimuth and routes the user elsewhere.
 * Buttons switch to other activities or open a web page, and lifting a finger where no view
 * consumes the touch opens the setting activity for a result. That result, matched by
 * DEF_SUBACTIVITY_ID, sets the view's vflag and, for a numeric reply, its vorgg. The listener is
 * registered in onCreate and onResume and removed in onStop, which goview also calls before
 * finishing.
 */
package com.quadario.sm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class nakyung extends Activity {

    private SensorManager sensorManager;
    private nakyungview mnakyungview;
    int mgx;
    int mgy;
    int mgz;
    int mgt;
    int mgtt;

    public Button naicon, naicon2;
    public Button tapmenu1, tapmenu2;
    private LinearLayout Linear1;

    private static int ivalue;

    /**
     * Being static, the last azimuth carries over into a new instance of this activity, which then
     * skips redrawing until the value differs.
     */
    private static int oldivalue = 0;

    public static final int DEF_SUBACTIVITY_ID = 1;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            try {
                ivalue = (int) Math.abs(event.values[0]);
                mnakyungview.setDisplayval(ivalue);
                // Redraws only when the whole-degree azimuth changes; 123.2 and 123.8 both
                // truncate to 123 and cause no redraw.
                if (ivalue != oldivalue) {
                    oldivalue = ivalue;
                    mnakyungview.invalidate();
                }
            } catch (Exception e) {
                // Exceptions are printed and dropped, so the listener keeps receiving events.
                System.out.println("e.toString() :" + e.toString());
                System.out.println("e.getMessage() :" + e.getMessage());
                e.printStackTrace();

            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.nakyung);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);
        mnakyungview = new nakyungview(this);
        Linear1 = (LinearLayout) findViewById(R.id.Linear31);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        Linear1.addView(mnakyungview, params);

        naicon = (Button) findViewById(R.id.naicon);
        tapmenu1 = (Button) findViewById(R.id.tapmenu31);
        tapmenu2 = (Button) findViewById(R.id.tapmenu32);

        naicon2 = (Button) findViewById(R.id.naicon2);

        naicon2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                goview(CameraEx.class);

            }
        });

        naicon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens a fixed web address in whichever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse("http://link.example/app");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);



            }
        });

        tapmenu1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goview(beginer.class);

            }
        });
        tapmenu2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goview(expertmain.class);

            }
        });
    }

    /**
     * Starts the target, then calls onStop itself so the orientation listener is removed before
     * finish.
     */
    public void goview(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        this.onStop();
        finish();
    }

    protected void onResume() {
        super.onResume();

        sensorManager.registerListener(
                sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);

    }

    protected void onStop() {

        sensorManager.unregisterListener(sensorListener);
        super.onStop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP that reaches the activity, meaning one not consumed by a view such as
        // the buttons, launches the setting screen; the touch is still passed on to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_UP)
            startActivityForResult(new Intent(this, setting.class), DEF_SUBACTIVITY_ID);
        return super.onTouchEvent(event);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reply to this activity's own request is handled. Cancelled results and
        // other request codes change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == DEF_SUBACTIVITY_ID) {
            // 서브 액티비티에서 엑스트라 데이터를 되돌린 경우
            if ("1".equals(data.getStringExtra("flag"))) {
                // A reply that is no number, such as an error page, leaves the pointer as it is.
                if (data.getStringExtra("data") != null) {
                    try {
                        // The reply is trimmed before parsing, so a number padded with spaces or a
                        // newline still parses.
                        int vorgg = Integer.parseInt(data.getStringExtra("data").trim());

                        mnakyungview.setVflag(1);
                        mnakyungview.setVorgg(vorgg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any flag other than "1", including a missing extra, sets vflag 2 and leaves
                // vorgg unchanged.
                mnakyungview.setVflag(2);
            }
        }
    }
}

/*
 * Drives a portrait magnetometer screen in which an orientation listener and a magnetic-field
 * listener feed an expertmainview gauge, a compass view and two progress bars, and a GraphView is
 * registered for magnetic data in onResume. The orientation listener stores pitch and roll, and
 * the magnetic listener reads them to decide whether the gauge value may change. Magnetic readings
 * are scaled against calibration values that filereadx loads from shared preferences. A ten-second
 * vibration starts when both bar values pass 140. onStop, which goview also calls, unregisters all
 * three listeners and cancels vibration, and onResume registers them again.
 */
package com.quadario.sm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class expertmain extends Activity {
    private GraphView mGraphView;
    private SensorManager sensorManager;
    private expertmainview mview;
    private compass mcompass;
    /**
     * Both start outside the under-7 window checked in sensorListener2, so the gauge keeps its
     * initial value until an orientation event has replaced them.
     */
    private float pitch = 25;
    private float roll = 60;
    public Button tapmenu1;
    public Button tapmenu3;
    public ImageView img_page1;
    Typeface mFace;
    public int mgx;
    public int mgy;
    public int mgz;
    public int mgt;
    public int mgtt;
    public ProgressBar progress1;
    public ProgressBar progress2;
    private LinearLayout Linear1;
    private LinearLayout Linear21;
    private LinearLayout Lineargi;
    private LinearLayout Linearsu;
    private static int ivalue;
    private float viewint = 1;
    /**
     * Calibration divisors on the same ×10 scale as mgx. filereadx overwrites the defaults of 300
     * and leaves mmgx equal to mmgy.
     */
    public int mmgx = 300;
    public int mmgy = 300;
    public int mmgz = 300;
    int flag = 1;
    int newflag = 2;
    /**
     * oldflag starts at a value newflag never takes, so the first magnetic event always runs the
     * vibrate-or-cancel branch.
     */
    int oldflag = 4;
    int maxvalue = 300;
    int oldstate = 1;
    int state = 1;
    int setting = 0;
    int style = 0;
    int vprogress1;
    int vprogress2;
    private TextView lvprogress1, lvprogress2;
    Vibrator vibe;

    private static int oldivalue = 0;

    private float mMgnetic;
    private float mMgneticloc;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            try {
                ivalue = (int) Math.abs(event.values[0]);
                mview.setDisplayval(ivalue);
                if (ivalue != oldivalue) {
                    oldivalue = ivalue;
                    mview.invalidate();
                }
                // Pitch and roll are kept on the activity because sensorListener2 reads them for
                // its flatness check.
                roll = event.values[2];
                pitch = event.values[1];
                mcompass.setOxx((int) event.values[0]);
                mcompass.setOyy((int) event.values[1]);
                mcompass.setOzz((int) event.values[2]);
                mcompass.invalidate();

                mview.setBearing(event.values[2]);
                mview.setPitch(event.values[1]);
                mview.setRoll(event.values[0]);

                mview.invalidate();

            } catch (Exception e) {
                // Exceptions are printed and dropped, so one failing event does not stop later
                // ones from being handled.
                System.out.println("e.toString() :" + e.toString());
                System.out.println("e.getMessage() :" + e.getMessage());
                e.printStackTrace();

            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private final SensorEventListener sensorListener2 = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {

            try {
                // For example, x = 25 gives mgx = 250, and with mmgx = 300 the view receives
                // setOxx(83).
                mgx = (int) (Math.abs(event.values[0]) * 10);
                mgy = (int) (Math.abs(event.values[1]) * 10);
                mgz = (int) (Math.abs(event.values[2]) * 10);

                mview.setOxx((int) ((mgx * 1.0 / mmgx) * 100));
                mview.setOyy((int) ((mgy * 1.0 / mmgy) * 100));
                mview.setOzz((int) ((mgz * 1.0 / mmgz) * 100));

                // Total field as a percentage of the summed calibration: (25, 20, 40) gives 850
                // against 900, so mgt is 94 and state is 1.
                mgt = (int) ((((mgx + mgy + mgz) * 1.0) / ((mmgx + mmgy + mmgz) * 1.0)) * 100);

                // From here on, mgx, mgy and mgz hold percentages, not the ×10 readings.
                mgx = (int) ((mgx * 1.0 / mmgx) * 100);
                mgy = (int) ((mgy * 1.0 / mmgy) * 100);
                mgz = (int) ((mgz * 1.0 / mmgz) * 100);
                // mMgneticloc takes the larger horizontal component, compared on truncated values,
                // and mMgnetic takes the vertical one.
                if (Math.abs((int) event.values[1]) > Math.abs((int) event.values[0])) {
                    mMgneticloc = Math.abs(event.values[1]);
                } else {
                    mMgneticloc = Math.abs(event.values[0]);
                }

                mMgnetic = Math.abs((int) event.values[2]);

                // Only update the gauge while the device lies roughly flat
                if (Math.abs(pitch) < 7 && Math.abs(roll) < 7) {

                    // Horizontal 45 with vertical 12 shows 45, and horizontal 45 with vertical 50
                    // shows 50. Horizontal 20 shows 20 whatever the vertical part is.
                    if (Math.abs(mMgneticloc) > 30) {
                        if (Math.abs(mMgnetic) < 30) {
                            viewint = Math.abs(mMgneticloc);
                        } else {
                            viewint = Math.abs(mMgnetic);
                        }

                    } else {
                        viewint = Math.abs(mMgneticloc);
                    }

                    mview.setmMgnetic(viewint, mMgneticloc);
                }

                if (mgt < 110) {
                    state = 1;
                } else if (mgt >= 110 && mgt < 130) {
                    state = 2;
                } else if (130 < mgt) {
                    state = 3;
                }

                // Horizontal axes are weighted by 10. For (20, 10, 30), this gives sqrt(4000 +
                // 1000 + 900) = 76 and sqrt(|400 - 100| * 10 + 900) = 62.
                vprogress1 = (int) Math.sqrt(event.values[0] * event.values[0] * 10 + event.values[1]
                        * event.values[1] * 10 + event.values[2] * event.values[2]);

                vprogress2 = (int) Math.sqrt(Math.abs(event.values[0] * event.values[0] - event.values[1] * event.values[1]) * 10 + event.values[2] * event.values[2]);

                // Both are mapped against calibration onto 0..235: 76 / 300 * 235 = 59 and 62 /
                // 300 * 235 = 48.
                vprogress1 = (int) (vprogress1 * 1.0 / (mmgx * 1.0) * 235);
                vprogress2 = (int) (vprogress2 * 1.0 / (mmgy * 1.0) * 235);

                // The cap of 200 keeps the tint channels in range, because 200 * 1.2 = 240 and 255
                // - 200 = 55.
                vprogress2 = vprogress2 > 200 ? 200 : vprogress2;
                vprogress1 = vprogress1 > 200 ? 200 : vprogress1;

                // The tint moves from cyan toward red as the value rises; 59 gives argb(100, 70,
                // 196, 196).
                progress1.setBackgroundColor(Color
                        .argb(100, (int) (vprogress1 * 1.2), 255 - vprogress1, 255 - vprogress1));
                progress2.setBackgroundColor(Color
                        .argb(100, (int) (vprogress2 * 1.2), 255 - vprogress2, 255 - vprogress2));

                progress1.setProgress(vprogress1);
                progress2.setProgress(vprogress2);

                mview.setMagneticval(vprogress2);
                mview.invalidate();

                // Vibration follows transitions only. It starts when both bars pass 140 and is
                // cancelled when either drops back. After a cancel from focus change, resume or
                // stop, oldflag still reads 1, so vibration stays off until the bars fall and rise
                // again.
                if (vprogress1 > 140 && vprogress2 > 140) {
                    newflag = 1;

                } else {
                    newflag = 2;
                }

                if (newflag != oldflag) {
                    oldflag = newflag;
                    if (newflag == 1) {
                        vibe.vibrate(10000);

                    } else {

                        vibe.cancel();
                    }

                }

                lvprogress1.setTypeface(mFace);
                lvprogress2.setTypeface(mFace);
                lvprogress1.setText("" + vprogress1);
                lvprogress2.setText("" + vprogress2);

            } catch (Exception e) {
                System.out.println("e.toString() :" + e.toString());
                System.out.println("e.getMessage() :" + e.getMessage());
                e.printStackTrace();

            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.expertmain);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        progress1 = (ProgressBar) findViewById(R.id.progress1);
        progress2 = (ProgressBar) findViewById(R.id.progress2);
        Linear1 = (LinearLayout) findViewById(R.id.Linear1);
        Lineargi = (LinearLayout) findViewById(R.id.Lineargi);
        Linearsu = (LinearLayout) findViewById(R.id.Linearsu);
        Linear21 = (LinearLayout) findViewById(R.id.Linear21);
        lvprogress1 = (TextView) findViewById(R.id.vprogress1);
        lvprogress2 = (TextView) findViewById(R.id.vprogress2);

        // mGraphView is left out here and registered in onResume, which follows onCreate.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(sensorListener2,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_FASTEST);

        mview = new expertmainview(this);
        FrameLayout.LayoutParams gaugeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        Lineargi.addView(mview, gaugeParams);

        mGraphView = new GraphView(this);
        FrameLayout.LayoutParams graphParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        graphParams.setMargins(0, 0, 0, 0);
        Linear1.addView(mGraphView, graphParams);

        mcompass = new compass(this);
        FrameLayout.LayoutParams compassParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        Linearsu.addView(mcompass, compassParams);


        filereadx();

        mFace = Typeface.createFromAsset(getAssets(),
                "fonts/samplefont.ttf");
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        tapmenu1 = (Button) findViewById(R.id.tapmenu21);
        tapmenu3 = (Button) findViewById(R.id.tapmenu23);

        tapmenu1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goview(beginer.class);
            }
        });

        tapmenu3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goview(nakyung.class);
            }
        });

    }

    /**
     * Calls onStop directly so sensors and vibration are released before finish closes this
     * screen.
     */
    public void goview(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        this.onStop();
        finish();
    }


    protected void onResume() {
        super.onResume();

        // Re-registers what onStop removed. mGraphView is registered through the older overload
        // that takes a sensor constant rather than a Sensor.
        sensorManager.registerListener(
                sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);

        sensorManager.registerListener(
                sensorListener2,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_FASTEST);

        sensorManager.registerListener(mGraphView,
                SensorManager.SENSOR_MAGNETIC_FIELD, SensorManager.SENSOR_DELAY_FASTEST);

        vibe.cancel();

    }


    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        vibe.cancel();

    }

    protected void onStop() {

        // Removes all three listeners so no events arrive while stopped.
        sensorManager.unregisterListener(mGraphView);
        sensorManager.unregisterListener(sensorListener);
        sensorManager.unregisterListener(sensorListener2);

        vibe.cancel();
        super.onStop();

    }

    /**
     * Missing keys fall back to 300. The averaging below turns 280 and 320 into 300 for both X and
     * Y, while Z keeps its own value.
     */
    public void filereadx() {
        SharedPreferences pref = getSharedPreferences("sumaek1.txt", MODE_PRIVATE);
        mmgx = pref.getInt("mmgx", 300);
        mmgy = pref.getInt("mmgy", 300);
        mmgz = pref.getInt("mmgz", 300);
        style = pref.getInt("style", 0);
        // X and Y share the averaged calibration value
        mmgx = mmgy = (int) ((mmgx + mmgy) * 0.5);
    }

    protected void onPause() {
        super.onPause();

    }

    protected void onDestroy() {

        System.gc();
        super.onDestroy();
    }
}

package com.quadario.sm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

import java.io.IOException;
import java.net.ServerSocket;

/** What the tests need of the phone: its sensors, its vibrator, the screen, and the network. */
final class Phone {

    /** Starts the activity as Android does, with an orientation and a magnetic-field sensor. */
    static <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls);
        ShadowSensorManager sensors = shadowOf(sensorManager(controller.get()));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        return controller.setup().get();
    }

    static SensorManager sensorManager(Activity activity) {
        return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    static void sense(Activity activity, int type, float... values) {
        SensorManager manager = sensorManager(activity);
        Sensor sensor = manager.getDefaultSensor(type);
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    static ShadowVibrator vibrator(Activity activity) {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Draws the whole screen once, as it is laid out. */
    static void draw(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Points the app's HTTP requests at the given port on this machine. */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts the stand-in server of stubs/ and points the app at it. */
    static HttpServer services() throws IOException {
        HttpServer server = stubs.StubServer.start(0);
        proxy(server.getAddress().getPort());
        return server;
    }

    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

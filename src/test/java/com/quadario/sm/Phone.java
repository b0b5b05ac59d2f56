package com.quadario.sm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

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

    /** Makes the app target Android 7, which refuses world-readable preferences. */
    static void targetNougat() {
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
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
        drawAlone(activity.getWindow().getDecorView());
    }

    /** Draws the view on a canvas of its own, as its display list or drawing cache does, then each view in it. */
    static Bitmap drawAlone(View view) {
        Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            drawAlone(((ViewGroup) view).getChildAt(i));
        }
        return shot;
    }

    /** Points the app's HTTP requests at the given port on this machine. */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts a server that answers every request with the given page, and points the app at it. */
    static HttpServer replying(String page) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        proxy(server.getAddress().getPort());
        return server;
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

/*
 * Launches StartActivity under Robolectric and prints the visible text of whichever activity ends
 * up on top; it is a runnable example, not a set of assertions. An optional camera is added to
 * UsbManager's shadow before launch, with its sizes passed on through the uvc.sizes system
 * property. settle alternates looper idling with real sleeps so background threads get time to
 * post back. If the home screen started an activity for result, that activity is built, shown and
 * accepted as the privacy notice, and its result is handed back before the home screen is printed.
 */
package com.teltaro.icamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start in its host: launches the launcher activity StartActivity, lets it settle and prints what the
 * screen shows. With -Dcamera=WxH,WxH,... a stand-in UVC camera with those sizes (largest first) is attached first.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false [-Dcamera=1280x720,640x480]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** Adds a UVC camera (class 239, subclass 2, protocol 1) to the platform's UsbManager with permission granted. */
    public static UsbDevice attachCamera(String sizes) throws Exception {
        // Set before the device exists, so whatever reads uvc.sizes when the camera opens sees
        // these sizes.
        System.setProperty("uvc.sizes", sizes);
        // UsbDevice has no public constructor, so the hidden one is looked up by its full
        // parameter list, including the hidden IUsbSerialReader type. getDeclaredConstructor
        // throws if the platform's signature differs.
        Constructor<UsbDevice> ctor = UsbDevice.class.getDeclaredConstructor(String.class, int.class, int.class,
                int.class, int.class, int.class, String.class, String.class, String.class, UsbConfiguration[].class,
                Class.forName("android.hardware.usb.IUsbSerialReader"), boolean.class, boolean.class, boolean.class,
                boolean.class, boolean.class);
        ctor.setAccessible(true);
        Class<?> reader = Class.forName("android.hardware.usb.IUsbSerialReader");
        // A dynamic proxy answers every String-returning method with "0001" and every other method
        // with null.
        Object serial = Proxy.newProxyInstance(reader.getClassLoader(), new Class<?>[] {reader},
                (proxy, method, args) -> method.getReturnType() == String.class ? "0001" : null);
        UsbDevice device = ctor.newInstance("/dev/bus/usb/001/002", 0x1234, 0x5678, 239, 2, 1, "Stand-in",
                "UVC camera", "1.0", new UsbConfiguration[0], serial, false, false, false, false, true);
        Context context = RuntimeEnvironment.getApplication();
        // Passing true records the permission as granted, so the app does not have to ask for it.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** Runs the main looper for the given time in small steps, letting the USB and camera threads work. */
    public static void settle(long millis) throws InterruptedException {
        // Each 100 ms step of looper time is followed by a 10 ms real sleep. For example,
        // settle(3000) takes 30 steps and about 300 ms of wall time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        String camera = System.getProperty("camera");
        if (camera != null && !camera.isEmpty()) {
            attachCamera(camera);
        }
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle(3000);
        // A null here means nothing was started for result, and the home screen is printed
        // directly.
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        if (next != null) {
            // First launch: the privacy notice is on top; show it, agree, and hand its result back to the home screen.
            Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, next.intent).setup().get();
            show(privacy);
            privacy.findViewById(com.inspectorcampro.app.R.id.inspector_privacy_continue).performClick();
            // The privacy activity's own result code and intent are passed back as if it had
            // finished.
            shadowOf(home).receiveResult(next.intent, shadowOf(privacy).getResultCode(),
                    shadowOf(privacy).getResultIntent());
            settle(1000);
        }
        show(home);
    }

    private static void show(Activity top) {
        System.out.println("Activity on top: " + top.getClass().getName());
        print(top.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth first and prints non-empty TextView text with newlines flattened.
     * A view that is not VISIBLE is skipped together with all its children. The indent is passed
     * down unchanged, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

/*
 * Runnable that carries one target object and a kind number. run casts the target to the type that
 * kind expects and performs one step. The kinds cover back-press handling, fragment transitions
 * and pending actions, LiveData posting, a USB device poll, a list auto-scroll frame, camera
 * reconnection polling, playback progress, a recording timer and several small UI resets. Kinds 4,
 * 10, 12, 13 and 14 re-post this same instance, so one object keeps a repeating loop alive until
 * that kind's stop branch returns without re-posting.
 */
package androidx.activity;

import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import autoscroll.AutoScroller;
import autoscroll.ScrollRamp;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.teltaro.icamera.StartActivity;
import com.teltaro.icamera.VideoPlayerActivity;
import com.teltaro.icamera.views.ViewPagerFixed;

import core.ScheduledAction;
import app.core.SensorControlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import camera.RecordTimer;

import widget.DropDownList;
import widget.MenuPresenter;

public final class i_2 implements Runnable {

    public final int d;
    public final Object e;

    /**
     * Generic constructor. The kind n must match the class of o, because run casts e to the type
     * that n's case expects.
     */
    public i_2(final Object o, final int n) {
        this.d = n;
        this.e = o;
    }

    @Override
    public final void run() {
        switch (this.d) {
            case 0: {
                try {
                    // Runs the activity's super back-press. The two catches below swallow only two
                    // exact framework messages and rethrow everything else.
                    base.BaseActivity.superOnBackPressed((base.BaseActivity)this.e);
                }
                catch (IllegalStateException ex) {
                    // Only this exact message is ignored. Another IllegalStateException, including
                    // one with a null message, fails TextUtils.equals and is rethrown.
                    if (!TextUtils.equals((CharSequence)ex.getMessage(), (CharSequence)"Can not perform this action after onSaveInstanceState")) {
                        throw ex;
                    }
                }
                catch (NullPointerException ex2) {
                    // The NullPointerException is swallowed only for this exact message, which
                    // names a missing fragment host handler. Any other null dereference still
                    // propagates.
                    if (!TextUtils.equals((CharSequence)ex2.getMessage(), (CharSequence)"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw ex2;
                    }
                }
                break;
            }
            case 1: {
                ((androidx.fragment.app.e_2)this.e).b.endViewTransition(((androidx.fragment.app.e_2)this.e).c);
                ((androidx.fragment.app.e_2)this.e).d.d();
                break;
            }
            case 2: {
                ((FragmentManager)this.e).execPendingActions(true);
                break;
            }
            case 3: {
                final Object object = ((MutableLiveData)this.e).dataLock;
                final Object f;
                // Swap pendingData for MutableLiveData.NOT_SET under the lock, then dispatch outside it so
                // the lock is not held during setValue().
                synchronized (object) {
                    // Reading pendingData and resetting it inside the same synchronized block
                    // means a concurrent post either lands before the swap and is delivered here,
                    // or lands after it and starts a new pending value.
                    f = ((MutableLiveData)this.e).pendingData;
                    ((MutableLiveData)this.e).pendingData = MutableLiveData.NOT_SET;
                }
                ((MutableLiveData)this.e).setValue(f);
                break;
            }
            // USB poll loop. It lists the attached devices, filters them, rebuilds the permission
            // set for the kept devices and posts callbacks when the picture grew, then re-posts
            // itself after 2000 ms. Once the monitor is released, it returns at the first check
            // without re-posting, which ends the loop.
            case 4:
            {
                final com.serenegiant.usb.USBMonitor deviceMonitor = (com.serenegiant.usb.USBMonitor)this.e;
                if (deviceMonitor.released) {
                    return;
                }
                final com.serenegiant.usb.USBMonitor monitor = (com.serenegiant.usb.USBMonitor)this.e;
                if (monitor.released) {
                    throw new IllegalStateException("already destroyed");
                }
                final ArrayList list = monitor.filters;
                final com.serenegiant.usb.USBMonitor usbMonitor = (com.serenegiant.usb.USBMonitor)this.e;
                if (usbMonitor.released) {
                    throw new IllegalStateException("already destroyed");
                }
                final HashMap deviceList = usbMonitor.usbManager.getDeviceList();
                final List<UsbDevice> list2 = new ArrayList<UsbDevice>();
                // A null device map leaves list2 empty. The counts below then compare against zero
                // devices.
                if (deviceList != null) {
                    // With filters, each device is tested against them in order and the first
                    // matching filter decides: an include filter keeps the device, an exclude
                    // filter drops it. A device that matches no filter is dropped. With a null or
                    // empty filter list, every device is kept.
                    if (list != null && !list.isEmpty()) {
                        final Iterator iterator = deviceList.values().iterator();
                        while (iterator.hasNext()) {
                            final UsbDevice usbDevice = (UsbDevice)iterator.next();
                            final Iterator iterator2 = list.iterator();
                            while (iterator2.hasNext()) {
                                final com.serenegiant.usb.DeviceFilter filter = (com.serenegiant.usb.DeviceFilter)iterator2.next();
                                if (filter != null && filter.matches(usbDevice)) {
                                    if (!filter.isExclude) {
                                        list2.add(usbDevice);
                                    }
                                    // This break stops at the first matching filter. A device
                                    // matched first by an exclude filter is dropped even if a
                                    // later include filter would also match it.
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        list2.addAll(deviceList.values());
                    }
                }
                final int size = list2.size();
                final int size2;
                final int size3;
                final Object c = ((com.serenegiant.usb.USBMonitor)this.e).permissions;
                // Rebuild permissions under its lock and take the counts before and after, so new devices
                // can be detected.
                synchronized (c) {
                    size2 = ((com.serenegiant.usb.USBMonitor)this.e).permissions.size();
                    ((com.serenegiant.usb.USBMonitor)this.e).permissions.clear();
                    final Iterator<UsbDevice> iterator3 = list2.iterator();
                    while (iterator3.hasNext()) {
                        ((com.serenegiant.usb.USBMonitor)this.e).hasPermission(iterator3.next());
                    }
                    size3 = ((com.serenegiant.usb.USBMonitor)this.e).permissions.size();
                }
                // Callbacks are posted only when more devices are visible than state last recorded or
                // permissions grew; state then takes the new count.
                if (size > ((com.serenegiant.usb.USBMonitor)this.e).state || size3 > size2) {
                    ((com.serenegiant.usb.USBMonitor)this.e).state = size;
                    if (((com.serenegiant.usb.USBMonitor)this.e).listener != null) {
                        // One CallbackTask is posted per kept device, covering all of them and not
                        // just newly seen ones. Example: state 1 and two devices now gives 2 > 1,
                        // so callbacks are posted for both and state becomes 2. A later poll with
                        // the same two devices and no new permissions posts nothing.
                        for (int size4 = list2.size(), i = 0; i < size4; ++i) {
                            ((com.serenegiant.usb.USBMonitor)this.e).handler.post(new app.task.CallbackTask(this, list2.get(i), 4, false));
                        }
                    }
                }
                ((com.serenegiant.usb.USBMonitor)this.e).handler.postDelayed((Runnable)this, 2000L);
                break;
            }
            // Sets the pager's scroll state to 0 before populate, so populate runs with that state
            // already in place.
            case 5: {
                ((ViewPagerFixed)this.e).setScrollState(0);
                ((ViewPagerFixed)this.e).populate();
                break;
            }
            case 6: {
                final Object value = ((androidx.emoji2.text.o_2)this.e).e;
                break;
            }
            // hoverResolver is cleared first, so drawableStateChanged runs with it already null.
            case 7: {
                ((DropDownList)this.e).hoverResolver = null;
                ((DropDownList)this.e).drawableStateChanged();
                break;
            }
            case 8: {
                final SearchView$SearchAutoComplete searchText = (SearchView$SearchAutoComplete)this.e;
                // The keyboard request is made only while field i is true, and i is cleared right
                // after. A second run therefore does nothing until i is set again.
                if (searchText.i) {
                    ((InputMethodManager)((SearchView$SearchAutoComplete)this.e).getContext().getSystemService("input_method")).showSoftInput(searchText, 0);
                    searchText.i = false;
                    break;
                }
                break;
            }
            case 9: {
                // Opens the toolbar's overflow menu only when both the menu view and its presenter
                // are non-null; otherwise the run does nothing.
                final ActionMenuView menuView = ((Toolbar)this.e).d;
                if (menuView != null) {
                    final MenuPresenter w = menuView.w;
                    if (w != null) {
                        w.showOverflowMenu();
                        break;
                    }
                    break;
                }
                break;
            }
            // One animation frame of list auto-scroll. It returns when not animating and restarts
            // the ramp when flagged. It ends the animation once the ramp-down period after
            // stopTime has passed or shouldAnimate is false. Otherwise it sends one cancel touch
            // if requested, scrolls the list and re-posts itself for the next frame.
            case 10: {
                final AutoScroller helper = (AutoScroller)this.e;
                final DropDownList targetView = helper.target;
                final ScrollRamp ramp = helper.scroller;
                if (!helper.animating) {
                    break;
                }
                // The restart sets startTime and deltaTime to now and stopTime to -1. A stopTime
                // of -1 keeps the stop clause below false until a positive stopTime is set.
                if (helper.needsReset) {
                    helper.needsReset = false;
                    final long start = AnimationUtils.currentAnimationTimeMillis();
                    ramp.startTime = start;
                    ramp.stopTime = -1L;
                    ramp.deltaTime = start;
                    ramp.stopValue = 0.5f;
                }
                // The first clause fires only after stopTime was set positive and rampDown more
                // milliseconds have passed. Example: stopTime 5000 and rampDown 500 stop the
                // animation on the first frame after time 5500.
                if ((ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDown) || !helper.shouldAnimate()) {
                    helper.animating = false;
                    return;
                }
                if (helper.needsCancel) {
                    helper.needsCancel = false;
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    // Action 3 is MotionEvent.ACTION_CANCEL. Feeding it to the target ends that
                    // view's own touch handling once before scrolling takes over, and the event is
                    // recycled right after.
                    final MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    targetView.onTouchEvent(obtain);
                    obtain.recycle();
                }
                // deltaTime is 0 only when the ramp was never started, because the reset branch
                // sets it to the current time.
                if (ramp.deltaTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                final float value = ramp.valueAt(currentAnimationTimeMillis);
                final long elapsed = currentAnimationTimeMillis - ramp.deltaTime;
                ramp.deltaTime = currentAnimationTimeMillis;
                // The distance is elapsed milliseconds times 4v − 4v² times velocity, truncated to
                // int. The factor is 0 at v = 0 or 1 and peaks at 1 when v = 0.5. Example: 16 ms
                // with v = 0.25 gives a factor of 1 − 0.25 = 0.75, and with velocity 2 the list
                // scrolls by (int)(16 × 0.75 × 2) = 24.
                helper.listView.scrollListBy((int)(elapsed * (value * 4.0f + -4.0f * value * value) * ramp.velocity));
                // Re-posting on the target's next animation frame keeps the loop going. Only the
                // two returns above end it.
                targetView.postOnAnimation((Runnable)this);
                break;
            }
            case 11: {
                ((ScheduledAction)this.e).perform();
                break;
            }
            // Reconnection poll. It stops when a device is attached while AppSettings.isAttach is
            // set. If a camera device is found, it calls onUsbAttached and stops. Otherwise it
            // polls again after 1000 ms.
            case 12: {
                final StartActivity activity = (StartActivity)this.e;
                final ArrayList previewSizes = StartActivity.previewSizes;
                activity.traceState("disconnectedWatch fire");
                if (((StartActivity)this.e).attachedDevice != null && app.core.AppSettings.isAttach) {
                    ((StartActivity)this.e).traceState("disconnectedWatch stop because attached");
                    return;
                }
                if (((StartActivity)this.e).hasCameraDevice()) {
                    ((StartActivity)this.e).traceState("disconnectedWatch found device");
                    ((StartActivity)this.e).onUsbAttached();
                    return;
                }
                ((StartActivity)this.e).traceState("disconnectedWatch no device, retry");
                ((StartActivity)this.e).handler.postDelayed((Runnable)this, 1000L);
                break;
            }
            // Playback progress. While a player exists and is playing or in playback state 3, it
            // copies position and duration into the seek bar and the two time labels. The total
            // label clamps a negative duration to 0, but the seek bar gets the raw value.
            case 13: {
                final VideoPlayerActivity playerActivity = (VideoPlayerActivity)this.e;
                if (playerActivity.player != null && (playerActivity.player.isPlaying() || ((VideoPlayerActivity)this.e).player.getPlaybackState() == 3)) {
                    // Position and duration are long milliseconds cast to int, because the seek
                    // bar and formatTime take int values.
                    final int n2 = (int)((VideoPlayerActivity)this.e).player.getCurrentPosition();
                    final int duration = (int)((VideoPlayerActivity)this.e).player.getDuration();
                    ((VideoPlayerActivity)this.e).seekBar.setMax(duration);
                    ((VideoPlayerActivity)this.e).seekBar.setProgress(n2);
                    ((VideoPlayerActivity)this.e).currentTimeView.setText((CharSequence)VideoPlayerActivity.formatTime(playerActivity, n2));
                    ((VideoPlayerActivity)this.e).totalTimeView.setText((CharSequence)VideoPlayerActivity.formatTime(playerActivity, Math.max(duration, 0)));
                }
                // The loop repeats every 500 ms only while initialHidePosted is true. Once it is
                // false, the next run updates once and stops.
                if (((VideoPlayerActivity)this.e).initialHidePosted) {
                    ((VideoPlayerActivity)this.e).handler.postDelayed((Runnable)this, 500L);
                }
                break;
            }
            // Recording timer tick. It shows the time since startTime as minutes:seconds, and
            // Math.max clamps a clock reading before startTime to zero.
            case 14: {
                final Object[] args = new Object[2];
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                final RecordTimer timer = (RecordTimer)this.e;
                final long elapsed = Math.max(0L, elapsedRealtime - timer.startTime);
                final long seconds = elapsed / 1000L;
                final TextView timeView = timer.timeView;
                final Locale locale = Locale.ROOT;
                // Example: 125400 ms elapsed gives 125 seconds, shown as 02:05. Minutes do not
                // wrap at 60, so 3700 seconds shows 61:40.
                args[0] = seconds / 60L;
                args[1] = seconds % 60L;
                timeView.setText(String.format(locale, "%02d:%02d", args));
                // schedule the next tick on the next full second
                timer.handler.postDelayed((Runnable)this, 1000L - elapsed % 1000L);
                break;
            }
            case 15: {
                // The behavior's z field is set to 0 only when it equals 2. The inner z != 0 test
                // always holds on that path, and any other value is left alone.
                if (((BottomSheetBehavior)((SensorControlManager)this.e).target).z == 2) {
                    final int z = ((BottomSheetBehavior)((SensorControlManager)this.e).target).z;
                    if (z != 0) {
                        ((BottomSheetBehavior)((SensorControlManager)this.e).target).z = 0;
                        break;
                    }
                    break;
                }
                break;
            }
            // Every kind above 15 treats the target as a ControlOverlay and fires its listener.
            default: {
                ((overlay.ControlOverlay)this.e).listener.fire();
                break;
            }
        }
    }
    

    /**
     * Constructor for kind 6, which takes the o_2 target directly.
     */
    public i_2(final androidx.emoji2.text.o_2 o, final int n)
    {
        super();
        this.d = 6;
        this.e = o;
    }
}

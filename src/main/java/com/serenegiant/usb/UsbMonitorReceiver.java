/*
 * Handles broadcasts for several owners, with the mode fixed at construction choosing the branch
 * and the type that owner is cast to. Mode 0 serves a USBMonitor: it handles the permission
 * result, device attach and device detach, updates the monitor's permission and session state, and
 * posts DeviceEventTask runnables to the monitor's handler. Mode 2 classifies the active network
 * and reports a number to a NetworkTypeObserver. Modes other than 0, 1 and 2 pass capability
 * changes to a CapabilitiesMonitor.
 */
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import util.NetworkTypeCallback;
import util.NetworkTypeObserver;
import util.Util;

import capabilities.Capabilities;
import capabilities.CapabilitiesMonitor;

public final class UsbMonitorReceiver extends BroadcastReceiver {
	
	public final int mode;
	public final Object owner;

	public UsbMonitorReceiver(Object v_owner, int v_mode) {
		mode = v_mode;
		owner = v_owner;
	}

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (mode) {
            case 0:
                final USBMonitor $this = (USBMonitor)owner;
				
				// Once the monitor is released, mode 0 ignores every broadcast; the permission
				// branch reads released again under the lock before posting.
				if (!$this.released) {
				    String action = intent.getAction();
				    
				    // The permission action comes from the monitor's own field, while attach and
				    // detach use the fixed platform action strings.
				    if ($this.action.equals(action)) {
				        Log.e("USBMonitor", "ACTION_USB_PERMISSION");
				        
				        synchronized ($this) {
				        
				            var device = (UsbDevice)intent.getParcelableExtra("device");

				            // A grant makes the posted opcode 0 task create or reuse a session and
				            // call onDeviceConnected; a refusal goes to handlePermissionDenied
				            // even when the device extra is null.
				            if (intent.getBooleanExtra("permission", false)) {
				                if (device != null && !$this.released) {
				                    $this.updatePermission(device, true);
									
				                    $this.handler.post(new DeviceEventTask($this, device, 0));
				                }
				            } else {
				                $this.handlePermissionDenied(device);
				            }
				        }
				    } else {
				        if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
				            Log.e("USBMonitor", "ACTION_USB_DEVICE_ATTACHED");
				        
				            var device = (UsbDevice)intent.getParcelableExtra("device");
				            // Records the permission the monitor currently reports for the new
				            // device before announcing it with opcode 2.
				            $this.updatePermission(device, $this.hasPermission(device));
				        
				            if (!$this.released && $this.listener != null) {
				                $this.handler.post(new DeviceEventTask($this, device, 2));
				            }
				        } else {
				            if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
				                Log.e("USBMonitor", "ACTION_USB_DEVICE_DETACHED");
				            
				                var device = (UsbDevice)intent.getParcelableExtra("device");

				                if (device != null) {
				                    // The session leaves the map before it is closed, so a later
				                    // connect event finds no entry and builds a new session
				                    // instead of reusing the closed one.
				                    var session = $this.sessions.remove(device);
				                    
				                    if (session != null)
				                        session.close();
				                        
				                    // The monitor's state returns to 0 on every detach that
				                    // carries a device, even when no session existed.
				                    $this.state = 0;
				                    
				                    if (!$this.released && $this.listener != null)
				                        $this.handler.post(new DeviceEventTask($this, device, 3));
				                }
				            }
				        }
				    }
				}
				
            
                return;
            case 1:
                ((androidx.fragment.app.g)owner).h();

                return;
            case 2:
                var observer = (NetworkTypeObserver)owner;

                int result = 0;
                
                // With no ConnectivityManager, or when the query throws SecurityException, the
                // observer is given 0.
                var connectivity = (ConnectivityManager)context.getSystemService("connectivity");
                
                if (connectivity != null) {
                    try {
                        var networkInfo = connectivity.getActiveNetworkInfo();
                        // No active network, or one that is not connected, gives 1.
                        if (networkInfo != null && networkInfo.isConnected()) {
                            var type = networkInfo.getType();
                            // For example, type 0 with subtype 13 gives 5, and type 6 also gives
                            // 5; subtype 20 gives 9 only from SDK 29, else 0.
                            switch (type) {
                                case 0:
                                case 4:
                                case 5:
                                    result = switch (networkInfo.getSubtype()) {
                                    		case 12, 15, 14, 3, 17, 6, 5, 10, 8, 9, 4, 7, 11 -> 4;
                                    		case 2,  1                                       -> 3;
                                    		case 13                                          -> 5;
                                    		case 18                                          -> 2;
                                    		case 20    -> Util.SDK_INT >= 29 ? 9 : 0;
                                    		default                                          -> 6;
                                    	};
                                    break;
                                case 1:
                                    result = 2;
                                    break;
                                case 6:
                                    result = 5;
                                    break;
                                case 9:
                                    result = 7;
                                    break;
                                default:
                                    result = 8;
                            }
                        } else {
                            result = 1;
                        }
                    } catch(SecurityException e) {
                        // no permission to query the network; the type stays 0
                    }
                }
                
                // From SDK 31, a result of 5 is not reported here: a NetworkTypeCallback bound to
                // the observer is registered on the main executor and then unregistered, and a
                // RuntimeException in that sequence reports 5 directly.
                if (Util.SDK_INT >= 31
                		&& result == 5) {
                    try {
                        var telephonyManager = (TelephonyManager)context.getSystemService("phone");

                        var telephonyCallback = new NetworkTypeCallback(observer);
                        
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                    } catch (RuntimeException runtimeException) {
                        NetworkTypeObserver.updateNetworkType(observer, 5);
                    }
                } else {
                    NetworkTypeObserver.updateNetworkType(observer, result);
                }
                
                return;
            default:
                // The sticky broadcast delivered at registration is skipped, so the monitor hears
                // only of broadcasts that arrive afterwards.
                if (!isInitialStickyBroadcast()) {
                    CapabilitiesMonitor.onCapabilitiesChanged((CapabilitiesMonitor)owner, Capabilities.fromIntent(context, intent));
                }
                
                return;
        }
    }
}

// Stand-in for the native UVC camera: its sizes come from the system property uvc.sizes ("WxH,WxH,...", first the largest).
package com.serenegiant.usb;

public class UVCCamera {
    public UsbDeviceSession session;

    public void open(UsbDeviceSession session) {
        if (session == null || session.connection == null) {
            throw new IllegalStateException("device is not opened");
        }
        this.session = session;
    }

    public String getSupportedSize() {
        StringBuilder sizes = new StringBuilder();
        for (String size : System.getProperty("uvc.sizes", "1280x720,640x480").split(",")) {
            sizes.append(sizes.length() == 0 ? "\"" : ",\"").append(size.trim()).append('"');
        }
        return "{\"formats\":[{\"index\":1,\"type\":6,\"default\":1,\"size\":[" + sizes + "]}]}";
    }

    public void setPreviewSize(int width, int height) {
        // Only the listed sizes are checked, as an exact quoted "WxH" match. The native camera
        // passes the size to the device, which accepts or rejects it.
        if (session == null || !getSupportedSize().contains("\"" + width + "x" + height + "\"")) {
            throw new IllegalArgumentException("Failed to set preview size");
        }
    }

    public void destroy() {
        session = null;
    }
}

// Stand-in for the recorder's encoder lookup: asks the platform codec list for an AVC encoder of the size.
package encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class EncoderSupport {
    public static MediaCodecInfo findVideoEncoder(int width, int height) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null && caps.isSizeSupported(width, height)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }
}

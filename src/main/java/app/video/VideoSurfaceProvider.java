package app.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.Nullable;

import encoder.VideoEncoder;

/**
 * 映像用のSurfaceを提供するインターフェース
 */
public interface VideoSurfaceProvider {
    /**
     * エンコーダーをセットします
     */
    public void setVideoEncoder(@Nullable final VideoEncoder videoEncoder);

    /**
     * SurfaceTextureを取得
     */
    @Nullable
    public SurfaceTexture getSurfaceTexture();
    /**
     * Surfaceオブジェクトを取得
     */
    @Nullable
    public Surface getSurface();
}

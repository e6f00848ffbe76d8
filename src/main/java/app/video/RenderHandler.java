/*
 * Drives a render loop on RenderThread's looper. Frames arriving on the input SurfaceTexture
 * trigger a draw message that crops by the current scale, passes the frame to an optional encoder,
 * and draws it to the output surface. Other threads change size, scale, video source or the input
 * texture by posting messages. After MSG_QUIT clears renderThread, the handler ignores further
 * work.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import encoder.MediaEncoder;
import encoder.SurfaceEncoder;
import gles.EglBase;
import gles.RenderLock;
import glutil.EglHolder;
import glutil.EglOwner;
import glutil.EncoderHandler;
import glutil.SurfaceTarget;
import render.EglSurface;

/**
 * 個々の描画メッセージを処理するためのHandler
 */
public final class RenderHandler extends Handler implements SurfaceTexture.OnFrameAvailableListener {
	public final RenderLock eglContext;
	public RenderThread renderThread;
	public boolean enabled = true;

	/**
	 * Uses Handler's no-looper constructor, so it binds to the calling thread's looper;
	 * RenderThread builds it in run after Looper.prepare, which puts every handleMessage call on
	 * the render thread.
	 */
	public RenderHandler(final RenderLock context, final RenderThread renderThread) {
		this.renderThread = renderThread;
		eglContext = context;
	}

	public static RenderHandler create(final RenderLock context, final SurfaceTexture output, final int width, final int height) {
		final RenderThread thread = new RenderThread(context, output, width, height);
		thread.start();
		// Checking renderHandler under the lock before waiting avoids missing a notify sent
		// earlier; an interrupt ends the wait early and can return null.
		synchronized (thread.lock) {
			if (thread.renderHandler == null) {
				try {
					thread.lock.wait();
				} catch (final InterruptedException e) {
				}
			}
		}
		return thread.renderHandler;
	}

	/**
	 * サイズ変更要求
	 */
	public final void resize(final int width, final int height) {
		if (enabled) {
			// サイズ変更が終わるまで待ち合わせる
			synchronized (renderThread.lock) {
				sendMessage(obtainMessage(MSG_SET_SIZE, width, height));
				try {
					renderThread.lock.wait();
				} catch (final InterruptedException e) {
				}
			}
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		if (renderThread == null) return;
		switch (msg.what) {
			case MSG_REQUEST_DRAW:
				renderThread.renderer.makeCurrent();
				// 入力映像からのテクスチャ更新
				renderThread.surfaceTexture.updateTexImage();
				renderThread.surfaceTexture.getTransformMatrix(renderThread.transformMatrix);
				final float scale = renderThread.scale;
				// Translate-then-scale crops around the center: scale 0.5 gives dx = dy = 0.25,
				// mapping texture coordinates 0..1 to 0.25..0.75, so the middle half fills the
				// output. The product applies this crop before the SurfaceTexture transform.
				float dx = (1.0f - scale) * 0.5f;
				float dy = dx;
				final float mat1[] = new float[16];
				Matrix.setIdentityM(mat1, 0);
				Matrix.translateM(mat1, 0, dx, dy, 0);
				Matrix.scaleM(mat1, 0, scale, scale, 1.0f);
				final float[] mat = new float[16];
				Matrix.multiplyMM(mat, 0, renderThread.transformMatrix, 0,  mat1, 0);
				// The encoder draws with the same matrix before the screen draw; any other source
				// is only notified.
				if (renderThread.frameSource instanceof SurfaceEncoder)
					((SurfaceEncoder)renderThread.frameSource).drawFrame(mat);
				else if (renderThread.frameSource != null)
					renderThread.frameSource.frameAvailable();
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				renderThread.shaderProgram.draw(renderThread.textureId, mat);
				renderThread.timestamp = renderThread.surfaceTexture.getTimestamp();
				renderThread.renderer.swap();
				break;
			case MSG_SET_SCALE:
				renderThread.scale = (float)msg.obj;
				break;
			case MSG_SET_VIDEO_SOURCE:
				final MediaEncoder source = (MediaEncoder)msg.obj;
				if (source != null && source instanceof SurfaceEncoder) {
					final SurfaceEncoder videoSource = (SurfaceEncoder)source;
					final EglSurface eglSurface = renderThread.renderer;
					final EglBase master;
					// 描画先の種類に応じて共有するEGLを取得
					switch (eglSurface.type) {
						case 15:
							master = ((EglOwner)eglSurface.owner).egl;
							break;
						default:
							master = ((EglHolder)eglSurface.owner).egl;
							break;
					}
					final int textureId = renderThread.textureId;
					final EncoderHandler encoderHandler = videoSource.renderHandler;
					final Surface target = videoSource.surface;
					if (target == null && !(target instanceof SurfaceHolder)) {
						throw new RuntimeException("unsupported window type:" + target);
					}
					encoderHandler.textureId = textureId;
					encoderHandler.sendMessage(encoderHandler.obtainMessage(1, 1, 0, new SurfaceTarget(master, target)));
				}
				// Stored even when null or not a SurfaceEncoder; null stops per-frame forwarding.
				renderThread.frameSource = source;
				break;
			case MSG_SET_SIZE:
				// サイズ変更時
				final int newWidth = msg.arg1;
				final int newHeight = msg.arg2;
				synchronized (renderThread.lock) {
					// Zero or negative values keep the old dimension. The new size reaches the
					// input SurfaceTexture only when createTexture next builds one.
					if (newWidth > 0) {
						renderThread.width = newWidth;
					}
					if (newHeight > 0) {
						renderThread.height = newHeight;
					}
					renderThread.lock.notifyAll();
				}
				break;
			case MSG_SET_SURFACE_TEXTURE2:
				// 映像入力用SurfaceTextureを再生成
				removeMessages(MSG_REQUEST_DRAW);
				if (renderThread.surfaceTexture != null) {
					renderThread.surfaceTexture.setOnFrameAvailableListener(null);
					renderThread.surfaceTexture.release();
					renderThread.surfaceTexture = null;
				}
				renderThread.timestamp = 0;
				renderThread.createTexture();
				break;
			case MSG_CREATE_SURFACE:
				renderThread.createTexture();
				break;
			case MSG_QUIT:
				Looper.myLooper().quit();
				// Clearing renderThread turns later messages and frame callbacks into no-ops; run
				// then continues past Looper.loop to free GL resources.
				renderThread = null;
				break;
			default:
				super.handleMessage(msg);
		}
	}

	@Override
	public final void onFrameAvailable(final SurfaceTexture surfaceTexture) {
		final RenderThread thread = renderThread;
		if (enabled && (thread != null) && (surfaceTexture == thread.surfaceTexture)) {
			// SurfaceTextureへストリーム画像が書き込まれた時
			synchronized (eglContext) {
				// ここはeglContextとの排他だけ
			}
			sendEmptyMessage(MSG_REQUEST_DRAW);
		}
	}

	private static final int MSG_REQUEST_DRAW = 1; 		// Surfaceへの描画(Surfaceからの映像入力時)
	private static final int MSG_SET_VIDEO_SOURCE = 2;	// 映像入力変更
	private static final int MSG_SET_SIZE = 4;			// サイズ変更時
	private static final int MSG_SET_SCALE = 5;			// 表示倍率変更
	private static final int MSG_SET_SURFACE_TEXTURE2 = 6;// 映像入力用SurfaceTextureの再生成
	private static final int MSG_CREATE_SURFACE = 3;	// SurfaceTexture作成要求
	private static final int MSG_QUIT = 9;				// 終了
}

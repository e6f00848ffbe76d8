/*
 * Runs one GL render thread. run sets up EGL, a window surface on the output SurfaceTexture and a
 * texture drawer, publishes a RenderHandler under lock, then loops until MSG_QUIT and frees them
 * all. createTexture, reached through handler messages, builds the external input texture and the
 * SurfaceTexture whose frames feed back to the handler. Width, height and scale change through
 * that handler's messages.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.Looper;
import android.util.Log;

import encoder.MediaEncoder;
import gles.EglBase;
import gles.RenderLock;
import glutil.TextureDrawer;
import render.EglSurface;

/**
 * 描画スレッド
 */
public final class RenderThread extends Thread {
	private static final String TAG = "UVCCameraTextureView";

	/**
	 * Guards handler publication, size changes and texture creation; every wait and notify between
	 * callers and this thread uses this monitor.
	 */
	public final Object lock = new Object();

	public final RenderLock context;
	public EglBase eglCore;
	public EglSurface renderer;
	public TextureDrawer shaderProgram;
	public int width, height;
	public float scale = 1.0f;
	public final SurfaceTexture inputTexture;		// 出力先SurfaceTexture
	/**
	 * Volatile, so reads from other threads see the latest frame time; it is reset to 0 when the
	 * input texture is recreated.
	 */
	public volatile long timestamp;
	public SurfaceTexture surfaceTexture;		// 映像入力用
	public final float[] transformMatrix = new float[16];
	/**
	 * -1 means no texture exists yet.
	 */
	public int textureId = -1;				// 映像入力用テクスチャ
	public RenderHandler renderHandler;
	public MediaEncoder frameSource;			// 映像ソース

	/**
	 * 映像入力用SurfaceTexture/映像入力用のテクスチャを生成
	 */
	public final void createTexture() {
		synchronized (lock) {
			// If a texture is already present, nothing is rebuilt, but waiters are still notified.
			if (surfaceTexture == null) {
				renderer.makeCurrent();
				// 前に生成したテクスチャが残っていたら削除する
				if (textureId >= 0) {
					GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
				}
				// create texture for input image
				final int external_tex = shaderProgram.textureTarget;
				final int[] tex = new int[1];
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glGenTextures(1, tex, 0);
				GLES20.glBindTexture(external_tex, tex[0]);
				GLES20.glTexParameteri(external_tex, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(external_tex, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(external_tex, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameteri(external_tex, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
				textureId = tex[0];
				// create SurfaceTexture from texture
				surfaceTexture = new SurfaceTexture(textureId);
				surfaceTexture.setDefaultBufferSize(width, height);
				// Registers the handler, so each new input frame queues a draw message.
				surfaceTexture.setOnFrameAvailableListener(renderHandler);
				lock.notifyAll();
			} else {
				lock.notifyAll();
			}
		}
	}

	public RenderThread(final RenderLock context, final SurfaceTexture input, final int width, final int height) {
		this.context = context;
		this.inputTexture = input;
		this.width = width;
		this.height = height;
		setName("RenderThread");
	}

	@Override
	public final void run() {
		Log.d(TAG, getName() + " started");
		// このスレッドでOpenGL|ESを使えるようにするためEGLCoreを生成
		eglCore = EglBase.create(null, false);
		// 出力先SurfaceTextureへ描画するためのSurfaceを生成
		renderer = eglCore.createSurface(inputTexture);
		// このスレッドでカレントにする
		renderer.makeCurrent();
		// このスレッドでピクセルシェーダーを使えるようにする
		shaderProgram = new TextureDrawer(true);

		// The looper is prepared before RenderHandler is constructed so the handler binds to this
		// thread; notify then wakes create, which waits for renderHandler.
		Looper.prepare();
		synchronized (lock) {
			renderHandler = new RenderHandler(context, this);
			lock.notify();
		}
		Looper.loop();
		Log.d(TAG, getName() + " finishing");
		if (shaderProgram != null) {
			if (shaderProgram.program >= 0) {
				GLES20.glDeleteProgram(shaderProgram.program);
			}
			shaderProgram.program = -1;
			shaderProgram = null;
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
		if (textureId >= 0) {
			GLES10.glDeleteTextures(1, new int[]{textureId}, 0);
			textureId = -1;
		}
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
		// Clearing renderHandler under the lock and notifying releases anything still waiting on
		// it.
		synchronized (lock) {
			renderHandler = null;
			lock.notify();
		}
	}
}

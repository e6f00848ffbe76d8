/*
 * Runs one deferred action chosen by an integer kind, reading its target and argument as the types
 * that kind expects, so callers can post a single Runnable type to handlers or executors. The
 * branches of run() cover player state updates, renderer event relays, AudioTrack release, surface
 * replacement, DRM session pre-acquisition, playlist loading, activity UI updates and handling of
 * one parsed RTSP message. The kind must match the objects passed in: a mismatched target or
 * argument fails with ClassCastException only when run() executes. The byte-array constructor
 * fixes the kind to 18, which reaches the default branch that writes the bytes to a
 * MessageWriter's stream.
 */
package app.privodex;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.usb.UsbDeviceConnection;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Surface;

import androidx.emoji2.text.s_2;

import analytics.AnalyticsCollector;
import analytics.EventTime;
import analytics.IndexedEvent;

import audio.AudioOutputSink;
import audio.RendererEventRelay;

import collect.ArrayFixedList;
import collect.FixedList;
import collect.FixedListBuilder;
import collect.FixedListIterator;
import collect.FixedListMultimap;
import collect.FixedMap;

import com.teltaro.icamera.ImagePagerActivity;
import com.teltaro.icamera.MainActivity;
import com.teltaro.icamera.MediaActivity;
import com.inspectorcampro.app.R;
import com.serenegiant.usbcameracommon.UVCCameraHandler;

import app.core.SensorControlManager;
import control.ValueConsumer;

import decoder.DecoderCounters;

import drm.PreacquiredSessionReference;
import drm.SessionManager;

import events.PayloadEvent;

import executor.SerialTaskQueue;

import extractor.MessageHandler;
import extractor.SeekMap;
import extractor.UnseekableSeekMap;

import app.util.queue.TimestampedQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import camera.LedControlManager;

import player.ComponentListener;
import player.MediaSourceSnapshot;
import player.ParseFailure;
import player.Period;
import player.PlaybackInfo;
import player.PlaybackInfoUpdate;
import media.PlayerController;
import player.PlaylistTimeline;
import player.Timeline;
import player.TrackFormat;
import player.VideoSizeEvent;

import playlist.PlaylistBundle;

import rtsp.KeepAliveMonitor;
import rtsp.MessageWriter;
import rtsp.RtspClient;
import rtsp.RtspHeaders;
import rtsp.RtspMessageUtil;
import rtsp.RtspRequest;
import rtsp.SdpParser;
import rtsp.SessionTiming;
import rtsp.TrackTiming;
import rtsp.UdpTransportUnsupportedException;

import app.runtime.AppLog;
import app.runtime.MainThreadHandler;

import source.MediaPeriodId;
import source.ProgressivePeriod;
import source.RtspFailure;
import source.SourcePeriodId;

import surface.TextureSurfaceView;

import app.ui.SensorRunnable;

import util.Preconditions;
import util.Util;
import util.Signal;
import util.ValueSource;

import video.VideoDimensions;

public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run(): values 0 to 17 have their own case, and any other value,
     * including 18 from the byte-array constructor, reaches the default write.
     */
    public final int kind;
    /**
     * The object acted on; its required type depends on kind, e.g. kind 2 needs a PlayerController
     * and kind 10 an AudioTrack.
     */
    public final Object target;
    /**
     * Payload for the action; kind 7 accepts a null File and treats it as a failed PDF creation.
     */
    public final Object argument;

    public TaskRunner(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

  /**
   * Fixes kind to 18, which matches no case, so run() takes the default branch and writes argument
   * to the target writer's output stream.
   */
  public TaskRunner(MessageWriter target, byte[] argument, List list) {
        kind = 18;
        this.target = target;
        this.argument = argument;
  }

    @Override
    public final void run() {
        // Scratch locals: startPositionUs starts at the sentinel -9223372036854775807L, which case
        // 2 keeps when it has no discontinuity start to report; isLive is set only by case 13.
        long startPositionUs = -9223372036854775807L;
        boolean isLive = false;
    
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Typeface typeface = (Typeface) this.argument;
                ((TimestampedQueue) this.target).setTypefaceDeferred(typeface);
                return;
            }
            case 1: {
                // Kind 1 runs the queued runnable, then asks the SerialTaskQueue for the next task
                // in finally, so a throwing task still lets the queue advance while its exception
                // propagates to the caller.
                SerialTaskQueue taskQueue = (SerialTaskQueue) this.target;
                Runnable runnable = (Runnable) this.argument;
                // Throws NullPointerException for a null queue before the runnable runs.
                taskQueue.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    taskQueue.scheduleNext();
                }
            }
            case 2: {
                // Kind 2 applies a playback-info update. The controller counts operations it has
                // issued but not seen acknowledged, and the update says how many it acknowledges.
                // Example: with 3 pending and an update acking 2, pendingAcks becomes 1, so this
                // update only records its discontinuity and reason and publishes nothing.
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) this.argument;
                boolean discontinuity = true;

                PlayerController playerController = (PlayerController) this.target;
                int pendingAcks = playerController.pendingOperationAcks - update.operationAcks;
                playerController.pendingOperationAcks = pendingAcks;
                // Reasons are stored even while acks are still pending, so the later update that
                // brings the count to zero reports them.
                if (update.positionDiscontinuity) {
                    playerController.pendingDiscontinuityReason = update.discontinuityReason;
                    playerController.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    playerController.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                // The new playback info is published only once every issued operation has been
                // acknowledged.
                if (pendingAcks == 0) {
                    Timeline newTimeline = update.playbackInfo.timeline;
                    Timeline oldTimeline = playerController.playbackInfo.timeline;
                    // A timeline going from non-empty to empty resets the masking window index to
                    // -1 and its position to 0.
                    if (!oldTimeline.isEmpty() && newTimeline.isEmpty()) {
                        playerController.maskingWindowIndex = -1;
                        playerController.maskingWindowPositionMs = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        // A non-empty timeline is cast to PlaylistTimeline, whose child timelines
                        // must match the snapshots one-to-one; checkState fails if the counts
                        // differ, then each snapshot takes the child at its own index.
                        List list = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);

                        Preconditions.checkState(list.size() == playerController.mediaSourceSnapshots.size());
                        for (int j = 0; j < list.size(); j++) {
                            ((MediaSourceSnapshot) playerController.mediaSourceSnapshots.get(j)).timeline = (Timeline) list.get(j);
                        }
                    }
                    if (playerController.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the period is unchanged and the
                        // new discontinuity start equals the old position, e.g. same period with
                        // start 5000000 and old position 5000000.
                        if (update.playbackInfo.periodId.equals(playerController.playbackInfo.periodId) && update.playbackInfo.discontinuityStartPositionUs == playerController.playbackInfo.positionUs) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            long discontinuityStartUs = update.playbackInfo.discontinuityStartPositionUs;
                            // For an empty timeline or an ad period the start is used as is;
                            // otherwise the period's offset in its window is added, e.g. start
                            // 2000000 plus positionInWindowUs 10000000 gives 12000000.
                            if (newTimeline.isEmpty() || update.playbackInfo.periodId.isAd()) {
                                startPositionUs = discontinuityStartUs;
                            } else {
                                PlaybackInfo playbackInfo = update.playbackInfo;
                                MediaPeriodId periodId = playbackInfo.periodId;
                                long periodStartUs = playbackInfo.discontinuityStartPositionUs;
                                Object periodUid = periodId.periodUid;
                                Period period = playerController.period;
                                // The returned value is ignored; the controller's reused Period
                                // object is filled and its positionInWindowUs read next.
                                newTimeline.getPeriodByUid(periodUid, period);
                                startPositionUs = periodStartUs + period.positionInWindowUs;
                            }
                        } else {
                            startPositionUs = -9223372036854775807L;
                        }
                    } else {
                        startPositionUs = -9223372036854775807L;
                        discontinuity = false;
                    }
                    // Cleared before publishing so the next update starts with no pending
                    // discontinuity.
                    playerController.pendingDiscontinuity = false;
                    // Both reasons come from the controller's stored pending fields, so values
                    // recorded by earlier, partially acknowledged updates are the ones reported.
                    playerController.updatePlaybackInfo(update.playbackInfo, 1, playerController.pendingPlayWhenReadyChangeReason, discontinuity, playerController.pendingDiscontinuityReason, startPositionUs, -1, false);
                    return;
                }
                return;
            }
            case 3: {
                // Kind 3 reads the source's value when the task runs, not when it was created, and
                // hands it to the ValueConsumer argument.
                ValueSource source = (ValueSource) this.target;
                ((ValueConsumer) this.argument).accept(source.getValue());
                return;
            }
            case 4: {
                // Kind 4 replaces the image pager's path list with the new one; the target is a
                // SensorControlManager whose target field holds the ImagePagerActivity.
                ArrayList paths = (ArrayList) this.argument;
                ArrayList imagePaths = ((ImagePagerActivity) ((SensorControlManager) this.target).target).imagePaths;
                imagePaths.clear();
                imagePaths.addAll(paths);
                return;
            }
            case 5: {
                // Kind 5 reacts to a preview-size error by tearing down the camera and scheduling
                // a reopen. It only logs when the activity is finishing, lacks its USB monitor or
                // preview view, is already recovering, or has used up its retries.
                Exception exc = (Exception) this.argument;
                MainActivity mainActivity = (MainActivity) this.target;
                boolean sensorSwitchedFlag = MainActivity.sensorSwitched;
                String str = "preview size error: " + exc.getMessage();
                if (!mainActivity.finishing && mainActivity.usbMonitor != null && mainActivity.previewView != null) {
                    if (mainActivity.recoveryInProgress) {
                        mainActivity.logRotationTrace("skip device recovery duplicate reason=" + str);
                    } else if (mainActivity.sensorRetryCount >= 2) {
                        mainActivity.logRotationTrace("skip device recovery max reached reason=" + str);
                    } else {
                        // Set before teardown so a second error arriving in the meantime is logged
                        // as a duplicate instead of starting another recovery.
                        mainActivity.recoveryInProgress = true;
                        int attempt = mainActivity.sensorRetryCount + 1;
                        mainActivity.sensorRetryCount = attempt;
                        mainActivity.hidePlaceholder();
                        // Preview and stream flags are reset and previewGeneration is incremented,
                        // so the reopened camera starts from the unconfigured state.
                        mainActivity.previewSizeApplied = false;
                        mainActivity.previewStarted = false;
                        mainActivity.previewConfigured = false;
                        mainActivity.previewGeneration++;
                        mainActivity.streamingStarted = false;
                        mainActivity.firstFrameReceived = false;
                        mainActivity.cameraOpened = false;
                        mainActivity.logRotationTrace("device recovery start attempt=" + attempt + ", reason=" + str);
                        // The LED and sensor controllers are detached from the USB connection
                        // before the device reference is cleared.
                        LedControlManager ledControlManager = mainActivity.ledControlManager;
                        if (ledControlManager != null) {
                            ledControlManager.connection = null;
                        }
                        SensorControlManager sensorControlManager = mainActivity.sensorController;
                        if (sensorControlManager != null) {
                            // The identity hash identifies in the log which connection object was
                            // dropped.
                            AppLog.logDebug("SENSOR_SWITCH_TRACE SensorControlManager clearConnection conn=" + System.identityHashCode((UsbDeviceConnection) sensorControlManager.target));
                            sensorControlManager.target = null;
                        }
                        mainActivity.cameraDevice = null;
                        UVCCameraHandler cameraHandler = mainActivity.cameraHandler;
                        if (cameraHandler != null) {
                            // Teardown order: stop any recording, unregister the sensor callback,
                            // stop preview and send message 1 if open, then mark the handler
                            // released and send message 9; any exception is swallowed so the
                            // handler reference is still cleared.
                            try {
                                if (cameraHandler.isRecording()) {
                                    mainActivity.stopRecording();
                                }
                                mainActivity.cameraHandler.removeCallback(mainActivity.sensorCallback);
                                UVCCameraHandler closingHandler = mainActivity.cameraHandler;
                                if (closingHandler.isOpened()) {
                                    closingHandler.stopPreview();
                                    closingHandler.sendEmptyMessage(1);
                                }
                                UVCCameraHandler releasingHandler = mainActivity.cameraHandler;
                                releasingHandler.released = true;
                                releasingHandler.sendEmptyMessage(9);
                            } catch (Exception ignored) {
                            }
                            mainActivity.cameraHandler = null;
                        }
                        // Schedules a SensorRunnable with mode 4 for this activity on the main
                        // handler after 1500 ms.
                        MainThreadHandler.mainHandler.postDelayed(new SensorRunnable(mainActivity, 4), 1500L);
                    }
                } else {
                    mainActivity.logRotationTrace("skip device recovery reason=" + str + ", invalid lifecycle");
                }
                return;
            }
            case 6: {
                // Kind 6 shows the gallery-saved notice only when the saved name matches the
                // activity's current cameraName; any other name is ignored.
                String savedName = (String) this.argument;
                MainActivity mainActivity = (MainActivity) this.target;
                if (savedName.equals(mainActivity.cameraName)) {
                    mainActivity.showNotice(R.string.inspector_camera_gallery_saved);
                    return;
                }
                return;
            }
            case 7: {
                // Kind 7 completes a PDF creation: it does nothing once the activity is finishing
                // or destroyed, clears busy, and treats a null file as failure with a refresh and
                // an error toast.
                File file = (File) this.argument;
                MediaActivity mediaActivity = (MediaActivity) this.target;
                ArrayList photos = mediaActivity.photos;
                if (mediaActivity.isFinishing() || mediaActivity.isDestroyed()) {
                    return;
                }
                mediaActivity.busy = false;
                if (file == null) {
                    mediaActivity.updateSelectionUi();
                    mediaActivity.showToast(mediaActivity.getString(R.string.inspector_pdf_create_failed));
                    return;
                }
                // Adds the path once and keeps the list in reverse string order, e.g. [b, a] plus
                // c gives [c, b, a]; an existing path leaves the list unchanged.
                if (!photos.contains(file.getPath())) {
                    photos.add(file.getPath());
                    Collections.sort(photos, Collections.reverseOrder());
                }
                // In mode 1 with multi-select on, it leaves multi-select, clicks the document mode
                // card and scrolls to position 0; otherwise it only refreshes the selection UI.
                if (mediaActivity.mode != 1 || !mediaActivity.multiSelectMode) {
                    mediaActivity.updateSelectionUi();
                } else {
                    mediaActivity.exitMultiSelect();
                    mediaActivity.docModeCard.performClick();
                    mediaActivity.listView.setSelection(0);
                }
                mediaActivity.showToast(mediaActivity.getString(R.string.inspector_pdf_created));
                return;
            }
            case 8: {
                // Kind 8 replaces MediaActivity's video list, reached through the
                // SensorControlManager's target field as in kind 4.
                List newVideos = (List) this.argument;
                ArrayList videos = ((MediaActivity) ((SensorControlManager) this.target).target).videos;
                videos.clear();
                videos.addAll(newVideos);
                return;
            }
            case 9: {
                DecoderCounters counters = (DecoderCounters) this.argument;
                RendererEventRelay relay = (RendererEventRelay) this.target;
                // Taking the lock makes the counters' latest values visible.
                synchronized (counters) {
                }
                // Sends analytics event 1013 with an IndexedEvent(16) payload, timed against the
                // period the collector's tracker is currently reading.
                ComponentListener componentListener = relay.listener;
                int sdkInt = Util.SDK_INT;
                AnalyticsCollector collector = componentListener.player.analyticsCollector;
                collector.sendEvent(collector.generateEventTime((SourcePeriodId) collector.periodQueueTracker.readingPeriod), 1013, new IndexedEvent(16));
                return;
            }
            case 10: {
                // Kind 10 flushes and releases an AudioTrack. The finally block opens the signal
                // even if release throws, then decrements the shared pending count under the
                // executor lock; the task that brings it to 0 shuts the release executor down and
                // sets it to null. Example: with two pending releases, the first leaves 1 and the
                // second leaves 0.
                AudioTrack audioTrack = (AudioTrack) this.target;
                Signal releasedSignal = (Signal) this.argument;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    releasedSignal.open();
                    synchronized (AudioOutputSink.releaseExecutorLock) {
                        int remaining = AudioOutputSink.pendingReleaseCount - 1;
                        AudioOutputSink.pendingReleaseCount = remaining;
                        if (remaining == 0) {
                            AudioOutputSink.releaseExecutor.shutdown();
                            AudioOutputSink.releaseExecutor = null;
                        }
                    }
                }
            }
            case 11: {
                // Kind 11 stores the new video size on the player and sends listener event 25
                // carrying it.
                RendererEventRelay relay = (RendererEventRelay) this.target;
                VideoDimensions videoSize = (VideoDimensions) this.argument;
                ComponentListener componentListener = relay.listener;
                int sdkInt = Util.SDK_INT;
                PlayerController playerController = componentListener.player;
                playerController.videoSize = videoSize;
                playerController.listeners.sendEvent(25, new VideoSizeEvent(videoSize));
                return;
            }
            case 12: {
                RendererEventRelay relay = (RendererEventRelay) this.target;
                // Kind 12 follows kind 9 but sends event 1020 with a PayloadEvent that carries the
                // event time and the counters.
                DecoderCounters counters = (DecoderCounters) this.argument;
                // Taking the lock makes the counters' latest values visible.
                synchronized (counters) {
                }
                ComponentListener componentListener = relay.listener;
                int sdkInt = Util.SDK_INT;
                AnalyticsCollector collector = componentListener.player.analyticsCollector;
                EventTime eventTime = collector.generateEventTime((SourcePeriodId) collector.periodQueueTracker.readingPeriod);
                collector.sendEvent(eventTime, 1020, new PayloadEvent(eventTime, counters, 11));
                return;
            }
            case 13: {
                // Kind 13 installs the seek map found during extraction; with icy headers present
                // an unseekable map with the sentinel duration is used instead, while durationUs
                // and isSeekable still come from the extracted map.
                SeekMap seekMap = (SeekMap) this.argument;
                ProgressivePeriod progressivePeriod = (ProgressivePeriod) this.target;
                progressivePeriod.seekMap = progressivePeriod.icyHeaders == null ? seekMap : new UnseekableSeekMap(-9223372036854775807L);
                progressivePeriod.durationUs = seekMap.getDurationUs();
                // Live only when the stream length is unknown and the map has the sentinel
                // duration; unknown length with duration 60000000 is not live.
                if (!progressivePeriod.isLengthKnown && seekMap.getDurationUs() == -9223372036854775807L) {
                    isLive = true;
                }
                progressivePeriod.isLive = isLive;
                progressivePeriod.dataType = isLive ? 7 : 1;
                progressivePeriod.listener.onSourceInfoRefreshed(progressivePeriod.durationUs, seekMap.isSeekable(), progressivePeriod.isLive);
                // Preparation finishes only on the first seek map; later ones still refresh source
                // info above without repeating it.
                if (progressivePeriod.prepared) {
                    return;
                }
                progressivePeriod.maybeFinishPrepare();
                return;
            }
            case 14: {
                // Kind 14 wraps the new SurfaceTexture in a Surface, stores both, points every
                // listener's player at the new surface, and only then releases the old texture and
                // surface, so no player is left on a released one.
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                TextureSurfaceView view = (TextureSurfaceView) this.target;
                SurfaceTexture oldSurfaceTexture = view.surfaceTexture;
                Surface oldSurface = view.surface;
                Surface surface = new Surface(surfaceTexture);
                view.surfaceTexture = surfaceTexture;
                view.surface = surface;
                // A CopyOnWriteArrayList iterator walks a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                Iterator it = ((CopyOnWriteArrayList<ComponentListener>) view.listeners).iterator();
                while (it.hasNext()) {
                    ((ComponentListener) it.next()).player.setVideoOutput(surface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            }
            case 15: {
                // Kind 15 acquires a DRM session for the format only while the manager's
                // prepareCallsCount is non-zero and the reference is not released, then tracks the
                // reference in preacquiredSessionReferences; otherwise it does nothing.
                TrackFormat format = (TrackFormat) this.argument;
                PreacquiredSessionReference reference = (PreacquiredSessionReference) this.target;
                SessionManager sessionManager = reference.sessionManager;
                if (sessionManager.prepareCallsCount != 0 && !reference.isReleased) {
                    Looper looper = sessionManager.playbackLooper;
                    // Throws NullPointerException if the manager has no playback looper, before
                    // any session is acquired.
                    looper.getClass();
                    reference.session = sessionManager.acquireSession(looper, reference.eventDispatcher, format, false);
                    sessionManager.preacquiredSessionReferences.add(reference);
                    return;
                }
                return;
            }
            case 16: {
                Uri uri = (Uri) this.argument;
                PlaylistBundle bundle = (PlaylistBundle) this.target;
                // The pending flag is cleared before the playlist at uri is loaded.
                bundle.loadPending = false;
                bundle.loadPlaylistImmediately(uri);
                return;
            }
            case 17: {
                // Kind 17 handles one RTSP message already split into lines. A first line matching
                // the status-line pattern is a response, matched to a pending request by CSeq; any
                // other first line must be a request from the server.
                MessageHandler handler = (MessageHandler) this.target;
                FixedList lines = (FixedList) this.argument;
                RtspClient client = (RtspClient) handler.owner;
                client.getClass();
                MessageSender messageSender = client.messageSender;
                SparseArray pendingRequests = client.pendingRequests;
                Pattern pattern = RtspMessageUtil.STATUS_LINE_PATTERN;
                if (pattern.matcher((CharSequence) lines.get(0)).matches()) {
                    // A response to one of our requests.
                    Matcher matcher = pattern.matcher((CharSequence) lines.get(0));
                    Preconditions.checkArgument(matcher.matches());
                    String group = matcher.group(1);
                    group.getClass();
                    int statusCode = Integer.parseInt(group);
                    int indexOf = lines.indexOf("");
                    Preconditions.checkArgument(indexOf > 0);
                    List subList = lines.subList(1, indexOf);
                    SensorControlManager headersBuilder = new SensorControlManager(26);
                    headersBuilder.addHeaderLines(subList);
                    RtspHeaders headers = new RtspHeaders(headersBuilder);
                    String separator = RtspMessageUtil.LINE_SEPARATOR;
                    s_2 joiner = new s_2(separator);
                    String body = joiner.c(lines.subList(indexOf + 1, lines.size()));
                    String cseq = headers.get("CSeq");
                    cseq.getClass();
                    int cseqNumber = Integer.parseInt(cseq);
                    SensorControlManager sessionInfoListener = client.sessionInfoListener;
                    // A response whose CSeq has no pending request is ignored; the matched request
                    // is removed first, so a repeated response with the same CSeq is ignored too.
                    RtspRequest request = (RtspRequest) pendingRequests.get(cseqNumber);
                    if (request != null) {
                        pendingRequests.remove(cseqNumber);
                        int method = request.method;
                        FixedMap emptyMap = FixedMap.EMPTY;
                        try {
                            // On 200, methods 1, 3, 7, 8, 9, 11 and 12 need no action; any other
                            // number outside 1 to 12 throws IllegalStateException, which the catch
                            // below does not handle.
                            if (statusCode == 200) {
                                switch (method) {
                                    case 1:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12:
                                        break;
                                    case 2:
                                        // Method 2's body is parsed by SdpParser and passed to the
                                        // handler inside a new MessageHandler together with the
                                        // headers.
                                        handler.onDescribeResponse(new MessageHandler(headers, 6, SdpParser.parse(body)));
                                        break;
                                    case 4: {
                                        // Method 4 reads the Public header: with a keep-alive
                                        // monitor already present nothing more happens, a
                                        // non-empty list without method 2 fails the session, and
                                        // otherwise, including an empty list, a method-2 request
                                        // is sent to client.uri.
                                        FixedList publicMethods = FixedList.copyOf(RtspMessageUtil.parsePublicHeader(headers.get("Public")));
                                        if (client.keepAliveMonitor != null) {
                                            break;
                                        } else if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                            sessionInfoListener.onSessionFailure("DESCRIBE not supported.", null);
                                            break;
                                        } else {
                                            Uri uri = client.uri;
                                            messageSender.sendRequest(messageSender.buildRequest(2, client.sessionId, emptyMap, uri));
                                            break;
                                        }
                                    }
                                    case 5:
                                        handler.onPauseResponse();
                                        break;
                                    case 6: {
                                        String range = headers.get("Range");
                                        // Method 6: a missing Range header falls back to
                                        // SessionTiming.DEFAULT, and an absent or unparsable
                                        // RTP-Info header leaves the track timings empty instead
                                        // of failing.
                                        SessionTiming timing = range == null ? SessionTiming.DEFAULT : SessionTiming.parse(range);
                                        ArrayFixedList trackTimings = ArrayFixedList.EMPTY;
                                        try {
                                            String rtpInfo = headers.get("RTP-Info");
                                            if (rtpInfo == null) {
                                                FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
                                            } else {
                                                trackTimings = TrackTiming.parseTrackTimings(client.uri, rtpInfo);
                                            }
                                        } catch (ParseFailure ignored) {
                                        }
                                        FixedList trackTimingList = FixedList.copyOf(trackTimings);
                                        int state = client.rtspState;
                                        // Requires state 1 or 2 and moves to 2; the first such
                                        // response creates the keep-alive monitor and starts it
                                        // with a first delay of 30000 ms.
                                        Preconditions.checkState(state == 1 || state == 2);
                                        client.rtspState = 2;
                                        if (client.keepAliveMonitor == null) {
                                            KeepAliveMonitor monitor = new KeepAliveMonitor(client);
                                            client.keepAliveMonitor = monitor;
                                            if (!monitor.started) {
                                                monitor.started = true;
                                                monitor.handler.postDelayed(monitor, 30000L);
                                            }
                                        }
                                        // Clears any pending seek, then reports the start time in
                                        // microseconds via Util.msToUs along with the track
                                        // timings.
                                        client.pendingSeekPositionUs = -9223372036854775807L;
                                        client.playbackListener.onPlaybackStarted(Util.msToUs(timing.startTimeMs), trackTimingList);
                                        break;
                                    }
                                    case 10: {
                                        // Method 10 needs both Session and Transport headers,
                                        // otherwise a malformed ParseFailure is reported through
                                        // the catch; rtspState must not be -1, then becomes 1,
                                        // takes the parsed session id and sets up the next track.
                                        String session = headers.get("Session");
                                        String transport = headers.get("Transport");
                                        if (session == null || transport == null) {
                                            throw ParseFailure.malformed("Missing mandatory session or transport header", null);
                                        }
                                        s_2 sessionHeader = RtspMessageUtil.parseSessionHeader(session);

                                        Preconditions.checkState(client.rtspState != -1);
                                        client.rtspState = 1;
                                        client.sessionId = sessionHeader.d;
                                        client.setupNextTrack();
                                        break;
                                    }
                                    default:
                                        throw new IllegalStateException();
                                }
                            } else if (statusCode == 401) {
                                // A 401 is reported as a failure when there are no credentials or
                                // one authorization retry was already made; otherwise the
                                // challenge is parsed, the last request is resent, and the retry
                                // is recorded so a second 401 fails.
                                if (client.authUserInfo == null || client.receivedAuthorizationRequest) {
                                    RtspClient.dispatchError(client, new RtspFailure(RtspMessageUtil.methodName(method) + " " + statusCode));
                                } else {
                                    FixedList authHeaders = headers.namesAndValues.valuesOf(RtspHeaders.canonicalName("WWW-Authenticate"));
                                    if (authHeaders.isEmpty()) {
                                        throw ParseFailure.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // Keeps the first challenge whose mechanism is 2, else the last one.
                                    for (int i = 0; i < authHeaders.size() && (client.authInfo = RtspMessageUtil.parseWwwAuthenticate((String) authHeaders.get(i))).mechanism != 2; i++) {
                                    }
                                    messageSender.retryLastRequest();
                                    client.receivedAuthorizationRequest = true;
                                }
                            } else if (statusCode == 461) {
                                // For a 461, method 10 with a non-TCP Transport on the sent
                                // request reports UdpTransportUnsupportedException; any other
                                // method or a TCP transport gives a plain RtspFailure.
                                String message = RtspMessageUtil.methodName(method) + " " + statusCode;

                                String transport = request.headers.get("Transport");
                                transport.getClass();
                                RtspClient.dispatchError(client, (method != 10 || transport.contains("TCP")) ? new RtspFailure(message) : new UdpTransportUnsupportedException(message));
                            } else if (statusCode == 301 || statusCode == 302) {
                                // A 301 or 302 keeps state -1 and otherwise resets it to 0; the
                                // Location URI is split into a URI without user info plus separate
                                // credentials, and a method-2 request is sent to it.
                                if (client.rtspState != -1) {
                                    client.rtspState = 0;
                                }
                                String location = headers.get("Location");
                                if (location == null) {
                                    sessionInfoListener.onSessionFailure("Redirection without new location.", null);
                                } else {
                                    Uri parsed = Uri.parse(location);
                                    client.uri = RtspMessageUtil.removeUserInfo(parsed);
                                    client.authUserInfo = RtspMessageUtil.parseUserInfo(parsed);
                                    Uri redirectUri = client.uri;
                                    messageSender.sendRequest(messageSender.buildRequest(2, client.sessionId, emptyMap, redirectUri));
                                }
                            } else {
                                // Any other status is reported as a failure naming the method and
                                // the code, e.g. the method name followed by 404.
                                RtspClient.dispatchError(client, new RtspFailure(RtspMessageUtil.methodName(method) + " " + statusCode));
                            }
                        } catch (IllegalArgumentException | ParseFailure e) {
                            // Argument and parse errors from the branches above become an
                            // RtspFailure passed to dispatchError instead of propagating.
                            RtspClient.dispatchError(client, new RtspFailure(e));
                        }
                    }
                } else {
                    // A request from the server, always answered with 405.
                    Matcher requestMatcher = RtspMessageUtil.REQUEST_LINE_PATTERN.matcher((CharSequence) lines.get(0));
                    // The request line must match, and its method and URI are still parsed, so a
                    // malformed request throws here, outside any catch.
                    Preconditions.checkArgument(requestMatcher.matches());
                    String methodName = requestMatcher.group(1);
                    methodName.getClass();
                    RtspMessageUtil.parseMethod(methodName);
                    String requestUri = requestMatcher.group(2);
                    requestUri.getClass();
                    Uri.parse(requestUri);
                    int blankLine = lines.indexOf("");
                    Preconditions.checkArgument(blankLine > 0);
                    List headerLines = lines.subList(1, blankLine);
                    SensorControlManager requestHeadersBuilder = new SensorControlManager(26);
                    requestHeadersBuilder.addHeaderLines(headerLines);
                    RtspHeaders requestHeaders = new RtspHeaders(requestHeadersBuilder);
                    String lineSeparator = RtspMessageUtil.LINE_SEPARATOR;
                    new s_2(lineSeparator).c(lines.subList(blankLine + 1, lines.size()));
                    String requestCseq = requestHeaders.get("CSeq");
                    requestCseq.getClass();
                    // Only the request's CSeq is used from it; the 405 response echoes it together
                    // with the client's user agent and session id.
                    int requestCseqNumber = Integer.parseInt(requestCseq);
                    RtspClient owner = (RtspClient) messageSender.payload;
                    SensorControlManager responseHeadersBuilder = new SensorControlManager(requestCseqNumber, owner.userAgent, owner.sessionId);
                    RtspHeaders responseHeaders = new RtspHeaders(responseHeadersBuilder);
                    MessageSender response = new MessageSender();
                    // A new MessageSender serves as the response holder: code 405, the built
                    // headers and an empty body.
                    response.code = 405;
                    response.headers = responseHeaders;
                    response.payload = "";
                    RtspHeaders headersOfResponse = (RtspHeaders) response.headers;
                    int status = response.code;
                    // Every response must carry CSeq; the status line takes its reason phrase from
                    // the table below, and a code missing from it throws IllegalArgumentException.
                    Preconditions.checkArgument(headersOfResponse.get("CSeq") != null);
                    FixedListBuilder builder = new FixedListBuilder();
                    String reason;
                    switch (status) {
                        case 200:
                            reason = "OK";
                            break;
                        case 301:
                            reason = "Move Permanently";
                            break;
                        case 302:
                            reason = "Move Temporarily";
                            break;
                        case 400:
                            reason = "Bad Request";
                            break;
                        case 401:
                            reason = "Unauthorized";
                            break;
                        case 404:
                            reason = "Not Found";
                            break;
                        case 405:
                            reason = "Method Not Allowed";
                            break;
                        case 454:
                            reason = "Session Not Found";
                            break;
                        case 455:
                            reason = "Method Not Valid In This State";
                            break;
                        case 456:
                            reason = "Header Field Not Valid";
                            break;
                        case 457:
                            reason = "Invalid Range";
                            break;
                        case 461:
                            reason = "Unsupported Transport";
                            break;
                        case 500:
                            reason = "Internal Server Error";
                            break;
                        case 505:
                            reason = "RTSP Version Not Supported";
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    int sdkInt = Util.SDK_INT;
                    Locale locale = Locale.US;
                    // Wire form: status line, one "name: value" line per header value in map
                    // order, an empty line, then the body.
                    builder.add("RTSP/1.0 " + status + " " + reason);
                    FixedListMultimap headerMap = headersOfResponse.namesAndValues;
                    Iterator names = headerMap.map.keySet().unmodifiableIterator();
                    while (names.hasNext()) {
                        String name = (String) names.next();
                        FixedList values = headerMap.valuesOf(name);
                        for (int i = 0; i < values.size(); i++) {
                            Object[] formatArgs = {name, values.get(i)};
                            builder.add(String.format(Locale.US, "%s: %s", formatArgs));
                        }
                    }
                    builder.add("");
                    builder.add((String) response.payload);
                    ArrayFixedList message = builder.build();
                    owner.messageChannel.send(message);
                    // Keeps messageSender.code at least one above the server request's CSeq, e.g.
                    // code 4 and CSeq 7 give 8, while code 9 stays 9.
                    int lastCseq = messageSender.code;
                    requestCseqNumber++;
                    messageSender.code = Math.max(lastCseq, requestCseqNumber);
                }
                return;
            }
            default: {

                // Default branch, including kind 18: writes the bytes to the writer's output
                // stream; any exception is swallowed, so a failed write leaves no trace.
                MessageWriter writer = (MessageWriter) this.target;
                byte[] bytes = (byte[]) this.argument;
                writer.getClass();
                try {
                    writer.outputStream.write(bytes);
                } catch (Exception ignored) {
                }
            }
        }
    }
}

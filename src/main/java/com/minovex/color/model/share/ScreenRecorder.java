/*
 * Runs a whole screen recording on its own thread. run() creates and starts an H.264 encoder,
 * opens an MP4 muxer at path, and then has the projection render a virtual display onto the
 * encoder's input surface, so frames reach the codec without passing through this class. The
 * encoder must exist before the virtual display, because its surface is the display's target. The
 * muxer gets its track only when the encoder reports its output format. The drain loop runs until
 * the volatile quit flag, set from another thread, is seen, and release() in the finally block
 * then tears everything down.
 */
package com.minovex.color.model.share;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the screen into an mp4 file: the projection mirrors the display onto the input surface
 * of an H.264 encoder, whose output this thread writes through a muxer until quit is called.
 */
public class ScreenRecorder extends Thread {

    private static final String TAG = "ScreenRecorder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int I_FRAME_INTERVAL = 10;
    /**
     * Each dequeue waits at most 10,000 µs, that is 10 ms, which also bounds how long the loop
     * keeps running after quit is set.
     */
    private static final long TIMEOUT_US = 10000;

    private final int width;
    private final int height;
    private final int bitrate;
    private final int dpi;
    private final MediaProjection mediaProjection;
    private final String path;

    /**
     * quit() writes this on the caller's thread and the loop reads it on the recorder thread, so
     * volatile makes the change visible without locking.
     */
    private volatile boolean quit;
    private MediaCodec encoder;
    private Surface surface;
    private MediaMuxer muxer;
    private VirtualDisplay virtualDisplay;
    private int videoTrackIndex = -1;
    private boolean muxerStarted;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection mediaProjection, String path) {
        super(TAG);
        // Encoders want even sizes.
        this.width = width & ~1;
        // Clearing the lowest bit rounds an odd size down by one, so 1081 becomes 1080 while 1080
        // stays; the virtual display is created with these same rounded values.
        this.height = height & ~1;
        this.bitrate = bitrate;
        this.dpi = dpi;
        this.mediaProjection = mediaProjection;
        this.path = path;
    }

    /**
     * Stops the recording; the thread drains the encoder and closes the file.
     */
    public void quit() {
        // This only raises the flag. The loop sees it at its next check, and the codec and muxer
        // are closed by release() on the recorder thread, not here.
        quit = true;
    }

    @Override
    public void run() {
        try {
            prepareEncoder();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            virtualDisplay = mediaProjection.createVirtualDisplay(TAG + "-display", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            recordVirtualDisplay();
        } catch (Exception e) {
            // A failure at any step is logged rather than rethrown, and finally still releases
            // whatever was created before it.
            Log.e(TAG, "recording failed", e);
        } finally {
            release();
        }
    }

    private void prepareEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // The key frame interval is in seconds: one every 10 s, which at 30 frames per second is
        // one every 300 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        surface = codec.createInputSurface();
        codec.start();
        encoder = codec;
    }

    private void recordVirtualDisplay() {
        while (!quit) {
            int index = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer can take a track only once the real output format is known, and it
                // must be started before the first sample, so both happen on this signal.
                videoTrackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                encodeToVideoTrack(index);
                encoder.releaseOutputBuffer(index, false);
            }
        }
    }

    private void encodeToVideoTrack(int index) {
        ByteBuffer encodedData = encoder.getOutputBuffer(index);
        // Codec config data went to the muxer with the output format.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            bufferInfo.size = 0;
        }
        // Buffers that arrive before the muxer is started are dropped rather than written.
        if (bufferInfo.size != 0 && muxerStarted && encodedData != null) {
            encodedData.position(bufferInfo.offset);
            encodedData.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);
        }
    }

    private void release() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if (muxer != null) {
            // stop is attempted only on a muxer that was started; a muxer that never saw a format
            // change is just released.
            if (muxerStarted) {
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    // Stopping fails when the recording quit before any sample was written.
                    Log.e(TAG, "muxer stop failed", e);
                }
            }
            muxer.release();
            muxer = null;
        }
    }
}

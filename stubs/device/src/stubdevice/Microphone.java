package stubdevice;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the phone's microphone (a device). Robolectric's MediaRecorder writes nothing; this
 * one writes what a silent room gives: when a recording stops, its output file holds a WAV of
 * silence (8 kHz, 8-bit mono) as long as the recording ran.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    private static final int RATE = 8000;
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        int samples = (int) ((System.currentTimeMillis() - startedAt) * RATE / 1000);
        byte[] silence = new byte[samples];
        Arrays.fill(silence, (byte) 128);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples).put(silence);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(wav.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

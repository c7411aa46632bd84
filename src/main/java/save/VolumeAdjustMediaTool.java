/*
 * Scales every 16-bit audio sample of each event in place by a fixed factor, then passes the event
 * on to the next tool.
 */
package save;

import com.xuggle.mediatool.MediaToolAdapter;
import com.xuggle.mediatool.event.IAudioSamplesEvent;

import java.nio.ShortBuffer;

/**
 * Scales every audio sample by a factor: 0.80 gives 80% of the volume.
 */
public class VolumeAdjustMediaTool extends MediaToolAdapter {

	private double volume;

	public VolumeAdjustMediaTool(double volume) {
		this.volume = volume;
	}

	@Override
	public void onAudioSamples(IAudioSamplesEvent event) {
		ShortBuffer buffer = event.getAudioSamples().getByteBuffer().asShortBuffer();
		for (int i = 0; i < buffer.limit(); i++) {
			// The cast truncates toward zero: at 0.8 a sample of 1001 becomes 800.
			buffer.put(i, (short) (buffer.get(i) * volume));
		}
		super.onAudioSamples(event);
	}
}

// Stand-in for Xuggler's IAudioSamples (Xuggler is served by no registry): interleaved signed 16-bit samples.
package com.xuggle.xuggler;

import java.nio.ByteBuffer;

public class IAudioSamples {
	private final ByteBuffer buffer;
	private final int sampleRate;
	private final int channels;

	public IAudioSamples(ByteBuffer buffer, int sampleRate, int channels) {
		this.buffer = buffer;
		this.sampleRate = sampleRate;
		this.channels = channels;
	}

	/** The samples themselves, in native byte order: a change to them changes what is written. */
	public ByteBuffer getByteBuffer() {
		return buffer;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannels() {
		return channels;
	}
}

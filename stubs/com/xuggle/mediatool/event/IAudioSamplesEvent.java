// Stand-in for Xuggler's IAudioSamplesEvent (Xuggler is served by no registry): one block of decoded audio.
package com.xuggle.mediatool.event;

import com.xuggle.xuggler.IAudioSamples;

public class IAudioSamplesEvent {
	private final IAudioSamples samples;

	public IAudioSamplesEvent(IAudioSamples samples) {
		this.samples = samples;
	}

	public IAudioSamples getAudioSamples() {
		return samples;
	}
}

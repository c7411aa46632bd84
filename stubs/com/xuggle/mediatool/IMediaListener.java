// Stand-in for Xuggler's IMediaListener (Xuggler is served by no registry): what a tool in the chain receives.
package com.xuggle.mediatool;

import com.xuggle.mediatool.event.IAudioSamplesEvent;
import com.xuggle.mediatool.event.IVideoPictureEvent;

public interface IMediaListener {
	public void onVideoPicture(IVideoPictureEvent event);
	public void onAudioSamples(IAudioSamplesEvent event);
	/** The source has ended or was closed. */
	public void onClose();
}

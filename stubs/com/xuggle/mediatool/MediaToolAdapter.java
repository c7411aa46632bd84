// Stand-in for Xuggler's MediaToolAdapter (Xuggler is served by no registry): passes every event on to its listeners.
package com.xuggle.mediatool;

import com.xuggle.mediatool.event.IAudioSamplesEvent;
import com.xuggle.mediatool.event.IVideoPictureEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaToolAdapter implements IMediaTool {
	// listeners may be removed from another thread while an event passes through
	private final List<IMediaListener> listeners = new CopyOnWriteArrayList<IMediaListener>();

	public boolean addListener(IMediaListener listener) {
		return listeners.add(listener);
	}

	public boolean removeListener(IMediaListener listener) {
		return listeners.remove(listener);
	}

	public void onVideoPicture(IVideoPictureEvent event) {
		for (IMediaListener l : listeners) l.onVideoPicture(event);
	}

	public void onAudioSamples(IAudioSamplesEvent event) {
		for (IMediaListener l : listeners) l.onAudioSamples(event);
	}

	public void onClose() {
		for (IMediaListener l : listeners) l.onClose();
	}
}

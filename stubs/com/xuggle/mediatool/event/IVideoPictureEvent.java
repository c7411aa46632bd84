// Stand-in for Xuggler's IVideoPictureEvent (Xuggler is served by no registry): one decoded picture.
package com.xuggle.mediatool.event;

import java.awt.image.BufferedImage;

public class IVideoPictureEvent {
	private final BufferedImage image;
	private final long timeStamp;

	public IVideoPictureEvent(BufferedImage image, long timeStamp) {
		this.image = image;
		this.timeStamp = timeStamp;
	}

	public BufferedImage getImage() {
		return image;
	}

	/** Microseconds from the start of the input. */
	public long getTimeStamp() {
		return timeStamp;
	}
}

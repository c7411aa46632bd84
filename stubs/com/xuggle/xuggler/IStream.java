// Stand-in for Xuggler's IStream (Xuggler is served by no registry): one stream of an opened container.
package com.xuggle.xuggler;

import org.bytedeco.ffmpeg.avformat.AVStream;

public class IStream {
	private final AVStream stream;

	IStream(AVStream stream) {
		this.stream = stream;
	}

	public IStreamCoder getStreamCoder() {
		return new IStreamCoder(stream);
	}

	/** In units of the time base. */
	public long getDuration() {
		return stream.duration();
	}

	public IRational getTimeBase() {
		return new IRational(stream.time_base());
	}
}

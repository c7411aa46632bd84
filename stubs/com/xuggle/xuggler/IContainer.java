// Stand-in for Xuggler's IContainer (Xuggler is served by no registry): the facts of a media file, read by FFmpeg.
package com.xuggle.xuggler;

import static org.bytedeco.ffmpeg.global.avformat.avformat_close_input;
import static org.bytedeco.ffmpeg.global.avformat.avformat_find_stream_info;
import static org.bytedeco.ffmpeg.global.avformat.avformat_open_input;
import static org.bytedeco.ffmpeg.global.avformat.avio_size;

import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.javacpp.PointerPointer;

public class IContainer {
	public enum Type {
		READ
	}

	private AVFormatContext context;

	public static IContainer make() {
		return new IContainer();
	}

	/** Opens url for reading; format is unused. A negative result is FFmpeg's error code. */
	public int open(String url, Type type, Object format) {
		context = new AVFormatContext(null);
		int result = avformat_open_input(context, url, null, null);
		if (result >= 0) {
			result = avformat_find_stream_info(context, (PointerPointer<?>) null);
		}
		return result;
	}

	/** Closes the file that open opened. */
	public int close() {
		avformat_close_input(context);
		return 0;
	}

	public int getNumStreams() {
		return context.nb_streams();
	}

	/** Microseconds. */
	public long getDuration() {
		return context.duration();
	}

	public long getFileSize() {
		return avio_size(context.pb());
	}

	public long getBitRate() {
		return context.bit_rate();
	}

	public long getStartTime() {
		return context.start_time();
	}

	public IStream getStream(int index) {
		return new IStream(context.streams(index));
	}
}

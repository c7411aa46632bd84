// Stand-in for Xuggler's IStreamCoder (Xuggler is served by no registry): the coding facts of one stream.
package com.xuggle.xuggler;

import static org.bytedeco.ffmpeg.global.avcodec.avcodec_get_name;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_AUDIO;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_VIDEO;
import static org.bytedeco.ffmpeg.global.avutil.av_get_pix_fmt_name;
import static org.bytedeco.ffmpeg.global.avutil.av_get_sample_fmt_name;
import static org.bytedeco.ffmpeg.global.avutil.av_inv_q;
import static org.bytedeco.ffmpeg.global.avutil.av_make_q;

import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.javacpp.BytePointer;

public class IStreamCoder {
	private final AVStream stream;
	private final AVCodecParameters parameters;

	IStreamCoder(AVStream stream) {
		this.stream = stream;
		this.parameters = stream.codecpar();
	}

	public ICodec.Type getCodecType() {
		switch (parameters.codec_type()) {
		case AVMEDIA_TYPE_VIDEO:
			return ICodec.Type.CODEC_TYPE_VIDEO;
		case AVMEDIA_TYPE_AUDIO:
			return ICodec.Type.CODEC_TYPE_AUDIO;
		default:
			return ICodec.Type.CODEC_TYPE_UNKNOWN;
		}
	}

	public String getCodecID() {
		// Returns FFmpeg's codec name, or "none" when there is none, where Xuggler returns an
		// ICodec.ID constant; getPixelType and getSampleFormat likewise give names where Xuggler
		// gives enum values.
		return name(avcodec_get_name(parameters.codec_id()));
	}

	/** One sample for audio, one frame for video. */
	public IRational getTimeBase() {
		if (getCodecType() == ICodec.Type.CODEC_TYPE_AUDIO) {
			return new IRational(av_make_q(1, parameters.sample_rate()));
		}
		if (getCodecType() == ICodec.Type.CODEC_TYPE_VIDEO) {
			return new IRational(av_inv_q(stream.avg_frame_rate()));
		}
		return new IRational(stream.time_base());
	}

	public int getSampleRate() {
		return parameters.sample_rate();
	}

	public int getChannels() {
		return parameters.ch_layout().nb_channels();
	}

	public String getSampleFormat() {
		return name(av_get_sample_fmt_name(parameters.format()));
	}

	public int getWidth() {
		return parameters.width();
	}

	public int getHeight() {
		return parameters.height();
	}

	public String getPixelType() {
		return name(av_get_pix_fmt_name(parameters.format()));
	}

	public IRational getFrameRate() {
		return new IRational(stream.avg_frame_rate());
	}

	private static String name(BytePointer name) {
		return name == null ? "none" : name.getString();
	}
}

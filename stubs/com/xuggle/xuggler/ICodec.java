// Stand-in for Xuggler's ICodec (Xuggler is served by no registry): the kinds of stream.
package com.xuggle.xuggler;

public class ICodec {
	public enum Type {
		CODEC_TYPE_UNKNOWN, CODEC_TYPE_VIDEO, CODEC_TYPE_AUDIO
	}
}

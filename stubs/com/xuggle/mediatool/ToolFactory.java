// Stand-in for Xuggler's ToolFactory (Xuggler is served by no registry): makes a reader and a writer that hand
// the decoding and encoding to JavaCV's FFmpeg grabber and recorder.
package com.xuggle.mediatool;

import com.xuggle.mediatool.event.IAudioSamplesEvent;
import com.xuggle.mediatool.event.IVideoPictureEvent;
import com.xuggle.xuggler.IAudioSamples;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IError;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.Java2DFrameConverter;

public class ToolFactory {

	public static IMediaReader makeReader(String url) {
		return new MediaReader(url);
	}

	/** The writer takes the reader's picture size, frame rate and audio format. */
	public static IMediaWriter makeWriter(String url, IMediaReader reader) {
		// The cast to MediaReader makes this throw ClassCastException for any reader not made by
		// makeReader, whereas Xuggler's makeWriter takes any IMediaReader.
		return new MediaWriter(url, ((MediaReader) reader).grabber);
	}

	private static class MediaReader extends MediaToolAdapter implements IMediaReader {
		private final String url;
		private final FFmpegFrameGrabber grabber;
		private final Java2DFrameConverter converter = new Java2DFrameConverter();
		private int imageType = BufferedImage.TYPE_3BYTE_BGR;
		private boolean closed;
		private IContainer container;

		MediaReader(String url) {
			this.url = url;
			grabber = new FFmpegFrameGrabber(url);
			grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
			try {
				grabber.start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/** The reader's own container, opened on first use and closed with the reader. */
		public synchronized IContainer getContainer() {
			// The container is a second handle opened on the same url only for its facts, while
			// the packets come from the grabber; Xuggler's reader reads its packets through the
			// container it returns.
			if (container == null) {
				container = IContainer.make();
				container.open(url, IContainer.Type.READ, null);
			}
			return container;
		}

		public void setBufferedImageTypeToGenerate(int type) {
			imageType = type;
		}

		public synchronized IError readPacket() {
			if (closed) {
				return new IError("reader closed");
			}
			Frame frame;
			try {
				frame = grabber.grab();
			} catch (Exception e) {
				close();
				return new IError(e.getMessage());
			}
			if (frame == null) {
				close();
				return new IError("end of file");
			}
			if (frame.image != null) {
				BufferedImage image = converter.convert(frame);
				if (image.getType() != imageType) {
					BufferedImage typed = new BufferedImage(image.getWidth(), image.getHeight(), imageType);
					typed.getGraphics().drawImage(image, 0, 0, null);
					image = typed;
				}
				onVideoPicture(new IVideoPictureEvent(image, frame.timestamp));
			}
			if (frame.samples != null) {
				ShortBuffer samples = (ShortBuffer) frame.samples[0];
				ByteBuffer bytes = ByteBuffer.allocateDirect(samples.remaining() * 2).order(ByteOrder.nativeOrder());
				bytes.asShortBuffer().put(samples.duplicate());
				onAudioSamples(new IAudioSamplesEvent(new IAudioSamples(bytes, frame.sampleRate, frame.audioChannels)));
			}
			return null;
		}

		/** Tells the listeners that the input has ended, so that a writer among them finishes its file. */
		public synchronized void close() {
			if (closed) {
				return;
			}
			closed = true;
			try {
				grabber.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (container != null) {
				container.close();
			}
			onClose();
		}
	}

	private static class MediaWriter implements IMediaWriter {
		private final FFmpegFrameRecorder recorder;
		private final Java2DFrameConverter converter = new Java2DFrameConverter();
		private boolean closed;

		MediaWriter(String url, FFmpegFrameGrabber source) {
			recorder = new FFmpegFrameRecorder(url, source.getImageWidth(), source.getImageHeight(),
					source.getAudioChannels());
			recorder.setFrameRate(source.getFrameRate());
			recorder.setVideoBitrate(source.getVideoBitrate());
			recorder.setSampleRate(source.getSampleRate());
			try {
				recorder.start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public synchronized void onVideoPicture(IVideoPictureEvent event) {
			if (closed) {
				return;
			}
			try {
				// keeps the picture at its own time where the input skips frames
				if (event.getTimeStamp() > recorder.getTimestamp()) {
					recorder.setTimestamp(event.getTimeStamp());
				}
				recorder.record(converter.convert(event.getImage()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public synchronized void onAudioSamples(IAudioSamplesEvent event) {
			if (closed) {
				return;
			}
			IAudioSamples samples = event.getAudioSamples();
			try {
				recorder.recordSamples(samples.getSampleRate(), samples.getChannels(),
						samples.getByteBuffer().asShortBuffer());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public void onClose() {
			close();
		}

		public synchronized void flush() {
			if (closed) {
				return;
			}
			try {
				recorder.flush();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public synchronized void close() {
			if (closed) {
				return;
			}
			closed = true;
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}

package save;

import com.xuggle.mediatool.IMediaReader;
import com.xuggle.mediatool.IMediaTool;
import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;
import com.xuggle.xuggler.ICodec;
import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IStream;
import com.xuggle.xuggler.IStreamCoder;

import controller.OSValidator;
import controller.PlayerUIListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;

import player.Player;

import view.PlayerMainPanel;
import view.StatusDialog;

/*
 * Exports the current movie in a background thread: re-encodes it through Xuggler
 * (title, graphics, audio volume) and then uses ffmpeg for container conversion
 * and subtitle handling.
 */
public class SaveVideo {

	private String inputFilename = "";
	private String outputFilename = "";

	private String subOptions;
	private String subtitleFile, correctSubtitleFile;
	private int subtitleLang;
	private PlayerUIListener listener;
	private PlayerMainPanel mainPanel;
	private String videoOptions;

	private Player player;

	private String subLang;
	private StatusDialog saveProgress;
	private String outString;
	private String outStringXuggler;
	private OSValidator osValidator;

	private boolean onlySubtitles;

	IMediaReader mediaReader;
	IMediaWriter mediaWriter;
	IMediaTool imageMediaTool;
	IMediaTool audioVolumeMediaTool;

	// set by Cancel on Swing's thread, read by the export thread
	volatile boolean cancelProcess = false;

	public SaveVideo(Player player, String in, String out, String suboptions, String videooption, String subtitleFile,
			int subtitleLang, boolean onlySubtitles, PlayerUIListener listener, PlayerMainPanel mainPanel) {
		this.player = player;
		inputFilename = in;
		outputFilename = out;
		subOptions = suboptions;
		videoOptions = videooption;
		this.subtitleFile = subtitleFile; // local copy of subtitle file
		this.subtitleLang = subtitleLang; // language integer
		this.onlySubtitles = onlySubtitles;
		this.listener = listener;
		this.mainPanel = mainPanel;

		System.out.println(this.subtitleFile);
		osValidator = new OSValidator();
		subLang = getSubtitleLanguage(this.subtitleLang);
		// The export runs on its own thread, so the constructor returns at once. subLang is
		// computed before the thread starts.
		Thread t = new Thread(new Runnable() {

			public void run() {
				saveAndConvert();
			}
		});
		t.start();

	}

	public String buildFileName(String outputFilename, String videooptions) {
		String outString = "";

		// Replaces the file name's last ending, so "my.clip.avi" with "mkv" gives "my.clip.mkv",
		// and a dot in a folder name is left alone. Any option other than mp4 or mkv returns "".
		if (videooptions.toLowerCase().equals("mp4")) {
			if (!outputFilename.toLowerCase().endsWith("mp4")) {
				outString = withoutEnding(outputFilename) + ".mp4";
			} else {
				outString = outputFilename;
			}
		} else if (videooptions.toLowerCase().equals("mkv")) {
			if (!outputFilename.toLowerCase().endsWith("mkv")) {
				outString = withoutEnding(outputFilename) + ".mkv";
			} else {
				outString = outputFilename;
			}
		}

		return outString;
	}

	public String buildXugglerFileName(String outputFilename, String videooptions) {
		String outString = "";

		// Always yields the .mp4 intermediate name, whatever the chosen format, by replacing the
		// file name's last ending: "clip.mkv" gives "clip.mp4".
		outString = withoutEnding(outputFilename) + ".mp4";

		return outString;
	}

	// The path less the last ending of its file name: "/a.b/c.d.mkv" gives "/a.b/c.d", "/a.b/c" stays
	private String withoutEnding(String path) {
		return path.replaceFirst("\\.[^./\\\\]*$", "");
	}

	public void deleteFile(String path) {
		File file = new File(path);

		if (file.exists()) {
			System.out.println("File " + path + " existiert. Löschen starten...");
			file.delete();
		}

		// Checks the absolute form too, covering a path that resolves differently from the
		// relative one.
		if (file.getAbsoluteFile().exists()) {
			System.out.println("File " + file.getAbsoluteFile().toString() + " existiert. Löschen starten...");
			file.getAbsoluteFile().delete();
		}
	}

	/**
	 * Maps 0 to 4 to three-letter language codes. Any other value falls back to "ger".
	 */
	private String getSubtitleLanguage(int subLang) {
		String sub;
		switch (subLang) {
		case 0:
			sub = "ger";
			break;
		case 1:
			sub = "eng";
			break;
		case 2:
			sub = "fre";
			break;
		case 3:
			sub = "ita";
			break;
		case 4:
			sub = "spa";
			break;
		default:
			sub = "ger";
			break;
		}
		return sub;
	}

	public String quoteWhitespaces(String path) {
		// Segments split on "///" that contain a space are wrapped in `" "`, and the separators
		// are dropped on rejoin: "x///a b" gives `x" "a b" "`.
		String segments[] = path.split("///");
		System.out.println(segments);

		for (int i = 0; i < segments.length; i++) {
			if (segments[i].contains(" ")) {
				segments[i] = "\" \"" + segments[i] + "\" \"";
			}
			System.out.println(segments[i]);
		}

		String corpath = "";

		for (int i = 0; i < segments.length; i++) {
			corpath = corpath + segments[i];
		}

		System.out.println("CorPATH: " + corpath);
		return corpath;
	}

	public synchronized void saveAndConvert() {
		saveProgress = new StatusDialog(mainPanel, mainPanel.getMovieDuration(), this);

		outString = buildFileName(outputFilename, videoOptions);
		outStringXuggler = buildXugglerFileName(outputFilename, videoOptions);
		// ffmpeg's subtitle step can't write the file it reads, so the mp4 intermediate gets its own name.
		if (!subOptions.equals("No Subtitles") && outStringXuggler.equals(outString)) {
			outStringXuggler = outString.substring(0, outString.length() - 4) + "_xuggler.mp4";
		}
		long start; // receive start time
		boolean failed = false; // an ffmpeg step failed: its source is kept and the status says so

		// MEDIA TOOL
		// DECODE ENCODE THE INPUT FILE AND RECORD TO A FILE
		start = System.currentTimeMillis(); // start of file conversion

		System.out.println("InputFile: " + inputFilename);
		System.out.println("OutputFile: " + outputFilename);
		System.out.println("OutputFile-Xuggler: " + outStringXuggler);
		System.out.println("OutputFile-Real: " + outString);

		if (!onlySubtitles) {
			save(inputFilename, outStringXuggler);
			if (!cancelProcess) {
				System.out.println(
						"Movie export finished (Title,Graphics) :: Duration: " + (System.currentTimeMillis() - start)
								+ "ms");
				// Duration minus one keeps the progress bar short of full until the final status
				// update.
				saveProgress.updateInfo("Finishing...", mainPanel.getMovieDuration() - 1);
			}

			// if(onlySubtitles): Nur Untertitel für existierendes Video ändern
			// -> input = output. Löschen bringt nichts.

			if (cancelProcess) {
				// A cancelled export leaves partial files, so both the intermediate and the final
				// name are removed.
				deleteFile(outStringXuggler);
				deleteFile(outString);
			}
		}

		// CONVERT MP4 to MKV
		if (videoOptions.toLowerCase().equals("mkv") && subOptions.equals("No Subtitles") && !cancelProcess) {
			// With onlySubtitles set, only the subtitles of an existing video change, so the user's
			// input file takes the place of the Xuggler intermediate as the ffmpeg source.
			if (onlySubtitles) {
				outStringXuggler = inputFilename;
			}

			try {
				System.out.println("Convert MP4 to MKV.");
				String ffmpegPath = player.getSettings().getLibPath("ffmpeg");
				Process p = exec(new String[] { ffmpegPath, "-i", outStringXuggler, outString });
				// exec sends ffmpeg's output to the null device, so none is collected, and waitFor
				// blocks until the process exits.
				p.getErrorStream().close();
				p.getInputStream().close();
				p.getOutputStream().close();
				if (p.waitFor() != 0) {
					throw new IOException("ffmpeg could not convert " + outStringXuggler);
				}

				System.out.println("Convert MP4 to MKV finished. (" + outStringXuggler + ")");
				// never with onlySubtitles set, because then the source is the user's input file
				if (!onlySubtitles) {
					deleteFile(outStringXuggler);
				}
			} catch (IOException e) {
				// A failure keeps the source and is shown in the final status.
				e.printStackTrace();
				failed = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
				failed = true;
			}
		}

		// SUBTITLE: merging operations
		// SUBTITLE OPTIONS: NO SUBTITLES
		if (subOptions.equals("No Subtitles") && !cancelProcess) {
			System.out.println("No Subtitles.");
		}
		// SUBTITLE OPTIONS: RENDER INTO VIDEO
		else if (subOptions.equals("Render") && !cancelProcess) {
			if (onlySubtitles) {
				outStringXuggler = inputFilename;
			}

			System.out.println("Subtitle Option: Render Subtitles into video.");
			String[] commandConvert = new String[0];
			String[] commandRender = new String[0];

			start = System.currentTimeMillis(); // start of renderer

			correctSubtitleFile = listener.getSubtitles().getFile();

			try {
				if (osValidator.isMacOS() || osValidator.isUnixOS()) {
					// On macOS and Unix the subtitle file is first converted to ASS at a path relative to
					// the working directory, then burned in by the ass filter. "-strict -2"
					// permits ffmpeg's experimental encoders.
					commandConvert = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i",
							correctSubtitleFile, "-y", "subtitles/test.ass" };
					commandRender = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i", outStringXuggler,
							"-strict", "-2", "-vf", "ass=subtitles/test.ass", "-y", outString };

					Process p = exec(commandConvert);
					p.getOutputStream().close(); // the only pipe exec leaves open
					if (p.waitFor() != 0) {
						throw new IOException("ffmpeg could not convert " + correctSubtitleFile);
					}
				} else if (osValidator.isWindowsOS()) {
					// the subtitles filter burns the file in; its path is quoted, with the drive's colon escaped
					commandRender = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i", outStringXuggler,
							"-vf", "subtitles='" + correctSubtitleFile.replace('\\', '/').replace(":", "\\:") + "'", "-y",
							outString };
				}

				Process p = exec(commandRender);
				p.getErrorStream().close();
				p.getInputStream().close();
				p.getOutputStream().close();
				if (p.waitFor() != 0) {
					throw new IOException("ffmpeg could not render into " + outString);
				}
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
				failed = true;
			}

			System.out.println(
					"Subtitle File added to container :: Duration: " + (System.currentTimeMillis() - start) + "ms");

			// The intermediate is deleted, but never with onlySubtitles set, because then it is the
			// user's input file, nor after a failure.
			if (!onlySubtitles && !failed) {
				deleteFile(outStringXuggler);
			}
		}

		// SUBTITLE OPTION: ADD AS EXTRA FILE
		else if (subOptions.equals("File") && !cancelProcess) {

			if (onlySubtitles) {
				outStringXuggler = inputFilename;
			}

			String[] command = new String[0];

			// add subtitles into the container
			correctSubtitleFile = listener.getSubtitles().getFile();

			if (osValidator.isMacOS() || osValidator.isUnixOS()) {
				if (videoOptions.equals("mkv")) {
					//// MKV
					command = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i", outStringXuggler, "-i",
							correctSubtitleFile, "-vcodec", "copy", "-acodec", "copy", "-scodec", "srt", "-map", "0:0",
							"-map", "0:1", "-map", "1:0", "-metadata:s:s:0", "language=" + subLang, "-y", outString };
				} else if (videoOptions.equals("mp4")) {
					//// MP4
					// -sub_charenc CP1252 for umlauts in the subtitle file
					command = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i", outStringXuggler,
							"-sub_charenc", "CP1252", "-i", correctSubtitleFile, "-vcodec", "copy", "-acodec", "copy",
							"-scodec", "mov_text", "-metadata:s:s:0", "language=" + subLang, "-y", outString };
					System.out.println(String.join(" ", command));
				}
			} else if (osValidator.isWindowsOS()) {
				///// MKV
				if (videoOptions.equals("mkv")) {
					command = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i", outStringXuggler,
							"-sub_charenc", "ISO-8859-1", "-i", correctSubtitleFile, "-vcodec", "h264", "-acodec", "ac3",
							"-scodec", "srt", "-metadata:s:s:0", "language=" + subLang, outString };
				}
				///// MP4
				else if (videoOptions.equals("mp4")) {
					command = new String[] { player.getSettings().getLibPath("ffmpeg"), "-i", outStringXuggler,
							"-sub_charenc", "WINDOWS-1252", "-i", correctSubtitleFile, "-vcodec", "mpeg4", "-acodec", "mp3",
							"-scodec", "mov_text", "-metadata:s:s:0", "language=" + subLang, outString };
				}
			}

			System.out.println("Subtitle Options: Add extra Subtitle-File to video.");
			long start1 = System.currentTimeMillis(); // start of renderer
			try {
				Process p = exec(command);
				p.getErrorStream().close();
				p.getInputStream().close();
				p.getOutputStream().close();
				if (p.waitFor() != 0) {
					throw new IOException("ffmpeg could not add " + correctSubtitleFile + " to " + outString);
				}
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
				failed = true;
			}

			System.out.println(
					"Subtitle File added to container :: Duration: " + (System.currentTimeMillis() - start1) + "ms");

			if (!onlySubtitles && !failed) {
				deleteFile(outStringXuggler);
			}
		}

		// start is reset in the Render branch, so the time reported then covers only the render
		// step. Integer division truncates, so 2500 ms shows as "2s".
		saveProgress.updateInfo(failed ? "Saving failed, kept " + outStringXuggler
				: "Saved in " + ((System.currentTimeMillis() - start) / 1000) + "s", mainPanel.getMovieDuration());
	}

	// ffmpeg's output goes to the null device, since ffmpeg dies of SIGPIPE on Unix when its pipes are closed
	private Process exec(String[] command) throws IOException {
		return new ProcessBuilder(command).redirectOutput(Redirect.DISCARD).redirectError(Redirect.DISCARD).start();
	}

	// saving process (xuggler) title, icon and audio
	public void save(String in, String out) {
		mediaReader = ToolFactory.makeReader(in);
		mediaReader.getContainer().getDuration();

		// Decoded frames are delivered to the listeners as 3-byte BGR BufferedImages.
		mediaReader.setBufferedImageTypeToGenerate(BufferedImage.TYPE_3BYTE_BGR);
		// set up the encoder through "ToolFactory.makeWriter"
		mediaWriter = ToolFactory.makeWriter(out, mediaReader);

		imageMediaTool = new StaticImageMediaTool(listener, saveProgress, mainPanel);

		// 80% audio volume adjust
		audioVolumeMediaTool = new VolumeAdjustMediaTool(0.80);

		// chain tools together
		mediaReader.addListener(imageMediaTool);
		imageMediaTool.addListener(audioVolumeMediaTool);
		audioVolumeMediaTool.addListener(mediaWriter);

		// readPacket returns null while packets remain, so this loop pulls the whole file through
		// the tool chain and stops at end of input, on a read error or once stopSavingProcess sets
		// cancelProcess.
		while (mediaReader.readPacket() == null && !cancelProcess) {

		}
	}

	public void stopSavingProcess() {
		// Set first so the read loop in save exits before the reader is closed.
		cancelProcess = true;

		saveProgress.updateInfo("Cancel saving process...", 10);

		try {
			// Listeners are detached from the writer end backwards before the reader and writer
			// are closed. Any exception, including one raised when no save has started yet, is
			// swallowed.
			audioVolumeMediaTool.removeListener(mediaWriter);

			imageMediaTool.removeListener(audioVolumeMediaTool);
			mediaReader.removeListener(imageMediaTool);

			mediaReader.close();

			mediaWriter.flush();
			mediaWriter.close();

		} catch (Exception ex) {
			System.out.println("Exception beim Canceln des Prozesses wurde geworfen!");
		}
	}

	// print some basic information about the file
	public void getInfoAboutInputFile(String in) {
		// Prints container and per-stream metadata only. Audio and video streams get extra fields.
		IContainer container = IContainer.make();
		// open the file for reading
		container.open(in, IContainer.Type.READ, null);

		// query how many streams the call to open is managing
		int numStreams = container.getNumStreams();
		long duration = container.getDuration();
		long fileSize = container.getFileSize();
		long bitRate = container.getBitRate();
		System.out.println("Number of streams: " + numStreams);
		System.out.println("Duration (ms): " + duration);
		System.out.println("File Size (bytes): " + fileSize);
		System.out.println("Bit Rate: " + bitRate);

		// iterate through the streams to print their meta data
		for (int i = 0; i < numStreams; i++) {
			// find the stream object
			IStream stream = container.getStream(i);

			// get the pre-configured decoder that can decode this stream;
			IStreamCoder coder = stream.getStreamCoder();

			System.out.println("*** Start of Stream Info ***");
			System.out.printf("stream %d: ", i);
			System.out.printf("type: %s; ", coder.getCodecType());
			System.out.printf("codec: %s; ", coder.getCodecID());
			System.out.printf("duration: %s; ", stream.getDuration());
			System.out.printf("start time: %s; ", container.getStartTime());
			System.out.printf("timebase: %d/%d; ", stream.getTimeBase().getNumerator(),
					stream.getTimeBase().getDenominator());
			System.out.printf("coder tb: %d/%d; ", coder.getTimeBase().getNumerator(),
					coder.getTimeBase().getDenominator());
			System.out.println();

			if (coder.getCodecType() == ICodec.Type.CODEC_TYPE_AUDIO) {
				System.out.printf("sample rate: %d; ", coder.getSampleRate());
				System.out.printf("channels: %d; ", coder.getChannels());
				System.out.printf("format: %s", coder.getSampleFormat());
			} else if (coder.getCodecType() == ICodec.Type.CODEC_TYPE_VIDEO) {
				System.out.printf("width: %d; ", coder.getWidth());
				System.out.printf("height: %d; ", coder.getHeight());
				System.out.printf("format: %s; ", coder.getPixelType());
				System.out.printf("frame-rate: %5.2f; ", coder.getFrameRate().getDouble());
			}
			System.out.println();
			System.out.println("*** End of Stream Info ***");
		}
		container.close();
	}
}

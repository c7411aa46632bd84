package model;

import com.sun.jna.NativeLibrary;

import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import player.Player;

import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventAdapter;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;

public class ThumbnailFactory{

	private static final String VLC_ARGS[] = {
		"--intf", "dummy", "--vout", "dummy",
		"--no-audio", "--no-video-title-show",
        "--no-stats",
        "--no-sub-autodetect-file",
        "--no-disable-screensaver",
        "--no-snapshot-preview"
    };

    private BufferedImage snapshot;



	private static final float VLC_THUMBNAIL_POSITION = 0.3f;

	// How long each wait on libvlc lasts, for media that never gets there
	private static final int VLC_WAIT_SECONDS = 10;


	@SuppressWarnings("deprecation")
	public ThumbnailFactory(Player player, String sourceurl, int imageWidth) {

		// Both search settings must be in place before the factory is created, because creating it
		// loads libvlc.
		NativeLibrary.addSearchPath("libvlc", player.getSettings().getLibPath("vlc"));
		System.setProperty("jna.library.path", player.getSettings().getLibPath("vlc"));

		MediaPlayerFactory factory = new MediaPlayerFactory(VLC_ARGS);
		final MediaPlayer mediaPlayer = factory.newHeadlessMediaPlayer();

		final CountDownLatch inPositionLatch = new CountDownLatch(1);
		final CountDownLatch snapshotTakenLatch = new CountDownLatch(1);
		mediaPlayer.addMediaPlayerEventListener(new MediaPlayerEventAdapter() {
			@Override
			public void positionChanged(MediaPlayer mediaPlayer, float newPosition) {
				// Allows a tolerance of 0.03, so any reported position of 0.27 or more releases
				// the wait after seeking to 0.3.
				if(newPosition >= VLC_THUMBNAIL_POSITION-0.03f) inPositionLatch.countDown();
			}
			@Override
			public void snapshotTaken(MediaPlayer mediaPlayer, String filename) {
				System.out.println("snapshotTaken(filename="+filename+")");
				snapshotTakenLatch.countDown();
			}
		});


		// If the media does not start, no snapshot is taken and getSnapshot returns null.
		if(mediaPlayer.startMedia(sourceurl, new String[] {})) {

			mediaPlayer.setPosition(VLC_THUMBNAIL_POSITION);



			try {
				// Blocks until the player reports a position near the seek target, so the frame is
				// not grabbed from the start of the media, or until the wait runs out.
				inPositionLatch.await(VLC_WAIT_SECONDS, TimeUnit.SECONDS);
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}



			// A height of 0 lets libvlc keep the aspect ratio for the given width.
			this.snapshot = mediaPlayer.getSnapshot(imageWidth, 0);

			try {
				// Waits for the snapshot event, or until the wait runs out, before stopping the player.
				snapshotTakenLatch.await(VLC_WAIT_SECONDS, TimeUnit.SECONDS);
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}


			mediaPlayer.stop();
		}
		// Runs whether or not the media started.
		mediaPlayer.release();
		factory.release();

	}

	public BufferedImage getSnapshot() {
		return this.snapshot;
	}

}

/*
 * Makes a 6 s tone with no picture stream using the ffmpeg program and checks that
 * ThumbnailFactory returns a null snapshot instead of blocking past the 60 s timeout.
 */
package model;

import static org.junit.Assert.assertNull;
import static player.PlayerFixture.ffmpeg;
import static player.PlayerFixture.player;

import java.io.File;

import org.junit.Test;

/**
 * A thumbnail of a medium that has no picture.
 */
public class ThumbnailFactoryTest {

	@Test(timeout = 60000)
	public void aSoundWithoutPictureGivesNoThumbnailAndReturns() throws Exception {
		File sound = File.createTempFile("sound", ".m4a");
		ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", "6", sound.getPath());
		assertNull(new ThumbnailFactory(player(), sound.getPath(), 100).getSnapshot());
	}
}

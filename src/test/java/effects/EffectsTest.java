/*
 * Checks that the effect factory, built here with null, returns an effect for each of the five
 * effect names and holds five in all, and that Invert, Greyscale and Hue change sample pixels by
 * their rules.
 */
package effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The effects row: one effect per button name, each changing the picture by its rule.
 */
public class EffectsTest {

	private final EffectFactory factory = new EffectFactory(null);

	@Test
	public void everyEffectCommandHasItsEffect() {
		for (String name : new String[] { "Original", "Greyscale", "Saturation", "Hue", "Invert" }) {
			assertNotNull(name, factory.getEffectByName(name));
		}
		assertEquals(5, factory.getEffects().size());
	}

	@Test
	public void invertFlipsEveryChannel() {
		// Each channel becomes 255 minus itself: 0x12 gives 0xed, 0x34 gives 0xcb, 0x56 gives
		// 0xa9, and black gives white.
		assertArrayEquals(new int[] { 0xedcba9, 0xffffff },
				factory.getEffectByName("Invert").applyEffect(new int[] { 0x123456, 0 }));
	}

	@Test
	public void greyscaleGivesEqualChannels() {
		// Orange, with unequal channels, is a harder case than grey input for the equal-channel
		// check.
		int pixel = factory.getEffectByName("Greyscale").applyEffect(new int[] { 0xff8000 })[0];
		assertEquals((pixel >> 16) & 0xff, (pixel >> 8) & 0xff);
		assertEquals((pixel >> 8) & 0xff, pixel & 0xff);
		// green counts, and white stays white
		assertArrayEquals(new int[] { 0x999999, 0xffffff },
				factory.getEffectByName("Greyscale").applyEffect(new int[] { 0x00ff00, 0xffffff }));
	}

	@Test
	public void hueTurnsRedTowardsGreen() {
		int pixel = factory.getEffectByName("Hue").applyEffect(new int[] { 0xff0000 })[0];
		// Pure red must come out with green above 200 and red below 100; the hex string in the
		// failure message shows the pixel.
		assertTrue(Integer.toHexString(pixel), ((pixel >> 8) & 0xff) > 200 && ((pixel >> 16) & 0xff) < 100);
	}
}

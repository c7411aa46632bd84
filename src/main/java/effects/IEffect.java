/*
 * Contract for effects that filter packed int pixels or a BufferedImage and can be configured
 * interactively.
 */
package effects;

import java.awt.image.BufferedImage;

public interface IEffect
{		
	public int[] applyEffect(int[] data);
	public boolean configEffect();
	public BufferedImage applyEffectToBufferedImage(BufferedImage img);
	int[] applyEffect(int[] data, double width, double height);
}

/*
 * Shifts each pixel's hue by 0.3 of a turn; HSBtoRGB returns the result with full alpha.
 */
package effects;

public class EffectHue extends Effect implements IEffect
{
	public EffectHue()
	{
		setDisplayName("Hue");
	}
	
	public int[] applyEffect(int[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			int argb = data[i];
			int b = argb & 0xff;
			int g = (argb >> 8) & 0xff;
			int r = (argb >> 16) & 0xff;
			float[] hsv = rgb2hsv(r, g, b);
			hsv[0] += 0.3;
			
			// Wraps into range: hue 0.8 becomes 1.1, then 0.1.
			if (hsv[0] > 1f) {
				hsv[0] -= 1f;
			}
			
			data[i] = hsv2rgb(hsv[0], hsv[1], hsv[2]);
		}
		return data;
	}
}

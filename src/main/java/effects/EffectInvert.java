package effects;

/**
 * Replaces each colour channel c with 255 - c.
 */
public class EffectInvert extends Effect implements IEffect
{
	public EffectInvert()
	{
		setDisplayName("Invert");
	}
	
	public int[] applyEffect(int[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			data[i] = ~data[i] & 0xffffff;
		}
		return data;
	}
}

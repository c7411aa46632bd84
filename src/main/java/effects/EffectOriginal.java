/*
 * Identity effect named Original that returns pixel data unchanged.
 */
package effects;

public class EffectOriginal extends Effect implements IEffect
{
	public EffectOriginal()
	{
		setDisplayName("Original");
	}
	
	public int[] applyEffect(int[] data)
	{
		return data;
	}
	
}

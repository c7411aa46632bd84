/*
 * Builds a fixed list of five effects in menu order and finds one by display name.
 */
package effects;

import java.util.LinkedList;
import java.util.List;

import player.Player;

public class EffectFactory
{
	private List<Effect> effects = new LinkedList<Effect>();

	public EffectFactory(Player player)
	{
		effects.add(new EffectOriginal());
		effects.add(new EffectBlackNWhite());
		effects.add(new EffectSaturation());
		effects.add(new EffectHue());
		effects.add(new EffectInvert());
	}

	public List<Effect> getEffects()
	{
		return this.effects;
	}

	public Effect getEffectByName(String name)
	{
		Effect r = null;

		for (int i = 0; i < effects.size(); i++)
		{
			if (name != null && name.equals(effects.get(i).getDisplayName()))
			{
				// With no break, the last of several matching names wins; a null or unknown name
				// returns null.
				r = effects.get(i);
			}
		}

		return r;
	}
}

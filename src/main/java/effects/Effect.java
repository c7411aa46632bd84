/*
 * Base effect whose pixel and image methods return their input unchanged and whose configEffect
 * always reports success, for subclasses to override; it also holds a display name, a thumbnail
 * and HSV helpers.
 */
package effects;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class Effect implements IEffect
{
	private String displayName;
	private BufferedImage thumb;

	public void setThumb(BufferedImage image)
	{
		this.thumb = image;
	}
	
	public BufferedImage getThumb()
	{
		return this.thumb;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	public int[] applyEffect(int[] data)
	{
		return data;
	}
	public int[] applyEffect(int[] data, double width, double height)
	{
		return data;
	}
	
	public boolean configEffect()
	{
		return true;
	}
	
	/**
	 * Shared scratch array: rgb2hsv returns it on each call, so the next call overwrites the
	 * previous result.
	 */
	float[] hsv = new float[3];
	protected float[] rgb2hsv(int r, int g, int b)
	{
		Color.RGBtoHSB(r, g, b, hsv);
		return hsv;
	}

	protected int hsv2rgb(float h, float s, float v)
	{
		return Color.HSBtoRGB(h, s, v);
	}

	public BufferedImage applyEffectToBufferedImage(BufferedImage img)
	{
		return img;
	}
}

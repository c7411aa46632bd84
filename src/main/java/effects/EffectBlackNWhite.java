/*
 * Greyscale effect: packed pixels get a green-weighted channel average, and BufferedImages are
 * converted to the grey colour space and then brightened fourfold.
 */
package effects;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.RescaleOp;

public class EffectBlackNWhite extends Effect implements IEffect
{
	public EffectBlackNWhite()
	{
		setDisplayName("Greyscale");
	}
	
	public int[] applyEffect(int[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			int argb = data[i];
			int b = argb & 0xff;
			int g = (argb >> 8) & 0xff;
			int r = (argb >> 16) & 0xff;
			// Green counts three times in five, so white stays white.
			int grey = (r + g + b + (g+g)) / 5;

			// The grey value fills all three channels and the alpha byte ends up zero; e.g. pure
			// red gives 255/5 = 51, stored as 0x333333.
			grey = (grey << 16) + (grey << 8) + grey;

			data[i] = grey;
		}
		
		return data;
	}


	public BufferedImage applyEffectToBufferedImage(BufferedImage img) {
	     ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
	     ColorConvertOp op = new ColorConvertOp(cs, null);
	     BufferedImage im = op.filter(img, null);
	    
	     float scaleFactor = 4f;
	     
	     // RescaleOp clamps, so any grey sample above about a quarter of full scale becomes white.
	     RescaleOp re = new RescaleOp(scaleFactor, 0, null);
	     return re.filter(im, null);
	     
	}
}

/*
 * Adjusts colour saturation in two ways: int pixels are pushed toward or away from their perceived
 * luminance by a user-set factor, and BufferedImages get their HSB saturation tripled in place.
 * configEffect opens a slider dialog, and its confirmed value becomes the factor applyEffect
 * reads; until then the factor is 0, which makes every pixel grey.
 */
package effects;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class EffectSaturation extends Effect implements IEffect
{
	/**
	 * Slider value divided by 1000, so 0 to 1; applyEffect doubles it, so 0.5 leaves colours
	 * unchanged.
	 */
	private float saturation;

	public EffectSaturation()
	{
		setDisplayName("Saturation");
	}
	
	public int[] applyEffect(int[] data)
	{
		float Pr = 0.299f;
		float Pg = 0.587f;
		float Pb = 0.114f;
		for (int i = 0; i < data.length; i++)
		{

			int argb = data[i];
			int b = argb & 0xff;
			int g = (argb >> 8) & 0xff;
			int r = (argb >> 16) & 0xff;
			
			// perceived luminance p = sqrt( .299 * R^2 + .587 * G^2 + .114 * B^2 )
			double p = Math.sqrt(r * r * Pr + g * g * Pg + b * b * Pb);

			// scale each channel's distance from the luminance
			r = (int) (p + (r - p) * saturation * 2);
			g = (int) (p + (g - p) * saturation * 2);
			b = (int) (p + (b - p) * saturation * 2);
			
			// Clamping is needed because scaling overshoots: pure red with saturation 1 has p of
			// about 139.4, so r becomes 370 and is cut to 255, and g becomes -139 and is raised to
			// 0.
			if (r > 255)
				r = 255;
			if (g > 255)
				g = 255;
			if (b > 255)
				b = 255;
			
			if (r < 0)
				r = 0;
			if (g < 0)
				g = 0;
			if (b < 0)
				b = 0;
			
			// The alpha byte is left zero.
			data[i] = (r << 16) + (g << 8) + b;
		}
		return data;
	}

	public boolean configEffect()
	{
		return createConfigInterface();
	}
	
	private boolean createConfigInterface()
	{
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(null);

		optionsPanel.setPreferredSize(new Dimension(321, 42));
		
		JSlider slider = new JSlider();
		slider.setMaximum(1000);
		slider.setValue((int) (saturation * 1000));
		slider.setMinorTickSpacing(1);
		slider.setBounds(93, 6, 222, 29);
		optionsPanel.add(slider);
		
		JLabel lblSaturation = new JLabel("Saturation:");
		lblSaturation.setBounds(6, 10, 75, 16);
		optionsPanel.add(lblSaturation);
		int response = JOptionPane.showConfirmDialog(null, optionsPanel, "Options for Saturation Effect",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		
		// Only OK stores the new value; cancelling or closing the dialog keeps the old factor and
		// returns false.
		if (response == JOptionPane.OK_OPTION)
		{
			saturation = ((float)slider.getValue() / 1000);
			return true;
		}
		
		else if (response == JOptionPane.CANCEL_OPTION)
			return false;
		else
			return false;
	}

	public BufferedImage applyEffectToBufferedImage(BufferedImage img)
	{
	    int width = img.getWidth();
	    int height = img.getHeight();
	    Graphics graphics = img.getGraphics();

	    int[] buffer = new int[width * height];
	    WritableRaster raster = img.getRaster();
	    // The int[] works only for rasters that hold one packed int per pixel; the image is then
	    // edited in place and the same object is returned.
	    raster.getDataElements(0, 0, width, height, buffer);
	    float[] hsb = new float[3];

	    for (int i = 0; i < height; i++)
	    {
	        for (int j = 0; j < width; j++)
	        {
	            int srcRGB = buffer[i * width + j];
	            Color.RGBtoHSB((srcRGB >> 16) & 0xFF, (srcRGB >> 8) & 0xFF, srcRGB & 0xFF, hsb);
	            int dstRGB = Color.HSBtoRGB(hsb[0], Math.min(Math.max(hsb[1] * 3, 0), 1), hsb[2]);
	            dstRGB = (srcRGB & 0xFF000000) | (dstRGB & 0xFFFFFF);
	            buffer[i * width + j] = dstRGB;
	        }
	    }

	    raster.setDataElements(0, 0, width, height, buffer);
	    graphics.drawImage(img, 0, 0, null);
	    graphics.dispose();
	    return img;
	}
}

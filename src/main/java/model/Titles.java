/*
 * Keeps an in-memory list of Title objects that can be added, edited and removed, and draws every
 * title active at a given time onto a transparent image. Fonts are built lazily from the player's
 * font family names and are picked by each title's font id.
 */
package model;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import player.Player;

public class Titles {
	
	
	private ArrayList<Title> titles;
	private Player player;
	private Font []fonts;
	

	
	public Titles(Player player) {
		this.player = player;
		this.titles = new ArrayList<Title>();
	}
	
	public ArrayList<Title> getTitles(){
		return this.titles;
	}
	
	/**
	 * The lookup uses equals, so the stored element equal to t is the one that changes, and the
	 * method returns false and changes nothing when no element matches.
	 */
	public boolean editTitle(Title t,String content,int font,String color,int size,long start,long duration,int x,int y){
		if (this.titles.contains(t)){
				Title t_ = this.titles.get(this.titles.indexOf(t));
				
				t_.setContent(content);
				t_.setColor(color);
				t_.setFont(font);
				t_.setSize(size);
				t_.setStart(start);
				t_.setDuration(duration);
				t_.setX(x);
				t_.setY(y);
				
				return true;
		}	
		else return false;
	}
	
	public boolean insertTitle(Title t){
		this.titles.add(t);
		return true;
	}
	
	public void deleteTitle(Title t){
		if (this.titles.contains(t)){
			this.titles.remove(t);
		}
	}
	
	
	public BufferedImage getImageAtPosition(long position,int width,int height){
		BufferedImage tmp = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < this.titles.size(); i++) {
			Title t_ = this.titles.get(i);
			// Both ends are inclusive, so a title with start 1000 and duration 500 shows from 1000
			// through 1500, and later titles draw over earlier ones.
			if ((t_.getStart() <= position) && ((t_.getStart()+t_.getDuration()) >= position)){
				Graphics2D g2d=tmp.createGraphics();
				Color c = hex2Rgb(t_.getColor());
				g2d.setColor(c);
				g2d.setFont(getFontFromId(t_.getFont(),t_.getSize()));
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.drawString(t_.getContent(), t_.getX(),t_.getY());
			}
		}
		return tmp;
	}
	
	private Font getFontFromId(int id, int size){
		// Builds the font cache once at size 20 and then derives the requested size, and an id
		// past the end of the list returns null.
		if (this.fonts == null){
			String []f = player.getFonts();
			this.fonts = new Font[f.length];
			for (int i = 0; i < f.length; i++) {
				this.fonts[i] = new Font(f[i],Font.PLAIN,20);
			}
		}
		if (id < this.fonts.length){
			return this.fonts[id].deriveFont((float) size);
		}
		else return null;
	}
	
	private static Color hex2Rgb(String colorStr) {
		colorStr = colorStr.replace("#", ""); //Remove the hashes
	    // "#FF8000" becomes FF8000 and then 255, 128, 0, and a string of any other length falls
	    // back to white.
	    if ( colorStr.length() == 6 ) return new Color(    
	            Integer.valueOf( colorStr.substring( 0, 2 ), 16 ), 
	            Integer.valueOf( colorStr.substring( 2, 4 ), 16 ),
	            Integer.valueOf( colorStr.substring( 4, 6 ), 16 ) );
	    else return new Color(255,255,255); 
	}
	
}

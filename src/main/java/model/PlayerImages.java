/*
 * Stores a movie's overlay graphics in a list and in an id-keyed HashMap, tracks an active image
 * and id counters, and draws overlays into ARGB frames. addImage stamps the current index as the
 * id and saves the image in both collections, so the index must be advanced between adds, through
 * getLastIndex or setCurrentIndex, or the map entry is replaced. Drawing and the list models read
 * only the map.
 */
package model;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

/**
 * The PlayerImages class stores and renders all images on the movie
 */
public class PlayerImages {

	private ArrayList<PlayerImage> images = new ArrayList<PlayerImage>();
	/**
	 * Set only by setActiveImageHashMap; activeImageID is separate and set by addImage, so the two
	 * can refer to different images.
	 */
	private PlayerImage activeImage;
	private int activeImageID;

	private HashMap<Integer, PlayerImage> hashmap = new HashMap<Integer, PlayerImage>();
	/**
	 * lastIndex counts the ids issued by getLastIndex. currentIndex is the id the next addImage
	 * assigns.
	 */
	private int lastIndex = 0;
	private int currentIndex = 0;

	public PlayerImage getImage(PlayerImage img) {
		// Looks up by PlayerImage.equals and returns the stored instance; for an image not in the
		// list, indexOf gives -1 and get throws IndexOutOfBoundsException.
		return images.get(images.indexOf(img));
	}

	public void addImage(PlayerImage img) {
		img.setID(getCurrentIndex());
		this.setActiveImageID(img.getID());
		hashmap.put(this.getCurrentIndex(), img);
		images.add(img);
	}

	public PlayerImage getActiveImageHashMap() {
		return activeImage;
	}

	public void setActiveImageHashMap(int id) {
		activeImage = hashmap.get(id);
	}

	public ArrayList<PlayerImage> getImages() {
		return images;
	}

	public void setActiveImageID(int id) {
		this.activeImageID = id;
	}

	public int getActiveImageID() {
		return activeImageID;
	}

	/**
	 * Draws every stored image, whatever its id, at its opacity.
	 */
	public Image getRenderedImage(double width, double height) {
		BufferedImage tmp = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) tmp.getGraphics();
		for (PlayerImage i_ : hashmap.values()) {

			// Opacity 50 gives alpha 0.5, and values outside 0 to 100 make getInstance throw.
			// Images are drawn at their top-left position in HashMap order, so the stacking of
			// overlaps is not fixed; scale 150 on a 200-pixel-wide image draws it 300 pixels wide.
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, i_.getOpacity() / 100.0f);
			g.setComposite(ac);

			g.drawImage(i_.getImage(), i_.getPos_x(), i_.getPos_y(),
					i_.getImage().getWidth() * i_.getScale() / 100, i_.getImage().getHeight() * i_.getScale() / 100,
					null);
		}
		return tmp;
	}

	public DefaultListModel getImageListContent() {
		DefaultListModel list = new DefaultListModel();
		Iterator<Integer> iterator = hashmap.keySet().iterator();

		list.add(list.getSize(), new Object[] { null, "-- New Graphic --" });

		while (iterator.hasNext()) {
			int key = iterator.next();
			PlayerImage im = hashmap.get(key);
			list.add(list.getSize(), new Object[] { im.getThumb(40, 40), im.getName() });
		}
		return list;
	}

	public ArrayList<ImageStore> getImageListStore() {

		ArrayList<ImageStore> list = new ArrayList<ImageStore>();
		Iterator<Integer> iterator = hashmap.keySet().iterator();

		if (list.size() == 0) {
			// The first entry is a placeholder with index 0 and no image or path, followed by one
			// entry per stored image with a full-size icon.
			ImageStore store = new ImageStore();
			store.setIndex(0);
			store.setImageIcon(null);
			store.setImage(null);
			list.add(store);
		}
		while (iterator.hasNext()) {

			ImageStore store = new ImageStore();
			int key = iterator.next();
			store.setIndex(key);

			PlayerImage im = hashmap.get(key);
			store.setImage(im);
			store.setImageIcon(im.getThumb(-1, -1));
			store.setFilepath(im.getPath());
			list.add(store);
		}
		return list;
	}

	public void editImage(long start, long duration, int x, int y, int opacity, int scale) {
		// containsValue uses PlayerImage.equals, so an equal copy also counts and the first equal
		// entry is edited. Otherwise the active image, possibly null, is stored under the current
		// index and replaces any entry there.
		if (hashmap.containsValue(activeImage)) {
			PlayerImage i_ = hashmap.get(getKeyByValue(hashmap, activeImage));
			i_.setStart(start);
			i_.setDuration(duration);
			i_.setPos_x(x);
			i_.setPos_y(y);
			i_.setOpacity(opacity);
			i_.setScale(scale);
			System.out.println("EditImage: Put edited image into Hashmap on index " + i_.getID());
		} else {
			System.out.println("EditImage: Put new image into Hashmap with index " + getCurrentIndex());
			hashmap.put(getCurrentIndex(), getActiveImageHashMap());
		}
	}

	/**
	 * A linear scan that returns the first key whose value equals the given one, or null; the
	 * value must not be null.
	 */
	public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
		for (Map.Entry<T, E> entry : map.entrySet()) {
			if (value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	public BufferedImage getImageAtPosition(long position, int width, int height) {

		BufferedImage tmp = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		// Every stored image, whatever its id: a deleted id leaves a hole in the keys.
		for (PlayerImage i_ : hashmap.values()) {

			// Both ends are inclusive: start 1000 and duration 500 show the image at positions
			// 1000 through 1500. Opacity is not applied here.
			if (i_.getStart() <= position && (i_.getStart() + i_.getDuration()) >= position) {
				// The stored position is the image centre, offset by half the unscaled width and
				// height; e.g. an image 100 pixels wide at x 300 starts at 250.
				tmp.getGraphics().drawImage(i_.getImage(), i_.getPos_x() - i_.getImage().getWidth() / 2,
						i_.getPos_y() - i_.getImage().getHeight() / 2,
						i_.getImage().getWidth() * i_.getScale() / 100,
						i_.getImage().getHeight() * i_.getScale() / 100, null);
			}
		}
		return tmp;
	}

	/**
	 * One row for the image list; its setters are protected, so classes outside the package only
	 * read it.
	 */
	public class ImageStore {
		private ImageIcon icon;
		private int index;
		private PlayerImage image;
		private String filepath;

		protected void setImageIcon(ImageIcon icon) {
			this.icon = icon;
		}

		public ImageIcon getIcon() {
			return icon;
		}

		protected void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		protected void setImage(PlayerImage image) {
			this.image = image;
		}

		public PlayerImage getImage() {
			return image;
		}

		protected void setFilepath(String filepath) {
			this.filepath = filepath;
		}

		public String getFilepath() {
			return filepath;
		}

	}

	public void deleteImage(PlayerImage image) {
		if (images.contains(image)) {
			images.remove(image);
		}

		if (hashmap.containsValue(image)) {
			// Map removal goes by the argument's id key, not by the equal value that was found.
			hashmap.remove(image.getID());
		}
	}

	/**
	 * Increments lastIndex, copies it into currentIndex and returns it: starting from 0 the first
	 * call returns 1, so id 0 goes only to adds made before any call.
	 */
	public int getLastIndex() {
		System.out.println("Last used Index:" + lastIndex);
		updateNewIndex();
		return getCurrentIndex();
	}

	private void updateNewIndex() {
		lastIndex++;
		setCurrentIndex(lastIndex);
	}

	public int getNewIndex() {
		return lastIndex;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}
}

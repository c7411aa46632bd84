package model;

/**
 * A text shown over the movie from start for duration milliseconds, drawn at x, y. font is an
 * index into the player's font families and color a "#rrggbb" string.
 */
public class Title {
	private String content;
	private int font;
	private String color;
	private int size;
	private long start;
	private long duration;
	private int x;
	private int y;

	public Title(String content, int font, String color, int size, long start, long duration, int x, int y) {
		this.content = content;
		this.font = font;
		this.color = color;
		this.size = size;
		this.start = start;
		this.duration = duration;
		this.x = x;
		this.y = y;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFont() {
		return font;
	}

	public void setFont(int font) {
		this.font = font;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}

/*
 * One subtitle cue: its text and start and end times, with helpers to append lines, move or
 * stretch the cue, and format it as a numbered SRT block.
 */
package model;

import controller.PlayerUIListener;

public class Subtitle {
	// Time in Vlc == Milliseconds
	private String value;
	private long start;
	private long end;
	
	public Subtitle() {
		this.value = "";
		this.start = 0;
		this.end = 0;
	}
	
	public Subtitle(long start, long end, String value) {
		this.value = value;
		this.start = start;
		this.end = end;
		
		System.out.println(value + "-");
	}
	
	// Add an extra line to the subtitle
	public void addLine(String line) {
		if(value.isEmpty()) {
			value = line;
		}
		else {
			value = value + "\n" + line;
		}
		System.out.println(value);
	}
	
	public void setDuration(long duration) {
		// A duration that is not positive leaves end unchanged; start 1000 and duration 500 give
		// end 1500.
		if(duration > 0) {
			end = start + duration;
		}
	}
	
	public void setStartLeaveDuration(long start) {
		// Keeps the length: start 1000 and end 3000 moved to 5000 gives end 7000; if end is not
		// after start, end stays where it was.
		long duration = end - this.start;
		this.start = start;
		this.setDuration(duration);
	}
	
	public String toFile(int id) {
		// The leading newline leaves a blank line between blocks; the first block uses toFileFirst
		// so the file does not start with one.
		return "\n" + toFileFirst(id);
	}
	
	public String toFileFirst(int id) {
		return id + "\n" +
				PlayerUIListener.milliToTime(getStart()) + " --> " + PlayerUIListener.milliToTime(getEnd()) + "\n" +
				getValue() + "\n";
	}
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public long getStart() {
		return start;
	}
	
	public void setStart(long start) {
		this.start = start;
	}
	
	public long getEnd() {
		return end;
	}
	
	public void setEnd(long end) {
		this.end = end;
	}
	
	public boolean equals(Object o_) {
		if(o_ instanceof Subtitle) {
			Subtitle o = (Subtitle)o_;
			if(this.start == o.start && this.end == o.end && java.util.Objects.equals(this.value, o.value)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
}

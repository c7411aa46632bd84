/*
 * Loads cues from an SRT file into a list and writes edits back. Each insert, edit and delete
 * rewrites the file, re-parses it so the list matches the file, and passes the file to the
 * player's media player again. The constructor appends .srt when it is missing and parses at once.
 */
package model;

import controller.PlayerUIListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;

import player.Player;

public class Subtitles {
	private ArrayList<Subtitle> subtitles;
	private String file;
	private Player player;
	
	public Subtitles(String file, Player player) {
		this.file = file;
		if(!this.file.endsWith(".srt")) {
			this.file += ".srt";
		}
		this.player = player;
		parseSubtitles();
	}
	
	public boolean saveToFile() {
		
		String content = "";
		// Cues are numbered from 1 in list order; every block after the first starts with a
		// newline, which gives blank separators.
		int i = 0;
		
		for(Subtitle stitle : subtitles) {
			if(i == 0) {
				content+=stitle.toFileFirst(i+=1);
			}
			else {
				content+=stitle.toFile(i+=1);
			}
		}
		
		try {
			File target = new File(file);
			// A missing file returns false with nothing written, and write errors also return
			// false; saveAndReloadSubtitles ignores the result.
			if(!target.exists()) {
				return false;
			}
			FileWriter fw = new FileWriter(target.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(content);
			bw.close();
			return true;
		}
		catch(Exception e){
			return false;
		}
		
		
	}
	
	public void parseSubtitles() {
		// The file is closed however parsing ends.
		try (FileInputStream fstream = new FileInputStream(file)) {

			BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
			
			String strLine;
			
			// The list is replaced only once the file opens, so a file that cannot be opened keeps
			// the old list; a malformed time line ends parsing with the cues read so far.
			subtitles = new ArrayList<Subtitle>();
			Subtitle tmpTitle = null;
			int firstLine = -1;

			while ((strLine = br.readLine()) != null)   {
				
				if(strLine.equals("") || firstLine == -1) {
					if(tmpTitle != null && !tmpTitle.equals(new Subtitle()))
						subtitles.add(tmpTitle);
					
					tmpTitle = new Subtitle();
					// firstLine 1 marks the next non-time line as the cue number to skip.
					firstLine = 1;
				}
				
			  // Every blank line closes the current cue; a block with neither times nor text is dropped.
			  if(strLine.equals(""))
				  continue;
			  // Check for timer
			  if(strLine.contains("-->")) {
				  String[] times = strLine.split("-->");
				  // Expects HH:MM:SS,mmm; e.g. 00:01:02,500 splits into 00, 01, 02 and 500.
				  String[] hms = times[0].trim().split(":");
				  String[] secondsMillis = hms[2].trim().split(",");
				  
				  tmpTitle.setStart(PlayerUIListener.timeToMilli(Integer.valueOf(hms[0].trim()), Integer.valueOf(hms[1].trim()), Integer.valueOf(secondsMillis[0].trim()), Integer.valueOf(secondsMillis[1].trim())));
				  
				  hms = times[1].trim().split(":");
				  secondsMillis = hms[2].trim().split(",");
				  
				  tmpTitle.setEnd(PlayerUIListener.timeToMilli(Integer.valueOf(hms[0].trim()), Integer.valueOf(hms[1].trim()), Integer.valueOf(secondsMillis[0].trim()), Integer.valueOf(secondsMillis[1].trim())));
				  
			  }
			  else {
				  // The first non-time line of each block is dropped as the cue number, so a block
				  // without a number loses its first text line.
				  if(firstLine == 1) {
					  firstLine = 0;
				  }
				  else
					  tmpTitle.addLine(strLine);
			  }
			}
			// Stores the last cue when the file does not end with a blank line.
			if(tmpTitle != null && !tmpTitle.equals(new Subtitle()))
				subtitles.add(tmpTitle);
		} catch (Exception e) { // Catch exception if any
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts after the last cue whose start is not later than the new one; with starts 0, 5000
	 * and 9000, a new 5000 goes at index 2. This assumes the list is sorted.
	 */
	public void insertSubTitle(Subtitle s) {
		// Try to find the section where to insert the subtitle
		int old_index = -1;
		for(int i = 0;i<subtitles.size();i++) {
			Subtitle sub = subtitles.get(i);
			if(sub.getStart() > s.getStart()) {
				break;
			}
			else {
				old_index = i;
			}
		}
		subtitles.add((old_index+1), s);
		saveAndReloadSubtitles();
	}
	public boolean editSubTitle(Subtitle s, long start, long end, String value) {
		if(subtitles.contains(s)) {
			Subtitle s_ = subtitles.get(subtitles.indexOf(s));
			s_.setStart(start);
			s_.setEnd(end);
			s_.setValue(value);
			this.saveAndReloadSubtitles();
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean deleteSubTitle(Subtitle s) {
		if(subtitles.remove(s)) {
			this.saveAndReloadSubtitles();
			return true;
		}
		else {
			return false;
		}
	}
	
	public ArrayList<Subtitle> getSubtitles() {
		return subtitles;
	}
	
	public boolean saveAndReloadSubtitles() {
		this.saveToFile();
		this.parseSubtitles();
		
		this.player.getMediaPlayer().setSubTitleFile(this.file);
		return true;
	}

	public String getFile() {
		return this.file;
	}
	
	
	
}

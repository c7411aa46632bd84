package controller;

import java.io.File;
import java.io.IOException;

import org.ini4j.InvalidFileFormatException;
import org.ini4j.Wini;

public class Settings {
	
	private Wini ini;
	
	/**
	 * The path is relative to the working directory; if reading fails, ini stays null and lookups
	 * throw NullPointerException.
	 */
	public Settings() {
		try {
			ini = new Wini(new File("ini/config.ini"));
		} catch (InvalidFileFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getLibPath(String name) {
		return getStringVar("libs", name);
	}
	
	/**
	 * Values are read as String from the named section.
	 */
	public String getStringVar(String chapter, String name) {
    	return (String) ini.get(chapter, name, String.class);
    }
}

package controller;

import java.io.File;
import java.io.IOException;

import org.ini4j.InvalidFileFormatException;
import org.ini4j.Wini;

public class Settings {
	
	private Wini ini;
	
	/**
	 * The path is relative to the working directory; if reading fails, the program stops here
	 * with the reason, since every path it needs is read from this file.
	 */
	public Settings() {
		try {
			ini = new Wini(new File("ini/config.ini"));
		} catch (InvalidFileFormatException e) {
			throw new IllegalStateException("ini/config.ini is not a valid ini file", e);
		} catch (IOException e) {
			throw new IllegalStateException("ini/config.ini could not be read", e);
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

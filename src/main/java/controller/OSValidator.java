/*
 * Detects the operating system from the os.name system property, which is read and lowercased once
 * when the class loads. The static checks test substrings of that value, and each instance stores
 * the first family that matches as a flag, which the instance getters return.
 */
package controller;

// Checks which operating system is used
public class OSValidator {
  private static String OS = System.getProperty("os.name").toLowerCase();
  private boolean isWindows = false;
  private boolean isMac = false;
  private boolean isUnix = false;
  private boolean isSolaris = false;
  
  /**
   * Checks run in the order Windows, Mac, Unix, Solaris and stop at the first match, so at most
   * one flag becomes true. If nothing matches, all four flags stay false and only a message is
   * printed.
   */
  public OSValidator(){
      System.out.println(OS);
      if (isWindows()) {
              System.out.println("This is Windows");
              this.isWindows = true;
      } else if (isMac()) {
              System.out.println("This is Mac");
              this.isMac = true;
      } else if (isUnix()) {
              System.out.println("This is Unix or Linux");
              this.isUnix = true;
      } else if (isSolaris()) {
              System.out.println("This is Solaris");
              this.isSolaris = true;
      } else {
              System.out.println("Your OS is not support!!");
      }
  }
 
  public static boolean isWindows() {
      if((OS.indexOf("win") >= 0)) {
          return true;
      } else {
          return false; 
      }
  }
 
  public static boolean isMac() {
      if((OS.indexOf("mac") >= 0)) {
          return true;
      } else {
          return false; 
      }
  }
 
  public static boolean isUnix() {
      // Any one of the three substrings counts. For example, the value "Linux" becomes "linux",
      // which contains "nux", so this returns true.
      if((OS.indexOf("nix") >= 0) || (OS.indexOf("nux") >= 0) || (OS.indexOf("aix") >= 0)) {
          return true;
      } else {
          return false; 
      }
  }

  public static boolean isSolaris()
  {
  	if((OS.indexOf("sunos") >= 0)) {
          return true;
      } else {
          return false; 
      }
  }

  public boolean isWindowsOS(){
  	return this.isWindows;
  }
  
  public boolean isMacOS(){
  	return this.isMac;
  }
  
  public boolean isUnixOS(){
  	return this.isUnix;
  }
  
  public boolean isSolarisOS(){
  	return this.isSolaris;
  }

}

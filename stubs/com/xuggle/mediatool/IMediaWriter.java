// Stand-in for Xuggler's IMediaWriter (Xuggler is served by no registry): encodes what reaches it into a file.
package com.xuggle.mediatool;

public interface IMediaWriter extends IMediaListener {
	public void flush();
	public void close();
}

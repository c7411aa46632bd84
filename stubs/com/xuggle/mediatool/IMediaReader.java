// Stand-in for Xuggler's IMediaReader (Xuggler is served by no registry): decodes a file for its listeners.
package com.xuggle.mediatool;

import com.xuggle.xuggler.IContainer;
import com.xuggle.xuggler.IError;

public interface IMediaReader extends IMediaGenerator {
	public IContainer getContainer();
	public void setBufferedImageTypeToGenerate(int type);
	/** Decodes the next packet and hands it on; null while the input lasts, an error at its end. */
	public IError readPacket();
	public void close();
}

// Stand-in for Xuggler's IMediaGenerator (Xuggler is served by no registry): hands what it makes to its listeners.
package com.xuggle.mediatool;

public interface IMediaGenerator {
	public boolean addListener(IMediaListener listener);
	public boolean removeListener(IMediaListener listener);
}

// Stand-in for Xuggler's IMediaTool (Xuggler is served by no registry): a link of the chain, listener and generator.
package com.xuggle.mediatool;

public interface IMediaTool extends IMediaGenerator, IMediaListener {
}

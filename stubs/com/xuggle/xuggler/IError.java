// Stand-in for Xuggler's IError (Xuggler is served by no registry): why reading stopped.
package com.xuggle.xuggler;

public class IError {
	private final String description;

	public IError(String description) {
		this.description = description;
	}

	public String toString() {
		return description;
	}
}

// Stand-in for Xuggler's IRational (Xuggler is served by no registry): a fraction such as a time base.
package com.xuggle.xuggler;

import org.bytedeco.ffmpeg.avutil.AVRational;

public class IRational {
	private final int numerator;
	private final int denominator;

	IRational(AVRational r) {
		this.numerator = r.num();
		this.denominator = r.den();
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public double getDouble() {
		return denominator == 0 ? 0 : (double) numerator / denominator;
	}
}

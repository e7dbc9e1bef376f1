package at.TelnoLix.visual;

import java.awt.Color;

/** 
 * A color given by hue, saturation and lightness
 * 
 *
 */
public class HSLColor {
	/**
	 * the hue of a certain color 0-256
	 */
	int hue;
	/**
	 * the saturation of a certain color 0-256
	 */
	int saturation;
	/**
	 * the lightness of a certain color 0-256
	 */
	int lightness;

	/**
	 * constructor of the class
	 * 
	 * @param hue
	 * @param saturation
	 * @param lightness
	 */
	public HSLColor(int hue, int saturation, int lightness) {
		this.hue = hue;
		this.saturation = saturation;
		this.lightness = lightness;
	}

	/**
	 * Converts this HSL color to an RGB color
	 * 
	 * @return the RGB color
	 */
	public Color getAsRGBColor() {
		// Each component is divided by 256, so 128 becomes 0.5 and 256 would reach 1.0.
		float h = (float) (hue / 256.0);
		float s = (float) (saturation / 256.0);
		float l = (float) (lightness / 256.0);

		float r, g, b;

		// With zero saturation the color is a grey of the given lightness.
		if (s == 0) {
			r = g = b = l; // achromatic
		} else {
			float temp1, temp2, tempr, tempg, tempb;
			if (l < 0.5) {
				temp2 = l * (1 + s);
			} else {
				temp2 = (l + s) - (l * s);
			}
			// temp1 and temp2 are the lower and upper channel bounds; the hue is shifted by a
			// third for red and blue and wrapped back into 0 to 1.
			temp1 = 2 * l - temp2;
			tempr = (float) (h + 1.0 / 3.0);
			if (tempr > 1) {
				tempr--;
			}
			tempg = h;
			tempb = (float) (h - 1.0 / 3.0);
			if (tempb < 0) {
				tempb++;
			}

			// Red
			if (tempr < 1.0 / 6.0) {
				r = (float) (temp1 + (temp2 - temp1) * 6.0 * tempr);
			} else if (tempr < 0.5) {
				r = temp2;
			} else if (tempr < 2.0 / 3.0) {
				r = (float) (temp1 + (temp2 - temp1) * ((2.0 / 3.0) - tempr) * 6.0);
			} else {
				r = temp1;
			}

			// Green
			if (tempg < 1.0 / 6.0) {
				g = (float) (temp1 + (temp2 - temp1) * 6.0 * tempg);
			} else if (tempg < 0.5) {
				g = temp2;
			} else if (tempg < 2.0 / 3.0) {
				g = (float) (temp1 + (temp2 - temp1) * ((2.0 / 3.0) - tempg) * 6.0);
			} else {
				g = temp1;
			}

			// Blue
			if (tempb < 1.0 / 6.0) {
				b = (float) (temp1 + (temp2 - temp1) * 6.0 * tempb);
			} else if (tempb < 0.5) {
				b = temp2;
			} else if (tempb < 2.0 / 3.0) {
				b = (float) (temp1 + (temp2 - temp1) * ((2.0 / 3.0) - tempb) * 6.0);
			} else {
				b = temp1;
			}
		}
		// Color rejects float components outside 0 to 1 with an IllegalArgumentException.
		return new Color(r, g, b);
	}
}

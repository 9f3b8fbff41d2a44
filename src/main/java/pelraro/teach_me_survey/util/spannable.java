/*
 * Each method wraps text in a new SpannableString that carries one span: a colour, a style, a
 * relative or absolute size, or an inline image. The color and size overloads that take a
 * Spannable let calls chain, each adding its span to the spans already there.
 */
package pelraro.teach_me_survey.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class spannable {
	/**
	 * m is the start index and length is the end index, exclusive, so 0 and 3 cover the first
	 * three characters. Exclusive-exclusive spans do not grow over text inserted at either edge.
	 */
	public SpannableString color(Spannable spn, int color, int m, int length) {
		SpannableString spannableString = new SpannableString(spn);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				color);
		spannableString.setSpan(foregroundColorSpan, m, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public SpannableString color(String text, int color, int m, int length) {
		SpannableString spannableString = new SpannableString(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				color);
		spannableString.setSpan(foregroundColorSpan, m, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public SpannableString style(String text, StyleSpan fontStyle, int m,
			int length) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(fontStyle, m, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * font multiplies the current text size, so 2 doubles it.
	 */
	public SpannableString size(String text, int font, int m, int length) {
		SpannableString spannableString = new SpannableString(text);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(font);
		spannableString.setSpan(sizeSpan, m, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * size is an absolute text size in pixels, not a multiplier.
	 */
	public SpannableString size(Spannable spn, int size, int m, int length) {
		SpannableString spannableString = new SpannableString(spn);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
		spannableString.setSpan(sizeSpan, m, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public Spannable imageSpan(Activity activity, int img, int m, int length) {

		// The backing text is one placeholder character that the image is drawn in place of, so
		// m = 0 and length = 1 cover it.
		Spannable spn = new SpannableString(" ");
		ImageSpan span = new ImageSpan(activity, img);
		spn.setSpan(span, m, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spn;
	}

}

/*
 * Holds string helpers for column padding and decimal patterns, a launcher for the billing screen,
 * and two ad listener classes whose callbacks do nothing.
 */
package pelraro.teach_me_survey.util;

import android.app.Activity;
import android.content.Intent;

import net.media.android.base.pub.AdListener;
import net.media.android.base.pub.error.MNetError;
import net.media.android.base.pub.interstitial.InterstitialListener;

public class object {

	/**
	 * Gives dec optional digits after the point; for example, dec 2 gives "0.##".
	 */
	public String dformat(int dec) {

		StringBuilder sb = new StringBuilder("0.");
		for (int i = 0; i < dec; i++) {
			sb.append("#");
		}
		return sb.toString();

	}

	/**
	 * The loop runs count+1 times, so "ab" with count 2 gives "ababab".
	 */
	public String IncrStr(String str, int count) {
		String blank = "";
		for (int i = 0; i <= count; i++) {
			blank = blank + str;
		}
		return blank;
	}

	/**
	 * Adds resub+1 spaces only when str is shorter than count: "1" with count 4 gets four spaces.
	 * Equal or longer strings come back unchanged.
	 */
	public String format(String str, int count) {
		String blank = "";
		int resub;
		resub = count - str.length();
		if (resub > 0) {
			for (int i = 0; i <= resub; i++) {
				blank = blank + " ";
			}
		}
		return str + blank;
	}

	/**
	 * Uses the same padding rule, with the spaces placed on the left.
	 */
	public String bformat(String str, int count) {
		String blank = "";
		int resub;
		resub = count - str.length();
		if (resub > 0) {
			for (int i = 0; i <= resub; i++) {
				blank = blank + " ";
			}
		}
		return blank + str;
	}

	/**
	 * Loads the billing activity by name and starts it with request code 1, passing value as the
	 * subscribe extra.
	 */
	public void checkSub(Activity act, String value) {
		Class<?> pref = null;
		try {

			pref = Class.forName("pelraro.teach_me_survey.activity.Billing");

		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent billing = new Intent(act, pref);
		billing.putExtra("subscribe", value);
		act.startActivityForResult(billing, 1);
	}

	class AdEventHandler implements AdListener {

		@Override
		public void onAdLoaded() {

		}

		@Override
		public void onError(MNetError error) {

		}

		@Override
		public void onAdClicked() {

		}

		@Override
		public void onAdClosed() {

		}

	}

	class InterstitialAdHandler implements InterstitialListener {

		@Override
		public void onAdLoaded() {

		}

		@Override
		public void onError(MNetError error) {

		}

		@Override
		public void onAdClicked() {

		}

		@Override
		public void onInterstitialShown() {

		}

		@Override
		public void onAdClosed() {

		}

	}
}

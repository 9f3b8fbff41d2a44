package pelraro.teach_me_survey.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import pelraro.teach_me_survey.R;

/**
 * Holds one Activity and shows a blocking dialog on it while neither Wi-Fi nor mobile data is
 * connected. The dialog is dismissed when either comes back.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
	Activity activity;
	AlertDialog offlineDialog = null;

	public ConnectivityChangeReceiver(Activity context) {
		activity = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// Subscribers never see the dialog: when Const.subscribe is true, connectivity
			// broadcasts are ignored.
			if (Const.subscribe == false) {
				// A device without a mobile radio has no mobile network info (null).
				if (wifiInfo.isConnected() || (mobileInfo != null && mobileInfo.isConnected())) {
					// The one dialog this receiver shows is dismissed.
					if (offlineDialog != null && offlineDialog.isShowing())
						offlineDialog.dismiss();
				} else if (!wifiInfo.isConnected() && (mobileInfo == null || !mobileInfo.isConnected())) {
					if (offlineDialog == null || !offlineDialog.isShowing()) {
						off(activity);
					}
				}
			}
		} catch (Exception e) {
			// Any exception raised during the check is shown as a long toast on the stored
			// activity instead of propagating.
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void off(Activity activity) {
		// Called only while no dialog of this receiver is showing. Because it is not
		// cancelable, the back button cannot close it.
		offlineDialog = new AlertDialog.Builder(activity).create();
		LayoutInflater inflater = activity.getLayoutInflater();
		offlineDialog.setCancelable(false);
		View dlg = inflater.inflate(R.layout.internet_dlg, null);
		offlineDialog.setView(dlg);
		offlineDialog.show();
	}
}

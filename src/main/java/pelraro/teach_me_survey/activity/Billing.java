/*
 * Runs the in-app subscription flow: a BillingProcessor is built on creation, and its
 * initialisation callback either checks subscription state using the "subscribe" intent extra or,
 * when that extra is empty, shows a status dialog. From the status or upgrade dialog, an AsyncTask
 * loads listing details for the unsubscribed ids into a shared list and adapter. It then shows
 * them in a dialog whose buy buttons start a subscription. A finished purchase returns through
 * onActivityResult, which rebuilds the processor with "purchased" so the subscription check runs
 * again and closes the activity with result code 1 once a subscription is found.
 */
package pelraro.teach_me_survey.activity;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pelraro.teach_me_survey.InApp.BillingProcessor;
import pelraro.teach_me_survey.InApp.SkuDetails;
import pelraro.teach_me_survey.InApp.TransactionDetails;
import pelraro.teach_me_survey.InApp.purchase_model;
import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.util.Const;

public class Billing extends AppCompatActivity {

	//subscription ids offered by the app
	private static final String[] SUBSCRIPTION_ID = {"kysurvey01"};
	//public license key of the app
	private static final String LICENSE_KEY = ("YOUR_LICENSE_KEY").trim();
	private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
	private boolean IsSubscribed = false;
	private BillingProcessor billingProcessor;
	private String subscribeExtra = "";
	private ArrayList<purchase_model> purchase_array;
	private purchase_adapter adapter;
	/**
	 * Maps each row position in purchase_array to its index in SUBSCRIPTION_ID, since subscribed
	 * ids get no row; with ids A and B and A already subscribed, row 0 holds index 1.
	 */
	ArrayList<Integer> skuIndexes = new ArrayList<Integer>();
	private boolean readyToPurchase = false;
	private AlertDialog dialog;
	/**
	 * Holds whichever dialog is in front (upgrade, product list or Load More); the listeners
	 * dismiss the current one through this field, so each new dialog must be stored here before it
	 * is shown.
	 */
	private AlertDialog alertDialog;
	/*Set to false once a purchase result was handled in onActivityResult, so the upgrade
	 dialog is not shown again when billing is initialised afterwards;
	 set back to true when a purchase is started
	 */
	private boolean cancelPurchase = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		subscribeExtra = getIntent().getStringExtra("subscribe");
		// The extra decides the path taken in BillingInitHandler: non-empty runs the subscription
		// check, empty shows the status dialog.
		initialiseBilling(subscribeExtra);
	}

	private void initialiseBilling(String string) {
		// The processor is still built when this check fails; only a toast warns the user.
		if (!BillingProcessor.isIabServiceAvailable(this)) {
			showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
		}

		// Nothing else happens until the handler's callbacks fire; readyToPurchase stays false
		// until onBillingInitialized.
		billingProcessor = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingInitHandler(string));
	}

	@Override
	public void onDestroy() {
		if (billingProcessor != null) {
			// Releases the processor's service connection; a processor replaced in
			// onActivityResult is not released here.
			billingProcessor.release();
		}

		super.onDestroy();
	}

	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * update IsSubscribed variable and finish current activity when subscribed or on start-up,
	 * otherwise offer the upgrade dialog
	 * @return true when the activity was finished
	 */
	private boolean updateSubscriptionDetails(String string) {
		try {
			for (int i = 0; i < SUBSCRIPTION_ID.length; i++) {
				// The first subscribed id wins; the flags, the result code and finish happen once
				// and the loop ends.
				if (billingProcessor.isSubscribed(SUBSCRIPTION_ID[i])) {
					IsSubscribed = true;
					Const.subscribe = true;
					// The toast shows only after a purchase round-trip, not when an existing
					// subscription is merely detected.
					if(string.equals("purchased"))
						Toast.makeText(getApplicationContext(),"Transaction is successful",Toast.LENGTH_LONG).show();
					setResult(1, new Intent());
					finish();
					return true;
				}
			}
			// A start-up check closes the activity with result 1 even when no subscription exists,
			// so no upgrade dialog is offered.
			if(string.equals("startUp")){
				setResult(1, new Intent());
				finish();
				return true;
			}
			// After a handled purchase result, cancelPurchase is false, so an unsubscribed user is
			// not shown the upgrade dialog again.
			if(!IsSubscribed && readyToPurchase && cancelPurchase) {
				sub_dialog();
			}
		} catch (Exception e) {
			showToast("   " + e.getMessage() + "   ");
		}
		return false;
	}



	/**
	 * Loads listing details for every unsubscribed id off the UI thread, then shows them in the
	 * product list dialog.
	 */
	private class skuDetails extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog = new ProgressDialog(Billing.this);
		String error = "";
		@Override
		protected void onPreExecute() {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setMessage("Loading subscription pack...");
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",new CancelListener());
			// A fresh list, adapter and index map are created on the UI thread before the
			// background pass fills them. The adapter wraps purchase_array itself, so rows added
			// later appear through it.
			purchase_array = new ArrayList<purchase_model>();
			adapter = new purchase_adapter(Billing.this, purchase_array);
			skuIndexes = new ArrayList<Integer>();
			progressDialog.show();
			super.onPreExecute();
		}
		class CancelListener implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// cancel(true) makes onCancelled run instead of onPostExecute, so the product
				// dialog never appears.
				cancel(true);
			}
		}
		@Override
		protected void onCancelled(String s) {
			progressDialog.dismiss();
			super.onCancelled(s);
		}

		@Override
		protected String doInBackground(String... params) {
			// Any exception, such as a title with no "(" making substring fail, stops the loop;
			// its message goes into error and only the rows added so far are shown.
			try {
				for (int i = 0; i < SUBSCRIPTION_ID.length; i++) {
					//if already subscribe skip this pack
					if (!billingProcessor.isSubscribed(SUBSCRIPTION_ID[i])) {
						SkuDetails sku = billingProcessor.getSubscriptionListingDetails(SUBSCRIPTION_ID[i]);
						// Keeps the text before the first "("; for example, "Premium (Survey)"
						// becomes "Premium ".
						String	title = sku.title.substring(0,sku.title.indexOf("("));
						final String price = sku.priceText;
						String desc = sku.description;
						// Recorded in the same order as the rows, so skuIndexes.get(position)
						// finds the id for a row.
						skuIndexes.add(new Integer(i));
						purchase_array.add(new purchase_model(price, title, desc, R.drawable.appicon));
					}
				}
			}catch (Exception e){error = e.getMessage();}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			// Runs on the UI thread after the background pass, whether it filled any rows or not.
			product_list_dialog();
			progressDialog.dismiss();
			super.onPostExecute(s);
		}
	}

	private void product_list_dialog() {
		try {
			alertDialog = new AlertDialog.Builder(Billing.this).create();
			alertDialog.setCancelable(true);
			final View v = getLayoutInflater().inflate(R.layout.purchase_layout, null);
			alertDialog.setView(v);
			// No rows usually means the listing lookup failed, so a Load More prompt is offered
			// instead of an empty list.
			if (purchase_array.size() == 0) {
				LoadMore("Put on your cellular data to load subscription packs" + "\n" + "which can offer free trial plan", alertDialog);
			} else {
				ListView listView = (ListView) v.findViewById(R.id.rv);
				listView.setAdapter(adapter);
			}
			// LoadMore reassigns alertDialog to its own, already shown dialog, so in the empty
			// case this call targets that dialog rather than the list dialog.
			alertDialog.show();
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	/**
	 * Binds purchase_model rows to purchase_row views; each buy button subscribes to the id that
	 * skuIndexes gives for the row position.
	 */
	private class purchase_adapter extends ArrayAdapter<purchase_model> {
		public purchase_adapter(Context context, ArrayList<purchase_model> users) {
			super(context, R.layout.purchase_row, users);
		}

		class PurchaseClickListener implements View.OnClickListener {
			private final int position;

			PurchaseClickListener(int position) {
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				cancelPurchase = true;
				// Re-arms the upgrade dialog for this flow; the result comes back through
				// onActivityResult.
				billingProcessor.subscribe(Billing.this, SUBSCRIPTION_ID[skuIndexes.get(position)]);
			}
		}
		private class ViewHolder {
			Button buyButton;
			TextView tv_price, tv_name, tv_detail;
			ImageView tv_img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final purchase_model user = getItem(position);
			ViewHolder viewHolder;

			// Row views are recycled; the ViewHolder cached in the tag saves repeating the
			// findViewById lookups on reuse.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.purchase_row, parent, false);
				viewHolder.buyButton = (Button)convertView.findViewById(R.id.purchase_bt);
				viewHolder.tv_price = (TextView) convertView.findViewById(R.id.purchase_price);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.purchase_name);
				viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.purchase_details);
				viewHolder.tv_img = (ImageView) convertView.findViewById(R.id.purchase_img);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_price.setText(user.getPrice());
			viewHolder.tv_name.setText(user.getName());
			viewHolder.tv_detail.setText(user.getDetail());
			viewHolder.tv_img.setImageResource(user.getPhoto());
			// Rebound on every call because a recycled view would otherwise keep the listener for
			// its old position.
			viewHolder.buyButton.setOnClickListener(new PurchaseClickListener(position));
			return convertView;
		}
	}

	/**
	 * Carries the intent extra into the initialisation callback, which picks the path once billing
	 * is ready.
	 */
	class BillingInitHandler implements BillingProcessor.IBillingHandler {
		private final String data;
		BillingInitHandler(String string){
			data = string;
		}
		@Override
		public void onBillingError(int i, Throwable throwable) {
			readyToPurchase = false;
		}

		@Override
		public void onBillingInitialized() {
			readyToPurchase = true;
			// Each processor built by initialiseBilling gets its own handler, so "purchased" from
			// onActivityResult takes this branch.
			if(!data.isEmpty()) {
				updateSubscriptionDetails(data);
			}else {
				loadData();
			}
		}

		@Override
		public void onProductPurchased(String s, TransactionDetails transactionDetails) {
		}

		@Override
		public void onPurchaseHistoryRestored() {
		}
	}
	private StringBuilder detailText = new StringBuilder();
	private void loadData(){
		for (int i = 0; i < SUBSCRIPTION_ID.length; i++) {
			// Only subscribed ids add a status block; one block per active subscription.
			if (billingProcessor.isSubscribed(SUBSCRIPTION_ID[i])){

				SkuDetails sku = billingProcessor.getSubscriptionListingDetails(SUBSCRIPTION_ID[i]);
				String title = sku.title.substring(0,sku.title.indexOf("("));
				String price = sku.priceText;
				String sub = null;

				detailText.append(new StringBuffer().append(new StringBuffer().append("Status: Active").append("\n")).append("Plan:  ").append(title).append("\n").append("price:  ").append(price).append("\n").append("Subscription period:").append(sub).append("\n"));
			}
		}
		// With no active subscription, a single inactive line is shown instead.
		if(detailText.toString().isEmpty()){
			detailText.append(new StringBuffer().append("Status: Inactive").append("\n"));
		}
		sub_detail(detailText.toString());
	}

	public void sub_detail(String err){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(Billing.this);
			builder.setMessage(err);
			// Both buttons lead on: one to the product list, the other out of the activity.
			builder.setPositiveButton("All subscription", new ShowListListener());
			builder.setNegativeButton("Cancel", new ExitListener());
			dialog = builder.create();
			dialog.show();
		}catch (Exception e){
			showToast(e.getMessage());
		}
	}
	class ShowListListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// An AsyncTask instance can run only once, so each click creates a new one.
				new skuDetails().execute();
			} catch (Exception e) {
				showToast(e.getMessage());
			}
		}
	}

	class ExitListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				Intent intent = new Intent();
				// Closes with the same result code 1 used when a subscription is found.
				setResult(1, intent);
				finish();
			} catch (Exception e) {
				showToast(e.getMessage());
			}
		}
	}

	private void sub_dialog() {
		// Replaces alertDialog so UpgradeListener dismisses this dialog.
		alertDialog = new AlertDialog.Builder(Billing.this).create();
		alertDialog.setCancelable(true);
		final View v = getLayoutInflater().inflate(R.layout.upgrade,null);
		alertDialog.setView(v);
		Button upgrade = (Button) v.findViewById(R.id.bt_sub);
		TextView textView = (TextView) v.findViewById(R.id.tv_upgrade);
		textView.setText("You are using free version, upgrade to premium version"+"\n"+"to enjoy ads free application and unlock new programs updates.");
		upgrade.setOnClickListener(new UpgradeListener());
		Button exit = (Button) v.findViewById(R.id.bt_exit);
		exit.setOnClickListener(new ExitButtonListener());
		alertDialog.show();
	}

	class UpgradeListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			new skuDetails().execute();
		}
	}

	class ExitButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Unlike ExitListener, this sets no result code before finishing.
			finish();
		}
	}

	private void LoadMore(String err, final AlertDialog dialog){
		AlertDialog.Builder builder = new AlertDialog.Builder(Billing.this);
		builder .setMessage(err);
		builder.setPositiveButton("Load More", new LoadMoreListener(dialog));
		builder.setNegativeButton("Cancel", new CancelLoadListener());
		// Also stored in dialog; the list dialog passed in is kept only by LoadMoreListener.
		alertDialog = builder.create();
		this.dialog = alertDialog;
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	class LoadMoreListener implements DialogInterface.OnClickListener{
		private final AlertDialog dialogToDismiss;

		LoadMoreListener(AlertDialog dialogToDismiss){
			this.dialogToDismiss = dialogToDismiss;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Closes both the list dialog passed in and the Load More dialog before reloading.
			dialogToDismiss.dismiss();
			alertDialog.dismiss();
			new skuDetails().execute();
		}
	}

	class CancelLoadListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			alertDialog.dismiss();
			// Leaving here closes the activity without setting a result code.
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only results the processor handles count; others, or any arriving before billing is
			// ready, are ignored.
			if (readyToPurchase && billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
				cancelPurchase = false;
				// Builds a new processor whose init callback runs
				// updateSubscriptionDetails("purchased"), which finishes the activity if the
				// subscription is now active.
				initialiseBilling("purchased");
				super.onActivityResult(requestCode, resultCode, data);
			}
		}catch (Exception e){
			showToast(e.getMessage());
		}
	}
}

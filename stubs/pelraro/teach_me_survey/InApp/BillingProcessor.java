// Plain stand-in for the store's billing service. It answers unpaid: nothing is subscribed and
// nothing is listed unless a test's own call says so (listForTest, buyForTest), and subscribe
// buys nothing.
package pelraro.teach_me_survey.InApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    // Set only by the test hooks below; nothing in the app writes them.
    private static final HashSet<String> bought = new HashSet<String>();
    private static final HashMap<String, SkuDetails> listed = new HashMap<String, SkuDetails>();

    static void listForTest(SkuDetails details) {
        listed.put(details.productId, details);
    }

    static void buyForTest(String productId) {
        bought.add(productId);
    }

    static void resetForTest() {
        bought.clear();
        listed.clear();
    }

    public BillingProcessor(Context context, String licenseKey, String merchantId, final IBillingHandler handler) {
        // Reported after the constructor has returned, since the caller reads its own field in
        // the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public static boolean isIabServiceAvailable(Context context) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    public boolean isSubscribed(String productId) {
        return bought.contains(productId);
    }

    public SkuDetails getSubscriptionListingDetails(String productId) {
        return listed.get(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        // Returns false and never calls onProductPurchased, unlike the store's processor, which
        // opens its purchase screen and returns true once that starts.
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, unlike the store's processor, which claims and handles the result of its
        // own purchase request.
        return false;
    }

    public void release() {
    }
}

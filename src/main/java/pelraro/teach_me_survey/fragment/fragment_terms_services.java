/*
 * Shows the bundled terms-and-services page from the app's assets in a WebView, with a progress
 * dialog over it until the page finishes loading. onAttach stores the host activity. onCreateView
 * builds the dialog from that activity and calls initialiseWidget, which shows the dialog and
 * starts the load. LoadingWebViewClient then closes the dialog when the page is done.
 */
package pelraro.teach_me_survey.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import pelraro.teach_me_survey.R;

public class fragment_terms_services extends Fragment {


    View view;
    Activity activity;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web, container, false);
        // The dialog is built from the activity this fragment is attached to (set in onAttach).
        dialog=new ProgressDialog(activity);
        initialiseWidget();
        return view;
    }

    /**
     * Stores the given activity at once, but onAttach replaces it with the attached activity
     * either way.
     */
    public fragment_terms_services(Activity activity){
        this.activity=activity;

    }

    // The fragment manager rebuilds this fragment with this constructor when the activity is
    // recreated.
    public fragment_terms_services(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=getActivity();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    private void initialiseWidget() {
        try {
            WebView webView = (WebView) view.findViewById(R.id.webView);
            webView.setWebViewClient(new LoadingWebViewClient());
            dialog.setMessage("Loading..Please wait.");
            // A touch outside the dialog dismisses it, so the user can close it before loading
            // ends.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            webView.loadUrl("file:///android_asset/terms_and_services.html");
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    class LoadingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The check skips a dialog that the user already closed or that an earlier
            // onPageFinished call already dismissed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}

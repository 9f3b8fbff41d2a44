/*
 * Shows the bundled privacy-policy page from the app's assets in a WebView, covered by a progress
 * dialog until loading ends. onAttach sets the activity field. onCreateView creates the dialog
 * from that activity and runs initialiseWidget to show the dialog and start the load.
 * LoadingWebViewClient dismisses the dialog once the page has finished.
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

public class fragment_web extends Fragment {


    View view;
    Activity activity;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web, container, false);
        // Built from the activity this fragment is attached to (set in onAttach).
        dialog=new ProgressDialog(activity);
        initialiseWidget();
       return view;
    }

    /**
     * Keeps the passed activity for now, but onAttach overwrites it with the attached activity in
     * any case.
     */
    public fragment_web(Activity activity){
        this.activity=activity;

    }

    // The fragment manager rebuilds this fragment with this constructor when the activity is
    // recreated.
    public fragment_web(){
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
            // Touching outside the dialog closes it, so the user need not wait for loading to
            // finish.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            webView.loadUrl("file:///android_asset/privacy_policy.html");
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
           } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    class LoadingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The check skips the dismiss when the user has already closed the dialog or an
            // earlier onPageFinished call has removed it.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}

/*
 * Hosts the main screen: a toolbar with a navigation drawer and one container whose fragment is
 * swapped on drawer selections. onCreate sets the layout and then runs the widget setup, which
 * reads and writes shared static values in Const: screen density, the subscription flag and the
 * New flag. Drawer items either replace the container's fragment or open dialogs. The about and
 * rating dialogs are stored in the dlg field so the inner listener classes can cancel whichever
 * was shown last. The rating path opens the store listing through rateApp and rateIntentForUrl,
 * and onDestroy clears the subscription flag.
 */
package pelraro.teach_me_survey.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.io.File;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.fragment.fragment_home;
import pelraro.teach_me_survey.fragment.fragment_terms_services;
import pelraro.teach_me_survey.fragment.fragment_web;
import pelraro.teach_me_survey.util.Const;
import pelraro.teach_me_survey.util.FileAction;
import pelraro.teach_me_survey.util.object;
import pelraro.teach_me_survey.util.spannable;

public class main_menu extends AppCompatActivity
{
    /**
     * Fragment last placed in the container; drawer items that don't create a new one leave it as
     * it is, and it is passed to replace again as it is.
     */
    private Fragment fragment;
    private fragment_home home;
    private fragment_terms_services terms;
    private fragment_web priv;
    /**
     * Set during setup and used by NavigationItemListener, so setup must finish before any drawer
     * selection is handled.
     */
    private FragmentManager fragmentManager;
    /**
     * Dialog last shown by about or rating_dialog; every listener class below cancels this field
     * rather than the dialog passed to it, so it must be assigned before the dialog can be
     * clicked.
     */
    private  AlertDialog dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fragment=null;
        setContentView(R.layout.main_menu);
        InitialisWidget();
    }

    private void InitialisWidget()
    {
        // Stored globally as pixels per dp; about multiplies it to size headings, e.g. a density
        // of 2.0 gives 40 px for the 20 dp title.
        Const.dp = getResources().getDisplayMetrics().density;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title leaves the toolbar with no text beside the drawer toggle.
        getSupportActionBar().setTitle("");

        try
        {
            // The subscription check runs here only while the shared flag is false, and
            // object.checkSub receives this activity and the tag "startUp".
            if(!Const.subscribe)
            {
                object object = new object();
                object.checkSub(this, "startUp");
            }

            DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // syncState makes the toggle icon match the drawer's current open or closed state.
            toggle.syncState();

            fragmentManager=getSupportFragmentManager();
            FragmentTransaction transaction= fragmentManager.beginTransaction();

            // When Const.New is set, it is cleared before the terms fragment is chosen, so later
            // setups show home until something sets the flag again.
            if(Const.New==true)
            {
                Const.New=false;
                fragment=new fragment_terms_services(this);
            }
            else
            {
                fragment=new fragment_home();
            }

            // replace removes whatever fragment the container holds before adding the chosen one.
            transaction.replace(R.id.main_container_wrapper, fragment);
            transaction.commit();

            final NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
            navigationView.inflateHeaderView(R.layout.nav_head);
            navigationView.setNavigationItemSelectedListener(new NavigationItemListener());
            // Passes a file named by Const.App inside the app's private files directory, with the
            // text "App", to FileAction.WriteFile.
            FileAction fa=new FileAction();
            File f=new File(getFilesDir(),Const.App);
            fa.WriteFile(f, "App");
        }
        catch (Exception ex)
        {
            // Any exception stops setup at the step that threw and shows its message in a long
            // toast; later steps in the block don't run.
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Branches on the result code alone; the request code is not examined. A result of 1
        // initialises the mobile ads SDK with the app ID from resources, but only while the
        // subscription flag is false.
        switch (resultCode)
        {
            case 1:
                try
                {
                    if(!Const.subscribe)
                    {
                        MobileAds.initialize(this, getResources().getString(R.string.AdID));
                    }
                }
                catch (Exception ex)
                {
                }
                break;
        }
    }

    private void about()
    {
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannable span=new spannable();
        String s="About KySurvey";
        // Each heading passes through span.style, then span.color, then span.size, each over the
        // whole string from 0 to its length. The size is Const.dp times 20 for the title and times
        // 15 for section headings, cast to int, e.g. a density of 2.75 gives 55 and 41.
        spannableStringBuilder.append(span.size(span.color(span.style(s,boldSpan,0,s.length()),Color.BLACK,0,s.length()),(int)(Const.dp*20),0,s.length()));

        s="\n"+"\n"+"Company"+"\n";
        spannableStringBuilder.append(span.size(span.color(span.style(s,new StyleSpan(Typeface.BOLD),0,s.length()),Color.BLACK,0,s.length()),(int)(Const.dp*15),0,s.length()));

        s="KySurvey is powered by "+"NORTHWIND SOFTWARE, "+"a vision that develops innovative and professional" +
                " " +
                "mobile appication for academics and career purposes.";
        s=s+"\n"+"As a vision we believe in open knowledge of surveying mathematics and we are proud in helping millions" +
                " of people in solving surveying mathematics worldwide 24/7.";
        s=s+"\n"+"We also believe education should be fun and surveying made easy.";
        // Body paragraphs are appended without spans, so they keep the TextView's default style.
        spannableStringBuilder.append(s);

        s="\n"+"\n"+"\n"+"Application"+"\n";
        spannableStringBuilder.append(span.size(span.color(span.style(s,new StyleSpan(Typeface.BOLD),0,s.length()),Color.BLACK,0,s.length()),(int)(Const.dp*15),0,s.length()));

        s="KySurvey solves surveying maths with heuristic approach so that survey calculations is " +
                "solved step by step like a teacher would.";
        s=s+"\n"+"It contains more than 20 programs and woudn't slow down in adding more programs in the future.";
        spannableStringBuilder.append(s);

        s="\n"+"\n"+"\n"+"Contact"+"\n";
        spannableStringBuilder.append(span.size(span.color(span.style(s,new StyleSpan(Typeface.BOLD),0,s.length()),Color.BLACK,0,s.length()),(int)(Const.dp*15),0,s.length()));

        s="An online vision base in Nigeria, yet to have a physical address."+"\n";
        s=s+"Phone: "+"+"+"15550100000"+".";
        s=s+"\n"+"website: "+"https://northwind.example";
        s=s+"\n"+"Email: "+"contact@northwind.example"+"\n";
        spannableStringBuilder.append(s);

        // Cancelable, so the back key closes the dialog. The about layout is inflated without a
        // parent, and the built text goes into its tv TextView.
        dlg= new AlertDialog.Builder(this).create();
        dlg.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.about, null);
        dlg.setView(layout);
        TextView tv=(TextView)layout.findViewById(R.id.tv);
        tv.setText(spannableStringBuilder);
        dlg.show();
    }

    private void rating_dialog()
    {
        dlg= new AlertDialog.Builder(this).create();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you like KySurvey, please take a moment to rate it in play store");
        builder.setNeutralButton("Later", new RatingLaterListener());
        builder.setPositiveButton("Rate us", new RateUsListener());
        // dlg ends up holding the builder's dialog, the one shown, so RateUsListener and
        // RatingLaterListener cancel that dialog.
        dlg = builder.create();
        dlg.show();
    }


    private void rateApp(String packageName) {
        try {
            // Play Store installed -> Android Market application
            Intent rateIntent = rateIntentForUrl("market://details", packageName);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e1) {
            // Otherwise -> Web browser
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details", packageName);
            startActivity(rateIntent);
        }
    }
    private Intent rateIntentForUrl(String scheme, String packageName) {
        Uri uri = Uri.parse(String.format("%s?id=%s", scheme, packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Cancels the shared dlg field, so it acts on whichever dialog was stored last.
     */
    class DismissDialogListener implements DialogInterface.OnClickListener
    {
        private main_menu activity;
        public DismissDialogListener()
        {
            activity=main_menu.this;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            activity.dlg.cancel();
        }
    }

    /**
     * Cancels the stored dialog first, then opens the store listing for this app's own package
     * name.
     */
    class DismissAndRateListener implements DialogInterface.OnClickListener
    {
        private main_menu activity;
        public DismissAndRateListener()
        {
            activity=main_menu.this;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            activity.dlg.cancel();
            activity.rateApp(activity.getPackageName());
        }
    }

    /**
     * Positive button of the rating dialog: cancels dlg, then calls rateApp with this app's
     * package name.
     */
    class RateUsListener implements DialogInterface.OnClickListener
    {
        private main_menu activity;
        public RateUsListener()
        {
            activity=main_menu.this;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            activity.dlg.cancel();
            activity.rateApp(activity.getPackageName());
        }
    }

    /**
     * Neutral "Later" button of the rating dialog; it only cancels dlg.
     */
    class RatingLaterListener implements DialogInterface.OnClickListener
    {
        private main_menu activity;
        public RatingLaterListener()
        {
            activity=main_menu.this;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.dlg.cancel();
        }
    }

    class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener
    {
        private main_menu activity;
        public NavigationItemListener()
        {
            activity=main_menu.this;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item)
        {
            // Home, terms and privacy create a new fragment. About, subscribe and rate show a
            // dialog or run checkSub and leave fragment unchanged, so the replace below passes the
            // current fragment again.
            switch (item.getItemId())
            {
                case R.id.home:
                    activity.fragment=new fragment_home();
                    break;
                case R.id.about:
                    activity.about();
                    break;
                case R.id.terms:
                    activity.fragment=new fragment_terms_services(activity);
                    break;
                case R.id.privacy:
                    activity.fragment=new fragment_web(activity);
                    break;
                case R.id.subscribe:
                    object object = new object();
                    // The tag here is an empty string, unlike the "startUp" tag used during setup.
                    object.checkSub(activity, "");
                    break;
                case R.id.rate:
                    activity.rating_dialog();
                    break;
            }

            // commit schedules the swap; the container changes after this method returns.
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            transaction.replace(R.id.main_container_wrapper,activity.fragment);
            transaction.commit();

            DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            assert layout != null;
            // Closes the drawer from the start edge after every selection, including those that
            // only open a dialog.
            layout.closeDrawer(GravityCompat.START);

            // Returning true marks the tapped item as selected in the drawer.
            return true;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Clears the shared subscription flag whenever this activity is destroyed, so a later
            // setup runs the subscription check again.
            Const.subscribe = false;
        }
        catch (Exception ex)
        {
        }
    }
}

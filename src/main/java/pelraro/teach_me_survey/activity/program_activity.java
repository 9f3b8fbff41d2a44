/*
 * Shows a program's input screen. The program title arrives as the "Program" string extra, is
 * written into the header and is matched against R.array.program to pick an input class to
 * construct. Only a match with the array's first entry constructs one; any other title leaves the
 * layout as inflated. The nested click listeners and the pager adapter each keep a reference to
 * this activity.
 */
package pelraro.teach_me_survey.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.program.input.dms_deg;

public class program_activity  extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initialse();
    }

    private void initialse()
    {
        String program = getIntent().getStringExtra("Program");
        setContentView(R.layout.input);

        TextView moving_tv = (TextView) findViewById(R.id.moving_tv);
        // A marquee scrolls only on a TextView that is single-line and selected, so all three
        // calls are needed.
        moving_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        moving_tv.setSingleLine(true);
        moving_tv.setSelected(true);

        TextView h_tv = (TextView) findViewById(R.id.h_tv);
        h_tv.setText(program);

        getPrgView(program);
    }

    private void getPrgView(String program)
    {
        // Compares by exact string equality. A null or unmatched title constructs nothing, and
        // once index 0 fails the array needs a second entry.
        String []prg=getResources().getStringArray(R.array.program);
        if(prg[0].equals(program))
        {
            // Only the constructor runs, receiving this activity; the instance is not kept.
            new dms_deg(this);
        }
        else if(prg[1].equals(program))
        {

        }
    }

    /**
     * Holds the activity and does nothing on click; each of the three listeners below works the
     * same way.
     */
    class NoOpClickListener1 implements View.OnClickListener
    {
        private program_activity activity;
        public NoOpClickListener1()
        {
            activity=program_activity.this;
        }
        @Override
        public void onClick(View v)
        {

        }
    }

    class NoOpClickListener2 implements View.OnClickListener
    {
        private program_activity activity;
        public NoOpClickListener2()
        {
            activity=program_activity.this;
        }
        @Override
        public void onClick(View v)
        {

        }
    }

    class NoOpClickListener3 implements View.OnClickListener
    {
        private program_activity activity;
        public NoOpClickListener3()
        {
            activity=program_activity.this;
        }
        @Override
        public void onClick(View v)
        {

        }
    }

    class NoOpClickListener4 implements View.OnClickListener
    {
        private program_activity activity;
        public NoOpClickListener4()
        {
            activity=program_activity.this;
        }
        @Override
        public void onClick(View v)
        {

        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so addFrag appends to both and index i
     * means the same page in each. The count comes from the fragment list, and getItem and
     * getPageTitle throw IndexOutOfBoundsException at or past it.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private program_activity activity;
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager)
        {
            super(manager);
            activity=program_activity.this;
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
}

/*
 * Shows the home screen's single-column list of survey programs, each a sample problem with its
 * expected answer. onCreateView inflates the layout into the view field. initialiseWidget then
 * finds the RecyclerView in it and gives menu_adapter the list that getAllPrograms builds.
 * Questions and answers are literals and nothing is computed here, so an answer must be edited by
 * hand whenever its question changes.
 */
package pelraro.teach_me_survey.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import pelraro.teach_me_survey.R;
import pelraro.teach_me_survey.adapter.menu_adapter;
import pelraro.teach_me_survey.model.menu_model;

public class fragment_home extends Fragment {
    /**
     * Set in onCreateView before initialiseWidget runs, because initialiseWidget looks up the
     * RecyclerView inside it.
     */
    View view;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initialiseWidget();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void initialiseWidget() {

        RecyclerView rv= (RecyclerView) view.findViewById(R.id.rv);
        // A grid with a span count of 1 lays the rows out as a single column.
        rv.setLayoutManager(new GridLayoutManager(getActivity(),1));
        // Declares that adapter content changes do not alter the RecyclerView's own size, so it
        // need not re-measure itself on such changes.
        rv.setHasFixedSize(true);

        try {
            // If building the list or the adapter throws, the message is shown as a toast and the
            // list is left with no adapter.
            rv.setAdapter(new menu_adapter(getActivity(),getAllPrograms()));
        }catch (Exception ex){
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the menu in display order. menu_adapter opens the program found at the same index of
     * R.array.program, so adding, removing or reordering an entry here needs the same change in
     * that array. Each question is plain text with its lines joined by "\n".
     */
    private ArrayList<menu_model>getAllPrograms(){
        ArrayList<menu_model> list=new ArrayList<menu_model>();
        try {
                // Worked: 30 + 40/60 + 50/3600 = 30 + 0.66667 + 0.01389 = 30.6806.
                list.add(new menu_model("D.M.S to decimal degree","30° 40' 50''","Ans: 30.6806°"));
                // Worked: 0.6086 × 60 = 36.516, which gives 36', and 0.516 × 60 = 30.96''.
                list.add(new menu_model("Decimal degree to D.M.S","30.6086°","Ans: 30° 36' 30.96''"));
                list.add(new menu_model("Degree to Radian","30.6086°","Ans: 0.5344rad"));
                // Worked: 0.5344 × 180/π = 30.619.
                list.add(new menu_model("Radian to Degree","0.5344rad","Ans: 30.619°"));
                // Worked: 30.6086 × 10/9 = 34.0096, and the next row reverses it with 34.0096 ×
                // 0.9 = 30.6086.
                list.add(new menu_model("Degree to Gradian","30.6086°","Ans: 34.0096grad"));
                list.add(new menu_model("Gradian to Degree","34.0096grad","Ans: 30.6086°"));
                // The first line is the start point as easting,northing and the second is the
                // bearing and distance. Worked: ΔE = 45.789 × sin 150.510° = 22.541 and ΔN =
                // 45.789 × cos 150.510° = −39.857, which gives 507791.299, 158837.011.
                String qst="507768.758,158876.868" + "\n"
                        + "150.510°,45.789m ";
                list.add(new menu_model("Brg & dist to Coordinate",qst,"Ans: 507791.299,158837.011"));
                // Worked: ΔE = 507788.612 − 507745.975 = 42.637 and ΔN = 158876.907 − 158812.712 =
                // 64.195. Distance = √(42.637² + 64.195²) = 77.0643. Bearing = atan(42.637 /
                // 64.195) = 33.591°.
                String qst1="507745.975,158812.712" + "\n"
                        + "507788.612,158876.907";
                String ans="Ans: 33.591°, "
                        + "77.0643m";
                list.add(new menu_model("Coordinate to Brg & dist",qst1,ans));
                // Five easting,northing pairs, one per line.
                String qst2="507712.089,158863.989" + "\n"
                        + "507746.989,158896.688" + "\n"
                        + "507745.098,158821.086" + "\n"
                        + "507796.898,158832.898" + "\n"
                        + "507742.086,158866.012";
                list.add(new menu_model("Area by cross-coordinate",qst2,"Ans: 569.9036m" +"\u00B2"));
                // Same five points as the cross-coordinate row, so the three area methods share
                // one area.
                String qst3="507712.089,158863.989" + "\n"
                        + "507746.989,158896.688" + "\n"
                        + "507745.098,158821.086" + "\n"
                        + "507796.898,158832.898" + "\n"
                        + "507742.086,158866.012";
                list.add(new menu_model("Area by Double latitude",qst3,"Ans: 569.904m" +"\u00B2"));
                // Identical to qst2 and qst3. A change to one point list must be made in all three
                // to keep the shared area.
                String qst4="507712.089,158863.989" + "\n"
                        + "507746.989,158896.688" + "\n"
                        + "507745.098,158821.086" + "\n"
                        + "507796.898,158832.898" + "\n"
                        + "507742.086,158866.012";
                list.add(new menu_model("Area by Double meridian",qst4,"Ans: 569.904m" +"\u00B2"));
                // Worked for sides 20, 45 and 60: s = 62.5, and √(62.5 × 42.5 × 17.5 × 2.5) =
                // √116210.94 = 340.8973.
                list.add(new menu_model("Area by Herons formular","20,45,60","Ans: 340.8973m" +"\u00B2"));
                // Ten offsets spaced 15 apart; the Trapezoidal row below uses the same data.
                String qst5="Common interval = 15" + "\n"
                        + "Offset = 3.50,4.30,6.75,5.25,7.50,8.80,7.90,6.40,4.40,3.25";
                list.add(new menu_model("Area by Simpson's formular",qst5,"Ans: 813.375m" +"\u00B2"));
                // Worked with the common interval of 15: (3.50 +
                // 3.25)/2 + 51.30 (sum of the eight inner offsets) = 54.675, and 54.675 × 15 =
                // 820.125.
                String qst6="Common interval = 15" + "\n"
                        + "Offset = 3.50,4.30,6.75,5.25,7.50,8.80,7.90,6.40,4.40,3.25";
                list.add(new menu_model("Area by Trapezoidal formular",qst6,"Ans: 820.125m" +"\u00B2"));
                // The same ten offsets over a base of 200; the Average rule row shares this input.
                String qst7="Base = 200" + "\n"
                        + "Offset = 3.50,4.30,6.75,5.25,7.50,8.80,7.90,6.40,4.40,3.25";
                list.add(new menu_model("Area by Mid-Ordinate formular",qst7,"Ans: 1215m" +"\u00B2"));
                String qst8="Base = 200" + "\n"
                        + "Offset = 3.50,4.30,6.75,5.25,7.50,8.80,7.90,6.40,4.40,3.25";
                // Worked: the ten offsets sum to 58.05, their average is 5.805, and 5.805 × 200 =
                // 1161.
                list.add(new menu_model("Area by Average rule",qst8,"Ans: 1161m" +"\u00B2"));
                // Six points, where the last repeats the first except for 0.003 in easting, so the
                // traverse closes with a small misclosure.
                String qst9="507712.089,158863.989" + "\n"
                        + "507746.989,158896.688" + "\n"
                        + "507745.098,158821.086" + "\n"
                        + "507796.898,158832.898" + "\n"
                        + "507742.086,158866.012" + "\n"
                        + "507712.086,158863.989";
                list.add(new menu_model("Traverse accuracy",qst9,"Ans: 1:91000 (First order)"));
                // Longitude and latitude in degrees, h the height, and a with 1/f the ellipsoid's
                // semi-major axis and inverse flattening.
                String qst10="Lon = 7.0575" + "\n"
                        + "lat = 5.1895" + "\n"
                        + "h = 3.0575, a = 6378137.0" + "\n"
                        + "1/f=298.257223563";
                list.add(new menu_model("Geographical to Ellipsoidal coordinate [ECEF]",qst10,"X = 6304041.775. Y= 780461.685 Z = 573373.237"));
                // Three easting,northing pairs, one per line, followed by the angles x and y.
                String qst11="507764.975,158845.712" + "\n"
                        + "507745.975,158812.712" + "\n"
                        + "507788.612,158876.907" + "\n"
                        + "Angle: x= 65, y=100";
                list.add(new menu_model("Coordinate by Intersection",qst11,"Ans: E = 508002.066, N = 158758.328"));
                String qst12="507745.975,158812.712" + "\n"
                        + "507788.612,158876.907" + "\n"
                        + "Angle: x= 45, y=70";
                list.add(new menu_model("Coordinate by Resection (Tienstra's method)",qst12,"Ans: E = 507747.196, N = 158878.219"));
                // The reduced levels 57.5 and 73 bracket the listed contour values 58 to 68, which
                // step by the contour interval of 2.0.
                String qst13="R.l = 57.5, 73" + "\n"
                        + "contour interval = 2.0" + "\n"
                        + "Grid interval = 2.0" + "\n"
                        + "Contour position = 58,60,62,64,66,68";
                list.add(new menu_model("Contour interpolation",qst13,"Ans = 0.6mm,3.2mm,5.8mm,8.4mm,11.0mm,13.5mm"));

        }catch(Exception ex){
                ex.printStackTrace();
            }
            return list;

    }

}

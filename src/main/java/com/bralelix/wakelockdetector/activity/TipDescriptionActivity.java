/*
 * Shows one knowledge-base tip. onCreate opens a KnowledgeBaseDb once into a static field, reads
 * the row id passed as the extra kbase_row_id, and looks up that tip. It then fills eight
 * label/value pairs through showField, which hides any pair whose value is empty and puts
 * semicolon-separated parts on separate lines. Last, the reference view is set to linkify its text
 * and follow taps on links.
 */
package com.bralelix.wakelockdetector.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.database.KnowledgeBaseDb;
import com.bralelix.wakelockdetector.database.KnowledgeTip;

import java.io.IOException;

public class TipDescriptionActivity extends BaseActivity {
    /**
     * Static, so the database is opened on first use and reused by later instances. If opening
     * throws IOException, onCreate returns before any layout is set.
     */
    private static KnowledgeBaseDb kbase;
    private TextView appNameLabel;
    private TextView appNameView;

    private TextView appDescLabel;
    private TextView appDescView;

    private TextView packageLabel;
    private TextView packageView;

    private TextView wakelockTagLabel;
    private TextView wakelockTagView;

    private TextView problemLabel;
    private TextView problemView;

    private TextView solutionLabel;
    private TextView solutionView;

    private TextView versionLabel;
    private TextView versionView;

    private TextView referenceLabel;
    private TextView referenceView;

    //Shows a value in its view, or hides the label and view when the value is empty
    private static void showField(String value, TextView label, TextView input, boolean preformatted) {
        //if value is empty, hide it; then return
        if (value.length() == 0) {
            label.setVisibility(View.GONE);
            input.setVisibility(View.GONE);
            return;
        }

        //Put each semicolon-separated part on its own line
        if (preformatted) {
            // For example, "a;b;c" becomes three lines: a, b and c. String.split drops trailing
            // empty parts, so "a;b;" gives only a and b.
            String[] lines = value.split(";");
            String newValue = "";
            for (int i = 0; i < lines.length; i++) {
                newValue += lines[i];
                //Skip for last iteration
                if (i != lines.length - 1) {
                    newValue += "\n"; //Add newline, if not last
                }
            }
            value = newValue;
        }

        // Empty values return earlier, so only non-empty text reaches setText.
        input.setText(value);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.tip_activitytitle);
        if (kbase == null) {

            try {
                kbase = new KnowledgeBaseDb(this);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        KnowledgeTip tip = null;

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The id comes from the intent extras; without extras, tip stays null.
            Integer rowId = extras.getInt("kbase_row_id");
            if (rowId == null) return;
            tip = kbase.getTip(rowId);
        }

        // The layout is set only after the database and the tip lookup are done.
        this.setContentView(R.layout.tip_description);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.backgroundColor));
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setIcon(R.drawable.img_back_main);

        this.appNameLabel = (TextView) this.findViewById(R.id.txtAppnameLbl);
        this.appNameView = (TextView) this.findViewById(R.id.txtAppname);
        showField(tip.appName, appNameLabel, appNameView, false);

        this.appDescLabel = (TextView) this.findViewById(R.id.txtAppdescLbl);
        this.appDescView = (TextView) this.findViewById(R.id.txtAppdesc);
        showField(tip.appDescription, appDescLabel, appDescView, false);

        this.packageLabel = (TextView) this.findViewById(R.id.txtPackagenameLbl);
        this.packageView = (TextView) this.findViewById(R.id.txtPackagename);
        showField(tip.packageName, packageLabel, packageView, false);

        this.wakelockTagLabel = (TextView) this.findViewById(R.id.txtWakelocktagLbl);
        this.wakelockTagView = (TextView) this.findViewById(R.id.txtWakelocktagname);
        // The wakelock tag and the reference are the only preformatted fields, shown one part per
        // line.
        showField(tip.wakelockTag, wakelockTagLabel, wakelockTagView, true);

        this.problemLabel = (TextView) this.findViewById(R.id.txtProblemLbl);
        this.problemView = (TextView) this.findViewById(R.id.txtProblem);
        showField(tip.problem, problemLabel, problemView, false);

        this.solutionLabel = (TextView) this.findViewById(R.id.txtSolutionLbl);
        this.solutionView = (TextView) this.findViewById(R.id.txtSolution);
        showField(tip.solution, solutionLabel, solutionView, false);

        this.versionLabel = (TextView) this.findViewById(R.id.txtAppVersionLbl);
        this.versionView = (TextView) this.findViewById(R.id.txtAppVersion);
        showField(tip.appVersion, versionLabel, versionView, false);

        this.referenceLabel = (TextView) this.findViewById(R.id.txtReferenceLbl);
        this.referenceView = (TextView) this.findViewById(R.id.txtReference);
        showField(tip.reference, referenceLabel, referenceView, true);

        //Format hyperlinks
        this.referenceView.setAutoLinkMask(Linkify.ALL);
        // Linkify.ALL marks web addresses, email addresses, phone numbers and map addresses as
        // links, and LinkMovementMethod makes those links respond to taps.
        this.referenceView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

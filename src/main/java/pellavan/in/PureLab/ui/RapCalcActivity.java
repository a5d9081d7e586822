package pellavan.in.PureLab.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pellavan.in.PureLab.fragment.RapCalc;

/**
 * The Rap calculator opened from the login screen, outside MainActivity: it hosts the same RapCalc
 * fragment in its content view. Back finishes it.
 */
public class RapCalcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RapCalc())
                    .commit();
        }
    }
}

package tw.com.lanvotix.android.animad.tv.ui;

import android.os.Bundle;

/**
 * Hosts TVDetailsFragment, which reads the anime and episode from this activity's intent.
 */
public class TVDetailsActivity extends TVBaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new TVDetailsFragment(), TVDetailsFragment.TAG)
					.commit();
		}
	}
}

/*
 * Shows the TV payment screen by setting the tv_activity_payment layout after the base activity's
 * own creation steps have run.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.os.Bundle;

import tw.com.lanvotix.android.animad.R;

public class TVPaymentActivity extends TVBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_payment);
    }

}

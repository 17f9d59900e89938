package tw.com.lanvotix.android.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.openid.appauth.RedirectUriReceiverActivity
import tw.com.lanvotix.android.util.DevLog

class SocialLoginReceiverActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ba_activity_social_login_receiver)

        DevLog.log("intent data  = " + getIntent().getDataString())

        // Simple sanity check to make sure we got invoked with the right kind of intent.
        if (getIntent().getData() == null || getIntent().getDataString() == null) {
            Toast.makeText(this,getString(R.string.ba_something_wrong),Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Only the "bahamut" scheme is restricted to the login.callback host; other schemes pass
        // through unchecked.
        if(getIntent().getData()?.scheme == "bahamut") {
            if(getIntent().getData()?.host ?: null != "login.callback") {
                Toast.makeText(this, getString(R.string.ba_something_wrong), Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }

        // Pass the callback on to RedirectUriReceiverActivity, with the fragment turned into a query.
        startActivity(Intent(this, RedirectUriReceiverActivity::class.java)
                .setData(Uri.parse(getIntent().getDataString()!!.replace("#","?"))))
        // Finishing keeps this relay activity off the back stack.
        finish()
    }
}

/*
 * A Runnable that reports the outcome of a social-account bind on the given activity when run.
 * Selector 0 calls showBindSuccess with the stored string, and any other selector calls
 * showBindFailure with it.
 */
package unnamed;

import tw.com.lanvotix.android.account.SocialLoginListActivity;
import tw.com.lanvotix.android.account.SocialLoginListActivity$bindCallback$1;

public final class BindCallbackRunner implements Runnable
{
    public final int selector;

    public final SocialLoginListActivity activity;
    public final String string;

    public BindCallbackRunner(SocialLoginListActivity activity, String string, int selector)
    {
        this.selector = selector;

        this.activity = activity;
        this.string = string;
    }

    @Override
    public final void run()
    {
        // Only 0 counts as success; every other value, negative ones included, takes the failure
        // path.
        switch (selector)
        {
            case 0:
                SocialLoginListActivity$bindCallback$1.showBindSuccess(activity, string);
                return;

            default:
                SocialLoginListActivity$bindCallback$1.showBindFailure(activity, string);
        }
    }
}

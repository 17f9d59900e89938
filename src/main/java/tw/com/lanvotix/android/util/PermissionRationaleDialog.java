/*
 * Shows a rationale that cannot be cancelled, with title and text from resource ids. Its OK button
 * asks the system for the stored permissions under the stored request code, then closes the
 * dialog. On first creation the values come from the arguments Bundle; after recreation they come
 * from the saved state that onSaveInstanceState writes under the same keys.
 */
package tw.com.lanvotix.android.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.R;

import androidx.core.app.ActivityCompat;

public class PermissionRationaleDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "permission_rationale_dialog";
    /**
     * Under this key the arguments hold an ArrayList of names, while the saved state holds a
     * String array.
     */
    public static final String KEY_PERMISSIONS = "permissions";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_TITLE_RES = "titleRes";
    public static final String KEY_PERMISSION = "permission";
    public static final String KEY_CONTENT_RES = "contentRes";
    private String[] permissions;
    private int requestCode;
    private int titleRes;
    private int contentRes;

    public static PermissionRationaleDialog newInstance(Bundle data) {
        PermissionRationaleDialog fragment = new PermissionRationaleDialog();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With back press and outside taps disabled, the only way out is onClick.
        setCancelable(false);
        return inflater.inflate(R.layout.ba_permission_rationale_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ba_rationale_dialog_ok).setOnClickListener(this);
        TextView titleTV = (TextView) view.findViewById(R.id.ba_rationale_dialog_title);
        TextView contentTV = (TextView) view.findViewById(R.id.ba_rationale_dialog_content);

        if (savedInstanceState == null) {
            // getArguments is read without a null check, so the fragment must come from
            // newInstance.
            List<String> permissionList = getArguments().getStringArrayList(KEY_PERMISSIONS);
            if (permissionList == null) {
                permissionList = new ArrayList<>();
            }
            String permission = getArguments().getString(KEY_PERMISSION);
            // The single KEY_PERMISSION name goes after any list entries; PermissionManager sends
            // only this key, which yields a one-element array.
            if (permission != null) {
                permissionList.add(permission);
            }
            permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);

            requestCode = getArguments().getInt(KEY_REQUEST_CODE);
            titleRes = getArguments().getInt(KEY_TITLE_RES);
            contentRes = getArguments().getInt(KEY_CONTENT_RES);
        } else {
            // The arguments are not reread here, so these values depend on onSaveInstanceState
            // having stored them.
            permissions = savedInstanceState.getStringArray(KEY_PERMISSIONS);
            requestCode = savedInstanceState.getInt(KEY_REQUEST_CODE);
            titleRes = savedInstanceState.getInt(KEY_TITLE_RES);
            contentRes = savedInstanceState.getInt(KEY_CONTENT_RES);
        }
        titleTV.setText(titleRes);
        contentTV.setText(contentRes);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray(KEY_PERMISSIONS, permissions);
        outState.putInt(KEY_REQUEST_CODE, requestCode);
        outState.putInt(KEY_TITLE_RES, titleRes);
        outState.putInt(KEY_CONTENT_RES, contentRes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ba_rationale_dialog_ok) {
            // Passing the activity sends the result to its onRequestPermissionsResult, not to this
            // fragment.
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        }
        // Only the OK view has this listener, so the dialog closes only after the request was
        // made.
        dismiss();
    }
}

/*
 * Opens one of two string-resource URLs with an ACTION_VIEW intent, chosen by code, in whatever
 * app handles it.
 */
package app.ble.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralvalor.ble.BLE;
import com.ralvalor.ble.R;

/** The info dialog's links: code 0 more apps, code 1 the privacy policy, opened in a viewer. */
public class LinkClickListener implements View.OnClickListener {
    private final BLE ble;
    private final TextView view;
    private final int code;

    public LinkClickListener(BLE ble, TextView view, int code) {
        this.ble = ble;
        this.view = view;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Any code other than 0 opens the privacy policy.
        String url = ble.getString(code == 0 ? R.string.more_apps_url : R.string.privacy_policy_url);
        try {
            ble.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can view the link, the text view given at construction is disabled, so
            // it cannot be tapped again.
            view.setEnabled(false);
        }
    }
}

package unnamed;

import android.content.DialogInterface;

/** The OK button of MapHelpers.showErrorDialog: closes the dialog. */
public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

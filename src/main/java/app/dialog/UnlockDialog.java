/*
 * Dialog that shows the unlock_dialog layout through the shared BaseDialog show sequence.
 */
package app.dialog;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;

public class UnlockDialog extends BaseDialog {
    public UnlockDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unlock_dialog;
    }
}

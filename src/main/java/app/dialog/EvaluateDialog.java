/*
 * Dialog that shows the evaluate_dialog layout through the shared BaseDialog show sequence.
 */
package app.dialog;

import android.content.Context;

import com.ixtafen.guoj.canvas.R;

public class EvaluateDialog extends BaseDialog {
    public EvaluateDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_dialog;
    }
}

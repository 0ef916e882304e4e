/*
 * Holder for the same four comment-input views as the dialog, filled by its binder, plus static
 * lastHeight and lastWidth that start at zero.
 */
package com.valtalix.android.kinder.moments.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;

public class CmtInputView {

    @BindView(R.id.shade_like_bg)
    View shadowView;
    @BindView(R.id.like_input)
    EditText inputEt;
    @BindView(R.id.send_btn)
    TextView sendView;
    @BindView(R.id.fl_input)
    View inputFl;

    private static int lastHeight = 0;
    private static int lastWidth = 0;
}

package com.dalsavel.reader.activities.ui;

import com.km.widget.dialog.AbstractNormalDialog;

/**
 * Left and right button callbacks of the activity dialogs.
 */
public interface ButtonListener extends AbstractNormalDialog.OnDialogClickListener {
}

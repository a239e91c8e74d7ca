/*
 * Dialog button handler that keeps a QD reference and does nothing on any click.
 */
package com.valneno.sdkoffer;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final QD manager;

    NoOpDialogClickListener(QD manager) { this.manager = manager; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}

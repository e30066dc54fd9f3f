/*
 * Forwards every message it receives to the owning SelectedBackgroundDrawable as an invalidateSelf
 * call, so a posted message schedules a redraw.
 */
package com.velvito.android.graphics.drawable;

import android.os.Message;

import app.download.MessageCallback;

class InvalidateHandler implements MessageCallback {
    InvalidateHandler(final SelectedBackgroundDrawable drawable) {
        owner = drawable;
    }

    final SelectedBackgroundDrawable owner;

    @Override
    public void handleMessage(Message msg) {
        owner.invalidateSelf();
    }
}

/*
 * Long-press listener that marks the fourth shortcut button as used and opens its owner's shortcut
 * picker, without consuming the event.
 */
package com.selvivio.waterdroplauncher;

import android.view.View;

class SelectShortcutOnLongClick implements View.OnLongClickListener {
    final SmartMenu owner;

    SelectShortcutOnLongClick(SmartMenu owner_)
    {
        owner = owner_;
    }

    @Override
    public boolean onLongClick(View view)
    {
        SmartMenu.scbtn4used = true;
        owner.selectShortcut();
        return false;
    }
}

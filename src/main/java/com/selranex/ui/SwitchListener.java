/*
 * Callback receiving the new checked state each time an OnOffView's setChecked runs.
 */
package com.selranex.ui;

public interface SwitchListener  {
    void onToggled(boolean toggle);
}

package com.alsavo.commons.interfaces;

import com.alsavo.commons.config.DDModule;

/**
 * What a module screen's action bar asks of the activity that hosts it.
 */
public interface DDHomeEvent {

    /**
     * The host activity implements these; the action bar calls them.
     */
    void moduleLeftClick();

    void switchModule(DDModule module);

    void moduleRightClick();
}

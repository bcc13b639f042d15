/*
 * Holds a HashMap created empty in the constructor; no method here reads or writes it.
 */
package com.selranex.task;

import java.util.HashMap;

public final class ResultCache {
    
    private HashMap cache = null;

    public ResultCache() {
        this.cache = new HashMap();
    }

}

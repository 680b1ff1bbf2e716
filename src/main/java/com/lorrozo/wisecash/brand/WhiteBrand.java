package com.lorrozo.wisecash.brand;

/**
 * Brand that paints every enabled state (default and active fill, edge, text) with android.R.color.white.
 */
public class WhiteBrand extends AnyColorBrand {

    public WhiteBrand() {
        super(android.R.color.white);
    }
}

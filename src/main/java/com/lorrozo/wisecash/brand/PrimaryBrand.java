package com.lorrozo.wisecash.brand;

import com.lorrozo.wisecash.R;

/**
 * Brand that paints every enabled state (default and active fill, edge, text) with the app's
 * primary colour, R.color.colorPrimary.
 */
public class PrimaryBrand extends AnyColorBrand {

    public PrimaryBrand() {
        super(R.color.colorPrimary);
    }
}

/*
 * Callback contract passing a clicked View and its integer position to an implementer.
 */
package com.fentevo.bharatdirect.Interface;

import android.view.View;

public interface Interface {
    public void classOnClick(View view, int position);
}

package com.fentevo.bharatdirect.Support;

/**
 * A button press in a dialog, with nothing to hand over.
 */
public interface IOnClickListner {
    void onClick();
}

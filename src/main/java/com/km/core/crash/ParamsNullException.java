/*
 * AndroidException whose only constructor sets the fixed message "Parameters is Null".
 */
package com.km.core.crash;

import android.util.AndroidException;

public class ParamsNullException extends AndroidException {
    public ParamsNullException(){
        super("Parameters is Null");
    }
}

/*
 * Throwable subtype built with no message and no cause.
 */
package com.km.core.crash;

public class PlainThrowable extends Throwable {

    public PlainThrowable(){

    }

}

/*
 * Error with id 10001 and message "data is null". writeList and writeObject return it for an empty
 * list or a null object.
 */
package com.km.core.crash;

public class DataNullException extends CodedException {

    @Override
    protected int exceptionId() {
        return 10001;
    }

    @Override
    protected String exceptionMessage() {
        return "data is null";
    }

}

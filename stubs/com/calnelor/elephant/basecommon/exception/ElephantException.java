// Stand-in for the maker's base library: a business error.
package com.calnelor.elephant.basecommon.exception;

public class ElephantException extends RuntimeException {

    public ElephantException(String message) {
        super(message);
    }
}

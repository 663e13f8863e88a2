/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: the checked
 * exception of a failed request or of an answer that does not parse.
 */
package com.norridor.huibase.BaseAsyncManager;

public class HttpException extends Exception {

    private final int state;

    public HttpException(int state, String message) {
        super(message);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: the server's
 * status answer {"state": int, "message": text}.
 */
package com.norridor.huibase.BaseAction;

public class StatusMessage {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}

// Stands in for DobList's NoListViewException (com.dobmob:doblist, not served): thrown by
// DobList.register when it is given no ListView.
package com.dobmob.doblist.exceptions;

public class NoListViewException extends RuntimeException {
    public NoListViewException() {
        super("DobList needs a ListView");
    }
}

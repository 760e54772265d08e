/* Stand-in for the LockView library's input type (no registry serves the library): the keys it shows. */
package com.nightonke.lockview;

public enum Password {
    NUMBER
}

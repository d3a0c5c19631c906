/*
 * Exposes the package's C2D_MESSAGE permission name as a constant.
 */
package com.norsavo.moments.nebrastv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norsavo.moments.nebrastv.permission.C2D_MESSAGE";
    }
}

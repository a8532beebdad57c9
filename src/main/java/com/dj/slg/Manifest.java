/*
 * Holds the names of three custom permissions, each built on the application id, for code that
 * must refer to them.
 */
package com.dj.slg;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.bkzj.union.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.bkzj.union.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.bkzj.union.permission.MIPUSH_RECEIVE";
    }
}

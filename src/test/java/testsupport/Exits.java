package testsupport;

import java.security.Permission;

/**
 * Keeps the JVM alive where the app calls System.exit, and notes the status it asked for.
 */
public final class Exits {
    /** Thrown in place of the exit. */
    public static class Trapped extends SecurityException {
        public final int status;

        Trapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * Volatile, because the exit can happen on a thread other than the one that reads the status.
     */
    private static volatile Integer lastStatus;

    private Exits() {
    }

    /**
     * Replaces any earlier manager and clears the last status. This needs a JVM that still allows
     * a security manager to be set.
     */
    @SuppressWarnings("removal")
    public static void trap() {
        lastStatus = null;
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exits are stopped and release can
            // remove this manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Noted before throwing, so the status survives even if the caller swallows
                // Trapped.
                lastStatus = status;
                throw new Trapped(status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void release() {
        System.setSecurityManager(null);
    }

    /** The status of the last exit asked for since trap(), or null. */
    public static Integer lastStatus() {
        return lastStatus;
    }
}

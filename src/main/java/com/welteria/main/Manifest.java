package com.welteria.main;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission name, prefixed with the package com.welteria.main.
         */
        public static final String JPUSH_MESSAGE = "com.welteria.main.permission.JPUSH_MESSAGE";
    }
}

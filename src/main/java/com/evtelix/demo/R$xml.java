/*
 * Holds two XML resource identifiers as consecutive int constants, 2131623936 and 2131623937.
 */
package com.evtelix.demo;

final class xml {
    public static final int apkfile_paths = 2131623936;
    public static final int network_security_config = 2131623937;
}

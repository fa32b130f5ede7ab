/*
 * Stand-in for the Android_CN_OAID library (no registry serves it as a jar): what an OAID request
 * answers.
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}

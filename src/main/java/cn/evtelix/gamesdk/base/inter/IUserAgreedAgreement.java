/*
 * A single callback that takes no arguments and returns nothing.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * Told once the user has accepted the privacy agreement.
 */
public interface IUserAgreedAgreement {
    void onUserAgreedAgreement();
}

package com.brinedor.applock.features.applock.view;

/**
 * Callbacks of the password views. The callers use three sets of names for the same three events
 * (check result, password set, tip); the views call the first name of each chain, and the
 * defaults hand it on, so each caller overrides only the names it uses.
 */
public interface PasswordCheckListener {

    default void onCheckResult(boolean valid) {
        onPasswordChecked(valid);
    }

    default void onPasswordChecked(boolean valid) {
        onCheck(valid);
    }

    default void onCheck(boolean valid) {
    }

    default void onPasswordSet(String password) {
        onPasswordEntered(password);
    }

    default void onPasswordEntered(String password) {
    }

    default void onTipChanged(String tip) {
        onPasswordHint(tip);
    }

    default void onPasswordHint(String tip) {
    }

    default void onTyped(String password) {
    }

    default void onDeleted(String password) {
    }
}

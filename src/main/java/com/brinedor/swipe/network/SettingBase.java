/*
 * Empty abstract base that the setting manager classes extend; it declares no members.
 */
package com.brinedor.swipe.network;

public abstract class SettingBase {

}

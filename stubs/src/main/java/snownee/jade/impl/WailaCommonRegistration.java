// Stand-in for Jade's common registration: the instance the loader hands to IWailaPlugin.register.
package snownee.jade.impl;

import snownee.jade.api.IWailaCommonRegistration;

public final class WailaCommonRegistration implements IWailaCommonRegistration {
    public static final WailaCommonRegistration INSTANCE = new WailaCommonRegistration();

    private WailaCommonRegistration() {}
}

/*
 * A plain holder: mcc and mnc start at -1 and locale at null until they are filled in.
 */
package com.zenlanor.cma.clauncher;

/**
 * The locale and mobile network codes the icons and labels were last loaded for.
 */
final class LocaleConfiguration {
    String locale;
    int mcc = -1;
    int mnc = -1;
}

// Stand-in for the string utilities that the app's build packs under this name; hands on to commons-lang3.
package org.apache.commons.c;

import org.apache.commons.lang3.StringUtils;

public class e_2 {
    /** Upper-cases the first character. */
    public static String a(String text) {
        return StringUtils.capitalize(text);
    }
}

/*
 * Two int constants, 2131034112 (0x7F050000) and 2131034113, named enter_success and history.
 */
package com.jalvatro.share.config;

public final class R$raw {
    public static final int enter_success = 2131034112;
    public static final int history = 2131034113;
}

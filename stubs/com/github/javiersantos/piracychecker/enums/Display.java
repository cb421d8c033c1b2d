/*
 * Stand-in for the PiracyChecker licence library (com.github.javiersantos.piracychecker), which is
 * not served here. There is no licence server to ask, so every check refuses.
 */
package com.github.javiersantos.piracychecker.enums;

public enum Display {
    DIALOG
}
